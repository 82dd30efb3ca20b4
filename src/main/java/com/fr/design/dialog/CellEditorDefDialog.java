/*
 * Modal dialog that hosts a single CellEditorDefPane under a titled border, with control buttons
 * below. populate and update only delegate to the pane, so the dialog keeps no editor state of its
 * own. populate fills the pane from a CellEditorDef, and update returns whatever definition the
 * pane builds from its current controls.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.core.CellEditorDefPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.cellElement.CellEditorDef;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class CellEditorDefDialog extends BaseDialog {

    private CellEditorDefPane cellEditorDefPane;

    /**
     * Builds the dialog with the owner's constructor, Frame or otherwise Dialog, without showing
     * it; an owner of another Window type fails the cast.
     */
    public static CellEditorDefDialog showWindow(Window window) {
        CellEditorDefDialog cellEditorDefDialog;
        if (window instanceof Frame) {
            cellEditorDefDialog = new CellEditorDefDialog((Frame) window);
        } else {
            cellEditorDefDialog = new CellEditorDefDialog((Dialog) window);
        }

        return cellEditorDefDialog;

    }

    protected CellEditorDefDialog(Frame frame) {
        super(frame);

        initComponents();
    }

    protected CellEditorDefDialog(Dialog dialog) {
        super(dialog);

        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel parent = (JPanel) this.getContentPane();

        JPanel main = new JPanel();
        // Placed north, the pane keeps its preferred height while the buttons stay at the south.
        parent.add(main, BorderLayout.NORTH);
        main.setLayout(new BorderLayout());
        cellEditorDefPane = new CellEditorDefPane();
        main.add(cellEditorDefPane);
        cellEditorDefPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Editor")));
        parent.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Editor"));
        setSize(450, 320);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    public void populate(CellEditorDef cellEditorDef) {
        cellEditorDefPane.populate(cellEditorDef);
    }

    public CellEditorDef update() {
        return cellEditorDefPane.update();
    }

}
