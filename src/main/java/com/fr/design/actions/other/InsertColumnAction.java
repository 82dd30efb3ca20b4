/*
 * Inserts one column per selected column by calling insertColumn at each index, starting from the
 * selection's first column, and returns true whenever a report pane is present.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * To insert collumn action.
 */

public class InsertColumnAction extends AbstractColumnRowAction {
	public InsertColumnAction() {
		this.setName(Inter.getLocText("Utils-Insert_Column") + "...");
		this.setMnemonic('I');
	}

	public boolean executeAction(EventObject e) {
		ReportPane ePane = getReportPane();
		if (ePane == null)
			return false;

		Report report = ePane.getReport();
		CellSelection cellSelection = ePane.getCellSelection();
		// Indexes climb from first to first plus span, so column 2 with span 3 inserts at 2, 3 and
		// 4 in that order.
		for (int j = cellSelection.getColumn(); j < cellSelection.getColumn() + cellSelection.getColumnSpan(); j++) {
			report.insertColumn(j);
		}
		return true;
	}
}
