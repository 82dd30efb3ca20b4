package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;

import java.util.EventObject;

/**
 * 取消合并单元格: splits the merged cells of the selection back into single cells.
 */
public class UnmergeCellAction extends UndoableAction {

	public UnmergeCellAction() {
		this.setName(Inter.getLocText("M_Edit-Unmerge_Cell"));
		this.setMnemonic('N');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/unmerge.png"));
	}

	/**
	 * Returns the pane's unmerge result, or false without a pane.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		return pane != null && pane.unMergeCell();
	}

	/**
	 * Enabled while the selection holds a merged cell.
	 */
	public void update() {
		ReportPane pane = this.getReportPane();
		// Disabled without a report pane.
		this.setEnabled(pane != null && pane.canUnMergeCell());
	}
}
