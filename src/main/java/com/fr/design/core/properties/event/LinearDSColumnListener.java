/*
 * Unlike the style and expand listeners, this one edits only the single cell at the selection's
 * edit position and leaves the rest of the selection alone. It does nothing while a float element
 * is selected. When the cell at that position is missing, it creates the cell before storing the
 * event's new value in it.
 */
package com.fr.design.core.properties.event;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.beans.PropertyChangeEvent;

/**
 * 作用：把data设置成当前编辑单元格的value
 */

public class LinearDSColumnListener extends PropertiesPaneListener{
	public LinearDSColumnListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * @param event    属性事件       
	 * @return boolean 变化
	 *
	 */
	public boolean propertyPaneChange(PropertyChangeEvent event) {
		ReportPane reportPanel = this.getPropertiesPane().getReportPane();
		if (reportPanel == null) {
			return false;
		}

		//如果FloatElement被选中则不做处理
		FloatElement floatE = reportPanel.getSelectedFloatElement();
		if (floatE != null) {
			return false;
		}

		CellSelection selection = reportPanel.getCellSelection();
		if (selection == null) {
			// With no selection, a default 1x1 selection at column 0, row 0 is built, and the edit
			// position is read from it.
			selection = new CellSelection(0, 0, 1, 1);
		}

		Report report = reportPanel.getReport();
		CellElement cellElement = report.getCellElement(selection.getEditColumn(), selection.getEditRow());
		if (cellElement == null) {
			cellElement = new CellElement(selection.getEditColumn(), selection.getEditRow());
			// The new cell is added to the report before its value is set, so the value is stored
			// on a cell the report holds.
			report.addCellElement(cellElement);
		}
		// The value is stored whatever its type, null included, and true is always returned here.
		// Every call that gets this far therefore closes an undo step and fires a data change.
		cellElement.setValue(event.getNewValue());
		return true;
	}
}
