/*
 * Undoable action that clears formats through the active report pane and returns false when no
 * pane exists; ActionUtils.checkContainReportEnabled decides whether it is enabled.
 */
package com.fr.design.actions.edit.clear;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;

import java.util.EventObject;

public class ClearFormatsAction extends UndoableAction {

	public ClearFormatsAction() {
		this.setName(Inter.getLocText("M_Edit-Clear_Formats"));
		this.setMnemonic('F');
	}

	/**
	 * 执行
	 *
	 * @param evt
	 *            事件
	 * @return 返回是否执行成功，成功返回true。
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		if (pane == null) {
			return false;
		}

		// Success is reported as soon as the pane has been told to clear.
		pane.clearFormats();
		return true;
	}

	/**
	 * 更新动作
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
