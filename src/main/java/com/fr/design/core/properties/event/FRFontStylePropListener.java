/*
 * Sets the font style of each targeted style from an Integer event value through StyleUtils, using
 * AbstractStyleListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.base.core.StyleUtils;
import com.fr.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontStylePropListener extends AbstractStyleListener {
	public FRFontStylePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// A null or non-Integer value is ignored and returns false, so the pane fires no data
		// change for it.
		if (newValue instanceof Integer) {
			StyleUtils.setReportFontStyle(style, (Integer) newValue);
			return true;
		}
		return false;
	}
}
