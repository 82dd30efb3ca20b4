/*
 * Combines a line style editor, an axis selector and a pane of buttons for values and plot area,
 * all fed from the first chart style in a chart's descriptor. populate remembers the chart and
 * spreads that style over the panes. update writes the edited line style back as the descriptor's
 * chart style.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

public class LinePane extends BaseChartPane{
	private Chart chart;
	
	private LineStylePane lineStylePane;
	private AxisSelectPane axisSelectPane;
	private OtherSelectPane otherSelectPane;
	
	public LinePane() {
		initComponents();
	}
	
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(LayoutFactory.createBorderLayout());
		
		lineStylePane = new LineStylePane();
		northPane.add(lineStylePane, BorderLayout.CENTER);
		
		JPanel southPane = new JPanel();
		northPane.add(southPane, BorderLayout.SOUTH);
		southPane.setLayout(new GridLayout(1, 2));
		
		axisSelectPane = new AxisSelectPane();
		southPane.add(axisSelectPane);
		
		otherSelectPane = new OtherSelectPane();
		southPane.add(otherSelectPane);
	}
	
	public void populate(Chart chart) {
		this.chart = chart;
		
		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		// Only a line style fills the line and axis panes; any other style leaves them as they
		// were, while the other pane gets the style whatever its type.
		if(chartStyle instanceof LineChartStyle) {
			lineStylePane.populate((LineChartStyle)chartStyle);
			axisSelectPane.populate(((LineChartStyle)chartStyle).getXAxis(), 
					((LineChartStyle)chartStyle).getYAxis());
		}
		otherSelectPane.populate(chartStyle);
	}
	
	public void update() {
		// Nothing is written until populate has stored a chart.
		if(chart == null) {
			return;
		}
		
		ChartDescriptor chartDescriptor = chart.getChartDescriptor();
		// If the first style was not a line style, lineStylePane still holds the default style it
		// made when it was built, and that style is what gets set here.
		chartDescriptor.setChartStyle(lineStylePane.update());
	}
}
