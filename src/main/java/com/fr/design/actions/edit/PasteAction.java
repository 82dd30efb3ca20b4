/*
 * Paste action bound to Ctrl+V that hands pasting to the report pane of the action, with enabling
 * left to ActionUtils in update().
 */
package com.fr.design.actions.edit;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;

import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.KeyStroke;

/**
 * 粘贴: pastes the clipboard at the selection.
 */
public class PasteAction extends UndoableAction {

	public PasteAction() {
		this.setName(Inter.getLocText("M_Edit-Paste"));
		this.setMnemonic('P');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/paste.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, java.awt.event.InputEvent.CTRL_MASK));
	}

	/**
	 * Returns whether anything was pasted.
	 */
	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		// The && stops paste() from being called when no pane is bound, and the pane's own boolean
		// becomes the action's result.
		return pane != null && pane.paste();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
