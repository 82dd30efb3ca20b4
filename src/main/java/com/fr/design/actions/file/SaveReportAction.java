package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

// 保存报表动作
public class SaveReportAction extends UpdateAction {

	public SaveReportAction() {
		this.setName(Inter.getLocText("M-Save_Report"));
		this.setMnemonic('S');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/save.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, java.awt.event.InputEvent.CTRL_MASK));
	}

	/**
	 * Saves the active report to its file; a report without one is saved where the user chooses.
	 */
	public void actionPerformed(ActionEvent evt) {
		// Acts on the designer frame's active report, not on a pane set on this action.
		DesignerContext.getDesignerFrame().saveReport();
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
