/*
 * Shows a titled border with one button that opens the radar axis dialog. populate hands an Axis
 * to the button's listener. On each click the listener builds a modal RadarAxisDialog, loads that
 * Axis, and after OK writes the edits back into the same Axis object. There is no update method
 * here, so edits reach the axis only through the dialog.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.axis.Axis;
import com.fr.dialog.core.BasePane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * 雷达图坐标轴选择面板
 */
public class RadarAxisSelectPane extends BasePane {
    /**
     * 雷达坐标轴按钮监听事件
     */
    class AxisDialogActionListener implements ActionListener {
        /**
         * Holds the Axis between populate and a click; it is null until populate runs, and
         * RadarAxisPane skips a null axis in both directions.
         */
        private Axis axis;

        public AxisDialogActionListener() {
        }

        public Axis getAxis() {
            return axis;
        }

        public void setAxis(Axis axis) {
            this.axis = axis;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Component jcom = (Component)e.getSource();

            // A new dialog is created for each click, with the window containing the button as its
            // parent, so nothing carries over between clicks except what was written into the
            // axis.
            RadarAxisDialog dialog = RadarAxisDialog.showWindow(SwingUtilities.getWindowAncestor(jcom));
            dialog.populate(this.axis);
            dialog.setVisible(true);

            // 返回值 0 表示确定
            int returnValue = dialog.getReturnValue();
            if(returnValue == 0) {
                // Any other return value leaves the axis exactly as it was.
                dialog.update(axis);
                dialog.setVisible(false);
            }
        }
    }

    private AxisDialogActionListener xAxisDialogActionListener;//雷达坐标轴按钮监听事件

    public RadarAxisSelectPane() {
        this.initComponents();
    }

    /***** 初始化界面 *****/
    @Override
    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-RadarAxis")));
        JPanel mainPane = this.createNorthPane();
        mainPane.setLayout(new GridLayout(1, 2));
        JPanel xLeftInnerPane = new JPanel();
        mainPane.add(xLeftInnerPane);
        xLeftInnerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
        JButton xAxisDialogButton = new JButton(Inter.getLocText("ChartF-RadarAxis") + ".");
        xLeftInnerPane.add(xAxisDialogButton);
        this.xAxisDialogActionListener = new AxisDialogActionListener();
        xAxisDialogButton.addActionListener(this.xAxisDialogActionListener);
    }

    /**
     * 根据角度坐标轴来初始化面板数据 。
     */
    public void populate(Axis axis) {
        this.xAxisDialogActionListener.setAxis(axis);
    }
}
