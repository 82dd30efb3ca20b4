/*
 * Deletes the rows covered by the current cell selection as one range, and returns true whenever a
 * report pane is present.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Action for deleting row.
 */

public class DeleteRowAction extends AbstractColumnRowAction {
	public DeleteRowAction() {
		this.setName(Inter.getLocText("Utils-Delete_Row") + "...");
		this.setMnemonic('D');
	}

	public boolean executeAction(EventObject e) {
		ReportPane ePane = getReportPane();
		if (ePane == null)
			return false;
        Report report = ePane.getReport();
        CellSelection cellSelection = ePane.getCellSelection();
        // The range runs from the first selected row to first plus span, so row 4 with span 3
        // passes 4 and 7.
        report.removeRowRange(cellSelection.getRow(), cellSelection.getRow() + cellSelection.getRowSpan());
		return true;
	}
}
