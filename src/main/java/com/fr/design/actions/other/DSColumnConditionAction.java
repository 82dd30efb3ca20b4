/*
 * Filter action for data-column cells: it opens a conditions dialog seeded from the cell being
 * edited and, on OK, writes the dialog's settings into every cell of the current selection.
 * Default parents of the active worksheet are recalculated before the dialog is filled. update
 * keeps the action enabled only for a worksheet with a cell selection.
 */
package com.fr.design.actions.other;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DSColumnConditionsDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.SheetHelper;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * 过滤
 */
public class DSColumnConditionAction extends UndoableAction {
    public DSColumnConditionAction() {
        setName(Inter.getLocText("Filter"));
        this.setMnemonic('E');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/expand/cellAttr.gif"));
    }

    public boolean executeAction(EventObject evt) {
        ReportPane editingComponent = this.getReportPane();
        if (editingComponent == null) {
            return false;
        }
        DSColumnConditionsDialog dlg = DSColumnConditionsDialog.showWindow(SwingUtilities.getWindowAncestor(editingComponent));

        // Stays null when there is no selection, so the dialog is then populated with no current
        // cell.
        CellElement defaultCe = null;
        CellSelection c = editingComponent.getCellSelection();
        if (c != null) {
            // getCellElement is passed column first, then row.
            int selectedColumn = c.getEditColumn();
            int selectedRow = c.getEditRow();

            Report report = editingComponent.getReport();
            defaultCe = report.getCellElement(selectedColumn, selectedRow);
            // A workbook is handled through its selected sheet, and only when that sheet is a
            // worksheet; other reports skip the recalculation.
            if (report instanceof WorkSheet) {
                SheetHelper.calculateDefaultParent((WorkSheet) report);
            } else if (report instanceof WorkBook && ((WorkBook) report).getSelectedReport() instanceof WorkSheet) {
                SheetHelper.calculateDefaultParent((WorkSheet) ((WorkBook) report).getSelectedReport());
            }
        }

        dlg.populate(editingComponent.getReport(), defaultCe);
        dlg.setVisible(true);
        // Any result other than OK leaves the report untouched and makes the action return false.
        int retVal = dlg.getReturnValue();
        if (retVal == JOptionPane.OK_OPTION) {
            Report report1 = editingComponent.getReport();
            // Walks the selection row by row, then column by column; a missing cell is created at
            // its coordinates and added before update, so every selected position receives the
            // settings. A selection at column 1, row 4 with column span 2 and row span 1 updates
            // cells (1,4) and (2,4).
            for (int k = 0; k < c.getRowSpan(); k++) {
                for (int kk = 0; kk < c.getColumnSpan(); kk++) {
                    int selectedColumn = kk + c.getColumn();
                    int selectedRow = k + c.getRow();
                    CellElement tempCell = report1.getCellElement(selectedColumn, selectedRow);
                    if (tempCell == null) {
                        tempCell = new CellElement(selectedColumn, selectedRow);
                        report1.addCellElement(tempCell, false);
                    }
                    dlg.update(tempCell);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Update action state.
     */
    public void update() {

        // The shared helper sets the starting enabled state; the checks below can only turn it
        // off, never on.
        ActionUtils.checkContainReportEnabled(this);
        if (this.isEnabled()) {
            DesignerFrame  df = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(df);
            ReportPane reportPane = reportFrame.getReportPane();
            Report report = reportPane.getReport();
            // A workbook is judged by its selected sheet, so the action is disabled whenever that
            // sheet is not a worksheet.
            if (report instanceof WorkBook) {
                report = ((WorkBook) report).getSelectedReport();
            }
            if (report instanceof WorkSheet) {
            } else {
                this.setEnabled(false);
                return;
            }
            CellSelection cs = reportPane.getCellSelection();
            if (cs == null) {
                this.setEnabled(false);
            }
        }
    }

}
