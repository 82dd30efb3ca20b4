/*
 * Button listener that opens a new AxisDialog on the window containing the clicked component. It
 * edits the axis given through setAxis and writes the edits back into that same axis object only
 * when the dialog returns OK.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.axis.Axis;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class AxisDialogActionListener implements ActionListener {
    private Axis axis;

    public Axis getAxis() {
        return axis;
    }

    public void setAxis(Axis axis) {
        this.axis = axis;
    }

    public void actionPerformed(ActionEvent evt) {
        Component source = (Component)evt.getSource();
        AxisDialog axisDialog = AxisDialog.showWindow(SwingUtilities.getWindowAncestor(source));
        axisDialog.populate(axis);
        // The dialog is modal, so this call returns only after the user closes it, and the return
        // value read below is final.
        axisDialog.setVisible(true);
        
        int result = axisDialog.getReturnValue();
        // 0 is the dialog's OK result
        if (result == 0) {
            // Only this branch copies the controls into the axis, so any other result leaves the
            // axis untouched.
            axisDialog.update(axis);
            axisDialog.setVisible(false);
        }
    }
    
}
