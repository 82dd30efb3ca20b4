/*
 * Edits the export attributes of the pane's current report in a dialog that reads from and writes
 * into the report object, and applies the changes only on OK. No report type is checked before the
 * dialog opens. update starts from checkContainReportEnabled and then enables the action whenever
 * a report frame is open.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.ReportExportAttrDialog;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class ReportExportAttrAction extends UndoableAction {

      public ReportExportAttrAction() {
          this.setName(Inter.getLocText("M_Report-Report_Export_Attributes")+"...");
          this.setMnemonic('E');
      }
                  
      @Override
      public boolean executeAction(EventObject evt) {
    	  ReportPane pane = getReportPane();
          if (pane == null) {
              return false;
          }
                
          Report report = pane.getReport();
          ReportExportAttrDialog dlg = ReportExportAttrDialog.showWindow(DesignerContext.getDesignerFrame());
          
          // populate and update both receive the same report object, so the dialog's edits land in
          // it directly.
          dlg.populate(report);
          dlg.setVisible(true);
           
          int returnVal = dlg.getReturnValue();
          if(returnVal == JOptionPane.OK_OPTION){
               // A true result marks the report as changed; any other dialog outcome returns false
               // and leaves the report as it was.
               dlg.update(report);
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
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        // Without a report frame, the state set by checkContainReportEnabled is kept, whereas the
        // sibling actions disable themselves in this case.
        if(frame == null){
            return;
        }
        ReportPane pane = frame.getReportPane();
        Report report = pane.getReport();
        if (report instanceof WorkSheet){
            this.setEnabled(true);
        } else {
            this.setEnabled(true);
        }
    }
}
