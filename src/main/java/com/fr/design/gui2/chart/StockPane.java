/*
 * Stock chart settings page that puts a stock style pane on top and an axis pane and an "other"
 * pane in a strip under it, all inside the north pane the base class provides. populate keeps the
 * chart and fills the sub-panes from its first chart style; update writes the style pane's result
 * back into the chart's descriptor.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.StockChartStyle;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 股价图样式设置面板
 */
public class StockPane extends BaseChartPane {

	private Chart chart;
	private StockStylePane stockStylePane;
	private AxisStockSelectPane axisSelectPane;
	private OtherSelectPane otherSelectPane;

	public StockPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		JPanel nPane = createNorthPane();
		nPane.setLayout(LayoutFactory.createBorderLayout());

		stockStylePane = new StockStylePane();
		nPane.add(stockStylePane, BorderLayout.CENTER);

		// Despite its name this panel sits in the south slot of nPane, holding the axis pane in
		// its centre and the other pane on its east side.
		JPanel eastPane = new JPanel();
		nPane.add(eastPane, BorderLayout.SOUTH);
		eastPane.setLayout(LayoutFactory.createBorderLayout());

		axisSelectPane = new AxisStockSelectPane();
		eastPane.add(axisSelectPane, BorderLayout.CENTER);
		otherSelectPane = new OtherSelectPane();
		eastPane.add(otherSelectPane, BorderLayout.EAST);
	}

	/**
	 * The style and axis panes are filled only when the first chart style is a StockChartStyle,
	 * while the other pane takes any style.
	 */
	public void populate(Chart chart) {
		this.chart = chart;
		ChartDescriptor chartDescriptor = chart.getChartDescriptor();
		ChartStyle chartStyle = chartDescriptor.getChartStyle(0);
		if (chartStyle instanceof StockChartStyle) {
			stockStylePane.populate((StockChartStyle) chartStyle);
			axisSelectPane.populate((StockChartStyle) chartStyle);
		}
		otherSelectPane.populate(chartStyle);
	}

	public void update() {
		// chart is set only by populate, so an update before any populate does nothing.
		if (chart == null) {
			return;
		}

		ChartDescriptor chartDescriptor = chart.getChartDescriptor();
		// The StockChartStyle returned by the style pane is handed to the descriptor's
		// setChartStyle.
		chartDescriptor.setChartStyle(stockStylePane.update());

	}

}
