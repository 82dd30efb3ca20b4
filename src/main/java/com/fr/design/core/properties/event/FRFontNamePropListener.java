/*
 * Changes the font name of each targeted style to a String event value through StyleUtils, using
 * AbstractStyleListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.base.core.StyleUtils;
import com.fr.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class FRFontNamePropListener extends AbstractStyleListener {
	public FRFontNamePropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// A null or non-String value is ignored and returns false, so the pane fires no data
		// change for it.
		if (newValue instanceof String) {
			StyleUtils.setReportFontName(style, (String) newValue);
			return true;
		}
		return false;
	}
}
