/*
 * Runs the report's value verifiers and shows any failures in a list dialog, or a success message
 * when none fail. It works on the pane's report, or on a WorkBook's selected report, and only when
 * that report is a WorkSheet. executeAction returns false on every path.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui.ValueVerifierCheckedListDialog;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 数据的合法性检查
 */
public class CheckValueVerifierAction extends UndoableAction{
	
	public CheckValueVerifierAction(){
		this.setName(Inter.getLocText("M_Report-Check_Failed_Value_Verifier") + "...");
		this.setMnemonic('D');
	}

	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane pane = getReportPane();
        if (pane == null) {
            return false;
        }

        Report report = pane.getReport();
        if (report instanceof WorkBook) {
            report = ((WorkBook) report).getSelectedReport();
        }
        // Any other report type, including a WorkBook whose selected report is not a WorkSheet,
        // ends the action before any dialog or message appears.
        if (!(report instanceof WorkSheet)) {
            return false;
        }
		
        ValueVerifierCheckedListDialog dlg = ValueVerifierCheckedListDialog.showWindow(DesignerContext.getDesignerFrame());
        // The dialog receives the pane along with the failed verifiers, and the isHaveErrors check
        // below reads the result of this call.
        dlg.populate(pane, report.checkFailedValueVerifiers());
        if (dlg.isHaveErrors()) { 
        	dlg.setVisible(true); 
        } else {
        	JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), Inter.getLocText("Utils-Pass_data_consistency_check_successfully") + "!");
        }
         
        dlg.getReturnValue();
        // 检查不修改报表, 不产生撤销记录
        return false;
	}


    /**
     *  更新操作
     */
    @Override
    public void update() {
        // Enabled state depends only on whether a report is open; the WorkSheet check happens at
        // execution time.
        ActionUtils.checkContainReportEnabled(this);
    }
}
