/*
 * Deletes every column covered by the current cell selection from the report in the active report
 * pane, then moves the selection to a column next to the gap, as an undoable action. executeAction
 * does the deletion. update keeps the action disabled unless a report is open and a cell selection
 * exists.
 */
package com.fr.design.actions.format;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.Report;

/**
 * This class create removes column Action and its state.
 */
public class RemoveColumnAction extends UndoableAction {

    public RemoveColumnAction() {
        this.setName(Inter.getLocText("M_Format-Remove_Column"));
        this.setMnemonic('C');
    }

    @Override
    public boolean executeAction(java.util.EventObject evt) {
        ReportPane tablePane = getReportPane();

        if (tablePane == null) {
            return false;
        }
        Report tempReport = tablePane.getReport();
        CellSelection tableSelection = tablePane.getCellSelection();

        // lastColumn will be used for the update of the selection.
        int lastColumn = tempReport.getLastColumn();

        // Each removal shifts the later columns one place left, so the start index is removed once
        // per spanned column. For column 2 with span 3, this deletes the former columns 2, 3 and
        // 4. The loop counter only counts.
        for (int j = tableSelection.getColumn(); j < tableSelection.getColumn() + tableSelection.getColumnSpan(); j++) {
            tempReport.removeColumn(tableSelection.getColumn());
        }
        // selction will be update;
        if (tableSelection.getColumn() + tableSelection.getColumnSpan() < lastColumn + 1) {
            // If columns remained right of the removed block, one now sits at the start index and
            // is selected. Otherwise the column left of the gap is selected: with last column 5,
            // start 4 and span 2, 6 is not below 6, so column 3 is selected. A block starting at
            // column 0 leaves the selection as it is.
            GridUtils.doSelectCell(tablePane, tableSelection.getColumn(), tableSelection.getRow());
        } else if (tableSelection.getColumn() > 0) {
            GridUtils.doSelectCell(tablePane, tableSelection.getColumn() - 1, tableSelection.getRow());
        }

        return true;
    }

    @Override
    public void update() {
        // The shared check sets the enabled state first. A cell selection is needed only if that
        // check leaves the action enabled.
        ActionUtils.checkContainReportEnabled(this);

        if (!this.isEnabled()) {
            return;
        }

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        ReportPane tablePane = reportFrame.getReportPane();
        CellSelection tableSelection = tablePane.getCellSelection();

        if (tableSelection == null) {
            this.setEnabled(false);
        }
    }
}
