package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 重做: applies again the last edit that was undone in the active report.
 */
public class RedoAction extends UpdateAction {

	public RedoAction() {
		this.setName(Inter.getLocText("M_Edit-Redo"));
		this.setMnemonic('R');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/redo.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y, java.awt.event.InputEvent.CTRL_MASK));
	}

	/**
	 * Does nothing without an active report or an edit to redo. Listeners are told of the change
	 * only after the redo.
	 */
	public void actionPerformed(ActionEvent evt) {
		ReportPane reportPane = UndoAction.getActiveReportPane();
		if (reportPane != null && reportPane.getUndoManager().canRedo()) {
			reportPane.getUndoManager().redo();
			reportPane.fireReportDataChanged();
		}
	}

	/**
	 * Enabled while the active report has an undone edit to apply again.
	 */
	public void update() {
		ReportPane reportPane = UndoAction.getActiveReportPane();
		this.setEnabled(reportPane != null && reportPane.getUndoManager().canRedo());
	}
}
