/*
 * Lets the user enter one row height in a number dialog and applies it to every row of the current
 * cell selection. The dialog starts with the height of the row at getIndex(). The action returns
 * true only when the dialog is confirmed and the chosen report is an AbstractReport.
 */
package com.fr.design.actions.other;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.NumberInputDialog;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;

import java.util.EventObject;

import javax.swing.JOptionPane;

/**
 * 设置行高的Action
 */
public class RowHeightAction extends AbstractColumnRowAction {

    public RowHeightAction() {
        this.setName(Inter.getLocText("Utils-Row_Height") + "...");
        this.setMnemonic('R');
    }

    @Override
    public boolean executeAction(EventObject evt) {
        ReportPane pane = getReportPane();
        if (pane == null) {
            return false;
        }

        Report rp = pane.getReport();

        NumberInputDialog dlg = new NumberInputDialog(DesignerContext.getDesignerFrame());
        dlg.setTitle(Inter.getLocText("Utils-Row_Height"));
        dlg.setLocation(getLocation());
        // The dialog starts with the current height of the row at getIndex(), the row index
        // inherited through AbstractColumnRowAction.
        dlg.populate(rp.getRowHeight(getIndex()));

        dlg.setVisible(true);

        int returnVal = dlg.getReturnValue();
        if (returnVal == JOptionPane.OK_OPTION) {
            // For a WorkBook, the AbstractReport check below tests the book's selected report
            // rather than the book itself.
            Report report = rp;
            if (rp instanceof WorkBook) {
                report = ((WorkBook) rp).getSelectedReport();
            }
            if (report instanceof AbstractReport) {
                CellSelection cs = pane.getCellSelection();

                if (cs != null) {
                    double value = dlg.update();

                    // 选中的每一行都设为输入的行高
                    for (int i = cs.getRow(); i < cs.getRow() + cs.getRowSpan(); i++) {
                        rp.setRowHeight(i, value);
                    }
                }
                // This is reached even when the pane has no cell selection, so a confirmed dialog
                // on an AbstractReport returns true even if no row was set.
                return true;
            }
        }
        return false;
    }

}
