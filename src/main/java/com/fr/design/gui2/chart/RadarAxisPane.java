/*
 * Edits an angular Axis in three tabs placed on the left: line colour and tick-mark type, labels,
 * and label number format. populate pushes an Axis into each tab, and update pulls the tab values
 * back into the same Axis, both in the order attributes, labels, format. A null axis makes
 * populate and update return without touching any tab. The inner attributes pane maps the axis's
 * integer tick-mark codes onto four mutually exclusive radio buttons.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.axis.Axis;
import com.fr.dialog.core.BasePane;
import com.fr.dialog.core.ColorSelectionPane;
import com.fr.dialog.core.FormatPane;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;

/**
 * 角度坐标轴属性界面
 */
public class RadarAxisPane extends BasePane {

    /**
     * 坐标轴属性界面
     */
    class AttributesPane extends BasePane {
        private ColorSelectionPane axisLineColorColorSelectionPane; //坐标轴线颜色面板
        private JRadioButton noneRadioButton;        //无
        private JRadioButton outsideRadioButton;     //外部
        private JRadioButton insideRadioButton;      //内部
        private JRadioButton crossRadioButton;       //交叉

        public AttributesPane() {
            this.initComponents();
        }

        /**
         * 界面初始化。
         */
        @Override
        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());
            JPanel mainPane = this.createNorthPane();
            mainPane.setLayout(new BoxLayout(mainPane, BoxLayout.Y_AXIS));

            //坐标轴线( 边框 )面板, 包括颜色组件。
            JPanel axisLinePane = new JPanel();
            mainPane.add(axisLinePane);
            axisLinePane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("Border")));
            axisLinePane.setLayout(new GridLayout(1, 2));

            //坐标轴线颜色组件。
            this.axisLineColorColorSelectionPane = new ColorSelectionPane(120);
            axisLinePane.add(this.createCenterFlowPane(Inter.getLocText("Color") + ":", this.axisLineColorColorSelectionPane));

            //坐标轴标记面板( 边框 )，包括单选框：无、外部、内部、交叉
            JPanel axisSignPane = new JPanel();
            mainPane.add(axisSignPane);
            axisSignPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Tick_Marker_Type")));
            // A one-by-four grid gives each tick-mark radio button an equal cell in a single row.
            axisSignPane.setLayout(new GridLayout(1, 4));

            this.noneRadioButton = new JRadioButton(Inter.getLocText("None"));
            this.outsideRadioButton = new JRadioButton(Inter.getLocText("ChartF-Outside"));
            this.insideRadioButton = new JRadioButton(Inter.getLocText("Inside"));
            this.crossRadioButton = new JRadioButton(Inter.getLocText("ChartF-Cross"));

            // The ButtonGroup keeps at most one of the four buttons selected at a time.
            ButtonGroup buttonGroup = new ButtonGroup();
            buttonGroup.add(this.noneRadioButton);
            buttonGroup.add(this.outsideRadioButton);
            buttonGroup.add(this.insideRadioButton);
            buttonGroup.add(this.crossRadioButton);

            // Inside is preselected, so one button is always on and update always writes some
            // tick-mark type, even when populate matched no code.
            this.insideRadioButton.setSelected(true);

            axisSignPane.add(this.noneRadioButton);
            axisSignPane.add(this.outsideRadioButton);
            axisSignPane.add(this.insideRadioButton);
            axisSignPane.add(this.crossRadioButton);
        }

        /**
         * 创建由 title 和组件组成的面板。
         */
        private JPanel createCenterFlowPane(String title, JComponent jcom) {
            JPanel jPanel = new JPanel();
            jPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
            if(title != null && title.length() > 0) {
                jPanel.add(new JLabel(title));
            }
            jPanel.add(jcom);
            return jPanel;
        }

        /**
         * 根据坐标轴来初始化面板数据。
         */
        public void populate(Axis axis) {
            if(axis == null ) {
                return;
            }
            //坐标轴线颜色
            this.axisLineColorColorSelectionPane.setColor(axis.getAxisLineColor());

            //坐标轴标记类型：0 无、2 外部、1 内部、3 交叉。
            int tickMarkType = axis.getTickMarkType();
            // A code outside 0 to 3 matches no branch and leaves the previous selection; for
            // example, code 5 on a fresh pane leaves Inside selected, and a later update writes 1.
            if(tickMarkType == 0) {
                this.noneRadioButton.setSelected(true);
            } else if(tickMarkType == 2) {
                this.outsideRadioButton.setSelected(true);
            } else if(tickMarkType == 1) {
                this.insideRadioButton.setSelected(true);
            } else if(tickMarkType == 3) {
                this.crossRadioButton.setSelected(true);
            }
        }

        /**
         * @param axis 用户要显示的对象
         * @description 更新用户所要显示的对象
         */
        public void update(Axis axis) {
            if(axis == null ) {
                return;
            }
            //坐标轴线颜色
            axis.setAxisLineColor(this.axisLineColorColorSelectionPane.getColor());

            //坐标轴标记类型。
            if(this.noneRadioButton.isSelected()) {
                axis.setTickMarkType(0);
            } else if(this.outsideRadioButton.isSelected()) {
                axis.setTickMarkType(2);
            } else if(this.insideRadioButton.isSelected()) {
                axis.setTickMarkType(1);
            } else if(this.crossRadioButton.isSelected()) {
                axis.setTickMarkType(3);
            }
        }
    }

    private AttributesPane attributesPane; //属性面板
    private AxisLabelPane axisLabelPane;   //坐标轴标签面板
    private FormatPane formatPane;         //格式 面板

    /**
     * 构造
     */
    public RadarAxisPane() {
        this.initComponents();
    }

    /***** 界面初始化 *****/
    @Override
    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());
        JPanel mainPane = this.createCenterPane();
        mainPane.setLayout(LayoutFactory.createBorderLayout());

        JTabbedPane tabbedPane = new JTabbedPane();
        mainPane.add(tabbedPane);
        // Tabs are listed down the left side rather than across the top.
        tabbedPane.setTabPlacement(JTabbedPane.LEFT);
        this.attributesPane = new AttributesPane();
        tabbedPane.addTab(Inter.getLocText("Attribute"), this.attributesPane);
        this.axisLabelPane = new AxisLabelPane();
        tabbedPane.addTab(Inter.getLocText("Label"), this.axisLabelPane);
        this.formatPane = new FormatPane();
        tabbedPane.addTab(Inter.getLocText("Format"), this.formatPane);
    }

    /**
     * 根据角度坐标轴来初始化面板数据 。
     */
    public void populate(Axis axis) {
        if(axis == null ) {
            return;
        }
        this.attributesPane.populate(axis);
        this.axisLabelPane.populate(axis);
        // The format tab receives only the axis's label format, not the whole axis.
        this.formatPane.populate(axis.getLabelFormat());
    }

    /**
     * 根据平面界面来更新角度坐标轴
     */
    public void update(Axis axis) {
        if(axis == null ) {
            return;
        }
        this.attributesPane.update(axis);
        this.axisLabelPane.update(axis);
        // The label format is replaced by the value formatPane.update returns, not edited in
        // place.
        axis.setLabelFormat(this.formatPane.update());
    }
}
