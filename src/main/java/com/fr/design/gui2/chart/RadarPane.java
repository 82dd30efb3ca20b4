/*
 * Top-level editor for radar charts: a radar style pane sits above a row that holds the axis
 * selector and the "other" settings selector. populate remembers the chart and feeds its first
 * chart style to the sub-panes. update replaces that descriptor's chart style with the one built
 * by the style pane.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.RadarChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * 雷达图面板。
 */
public class RadarPane extends BaseChartPane {

    private RadarStylePane radarStylePane;
    private Chart chart;
    /*角度坐标轴面板*/
    private RadarAxisSelectPane radarAxisSelectPane;
    // “其他”面板
    private OtherSelectPane otherSelectPane;

    /**
     * 构造
     */
    public RadarPane() {
        this.initComponents();
    }

    /**
     * 界面初始化
     */
    @Override
    protected void initComponents() {
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel mainPane = this.createNorthPane();
        mainPane.setLayout(LayoutFactory.createBorderLayout());
        //雷达图样式面板。
        this.radarStylePane = new RadarStylePane();
        mainPane.add(this.radarStylePane, BorderLayout.CENTER);
        JPanel jPanel = new JPanel();
        mainPane.add(jPanel, BorderLayout.SOUTH);
        jPanel.setLayout(new GridLayout(1, 2));

        this.radarAxisSelectPane = new RadarAxisSelectPane();
        jPanel.add(this.radarAxisSelectPane);
        this.otherSelectPane = new OtherSelectPane();
        jPanel.add(this.otherSelectPane);

    }

    /**
     * @param chart 用户要显示的对象
     * @description 根据图表来初始化面板数据 。
     */
    @Override
    public void populate(Chart chart) {
        // The chart is kept so update can later reach the same descriptor.
        this.chart = chart;

        ChartDescriptor descriptor = chart.getChartDescriptor();
        // Only the style at index 0 is read; any further styles are ignored.
        ChartStyle chartStyle = descriptor.getChartStyle(0);
        // A style that is not a radar style leaves the style and axis panes unchanged, while the
        // other-settings pane still receives it.
        if (chartStyle instanceof RadarChartStyle) {
            this.radarStylePane.populate((RadarChartStyle) chartStyle);
            this.radarAxisSelectPane.populate(((RadarChartStyle) chartStyle).getRadarAxis());
        }
        this.otherSelectPane.populate(chartStyle);
    }


    /**
     * @description 更新用户所要显示的对象
     */
    @Override
    public void update() {
        // Calling update before any populate does nothing.
        if (this.chart == null) {
            return;
        }

        ChartDescriptor descriptor = this.chart.getChartDescriptor();
        // Only the style pane's result is written here; axis edits have already gone into the Axis
        // object through the axis dialog.
        descriptor.setChartStyle(this.radarStylePane.update());
    }
}
