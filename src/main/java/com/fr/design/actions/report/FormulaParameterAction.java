/*
 * Edits the report's formula parameters in a dialog owned by the window that holds the report
 * pane, and writes the result back only on OK. No report type is checked and a WorkBook is not
 * unwrapped, so the parameters read and written are those of the pane's report itself.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.dialog.FormulaParameterDialog;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FormulaParameterAction extends UndoableAction {

      public FormulaParameterAction() {
          this.setName(Inter.getLocText("M_Report-Formula_Parameter") + "...");
          this.setMnemonic('P');
      }

       @Override
       public boolean executeAction(EventObject evt) {
             ReportPane pane = getReportPane();
             if (pane == null) {
                 return false;
             }

             Report report = pane.getReport();

           FormulaParameterDialog
                   dlg = FormulaParameterDialog.showWindow(SwingUtilities.getWindowAncestor(pane), "ParameterD-Formula_Parameter");

           dlg.populate(report.getFormulaParameters());

           dlg.setVisible(true);

           int returnVal =
           dlg.getReturnValue();
           if(returnVal == JOptionPane.OK_OPTION){
               // The dialog's result replaces the report's formula parameters as a whole.
               report.setFormulaParameters(dlg.update());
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
