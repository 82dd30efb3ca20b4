/*
 * Edits the form definition of a SubmitForm report in a dialog. The dialog is filled from the
 * report and shown, and on OK its result replaces the report's form definition. Any report that is
 * not a SubmitForm makes the action stop with no change.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.form.FormDefinitionDialog;
import com.fr.report.Report;
import com.fr.report.SubmitForm;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class FormDefintionAction extends UndoableAction {

      public FormDefintionAction() {
          this.setName(Inter.getLocText("M_Report-Form_Definition") + "...");
          this.setMnemonic('O');
      }

       @Override
       public boolean executeAction(EventObject evt) {
             ReportPane pane = getReportPane();
             if (pane == null) {
                 return false;
             }

             Report report = pane.getReport();
             if (!(report instanceof SubmitForm)){ // 如果不是 提交表单
                 return false;
             }

             SubmitForm submitForm = (SubmitForm)report;

           FormDefinitionDialog dlg = FormDefinitionDialog.showWindow(DesignerContext.getDesignerFrame());

           dlg.populate(submitForm.getFormDefinition());

           dlg.setVisible(true);

           int returnVal =
           dlg.getReturnValue();
           // Only OK writes back; any other return value leaves the form definition untouched and
           // returns false.
           if(returnVal == JOptionPane.OK_OPTION){
               // The definition returned by dlg.update() replaces the one held by the SubmitForm.
               submitForm.setFormDefinition(dlg.update());
               return true;
           }

           return false;
       }

}
