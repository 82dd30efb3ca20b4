/*
 * A menu action with mnemonic C, an icon and Ctrl+C that asks the current ReportPane to copy its
 * selection. update enables it through ActionUtils.checkContainReportEnabled, and executeAction
 * returns false in every case.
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
 * 复制: puts the selected cells or float element on the clipboard; the report is not changed.
 */
public class CopyAction extends UndoableAction {

	public CopyAction() {
		this.setName(Inter.getLocText("M_Edit-Copy"));
		this.setMnemonic('C');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/copy.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.event.InputEvent.CTRL_MASK));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		// With no current report pane, nothing is copied.
		if (pane != null) {
			pane.copy();
		}
		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
