/*
 * Sets the font underline of each targeted style from an Integer event value through
 * StyleUtils.setReportFontUnderline2, using AbstractStyleListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.base.core.StyleUtils;
import com.fr.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontUnderlinePropListener extends AbstractStyleListener {
	public FRFontUnderlinePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// Only an Integer is applied; a null or other value returns false, so the pane fires no
		// data change for it.
		if (newValue instanceof Integer) {
			
			StyleUtils.setReportFontUnderline2(style, (Integer) newValue);
			
			return true;
		}
		return false;
	}
}
