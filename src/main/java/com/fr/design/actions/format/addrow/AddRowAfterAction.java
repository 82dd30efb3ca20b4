/*
 * Inserts a row below the current cell selection in a group report, as an undoable action. update
 * disables the action when the active report is not a group report. Other report kinds are left
 * unchanged, and executeAction returns false for them.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.GroupReport;
import com.fr.report.Report;

/**
 * This class create inserts row  after Action and its state.
 */
public class AddRowAfterAction extends UndoableAction {
    public AddRowAfterAction() {
        this.setName(Inter.getLocText("M_Format-Add_Row_After"));
        this.setMnemonic('d');
    }

    /**
     * <code>AddRowAfterAction</code> executes the action.
     */
    public boolean executeAction(java.util.EventObject evt) {
        ReportPane tablePane = getReportPane();
        if (tablePane == null) {
            return false;
        }
        Report tempReport = tablePane.getReport();
        CellSelection tableSelection = tablePane.getCellSelection();

        if (tempReport instanceof GroupReport) {
            GroupReport gReport = (GroupReport) tempReport;
            // The insert goes after the selection's last row, so for row 4 with span 2 it goes
            // after row 5. The new row lies below the selection, so the selection indexes need no
            // shift.
            gReport.addRowAfter(tableSelection.getRow() + tableSelection.getRowSpan() - 1);
            return true;
        }
        return false;
    }

    @Override
    public void update() {
        // The shared check sets the enabled state first. Only a group report keeps the action
        // enabled after it.
        ActionUtils.checkContainReportEnabled(this);

        if (!this.isEnabled()) {
            return;
        }

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        ReportPane tablePane = reportFrame.getReportPane();
        Report report = tablePane.getReport();
        if (report == null || !(report instanceof GroupReport)) {
            this.setEnabled(false);
        }
    }
}
