/*
 * Freezes the active report's grid at the cell selection by passing its column and row to the
 * report pane, then asks the designer frame to re-check which actions are enabled. Enabling
 * follows the shared containing-report check, and getActiveReportPane also serves other classes in
 * this package.
 */
package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

/**
 * 冻结窗口: keeps the rows above and the columns left of the selected cell in view while the grid
 * scrolls.
 */
public class FrozenWindowAction extends UpdateAction {

	public FrozenWindowAction() {
		this.setName(Inter.getLocText("M_Window-Frozen"));
		this.setMnemonic('F');
	}

	public void actionPerformed(ActionEvent evt) {
		ReportPane reportPane = getActiveReportPane();
		// Null when no report frame is open or the pane has no cell selection; then nothing
		// happens.
		CellSelection cellSelection = reportPane == null ? null : reportPane.getCellSelection();
		if (cellSelection != null) {
			// The selection's column and row indices become the frozen column and row.
			reportPane.setFrozenColumn(cellSelection.getColumn());
			reportPane.setFrozenRow(cellSelection.getRow());
			// The freeze changes the pane's state, so action enabled states are recomputed.
			DesignerContext.getDesignerFrame().checkActionEnabled();
		}
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

	/**
	 * Returns null when the designer has no report frame.
	 */
	static ReportPane getActiveReportPane() {
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		return reportFrame == null ? null : reportFrame.getReportPane();
	}
}
