/*
 * Edits the report's parameter attribute through a dialog. The dialog is filled with the report's
 * current ReportParameterAttr, which may be null. On OK it writes into that same object, first
 * creating and attaching a new one if the report had none.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.dialog.ReportParameterDialog;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class ReportParameterAction extends UndoableAction {

    public ReportParameterAction() {
        super();

        this.setName(Inter.getLocText("M_Report-Report_Parameter"));
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/parameter.png"));
        this.setMnemonic('A');
    }


    /**
     * Opens the parameter dialog and stores the result in the report on OK,
     * creating the parameter attribute if the report has none.
     *
     * @param e Event
     */
    @Override
    public boolean executeAction(EventObject e) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();

        // The dialog's parent is the window that holds the report pane.
        ReportParameterDialog dlg
                = ReportParameterDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane));
        dlg.populate(report.getReportParameterAttr());
        dlg.setVisible(true);

        int reture = dlg.getReturnValue();
        if (reture == JOptionPane.OK_OPTION) {
            ReportParameterAttr attr = report.getReportParameterAttr();
            // The attribute is created only on OK, so cancelling never attaches an empty attribute
            // to the report.
            if (attr == null) {
                attr = new ReportParameterAttr();
                report.setReportParameterAttr(attr);
            }
            // update fills the attached object in place, so the report sees the change without a
            // second setter call.
            dlg.update(attr);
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
