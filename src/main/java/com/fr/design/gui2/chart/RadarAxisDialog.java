/*
 * Wraps a RadarAxisPane in a modal dialog with control buttons, a title, a fixed size, and a
 * position centred on its owner. Callers get it from showWindow, call populate, show it, then call
 * update to copy the edits into the Axis.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.chart.axis.Axis;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 *
 * 角度坐标轴面板
 */
public class RadarAxisDialog extends BaseDialog {
    private RadarAxisPane axisPane;

    /**
     * @param parent 父窗口
     * @description 创建角度坐标轴配置弹出框
     */
    public static RadarAxisDialog showWindow(Window parent) {
        // Any parent that is not a Frame is cast to Dialog, so the parent must be one of these two
        // window types.
        if (parent instanceof Frame) {
            return new RadarAxisDialog((Frame) parent);
        }
        return new RadarAxisDialog( (Dialog) parent);
    }

    private RadarAxisDialog(Frame parent) {
        super(parent);
        this.initComponents();
    }

    private RadarAxisDialog(Dialog parent) {
        super(parent);
        this.initComponents();
    }

    @Override
    protected void initComponents() {
        // The base dialog's setup runs before the content pane is laid out here.
        super.initComponents();

        JPanel mainPane = (JPanel)this.getContentPane();//主界面。

        mainPane.setLayout(new BorderLayout(0, 4));

        this.axisPane = new RadarAxisPane();
        mainPane.add(this.axisPane, BorderLayout.CENTER);

        mainPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("ChartF-Axis"));
        // Because the dialog is modal, setVisible(true) blocks the caller until it closes, which
        // lets the caller read the return value right afterwards.
        this.setModal(true);

        this.setSize(480, 450);

        // Centring comes after setSize, so the 480 by 450 size is used to place the window.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    public void populate(Axis axis) {
        this.axisPane.populate(axis);
    }

    public void update(Axis axis) {
        this.axisPane.update(axis);
    }
}
