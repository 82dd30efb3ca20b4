/*
 * Attaches a highlight group to the selected cells through HighlightDialog. It fails when there is
 * no report pane, a float element is selected, or the report is null. The dialog is filled from
 * the report and the edit cell's HighlightGroup. On OK the dialog's group is stored on the edit
 * cell, created if missing, and on each existing cell of the selection. update disables the action
 * when the pane has no cell selection, after ActionUtils.checkContainReportEnabled has decided.
 */
package com.fr.design.actions.format;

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
import com.fr.design.dialog.HighlightDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.highlight.HighlightGroup;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class HighlightAction extends UndoableAction {
    /**
     * 构造函数
     */
    public HighlightAction() {
        this.setName(Inter.getLocText("M_Format-Cell_Highlight"));
        this.setMnemonic('H');
        this.setSmallIcon(BaseUtils
                .readIcon("/com/fr/design/images/m_format/highlight.png"));
    }

    /**
     * 执行动作
     * @param evt 事件
     * @return 是否成功执行
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        FloatElement floatElement = reportPane.getSelectedFloatElement();
        // Highlights go on cells only, so with a float element selected the action returns false
        // before any dialog is opened.
        if (floatElement != null) {
            return false;
        }

        HighlightDialog dialog = HighlightDialog.showWindow(DesignerContext.getDesignerFrame());
        CellSelection cs = reportPane.getCellSelection();
        Report report = reportPane.getReport();
        // Without a report there is no cell to read or write, so the action fails here.
        if (report == null) {
            return false;
        }

        CellElement firstCellElement = report.getCellElement(cs.getEditColumn(), cs.getEditRow());
        // An empty edit cell gives the dialog the report and no highlights.
        if (firstCellElement != null) {
            dialog.populate(report, firstCellElement.getHighlightGroup());
        } else {
            dialog.populate(report, null);
        }

        dialog.setVisible(true);
        // Cancelling leaves every cell untouched and returns false.
        int action = dialog.getReturnValue();
        if (action == JOptionPane.OK_OPTION) {
            CellElement ce = firstCellElement;
            if (ce == null) {
                // Only the edit cell is created when missing; other empty cells in the range stay
                // empty.
                ce = new CellElement(cs.getEditColumn(), cs.getEditRow());
                report.addCellElement(ce);
            }
            // update is called once, so the same HighlightGroup reference is set on every cell the
            // loop reaches.
            HighlightGroup group = dialog.update();

            int rowSpan = cs.getRowSpan();
            int colSpan = cs.getColumnSpan();
            int startRow = cs.getRow();
            // Example: a range starting at column 0, row 4 with columnSpan 3 and rowSpan 1 visits
            // (0,4), (1,4) and (2,4).
            int startCol = cs.getColumn();
            // The loop starts at the selection's row and column and covers rowSpan by colSpan
            // cells; empty cells are skipped.
            for (int i = startRow; i < startRow + rowSpan; i++) {
                for (int j = startCol; j < startCol + colSpan; j++) {
                    CellElement cellElement = report.getCellElement(j, i);
                    if (cellElement != null) {
                        cellElement.setHighlightGroup(group);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);

        if (this.isEnabled()) {
            DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
            JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
            ReportPane reportPane = reportFrame.getReportPane();
            CellSelection cs = reportPane.getCellSelection();
            // Without a cell selection there is no edit position for executeAction to read, so the
            // action is disabled.
            if (cs == null) {
                this.setEnabled(false);
            }
        }
    }
}
