/*
 * Edits a bar chart with a style pane on top and, below it, axis and other-option panes side by
 * side. populate keeps the chart and loads its first chart style into the sub-panes. update writes
 * only the style pane's result back into the chart descriptor.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;

 /**
  * Pane for editing bar charts.
  *   
  */
public class BarPane extends BaseChartPane {
	private Chart chart;


	/** Style type pane.*/
	private BarStylePane barStylePane;

	/** x,y axis select pane. */
	private AxisSelectPane axisSelectPane;

	/** other select pane, background, legend, borderline combobox. */
	private OtherSelectPane otherSelectPane;

	/**
	 * The Constructor
	 *
	 */
	public BarPane() {
		initComponents();
	}

	/**
	 * Init components.
	 *
	 */
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel northPane = createNorthPane();
		northPane.setLayout(LayoutFactory.createBorderLayout());
		barStylePane = new BarStylePane();
		northPane.add( barStylePane, BorderLayout.CENTER);

		JPanel southPane = new JPanel();
		northPane.add( southPane, BorderLayout.SOUTH);
		// One row and two columns put the axis pane on the left and the other-options pane on the
		// right.
		southPane.setLayout( new GridLayout( 1, 2));
		// axis
		axisSelectPane = new AxisSelectPane();
		southPane.add( axisSelectPane);

		// Other
		otherSelectPane = new OtherSelectPane();
		southPane.add( otherSelectPane);
	}

	/**
	 * populate chart.
	 *
	 */
	public void populate(Chart chart) {
		this.chart = chart;

		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		// Only a bar style fills the style and axis panes, but the other-options pane below
		// receives the style whatever its type.
		if (chartStyle instanceof BarChartStyle) {
			barStylePane.populate( (BarChartStyle)chartStyle);
			axisSelectPane.populate( ((BarChartStyle)chartStyle).getXAxis(), ((BarChartStyle)chartStyle).getYAxis());
		}
		otherSelectPane.populate(chartStyle);
	}

	/**
	 * Update.
	 *
	 */
	public void update() {
		// Before any populate there is no chart to write to, so update returns without doing
		// anything.
		if( this.chart == null)
			return;

		ChartDescriptor chartDescriptor = this.chart.getChartDescriptor();
		// If the chart's first style was not a BarChartStyle, barStylePane still holds the default
		// style it created when it was built, and that default is stored here.
		chartDescriptor.setChartStyle(barStylePane.update());
	}
}
