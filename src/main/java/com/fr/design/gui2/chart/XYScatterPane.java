/*
 * Top-level editor for a scatter chart. An XYScatterStylePane sits above a two-column row holding
 * an AxisSelectPane and an OtherSelectPane. populate stores the Chart and passes the first style
 * of its descriptor to the sub-panes. update later writes the style pane's result back into that
 * same chart's descriptor, so populate must run first or update does nothing.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.XYScatterChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class XYScatterPane extends BaseChartPane {
	
	private Chart chart;
	
	private XYScatterStylePane xyScatterStylePane;
	
	private AxisSelectPane axisSelectPane;
	
	private OtherSelectPane otherSelectPane;

	public XYScatterPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel centerPane = createNorthPane();
		centerPane.setLayout(LayoutFactory.createBorderLayout());
		
		xyScatterStylePane = new XYScatterStylePane();
		centerPane.add(xyScatterStylePane, BorderLayout.CENTER);
		
		JPanel southPane = new JPanel();
		centerPane.add(southPane, BorderLayout.SOUTH);
		southPane.setLayout(new GridLayout(1, 2));
		 
		axisSelectPane = new AxisSelectPane();
		southPane.add(axisSelectPane);
		
		otherSelectPane = new OtherSelectPane();
		southPane.add(otherSelectPane);
	}

	/**
	 * A null chart, or a chart whose descriptor is null, throws at getChartDescriptor. Only an
	 * XYScatterChartStyle reaches the style and axis panes; a style of any other kind still goes
	 * to otherSelectPane.
	 */
	public void populate(Chart chart) {
		this.chart = chart;
		
		ChartDescriptor chartDescriptor = chart.getChartDescriptor();
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		
		if (chartStyle instanceof XYScatterChartStyle) {
			xyScatterStylePane.populate((XYScatterChartStyle)chartStyle);
			axisSelectPane.populate(((XYScatterChartStyle)chartStyle).getXAxis(), ((XYScatterChartStyle)chartStyle).getYAxis());
		} 
		
		otherSelectPane.populate(chartStyle);
	}

	public void update() {
		if (chart == null) {
			return ;
		}
		
		ChartDescriptor chartDescriptor = chart.getChartDescriptor();

		// If populate saw a style that was not a scatter style, xyScatterStylePane still holds the
		// default XYScatterChartStyle it built for itself, and that default is what gets stored
		// here.
		chartDescriptor.setChartStyle(xyScatterStylePane.update());
	}
}
