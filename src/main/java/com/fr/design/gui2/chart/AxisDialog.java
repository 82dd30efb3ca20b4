/*
 * Modal dialog holding an AxisPane, with the dialog's control buttons below it, titled for axis
 * editing and centred on its owner. Callers create it with showWindow, call populate with an axis,
 * show it, and after an OK result call update to write the edits back into that axis.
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

public class AxisDialog extends BaseDialog {
    private AxisPane axisPane;

    /**
     * Only builds the dialog and does not show it. The parent must be a Frame or a Dialog, because
     * any other window type fails the cast in the else branch.
     */
    public static AxisDialog showWindow(Window parent) {
        if (parent instanceof Frame) {
            return new AxisDialog((Frame) parent);
        } else {
            return new AxisDialog((Dialog) parent);
        }
    }

    private AxisDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private AxisDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel)getContentPane();
        contentPane.setLayout(new BorderLayout(0, 4));

        axisPane = new AxisPane();
        contentPane.add(axisPane, BorderLayout.CENTER);
        
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("ChartF-Axis"));
        // Because the dialog is modal, setVisible(true) blocks the caller until the dialog closes,
        // so the caller can read the return value right afterwards.
        setModal(true);
        setSize(480, 450);
        // Runs after setSize so the centring uses the final 480 by 450 size.
        GUICoreUtils.setWindowCenter(getOwner(), this);
    }

    public void populate(Axis axis) {
        axisPane.populate(axis);
    }

    public void update(Axis axis) {
        axisPane.update(axis);
    }
}
