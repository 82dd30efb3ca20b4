/*
 * Applies a barcode setting to cells through a modal BarCodeDialog. executeAction fails when there
 * is no report pane or a float element is selected. Otherwise it fills the dialog from the cell at
 * the selection's edit position. On OK it writes the dialog's BarcodeAttr to that cell, creating
 * the cell if absent, and then to each existing cell in the selection. update defers to
 * ActionUtils.checkContainReportEnabled and also disables the action when the pane has no cell
 * selection.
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
import com.fr.design.gui2.core.BarCodeDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.BarcodeAttr;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class BarcodeAction extends UndoableAction {
    /**
     * 构造函数
     */
    public BarcodeAction() {
        this.setName(Inter.getLocText("M_Insert-Barcode"));
        this.setMnemonic('R');
        this.setSmallIcon(BaseUtils
                .readIcon("/com/fr/design/images/m_insert/barcode.png"));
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
        // Barcodes apply only to cells, so a selected float element ends the action with false
        // before any dialog is shown.
        if (floatElement != null) {
            return false;
        }

        BarCodeDialog dialog = BarCodeDialog.showWindow(DesignerContext.getDesignerFrame());
        CellSelection cs = reportPane.getCellSelection();
        Report report = reportPane.getReport();
        // The edit cell supplies what the dialog shows. It is null when that position holds no
        // cell, and then the dialog starts with no attribute and no value.
        CellElement firstCellElement = report.getCellElement(cs.getEditColumn(), cs.getEditRow());
        if (firstCellElement != null) {
            dialog.populate(firstCellElement.getBarcodeAttr(), firstCellElement.getValue());
        } else {
            dialog.populate(null, null);
        }

        dialog.setVisible(true);
        // Any return other than OK leaves the report untouched and returns false.
        int action = dialog.getReturnValue();
        if (action == JOptionPane.OK_OPTION) {
            CellElement ce = firstCellElement;
            if (ce == null) {
                // The edit cell is created so the chosen barcode is always stored there; the loop
                // below creates no cells.
                ce = new CellElement(cs.getEditColumn(), cs.getEditRow());
                report.addCellElement(ce);
            }
            // update is read once, so the same BarcodeAttr reference is set on the edit cell and
            // on every cell the loop reaches.
            BarcodeAttr attr = dialog.update();
            ce.setBarcodeAttr(attr);

            int rowSpan = cs.getRowSpan();
            int colSpan = cs.getColumnSpan();
            int startRow = cs.getRow();
            // Example: a selection starting at column 1, row 2 with columnSpan 2 and rowSpan 2
            // visits (column,row) (1,2), (2,2), (1,3) and (2,3).
            int startCol = cs.getColumn();
            // The loop starts at the selection's row and column and covers
            // rowSpan by colSpan cells; empty cells in the range are skipped, not created.
            for (int i = startRow; i < startRow + rowSpan; i++) {
                for (int j = startCol; j < startCol + colSpan; j++) {
                    CellElement cellElement = report.getCellElement(j, i);
                    if (cellElement != null) {
                        cellElement.setBarcodeAttr(attr);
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
            if (cs == null) {
                this.setEnabled(false);
            }
        }
    }
}
