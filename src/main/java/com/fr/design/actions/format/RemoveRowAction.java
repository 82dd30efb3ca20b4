/*
 * Deletes every row covered by the current cell selection from the report in the active report
 * pane, then moves the selection to a row next to the gap, as an undoable action. executeAction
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
 * This class create removes row Action and its state.
 */
public class RemoveRowAction extends UndoableAction {

    /**
     * Create removes row Action and its properties
     */
    public RemoveRowAction() {
        super();
        this.setName(Inter.getLocText("M_Format-Remove_Row"));
        this.setMnemonic('R');
    }

    public boolean executeAction(java.util.EventObject evt) {
        ReportPane tablePane = getReportPane();
        if (tablePane == null) {
            return false;
        }
        Report tempReport = tablePane.getReport();
        CellSelection tableSelection = tablePane.getCellSelection();

        // currrow will be used for the update of the selection.
        int currRow = tempReport.getLastRow();
        // Each removal shifts the later rows up one place, so the start row is removed once per
        // spanned row. For row 5 with span 2, this deletes the former rows 5 and 6. The last row
        // was read before this loop because removal changes it.
        for (int j = tableSelection.getRow(); j < tableSelection.getRow() + tableSelection.getRowSpan(); j++) {
            tempReport.removeRow(tableSelection.getRow());
        }
        // selction will be update;
        if (tableSelection.getRow() + tableSelection.getRowSpan() < currRow + 1) {
            // If rows remained below the removed block, one now sits at the start row and is
            // selected. Otherwise the row above the gap is selected: with last row 9, start 8 and
            // span 2, 10 is not below 10, so row 7 is selected. A block starting at row 0 leaves
            // the selection as it is.
            GridUtils.doSelectCell(tablePane, tableSelection.getColumn(), tableSelection.getRow());
        } else if (tableSelection.getRow() > 0) {
            GridUtils.doSelectCell(tablePane, tableSelection.getColumn(), tableSelection.getRow() - 1);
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
