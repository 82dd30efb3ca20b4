/*
 * Replaces the background of each targeted style with a Background event value, using
 * AbstractStyleListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class BackgroundPropListener extends AbstractStyleListener {
	public BackgroundPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// A null or non-Background value changes nothing and returns false, so the pane fires no
		// data change for it.
		if (newValue instanceof Background) {
			style.setBackground((Background) newValue);
			return true;
		}
		return false;
	}
}
