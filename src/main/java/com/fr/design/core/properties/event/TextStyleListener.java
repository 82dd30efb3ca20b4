package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

/**
 * Sets the text style of each targeted style from an Integer event value, using
 * AbstractStyleListener's selection walk.
 */
public class TextStyleListener extends AbstractStyleListener {
	public TextStyleListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// A null or non-Integer value is ignored and returns false, so the pane fires no data
		// change for it.
		if (newValue instanceof Integer) {
			style.setTextStyle(((Integer) newValue).intValue());
			return true;
		}
		return false;
	}
}
