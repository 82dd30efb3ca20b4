/*
 * Undoable action, bound to the Delete key, that clears contents through the active report pane;
 * it returns false with no pane and takes its enabled state from
 * ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.edit.clear;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

public class ClearContentsAction extends UndoableAction {

	public ClearContentsAction() {
		this.setName(Inter.getLocText("M_Edit-Clear_Contents"));
		this.setMnemonic('C');
		// The accelerator is a bare Delete key press with no modifier keys.
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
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

		pane.clearContents();
		return true;
	}

	/**
	 * 更新动作
	 */
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}

}
