/*
 * Edits the report's parameter interface settings in a dialog built around the report's current
 * parameters. If reading the parameters throws, the error is logged and shown to the user, and the
 * action stops. On OK the dialog writes into the report's ReportParameterAttr, creating and
 * attaching one first if the report has none.
 */
package com.fr.design.actions.report;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.dialog.ParameterInterfaceDialog;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.parameter.Parameter;

import java.util.EventObject;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 界面Action
 */
public class ParameterInterfaceAction extends UndoableAction{
	
	public ParameterInterfaceAction() {
		this.setName(Inter.getLocText("M_Report-Report_Interface"));
		this.setMnemonic('I');
	}

	@Override
	public boolean executeAction(EventObject evt) {
		ReportPane pane = getReportPane();
		if (pane == null) {
			return false;
		}

		Report rp = pane.getReport();
		
		Parameter[] parameters = null;
		// Any exception from getParameters aborts the action before a dialog opens; its message is
		// shown in an error box owned by the pane.
		try{
			parameters = rp.getParameters();
		}catch(Exception e){
			FRContext.getFRContext().getLogger().log(Level.SEVERE, "Parameters:", e); 
			 JOptionPane.showMessageDialog(pane, e.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE); 
			
			return false;
		}
		
		ParameterInterfaceDialog dlg = ParameterInterfaceDialog.showWindow(SwingUtilities.getWindowAncestor(pane), parameters);

		dlg.populate(rp.getReportParameterAttr());

		dlg.setVisible(true);

		int returnVal = dlg.getReturnValue();
		if (returnVal == JOptionPane.OK_OPTION) {
			ReportParameterAttr parameterInterface = rp.getReportParameterAttr();
			// A report with no parameter attributes gets a new one attached before the dialog
			// fills it, so dlg.update never receives null.
			if(parameterInterface==null){
				parameterInterface = new ReportParameterAttr();
				rp.setReportParameterAttr(parameterInterface);
			}
			// The dialog fills this object in place rather than returning a new one.
			dlg.update(parameterInterface);
			return true;
		}

		return false;
	}
	
    /**
     *  更新操作
     */
    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
