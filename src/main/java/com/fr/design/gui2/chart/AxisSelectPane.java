/*
 * Titled panel with two buttons, one for the X axis and one for the Y axis, each opening an axis
 * dialog through its own AxisDialogActionListener. The listeners are created once in
 * initComponents. populate only swaps the Axis each listener edits, so the buttons always work on
 * the axes from the latest populate call.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.axis.Axis;
import com.fr.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AxisSelectPane extends BasePane {


    /**
     * These hold the axes the buttons edit. Until populate runs they are null; a dialog then still
     * opens, but its populate and update both return early on the null axis, so nothing is
     * changed.
     */
    private AxisDialogActionListener xAxisDialogActionListener;
    private AxisDialogActionListener yAxisDialogActionListener;
    
    public AxisSelectPane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(LayoutFactory.createBorderLayout());
        
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),Inter.getLocText("ChartF-Axis")));

        JPanel northPane = createNorthPane();
        northPane.setLayout(new GridLayout(1, 2));
        //x axis button
        JPanel panel1 = new JPanel();
        northPane.add(panel1);
        panel1.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        JButton button1 =
            new JButton(Inter.getLocText("ChartF-X_Axis") + ".");
        panel1.add(button1);
        xAxisDialogActionListener = new AxisDialogActionListener();
        button1.addActionListener(xAxisDialogActionListener);

        //y axis button
        JPanel panel2 = new JPanel();
        northPane.add(panel2);
        panel2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        JButton button2 =
            new JButton(Inter.getLocText("ChartF-Y_Axis") + ".");
        panel2.add(button2);
        yAxisDialogActionListener = new AxisDialogActionListener();
        button2.addActionListener(yAxisDialogActionListener);
    }
    
    /**
     * Either axis may be null. Only the references are stored, so confirmed dialog edits land
     * directly on these axis objects.
     */
    public void populate(Axis xAxis, Axis yAxis){
    	xAxisDialogActionListener.setAxis(xAxis);
    	yAxisDialogActionListener.setAxis(yAxis);
    }

}
