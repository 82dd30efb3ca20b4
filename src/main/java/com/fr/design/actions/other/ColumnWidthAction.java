/*
 * Menu action that asks for a column width in a number dialog and applies it to the columns of the
 * current cell selection. The dialog is placed at the stored point and seeded with the width of
 * the column at the stored index, then shown. The action returns true only when the user confirms
 * with OK.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.NumberInputDialog;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * Action for setting the width of collumn.
 */

public class ColumnWidthAction extends AbstractColumnRowAction {

	public ColumnWidthAction() {
		this.setName(Inter.getLocText("Utils-Column_Width") + "...");
		this.setMnemonic('C');
	}

	public boolean executeAction(EventObject e) {
		ReportPane ePane = getReportPane();
		if (ePane == null)
			return false;

		Report tempReport = ePane.getReport();
		NumberInputDialog pane = new NumberInputDialog(DesignerContext.getDesignerFrame());
		pane.setTitle(Inter.getLocText("Utils-Column_Width"));
		pane.setLocation(this.getLocation());
		pane.populate(tempReport.getColumnWidth(this.getIndex()));
		pane.setVisible(true);

		
		// The new width is written only when the report, or a workbook's selected report, is an
		// AbstractReport and a selection exists, yet OK still returns true. Columns run from the
		// selection's first column up to first plus span, so column 2 with span 3 sets columns 2,
		// 3 and 4.
		if (pane.getReturnValue() == JOptionPane.OK_OPTION) {
			Report report = tempReport;
			if (tempReport instanceof WorkBook) {
				report = ((WorkBook) tempReport).getSelectedReport();
			}
			if (report instanceof AbstractReport) {
				CellSelection cellSelection = ePane.getCellSelection();
				if (cellSelection != null) {
					double columnWidth = pane.update();
					for (int k = cellSelection.getColumn(); k < cellSelection.getColumn() + cellSelection.getColumnSpan(); k++) {
						tempReport.setColumnWidth(k, columnWidth);
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}
}
