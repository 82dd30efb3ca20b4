/*
 * Edits the pagination script of the current report, or of a WorkBook's selected report, in a
 * script dialog. The dialog receives both the report and its current script. On OK the returned
 * script is stored when the target is an AbstractReport.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ScriptDialog;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class PaginateScriptAction extends UndoableAction{

	public PaginateScriptAction() {
		this.setName(Inter.getLocText("M_Report-Execute_Script") + "...");
		this.setMnemonic('P');
	}

	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane pane = getReportPane();
		if (pane == null) {
			return false;
		}

		Report rp = pane.getReport();
		if (rp instanceof WorkBook) {
			// From here on rp is the selected report, so the script that is read and written
			// belongs to it, not to the book.
			rp = ((WorkBook) rp).getSelectedReport();
		}

		ScriptDialog dlg = ScriptDialog.showWindow(DesignerContext.getDesignerFrame());

		dlg.populate(rp, rp.getPaginateScript());

		dlg.setVisible(true);

		int returnVal = dlg.getReturnValue();
		if (returnVal == JOptionPane.OK_OPTION) {
			String script = dlg.update();
			if(rp instanceof AbstractReport)
				rp.setPaginateScript(script);
			return true;
		}

		return false;
	}
	
    /**
     *  更新操作
     */
    @Override
    public void update() {
        // Enabled whenever a report is open; which report gets the script is decided at execution
        // time.
        ActionUtils.checkContainReportEnabled(this);
    }
}
