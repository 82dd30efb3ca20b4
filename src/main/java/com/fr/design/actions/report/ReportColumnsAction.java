/*
 * Opens the columns dialog for a WorkSheet, taken either directly from the pane or as a WorkBook's
 * selected report, and on OK lets the dialog write its settings into that sheet. A WorkBook whose
 * selected report is not a WorkSheet, and any report that is neither type, end the action with no
 * change. update disables the action when no report frame is open or the pane's report is neither
 * type.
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
import com.fr.design.dialog.ReportColumnsDialog;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class ReportColumnsAction extends UndoableAction {
      public ReportColumnsAction() {
          this.setName(Inter.getLocText("WorkBook-WorkBook_Attributes") + "...");
          this.setMnemonic('C');
          this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/linearAttr.png"));
      }

       @Override
       public boolean executeAction(EventObject evt) {
             ReportPane pane = getReportPane();
             if (pane == null) {
                 return false;
             }

           Report report = pane.getReport();

           // This first check rejects other types early; a WorkBook passes but its selected report
           // is still checked below.
           if(!(report instanceof WorkBook) && !(report instanceof WorkSheet)){
               return false;
           }

           WorkSheet workSheet;
           if(report instanceof WorkBook){
               Report report1 = ((WorkBook) report).getSelectedReport();
               // For example, a WorkBook whose selected report is some other Report type returns
               // false here and no dialog is shown.
               if(!(report1 instanceof WorkSheet)){
                   return false;
               }else{
                   workSheet = (WorkSheet)report1;
               }
           }else{
                workSheet = (WorkSheet)report;
           }

           ReportColumnsDialog dlg = ReportColumnsDialog.showWindow(DesignerContext.getDesignerFrame());

           dlg.populate(workSheet);

           dlg.setVisible(true);

           int returnVal =
           dlg.getReturnValue();
           if(returnVal == JOptionPane.OK_OPTION){
               // update writes into workSheet in place, so the changes apply to the sheet, not to
               // the enclosing book.
               dlg.update(workSheet);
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
        // checkContainReportEnabled sets the starting state; the checks below only ever disable.
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        if(frame == null){
            this.setEnabled(false);
            return;
        }
        ReportPane pane = frame.getReportPane();
        Report report = pane.getReport();
        // A WorkBook is not unwrapped here, so it stays enabled even when its selected report is
        // not a WorkSheet; executeAction handles that case by returning false.
        if(!(report instanceof WorkBook) && !(report instanceof WorkSheet)){
            this.setEnabled(false);
        }
    }
}
