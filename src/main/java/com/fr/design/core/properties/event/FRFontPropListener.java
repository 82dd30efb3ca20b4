/*
 * Replaces the whole FRFont of each targeted style with an FRFont event value, using
 * AbstractStyleListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontPropListener extends AbstractStyleListener {
	public FRFontPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// Only an FRFont is applied; null or any other value returns false, so the pane fires no
		// data change for it.
		if (newValue instanceof FRFont) {
			style.setFRFont((FRFont) newValue);
			return true;
		}
		return false;
	}
}
