/*
 * Sets the horizontal alignment of each targeted style from an Integer event value, using the
 * selection walk in AbstractStyleListener.
 */
package com.fr.design.core.properties.event;

import com.fr.base.Style;
import com.fr.design.core.properties.PropertiesPane;

import java.beans.PropertyChangeEvent;

public class AlignmentHorizaltalPropListener extends AbstractStyleListener {
	public AlignmentHorizaltalPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeStyle(Style style, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// Any other value, null included, leaves the style untouched and returns false, so it
		// alone triggers no data change.
		if (newValue instanceof Integer) {
			style.setHorizontalAlignment(((Integer) newValue).intValue());
			return true;
		}
		return false;
	}
}
