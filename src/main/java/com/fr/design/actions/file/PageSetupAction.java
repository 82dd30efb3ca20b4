/*
 * Undoable action that edits the current report's page settings in a PageSetupDialog and writes
 * them back only when the user confirms with OK.
 */
package com.fr.design.actions.file;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.dialog.PageSetupDialog;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

//页面设置动作
public class PageSetupAction extends UndoableAction {
	public PageSetupAction() {
		this.setName(Inter.getLocText("M-Page_Setup") + "...");
		this.setMnemonic('u');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_file/pageSetup.png"));
	}

	//执行
	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		if(pane == null) {
			return false;
		}
		Report report = pane.getReport();
		PageSetupDialog dialog = PageSetupDialog.showWindow(SwingUtilities.getWindowAncestor(pane));
		// The dialog is filled from the report before it is shown, so it opens with the current
		// settings.
		dialog.populate(report);
		dialog.setVisible(true);
		int rt = dialog.getReturnValue();
		// Cancel or close leaves the report unchanged and returns false, which reports that
		// nothing was done.
		if(rt == JOptionPane.OK_OPTION){
			dialog.update(report);
			return true;
		} else {
			return false;
		}
	}
	
	//更新动作
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
