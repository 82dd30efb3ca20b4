/*
 * Inserts one row per selected row by calling insertRow at each index, starting from the
 * selection's first row, and returns true whenever a report pane is present.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Action for inserting row.
 */

public class InsertRowAction extends AbstractColumnRowAction {
	public InsertRowAction() {
		this.setName(Inter.getLocText("Utils-Insert_Row") + "...");
		this.setMnemonic('I');
	}

	public boolean executeAction(EventObject e) {
		ReportPane ePane = getReportPane();
		if (ePane == null)
			return false;

		Report report = ePane.getReport();
		CellSelection cellSelection = ePane.getCellSelection();
		// Indexes climb from first to first plus span, so row 1 with span 2 inserts at 1 and then
		// 2.
		for (int j = cellSelection.getRow(); j < cellSelection.getRow() + cellSelection.getRowSpan(); j++) {
			report.insertRow(j);
		}
		return true;
	}
}
