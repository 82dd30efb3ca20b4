/*
 * Edits the five footers of the current report, at indices 0 to 4, through a footer dialog.
 * executeAction copies each existing footer into a Hashtable keyed by its Integer index with
 * cloneReportHFHashtable, passes that table to the dialog, and reads the dialog's return value
 * once setVisible(true) returns. On OK it writes every index from the table returned by
 * dlg.update() back to the report. ActionUtils decides whether the action is enabled.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.dialog.core.headerfooter.EditFooterDialog;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.WorkBook;

import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class ReportFooterAction extends UndoableAction {

    public ReportFooterAction() {
        super();

        this.setName(Inter.getLocText("M_Report-Report_Footer") + "...");
        this.setMnemonic('F');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/footer.png"));
    }

    /**
     * Opens the footer dialog and applies the edited footers on OK.
     *
     * @param e Event
     */
    @Override
    public boolean executeAction(EventObject e) {
        // Without a report pane there is nothing to edit, so the action returns false and opens no
        // dialog.
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        Report report = reportPane.getReport();
        // For a workbook the footers belong to the selected sheet, so the target switches to that
        // sheet before any footer is read or written.
        if (report instanceof WorkBook) {
            report = ((WorkBook) report).getSelectedReport();
        }
        EditFooterDialog dlg = EditFooterDialog.showFooterWindow(
                DesignerContext.getDesignerFrame()
        );

        //所有原数据克隆起来
        Hashtable reportHFs = new Hashtable();
        // The dialog gets clones rather than the report's own footer objects, so the report keeps
        // its footers until OK.
        cloneReportHFHashtable(reportHFs,
                report,
                0);
        cloneReportHFHashtable(reportHFs,
                report,
                1);
        cloneReportHFHashtable(reportHFs,
                report,
                2);
        cloneReportHFHashtable(reportHFs,
                report,
                3);
        cloneReportHFHashtable(reportHFs,
                report,
                4);


        dlg.populate(reportHFs);
        dlg.setVisible(true);

        int  reture = dlg.getReturnValue();
        if (reture == JOptionPane.OK_OPTION) {
            // Each index is read back by key, and an index missing from the returned table passes
            // null to setFooter.
            reportHFs = dlg.update();
            report.setFooter(0,
                    (ReportHF) reportHFs.get(new Integer(
                            0)));
            report.setFooter(1,
                    (ReportHF) reportHFs.get(new Integer(
                            1)));
            report.setFooter(2,
                    (ReportHF) reportHFs.get(new Integer(
                            2)));
            report.setFooter(3,
                    (ReportHF) reportHFs.get(new Integer(
                            3)));
            report.setFooter(4,
                    (ReportHF) reportHFs.get(new Integer(
                            4)));

            return true;
        }

        return false;
    }

    /*
     * 克隆报表脚
     */
    private void cloneReportHFHashtable(Hashtable reportHFs,
                                        Report report, int i) {
        // A missing footer leaves its key absent instead of storing null, which Hashtable.put
        // would reject with an exception.
        if (report.getFooter(i) == null) {
            return;
        }
        try {
            reportHFs.put(new Integer(i),
                    report.getFooter(i).clone());
        } catch (Exception e) {
            // A failed clone is only logged, so that index reaches the dialog with no entry.
            FRCoreContext.log(e);
        }
    }

    @Override
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
