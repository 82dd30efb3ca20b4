/*
 * Inserts a column to the right of the current cell selection in a group report, as an undoable
 * action. update disables the action when the active report is not a group report. Other report
 * kinds are left unchanged, and executeAction returns false for them.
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
 * This class create inserts column after Action and its state.
 */
public class AddColumnAfterAction extends UndoableAction {
    public AddColumnAfterAction() {
        this.setName(Inter.getLocText("M_Format-Add_Column_After"));
        this.setMnemonic('l');
    }

    @Override
    public boolean executeAction(java.util.EventObject evt) {
        ReportPane tablePane = getReportPane();

        if (tablePane == null) {
            return false;
        }
        Report tempReport = tablePane.getReport();
        CellSelection tableSelection = tablePane.getCellSelection();

        if (tempReport instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) tempReport;
            // The insert goes after the selection's last column, so for column 2 with span 3 it
            // goes after column 4. The new column lies right of the selection, so the selection
            // indexes need no shift.
            groupReport.addColumnAfter(tableSelection.getColumn() + tableSelection.getColumnSpan() - 1);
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
