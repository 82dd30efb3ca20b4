/*
 * Edits the GUI attributes of the current report through a dialog that reads from the Report
 * object and, on OK, writes straight back into it. No copy is made first.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportGUIAttrDialog;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class ReportGUIAttrAction extends UndoableAction {

    public ReportGUIAttrAction() {
        super();

        this.setName(Inter.getLocText("M_Report-Report_GUI_Attributes") + "...");
        this.setMnemonic('G');
    }

    /**
     * Opens the GUI attribute dialog and applies it to the report on OK.
     *
     * @param e Event
     */
    @Override
    public boolean executeAction(EventObject e) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        // The pane's report is passed as it is, with no switch to a workbook's selected sheet.
        Report report = reportPane.getReport();
        ReportGUIAttrDialog reportGUIAttrDialog = ReportGUIAttrDialog.showWindow(DesignerContext.getDesignerFrame());

        reportGUIAttrDialog.populate(report);
        reportGUIAttrDialog.setVisible(true);

        int reture = reportGUIAttrDialog.getReturnValue();
        // Only OK writes the dialog's values into the report; any other return value leaves the
        // report untouched and returns false.
        if (reture == JOptionPane.OK_OPTION) {
            reportGUIAttrDialog.update(report);

            return true;
        }
        return false;
    }


    @Override
    public void update() {
        // The enabled state is decided entirely by ActionUtils.
        ActionUtils.checkContainReportEnabled(this);
    }
}
