/*
 * A modal dialog that wraps a TableDataPane for choosing or editing one TableData. populate passes
 * the data to the pane, and update returns what the pane builds from its current state. The dialog
 * adds only the window frame, title, size and control buttons.
 */
package com.fr.design.data;

import com.fr.base.BaseUtils;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * 这是对一个TableData的选择或编辑的对话框
 */
public class TableDataDialog extends BaseDialog {

    /**
     * Owns all editing state. The dialog only forwards populate and update to it.
     */
    private TableDataPane tableDataPane;

    /**
     * 对话框的显示.
     *
     * @param parent ,dialog的父亲窗口
     * @return return the dialog.
     */
    public static TableDataDialog showWindow(Window parent) {
        if (parent instanceof Frame) {
            return new TableDataDialog((Frame) parent);
        } else {
            return new TableDataDialog((Dialog) parent);
        }
    }

    private TableDataDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private TableDataDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    @Override
    protected void initComponents() {
        super.initComponents();
        Container container = this.getContentPane();
        // The pane fills the center, and the control buttons from createControlButtonPane sit
        // south with a 4 pixel gap.
        container.setLayout(new BorderLayout(0, 4));

        tableDataPane = new TableDataPane();
        container.add(tableDataPane, BorderLayout.CENTER);


        container.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("Datasource"));
        this.setSize(640, 580);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     *  给弹出窗口的tableData赋值
     * @param data
     */
    public void populate(TableData data) {
        tableDataPane.populate(data);
    }

    /**
     *  更新tableDataPane
     * @return 相应的tabledata
     */
    public TableData update() {
        return this.tableDataPane.update();
    }

    /**
     * Shows a NameObject by its name with a table icon. Any other value keeps the default
     * rendering from the superclass call.
     */
    ListCellRenderer tableDataCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
            if (value instanceof NameObject) {
                NameObject nameObject = (NameObject) value;
                setIcon(BaseUtils.readIcon("com/fr/design/images/data/table.png"));
                setText(nameObject.getName());
            }
            return this;
        }
    };

}
