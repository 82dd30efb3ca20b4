/*
 * Wraps an EmbededDataTablePane in a modal dialog for editing embedded table data. populate passes
 * the data into the pane and update returns the pane's result, while showWindow picks the Frame or
 * Dialog constructor by the parent's type. main opens the dialog over a new JFrame.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * 数据集管理对话框
 *
 */
public class DataTableDialog extends BaseDialog {

    /**
     * Created by initComponents, which each constructor calls, so populate and update can use it
     * once the dialog exists.
     */
    private EmbededDataTablePane embededDataTablePane = null;


    /**
     * showWindow
     *
     * @param parent 父窗口
     */
    public static DataTableDialog showWindow(Window parent) {
        // Any parent that is not a Frame is cast to Dialog.
        if (parent instanceof Frame) {
            return new DataTableDialog((Frame) parent);
        }
        return new DataTableDialog((Dialog) parent);
    }

    protected DataTableDialog(Frame parent) {
        super(parent);
        initComponents();
    }


    protected DataTableDialog(Dialog parent) {
        super(parent);
        initComponents();
    }


    /**
     * 初始化UI
     */
    protected void initComponents() {
        super.initComponents();
        JPanel content = (JPanel) getContentPane();

        embededDataTablePane = new EmbededDataTablePane();
        content.add(embededDataTablePane, BorderLayout.CENTER);
        JPanel controlPane = createControlButtonPane();
        content.add(controlPane, BorderLayout.SOUTH);

        setTitle(Inter.getLocText("DS-Data_Table"));
        setSize(500, 450);
        setModal(true);

        GUIUtils.centerWindow(this);
    }

    public void populate(EmbeddedTableData etd) {
        embededDataTablePane.populate(etd);
    }

    public EmbeddedTableData update() {
        return embededDataTablePane.update();
    }


    /**
     * Shows the dialog on its own; because it is modal, setVisible blocks until it closes.
     */
    public static void main(String[] args) {
        DataTableDialog dtd = showWindow(new JFrame());
        dtd.setVisible(true);
    }

}
