/*
 * Applies one property-pane edit to the cell-expand attributes of each cell in the report pane's
 * current selection. The subclass's executeCellExpandAttr makes the actual change.
 * propertyPaneChange walks the selection, creating any missing cell or expand attribute on the
 * way, and reports whether any cell changed. PropertiesPaneListener uses that result to decide
 * whether to close the undo step and refresh the report.
 */
package com.fr.design.core.properties.event;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.core.properties.PropertiesPane;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;

import java.beans.PropertyChangeEvent;

public abstract class AbstractCellExpandListener extends PropertiesPaneListener{
	public AbstractCellExpandListener(PropertiesPane propertiesPane) {
		super(propertiesPane);
	}

	/**
	 * Implementations apply the event's new value to the given attribute and return true only if
	 * they changed it.
	 */
	public abstract boolean executeCellExpandAttr(CellExpandAttr cellExpandAttr, PropertyChangeEvent event);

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
			// With no selection, the single cell at column 0, row 0 is edited.
			selection = new CellSelection(0, 0, 1, 1);
		}

		boolean changed = false;
		Report report = reportPanel.getReport();
		// Cells are visited from bottom-right to top-left; a 2x2 selection starting at column 2,
		// row 3 visits (3,4), (2,4), (3,3), (2,3).
		for (int rownum = selection.getRowSpan() - 1; rownum >= 0; rownum--) {
			for (int colnum = selection.getColumnSpan() - 1; colnum >= 0; colnum--) {
				int col = colnum + selection.getColumn();
				int row = rownum + selection.getRow();
				CellElement cellElement = report.getCellElement(col, row);

				if (cellElement == null) {
					// An empty position gets a new cell added to the report so the attribute has
					// somewhere to live.
					cellElement = new CellElement(col, row);
					report.addCellElement(cellElement);
				} else {
					//合并单元格只在其起始位置处理一次
					if (cellElement.getColumn() != col || cellElement.getRow() != row) {
						continue;
					}
				}
				CellExpandAttr cellExpandAttr = cellElement.getCellExpandAttr();
				if (cellExpandAttr == null) {
					cellExpandAttr = new CellExpandAttr();
					cellElement.setCellExpandAttr(cellExpandAttr);
				}
				// Once any cell reports a change, changed stays true, but the loop still visits
				// every remaining cell.
				boolean localChanged = executeCellExpandAttr(cellExpandAttr, event);
				if (localChanged) {
					changed = true;
				}
			}
		}
		return changed;
	}
}
