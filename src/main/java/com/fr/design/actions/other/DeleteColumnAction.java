/*
 * Deletes the columns covered by the current cell selection as one range, and returns true
 * whenever a report pane is present.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.util.EventObject;

/**
 * Action for deleting collumn.
 */

public class DeleteColumnAction extends AbstractColumnRowAction {

	public DeleteColumnAction() {
		this.setName(Inter.getLocText("Utils-Delete_Column") + "...");
		this.setMnemonic('D');
	}

	public boolean executeAction(EventObject e) {
		ReportPane ePane = getReportPane();
		if (ePane == null)
			return false;

		Report report = ePane.getReport();
		CellSelection cellSelection = ePane.getCellSelection();
		// The range runs from the first selected column to first plus span, so column 3 with span
		// 2 passes 3 and 5.
		report.removeColumnRange(cellSelection.getColumn(), cellSelection.getColumn() + cellSelection.getColumnSpan());
		return true;
	}
}
