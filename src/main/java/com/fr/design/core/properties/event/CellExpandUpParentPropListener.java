/*
 * Sets the up parent of each selected cell's expand attribute from a ParentColumnRowAttr event
 * value, using AbstractCellExpandListener's selection walk.
 */
package com.fr.design.core.properties.event;

import com.fr.design.core.properties.ParentColumnRowAttr;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public class CellExpandUpParentPropListener extends AbstractCellExpandListener {
	public CellExpandUpParentPropListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	public boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr, PropertyChangeEvent event) {
		Object newValue = event.getNewValue();
		if (newValue instanceof ParentColumnRowAttr) {
			ParentColumnRowAttr parent = (ParentColumnRowAttr) newValue;
			// The default flag and the column-row are written together from one value, so they
			// always come from the same event. A null or other-typed value returns false.
			cellExpandAttr.setUpParentDefault(parent.isParentDefault());
			cellExpandAttr.setUpParentColumnRow(parent.getParentColumnRow());

			return true;
		}
		return false;
	}
}
