/*
 * Sets the expand direction of each selected cell's expand attribute from an Integer event value,
 * using AbstractCellExpandListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public class CellExpandDirectionPropListener extends AbstractCellExpandListener {
	public CellExpandDirectionPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		// A null or non-Integer value returns false, so the cell's direction keeps its previous
		// setting.
		if (newValue instanceof Integer) {
			cellExpandAttr.setDirection(((Integer) newValue).intValue());
			return true;
		}
		return false;
	}
}
