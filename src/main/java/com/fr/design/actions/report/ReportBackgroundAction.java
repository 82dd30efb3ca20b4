/*
 * Edits the background of the pane's current report in a dialog that reads from and writes to the
 * report object directly. No type check is made, so whatever report the pane holds, including a
 * WorkBook, is passed as it is. The action returns true only when the user confirms with OK.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportBackgroundDialog;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class ReportBackgroundAction extends UndoableAction {

      public ReportBackgroundAction() {
          this.setName(Inter.getLocText("M_Report-Report_Background") + "...");
          this.setMnemonic('B');
          this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/background.png"));
      }

       @Override
       public boolean executeAction(EventObject evt) {
             ReportPane pane = getReportPane();
             if (pane == null) {
                 return false;
             }

           ReportBackgroundDialog dlg = ReportBackgroundDialog.showWindow(DesignerContext.getDesignerFrame());

           dlg.populate(pane.getReport());

           dlg.setVisible(true);

           int returnVal =
           dlg.getReturnValue();
           if(returnVal == JOptionPane.OK_OPTION){
               // The report is fetched from the pane again rather than kept from populate, and the
               // dialog writes into it in place.
               dlg.update(pane.getReport());
               return true;
           }

           return false;
       }

    /**
     *  更新操作
     */
    @Override
    public void update() {
        // Enabled whenever a report is open.
        ActionUtils.checkContainReportEnabled(this);
    }
}
