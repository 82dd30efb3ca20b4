/*
 * Opens the group-report attribute dialog for a GroupReport and, on OK, lets the dialog write its
 * settings directly into that report. executeAction refuses any other report type. update also
 * disables the action unless the active report frame holds a GroupReport.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.GroupReportAttrDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 分组报表属性Action Class
 */
public class GroupReportAttrAction extends UndoableAction{

	/**
	 * 构造函数
	 */
	public GroupReportAttrAction(){
		this.setName(Inter.getLocText("M_Report-GroupReport_Attributes") + "...");
		this.setMnemonic('G');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/report/groupReport.png"));
	}

	
	/**
	 * 执行动作
	 */
	@Override
	public boolean executeAction(EventObject evt){
		ReportPane pane = getReportPane();
        if (pane == null) {
            return false;
        }

		Report report = pane.getReport();
		if (!(report instanceof GroupReport)) {
			return false;
		}
		// The same report object goes to both populate and update, so the edits land in this
		// instance.
		GroupReport group_report = (GroupReport) report;
		
	    GroupReportAttrDialog dlg = GroupReportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
	    dlg.populate(group_report);
	    
	    dlg.setVisible(true);
	    
	    int returnVal = dlg.getReturnValue();
        if (returnVal == JOptionPane.OK_OPTION) {
        	// update writes into group_report in place and returns nothing; the true result marks
        	// the report as changed.
        	dlg.update(group_report);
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
        // checkContainReportEnabled sets the starting state; the checks below can only turn the
        // action off, never back on.
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        // With no report frame open there is no pane to inspect, so the action is disabled and the
        // method stops.
        if(frame == null){
            this.setEnabled(false);
            return;
        }
        ReportPane pane = frame.getReportPane();
        Report report = pane.getReport();
        // Only the report held directly by the pane is tested; a WorkBook is not unwrapped here.
        if(!(report instanceof GroupReport)){
            this.setEnabled(false);
        }
    }
}
