package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * 取消冻结窗口: lets all rows and columns scroll again.
 */
public class UnFrozenWindowAction extends UpdateAction {

	public UnFrozenWindowAction() {
		this.setName(Inter.getLocText("M_Window-UnFrozen"));
		this.setMnemonic('U');
	}

	public void actionPerformed(ActionEvent evt) {
		ReportPane reportPane = FrozenWindowAction.getActiveReportPane();
		if (reportPane != null) {
			// Zero frozen columns and rows means nothing is frozen, which is also the state in
			// which update disables this action.
			reportPane.setFrozenColumn(0);
			reportPane.setFrozenRow(0);
		}
	}

	/**
	 * Enabled while the active report has frozen rows or columns.
	 */
	public void update() {
		// Disabled when no report is active.
		ReportPane reportPane = FrozenWindowAction.getActiveReportPane();
		this.setEnabled(reportPane != null && (reportPane.getFrozenColumn() > 0 || reportPane.getFrozenRow() > 0));
	}
}
