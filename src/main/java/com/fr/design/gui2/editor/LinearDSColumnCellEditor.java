/*
 * Opens a modal-style dialog for editing a cell whose value is a DSColumn, and reports its result
 * back through the editor events. getCellEditorComponent builds a fresh dialog owned by the grid's
 * window and loads the report and cell into it. The dialog's OK and Cancel handlers fire
 * editing-stopped or editing-canceled on the enclosing editor. getCellEditorValue then asks that
 * same dialog for its updated value, so it depends on getCellEditorComponent having run first.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.gui2.core.LinearDSColumnDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.SheetHelper;
import com.fr.report.painter.core.DSColumn;
import com.fr.util.Consts;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class LinearDSColumnCellEditor extends AbstractCellEditor {

    public LinearDSColumnCellEditor() {
        super();
    }

    /**
     * Replaced on every getCellEditorComponent call; until then it is null and getCellEditorValue
     * cannot be used.
     */
    private LinearDSColumnDialog linearDSColumnDialog = null;

    /**
     * getCellEditorValue
     *
     * @return Object
     */
    public Object getCellEditorValue() throws Exception {
        // Whatever the dialog's update builds from its current fields becomes the edited cell
        // value.
        return linearDSColumnDialog.update();
    }

    /**
     * getCellEditorComponent
     *
     * @param grid Grid
     * @param ce   CellElement
     * @return Component
     */
    public Component getCellEditorComponent(Grid grid, CellElement ce) {

        final Report template = grid.getReportPane().getReport();
        ReportUtils.getColumnNameClassList(template);

        if (template != null && template instanceof WorkSheet) {
            SheetHelper.calculateDefaultParent((WorkSheet) template);
        }

        // The owner window decides which constructor is used: Frame owners take the first branch
        // and any other window is treated as a Dialog.
        Window window = SwingUtilities.getWindowAncestor(grid);
        if (window instanceof Frame) {
            linearDSColumnDialog = new LinearDSColumnEditorDialog((Frame) window, template);
        } else {
            linearDSColumnDialog = new LinearDSColumnEditorDialog((Dialog) window, template);
        }
        //设置值
        Object object = null;
        if (ce != null) {
            object = ce.getValue();
        }
        // A cell with no DSColumn value gets a fresh empty one so the dialog always has a DSColumn
        // to populate; a null ce is left as is.
        if (ce != null && (object == null || !(object instanceof DSColumn))) {
            DSColumn value = new DSColumn();
            ce.setValue(value);
        }

        // A populate failure is reported in an error box, but the dialog is still returned so
        // editing can continue.
        try {
            linearDSColumnDialog.populate(template, ce);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(window, e.getMessage(), Consts.APP_NAME, JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
        return linearDSColumnDialog;
    }

    /**
     * Ties the dialog's buttons to the enclosing editor, so closing it ends or cancels the cell
     * edit.
     */
    class LinearDSColumnEditorDialog extends LinearDSColumnDialog {

        /**
         * doOK, 调用校对.
         */
        protected void doOK() {
            try {
                // When validation throws, the message is shown and the dialog stays open with no
                // editing event fired.
                checkValid();
            } catch (Exception e) {
                JOptionPane.showMessageDialog(this, e.getMessage());
                return;
            }
            // OK records 0 and Cancel records 1; listeners are notified before the dialog is
            // hidden and disposed.
            setReturnValue(0);
            LinearDSColumnCellEditor.this.fireEditingStopped();
            setVisible(false);
            dispose();
        }

        /**
         * doCancel
         */
        protected void doCancel() {
            setReturnValue(1);
            LinearDSColumnCellEditor.this.fireEditingCanceled();
            setVisible(false);
            dispose();
        }

        /**
         * 构造函数.
         *
         * @param parent Frame
         */
        public LinearDSColumnEditorDialog(Frame parent, Report template) {
            super(parent, template);
        }

        /**
         * 构造函数.
         */
        protected LinearDSColumnEditorDialog(Dialog parent, Report template) {
            super(parent, template);
        }
    }
}
