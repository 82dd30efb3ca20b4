/*
 * Recolours the font of each targeted style with a Color event value through
 * StyleUtils.setReportFontForeground, using AbstractStyleListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.base.core.StyleUtils;
import com.fr.design.core.properties.PropertiesPane;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

public class FRFontForegroundPropListener extends AbstractStyleListener {
	public FRFontForegroundPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// Only a Color is applied; a null or other value returns false, so the pane fires no data
		// change for it.
		if (newValue instanceof Color) {
			StyleUtils.setReportFontForeground(style, (Color) newValue);
			return true;
		}
		return false;
	}
}
