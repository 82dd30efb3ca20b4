/*
 * Sets the font shadow of each targeted style from a Boolean event value through StyleUtils, using
 * AbstractStyleListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.base.core.StyleUtils;
import com.fr.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontShadowPropListener extends AbstractStyleListener {
	public FRFontShadowPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// A null or non-Boolean value is ignored and returns false, so the pane fires no data
		// change for it.
		if (newValue instanceof Boolean) {
			StyleUtils.setReportFontShadow(style, (Boolean) newValue);
			return true;
		}
		return false;
	}
}
