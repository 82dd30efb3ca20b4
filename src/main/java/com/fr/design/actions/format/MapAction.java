/*
 * Assigns a data-dictionary Map to the selected cells through MapSelectDialog. When a report pane
 * exists and no float element is selected, the dialog is filled from the edit cell's map only if
 * that cell exists. On OK the dialog's map is stored on the edit cell, which is created if needed.
 * The map then read back from that cell is set on every existing cell in the selection. update
 * also disables the action when the pane has no cell selection.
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
import com.fr.design.dialog.MapSelectDialog;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;

import java.util.EventObject;
import java.util.Map;

import javax.swing.JOptionPane;

public class MapAction extends UndoableAction {
    /**
     * 构造函数
     */
    public MapAction() {
        this.setName(Inter.getLocText("M_Format-Data_Dictionary"));
        this.setMnemonic('D');
        this.setSmallIcon(BaseUtils
                .readIcon("com/fr/design/data/images/source/dataDictionary.png"));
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
        if (floatElement != null) {
            return false;
        }

        MapSelectDialog dialog = MapSelectDialog.showWindow(DesignerContext.getDesignerFrame());
        CellSelection cs = reportPane.getCellSelection();
        Report report = reportPane.getReport();
        CellElement firstCellElement = report.getCellElement(cs.getEditColumn(),
                cs.getEditRow());
        // When the edit position is empty, populate is not called, so the dialog opens in whatever
        // state showWindow left it.
        if (firstCellElement != null) {
            dialog.populate(firstCellElement.getMap());
        }

        dialog.setVisible(true);
        int action = dialog.getReturnValue();
        if (action == JOptionPane.OK_OPTION) {
            CellElement ce = firstCellElement;
            if (ce == null) {
                ce = new CellElement(cs.getEditColumn(), cs.getEditRow());
                report.addCellElement(ce);
            }
            Map dic = dialog.update();
            // The map is set on the edit cell first because the range loop copies it from that
            // cell.
            ce.setMap(dic);

            int rowSpan = cs.getRowSpan();
            int colSpan = cs.getColumnSpan();
            // wholeDic is what ce.getMap() returns after setMap, and it is the value spread over
            // the range.
            Map wholeDic = ce.getMap();
            int startRow = cs.getRow();
            int startCol = cs.getColumn();
            // The loop starts at the range's top-left cell; empty cells in the range are skipped.
            for (int i = startRow; i < startRow + rowSpan; i++) {
                for (int j = startCol; j < startCol + colSpan; j++) {
                    CellElement cellElement = report.getCellElement(j, i);
                    if (cellElement != null) {
                        cellElement.setMap(wholeDic);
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
