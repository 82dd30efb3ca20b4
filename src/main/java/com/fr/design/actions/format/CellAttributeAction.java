/*
 * Edits cell attributes for the selected range through CellAttributesDialog. The dialog is filled
 * from the cell at the edit position, or from null when a float element is selected or that
 * position is empty. On OK every position in the selection is visited and a cell is created where
 * none exists. The dialog then writes its values into each cell, and for String or Number values
 * the row grows to fit the cell's preferred height. update disables the action when the pane has
 * no cell selection, after ActionUtils.checkContainReportEnabled has run.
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
import com.fr.design.dialog.CellAttributesDialog;
import com.fr.report.AbstractReport;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.paint.PaintUtil;

import java.util.EventObject;

import javax.swing.JOptionPane;

public class CellAttributeAction extends UndoableAction {
    /**
     * 构造函数
     */
    public CellAttributeAction() {
        this.setName(Inter.getLocText("M_Format_A-Cell_Attributes"));
        this.setMnemonic('A');
        this.setSmallIcon(BaseUtils
                .readIcon("/com/fr/design/images/m_format/cellAttr.png"));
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

        CellAttributesDialog dlg = CellAttributesDialog.showWindow(DesignerContext.getDesignerFrame());
        // ce stays null when a float element is selected or the pane has no cell selection, and
        // the dialog then opens with nothing to show.
        CellElement ce = null;
        FloatElement floatElement = reportPane.getSelectedFloatElement();
        if (floatElement == null) {
            CellSelection cs = reportPane.getCellSelection();
            if (cs != null) {
                int col = cs.getEditColumn();
                int row = cs.getEditRow();
                Report report = reportPane.getReport();
                ce = report.getCellElement(col, row);
            }
        }

        dlg.populate(ce);
        dlg.setVisible(true);
        int action = dlg.getReturnValue();
        if (action == JOptionPane.OK_OPTION) {
            CellElement ce1;
            Report report = reportPane.getReport();
            CellSelection cs = reportPane.getCellSelection();
            // i and j are offsets from the selection's top-left. For example, column 3, row 5 with
            // columnSpan 2 and rowSpan 1 gives (3,5) and (4,5).
            for (int i = 0; i < cs.getRowSpan(); i++) {
                for (int j = 0; j < cs.getColumnSpan(); j++) {
                    int colIndex = j + cs.getColumn();
                    int rowIndex = i + cs.getRow();
                    ce1 = report.getCellElement(colIndex, rowIndex);
                    // Empty positions get a new cell, so every position in the range receives the
                    // dialog's settings.
                    if (ce1 == null) {
                        ce1 = new CellElement(colIndex, rowIndex);
                        report.addCellElement(ce1);
                    }
                    dlg.update(ce1);
                    Object value = ce1.getValue();
                    if (value == null) {
                        continue;
                    }
                    //如果单元格值释放非字符串 or 数字
                    if (!(value instanceof String) && !(value instanceof Number)) {
                        continue;
                    }
                    DynamicValueList dynamicRangeList = ReportHelper
                            .getColumnWidthList(report);
                    int column = ce1.getColumn();
                    int row = ce1.getRow();
                    // The width handed to the height measurement is the column width list's range
                    // value from the cell's column to that column plus its column span.
                    double analyzeCellElementPreferredHeight = PaintUtil.analyzeCellElementPreferredHeight(
                            ce1, dynamicRangeList.getRangeValue(column, column + ce1.getColumnSpan()));
                    // Rows only grow here. A measured 30 against a row of 20 sets the row to 30,
                    // while 15 leaves it at 20. Reports that are not AbstractReport are never
                    // resized.
                    if (analyzeCellElementPreferredHeight > report.getRowHeight(row) && report instanceof AbstractReport) {
                        report.setRowHeight(rowIndex, analyzeCellElementPreferredHeight);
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
