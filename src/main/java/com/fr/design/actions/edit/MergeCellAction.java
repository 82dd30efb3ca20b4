package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;

import java.util.EventObject;

/**
 * 合并单元格: merges the selected cells into one.
 */
public class MergeCellAction extends UndoableAction {

	public MergeCellAction() {
		this.setName(Inter.getLocText("M_Edit-Merge_Cell"));
		this.setMnemonic('M');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/merge.png"));
	}

	/**
	 * Returns the pane's merge result, or false without a pane.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		return pane != null && pane.mergeCell();
	}

	/**
	 * Enabled while more than one cell of an editable report is selected.
	 */
	public void update() {
		ReportPane pane = this.getReportPane();
		// Disabled without a report pane.
		this.setEnabled(pane != null && pane.canMergeCell());
	}
}
