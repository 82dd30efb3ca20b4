/*
 * Inserts a column to the left of the current cell selection in a group report, as an undoable
 * action. The selection is then shifted so it stays on the same cells. update disables the action
 * when the active report is not a group report.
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
 * This class create inserts column before Action and its state.
 */
public class AddColumnBeforeAction extends UndoableAction {

    public AddColumnBeforeAction() {
        this.setName(Inter.getLocText("M_Format-Add_Column_Before"));
        this.setMnemonic('o');
    }

    /**
     * Action Listener.
     */
    public boolean executeAction(java.util.EventObject evt) {
        ReportPane tablePane = getReportPane();

        if (tablePane == null) {
            return false;

        }
        Report tempReport = tablePane.getReport();
        CellSelection tableSelection = tablePane.getCellSelection();

        if (tempReport instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) tempReport;
            // The new column takes the selection's first index and pushes the selected cells one
            // place right. Both the edit column and the start column are moved by one to follow
            // them: a selection at column 3 ends at column 4. Without this, the selection would
            // land on the new empty column.
            groupReport.addColumnBefore(tableSelection.getColumn());
            tableSelection.setEditColumn(tableSelection.getEditColumn() + 1);
            tableSelection.setColumn(tableSelection.getColumn() + 1);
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
