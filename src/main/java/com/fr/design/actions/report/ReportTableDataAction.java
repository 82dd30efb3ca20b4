/*
 * Binds data to a group report through a dialog. executeAction opens the dialog only when the
 * pane's report is a GroupReport, and on OK lets the dialog update that report. update() narrows
 * the enablement that ActionUtils gives, so the action stays enabled only while the designer's
 * current report frame holds a GroupReport.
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
import com.fr.design.data.GroupReportDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class ReportTableDataAction extends UndoableAction {

    public ReportTableDataAction() {
        super();

        this.setName(Inter.getLocText("M_Report-Bind_Data"));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/bindData.png"));
    }


    /**
     * Opens the data binding dialog for a group report and applies it on OK.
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

        // For any other report type the action returns false and shows no dialog.
        if (report instanceof GroupReport) {
            GroupReport gReport = (GroupReport) report;
            GroupReportDialog dlg = GroupReportDialog.showWindow(DesignerContext.getDesignerFrame());
            dlg.populate(gReport);
            dlg.setVisible(true);

            int reture = dlg.getReturnValue();
            if (reture == JOptionPane.OK_OPTION) {
                // The dialog writes into the same GroupReport object that it was filled from.
                dlg.update(gReport);
                return true;
            }
        }

        return false;
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
        // The GroupReport test runs only when ActionUtils has left the action enabled, so it can
        // disable the action but never enable it by itself.
        if (isEnabled()) {
            DesignerFrame jf = DesignerContext.getDesignerFrame();
            // The report checked here comes from the designer frame's report frame, not from
            // getReportPane() as in executeAction.
            JReportInternalFrame jrif = DesignerHelper.getReportFrame(jf);
            ReportPane reportPane = jrif.getReportPane();
            Report report = reportPane.getReport();

            if (report != null && report instanceof GroupReport) {
                this.setEnabled(true);
            } else {
                this.setEnabled(false);
            }
        }
    }

}
