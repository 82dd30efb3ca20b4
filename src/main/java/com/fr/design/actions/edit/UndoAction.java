package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * 撤销: goes back to the report state before the last edit of the active report.
 */
public class UndoAction extends UpdateAction {

	public UndoAction() {
		this.setName(Inter.getLocText("M_Edit-Undo"));
		this.setMnemonic('U');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/undo.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, java.awt.event.InputEvent.CTRL_MASK));
	}

	/**
	 * Does nothing without an active report or an edit to undo. Listeners are told of the change
	 * only after the undo.
	 */
	public void actionPerformed(ActionEvent evt) {
		ReportPane reportPane = getActiveReportPane();
		if (reportPane != null && reportPane.getUndoManager().canUndo()) {
			reportPane.getUndoManager().undo();
			reportPane.fireReportDataChanged();
		}
	}

	/**
	 * Enabled while the active report has an edit to undo.
	 */
	public void update() {
		ReportPane reportPane = getActiveReportPane();
		this.setEnabled(reportPane != null && reportPane.getUndoManager().canUndo());
	}

	/**
	 * The report pane of the active report frame, or null when none is open.
	 */
	static ReportPane getActiveReportPane() {
		// RedoAction uses this too, so both act on the same frame. That is the report frame of the
		// designer frame held by the context.
		JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		return reportFrame == null ? null : reportFrame.getReportPane();
	}
}
