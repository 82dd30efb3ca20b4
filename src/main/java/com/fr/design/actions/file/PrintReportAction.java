/*
 * Action bound to Ctrl+P that prints the report held by the current report frame's pane;
 * ActionUtils.checkContainReportEnabled sets its enabled state.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

// 打印报表动作
public class PrintReportAction extends UpdateAction {
	public PrintReportAction() {
		this.setName(Inter.getLocText("M-Print_Report") + "...");
		this.setMnemonic('P');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/print.png"));
		this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_MASK));
	}

	public void actionPerformed(ActionEvent evt) {
		JReportInternalFrame ddt = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
		// Any exception raised while printing is logged through FRCoreContext, and its message is
		// shown in a dialog over the designer frame, so the failure does not propagate out of the
		// event handler.
		try {
			ddt.getReportPane().getReport().print();
		} catch (Exception e) {
			FRCoreContext.log(e);
			JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), e.getMessage());
		}
	}

	//更新动作
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
