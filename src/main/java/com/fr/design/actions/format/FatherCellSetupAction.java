/*
 * Sets the parent-cell relationship for the selected cells through FatherSettupDialog. Before the
 * dialog opens, default parents are calculated on the sheet being edited: the report itself when
 * it is a WorkSheet, or a WorkBook's selected report when that is a WorkSheet. The dialog is given
 * the whole report and the edit cell. On OK every position in the selection gets a cell, with
 * missing ones added through the two-argument addCellElement, and the dialog writes into each.
 * update disables the action unless the effective report is a WorkSheet and a cell selection
 * exists.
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
import com.fr.design.gui2.core.FatherSettupDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.SheetHelper;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class FatherCellSetupAction extends UndoableAction {
    /**
     * 构造函数
     */
    public FatherCellSetupAction() {
        this.setName(Inter.getLocText("M_Format_E-Father_Cell_Setting"));
        this.setMnemonic('E');
        this.setSmallIcon(BaseUtils
                .readIcon("/com/fr/design/images/expand/cellAttr.gif"));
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

        // There is no float-element check here, so the cell selection drives the result whether or
        // not a float element is selected.
        FatherSettupDialog dlg = FatherSettupDialog.showWindow(SwingUtilities
                .getWindowAncestor(reportPane));
        CellElement ce = null;
        CellSelection cs = reportPane.getCellSelection();
        if (cs != null) {
            int col = cs.getEditColumn();
            int row = cs.getEditRow();
            Report report = reportPane.getReport();
            ce = report.getCellElement(col, row);

            // This runs before populate, so the dialog reads a report whose default parents have
            // already been calculated.
            if (report instanceof WorkSheet) {
                SheetHelper.calculateDefaultParent((WorkSheet) report);
            } else if (report instanceof WorkBook) {
                Report reportTemp = ((WorkBook) report).getSelectedReport();
                if (reportTemp instanceof WorkSheet) {
                    SheetHelper.calculateDefaultParent((WorkSheet) reportTemp);
                }
            }
        }

        dlg.populate(reportPane.getReport(), ce);
        dlg.setVisible(true);
        int action = dlg.getReturnValue();
        if (action == JOptionPane.OK_OPTION) {
            CellElement ce1;
            Report report = reportPane.getReport();
            // cs is the selection read before the dialog opened; it is not read again after the
            // dialog closes.
            for (int i = 0; i < cs.getRowSpan(); i++) {
                for (int j = 0; j < cs.getColumnSpan(); j++) {
                    int colIndex = j + cs.getColumn();
                    int rowIndex = i + cs.getRow();
                    ce1 = report.getCellElement(colIndex, rowIndex);
                    if (ce1 == null) {
                        ce1 = new CellElement(colIndex, rowIndex);
                        report.addCellElement(ce1, false);
                    }
                    // Each visited cell, new or existing, is handed to the dialog, which writes
                    // the chosen parent settings into it.
                    dlg.update(ce1);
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
            Report report = reportPane.getReport();
            // A WorkBook is unwrapped to its selected report so that the WorkSheet test applies to
            // the sheet in use.
            if(report instanceof WorkBook) {
                report = ((WorkBook)report).getSelectedReport();
            }

            if(!(report instanceof WorkSheet)) {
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
