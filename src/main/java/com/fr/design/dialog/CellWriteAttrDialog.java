/*
 * Modal dialog that edits a cell's write settings. These are an optional user-defined editor kept
 * in the cell's CellGUIAttr, plus the appendable flag and append type kept in CellWriteAttr.
 * checkEnabled keeps the controls consistent with the two check boxes; it runs after building, on
 * each box's action and at the end of populate. update reads the same controls back, creating and
 * attaching any missing attribute object on the cell.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.design.core.CellEditorDefPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellWriteAttr;
import com.fr.report.core.ReportCoreConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CellWriteAttrDialog extends BaseDialog {

    private JCheckBox enableEditorCheckBox;
    private CellEditorDefPane cellEditorDefPane;

    private JCheckBox appendableCheckBox;
    private JRadioButton currentRadioButton;
    private JRadioButton childRadioButton;

    /**
     * Chooses the Frame or Dialog constructor by the owner's type and returns the dialog without
     * showing it; an owner of another Window type fails the cast.
     */
    public static CellWriteAttrDialog showWindow(Window window) {
        CellWriteAttrDialog cellEditorDefDialog;
        if (window instanceof Frame) {
            cellEditorDefDialog = new CellWriteAttrDialog((Frame) window);
        } else {
            cellEditorDefDialog = new CellWriteAttrDialog((Dialog) window);
        }

        return cellEditorDefDialog;

    }

    protected CellWriteAttrDialog(Frame frame) {
        super(frame);

        initComponents();
    }

    protected CellWriteAttrDialog(Dialog dialog) {
        super(dialog);

        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel main = (JPanel) this.getContentPane();

        //编辑器
        JPanel parent = new JPanel();
        main.add(parent, BorderLayout.NORTH);
        parent.setLayout(new BoxLayout(parent, BoxLayout.Y_AXIS));

        enableEditorCheckBox = new JCheckBox(Inter.getLocText("Cell-Enable_User_Define_Editor"));
        parent.add(GUICoreUtils.createBorderPane(enableEditorCheckBox, BorderLayout.WEST));
        // Both boxes re-run checkEnabled on user clicks. Programmatic setSelected calls fire no
        // ActionEvent, which is why populate calls checkEnabled itself.
        enableEditorCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkEnabled();
            }
        });

        cellEditorDefPane = new CellEditorDefPane();
        parent.add(cellEditorDefPane);
        cellEditorDefPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Editor")));

        //cell写属性
        appendableCheckBox = new JCheckBox(Inter.getLocText("可插入"));
        parent.add(GUICoreUtils.createBorderPane(appendableCheckBox, BorderLayout.WEST));
        appendableCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkEnabled();
            }
        });

        //cell插入的格子类型
        JPanel typePanel = new JPanel();
        parent.add(typePanel);
        typePanel.setLayout(new GridLayout(1, 2));
        currentRadioButton = new JRadioButton("当前级别");
        typePanel.add(currentRadioButton);
        childRadioButton = new JRadioButton("子格级别");
        typePanel.add(childRadioButton);

        // The group keeps the two levels exclusive. Selecting current here means exactly one is
        // selected from the start, which update's else branch relies on.
        ButtonGroup bg = new ButtonGroup();
        bg.add(currentRadioButton);
        bg.add(childRadioButton);
        currentRadioButton.setSelected(true);

        main.add(createControlButtonPane(), BorderLayout.SOUTH);

        // Both boxes start unchecked, so this first run disables the editor pane and both radio
        // buttons.
        this.checkEnabled();
        setTitle(Inter.getLocText("Cell-Cell_Write_Attributes"));
        setSize(450, 320);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * Enables the editor pane only while the editor box is checked, then calls the pane's own
     * checkEnabled. The level buttons are enabled only while the appendable box is checked.
     */
    private void checkEnabled() {
        GUICoreUtils.setEnabled(cellEditorDefPane, enableEditorCheckBox.isSelected());
        cellEditorDefPane.checkEnabled();

        //字段插入类型
        if (!appendableCheckBox.isSelected()) {
            currentRadioButton.setEnabled(false);
            childRadioButton.setEnabled(false);
        } else {
            currentRadioButton.setEnabled(true);
            childRadioButton.setEnabled(true);
        }

    }

    public void populate(CellElement cellElement) {
        if (cellElement == null) {
            cellElement = new CellElement(0, 0, "");
        }
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
        }
        CellEditorDef editorDef = cellGUIAttr.getCellEditorDef();
        // Without an editor definition, neither the box nor the pane is changed.
        if (editorDef != null) {
            enableEditorCheckBox.setSelected(true);
            cellEditorDefPane.populate(editorDef);
        }

        //CellWriteAttr
        CellWriteAttr cellWriteAttr = cellElement.getCellWriteAttr();
        // A missing CellWriteAttr is replaced by a fresh one for display only; it is not attached
        // to the cell.
        if (cellWriteAttr == null) {
            cellWriteAttr = new CellWriteAttr();
        }
        appendableCheckBox.setSelected(cellWriteAttr.isAppendable());
        // Only APPEND_CURRENT selects the current-level button; every other type selects the child
        // level.
        if (cellWriteAttr.getType() == CellWriteAttr.APPEND_CURRENT){
            currentRadioButton.setSelected(true);
        } else {
            childRadioButton.setSelected(true); //默认子格类型
        }

        this.checkEnabled();
    }

    public void update(CellElement cellElement) {
        if (cellElement == null) {
            return;
        }
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            cellGUIAttr = new CellGUIAttr();
            cellElement.setCellGUIAttr(cellGUIAttr);
        }
        // Unchecking the box removes any editor definition from the cell.
        if (enableEditorCheckBox.isSelected()) {
            cellGUIAttr.setCellEditorDef(cellEditorDefPane.update());
        } else {
            cellGUIAttr.setCellEditorDef(null);
        }

        CellWriteAttr cellWriteAttr = cellElement.getCellWriteAttr();
        // The cell always ends up with a CellWriteAttr, even when appendable is off.
        if (cellWriteAttr==null){
            cellWriteAttr = new CellWriteAttr();
            cellElement.setCellWriteAttr(cellWriteAttr);
        }
        cellWriteAttr.setAppendable(appendableCheckBox.isSelected());
        // The type is written from the buttons even while they are disabled.
        if (currentRadioButton.isSelected()){
            cellWriteAttr.setType(CellWriteAttr.APPEND_CURRENT);
        } else {
            cellWriteAttr.setType(CellWriteAttr.APPEND_CHILD);
        }
    }
}
