/*
 * Replaces the display format of each targeted style with a java.text.Format event value, using
 * AbstractStyleListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;
import java.text.Format;

public class FormatPropListener extends AbstractStyleListener {
	public FormatPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// A null or non-Format value is ignored and returns false, so the pane fires no data
		// change for it.
		if (newValue instanceof Format) {
			style.setFormat((Format) newValue);
			return true;
		}
		return false;
	}
}
