/*
 * Tool bar and menu action that cuts the selection of its bound report pane; Ctrl+X triggers it,
 * and update() lets ActionUtils decide whether it is enabled.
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
 * 剪切: copies the selected cells or float element and clears them.
 */
public class CutAction extends UndoableAction {

	public CutAction() {
		this.setName(Inter.getLocText("M_Edit-Cut"));
		this.setMnemonic('T');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/cut.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.event.InputEvent.CTRL_MASK));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		// With no bound pane the action returns false and nothing is cut.
		if (pane == null) {
			return false;
		}
		pane.cut();
		return true;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
