/*
 * Builds a titled axis panel with one row of three buttons for the X, Y and second Y axis of a
 * stock chart. Each button gets its own AxisDialogActionListener, which is kept in a field so
 * populate can later give it the matching axis from a StockChartStyle. The listeners exist once
 * the constructor returns, so populate can be called any time after construction.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.StockChartStyle;
import com.fr.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class AxisStockSelectPane extends BasePane {

	private AxisDialogActionListener xAxisDialogActionListener;

	private AxisDialogActionListener yAxisDialogActionListener;

	private AxisDialogActionListener y2AxisDialogActionListener;

	public AxisStockSelectPane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory
				.createEtchedBorder(), Inter.getLocText("ChartF-Axis")));

		JPanel northPane = createNorthPane();
		// One row by three columns gives each of the three button holders an equal share of the
		// width.
		northPane.setLayout(new GridLayout(1, 3));

		// Each button sits in its own centered flow panel, so it keeps its preferred size and is
		// not stretched to fill its grid cell.
		JPanel northSouthPane = new JPanel();
		northPane.add(northSouthPane);
		northSouthPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));

		JButton xButton = new JButton(Inter.getLocText("ChartF-X_Axis") + ".");
		northSouthPane.add(xButton);
		xAxisDialogActionListener = new AxisDialogActionListener();
		xButton.addActionListener(xAxisDialogActionListener);

		JPanel TwenterPane = new JPanel();
		northPane.add(TwenterPane);
		TwenterPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton yButton = new JButton(Inter.getLocText("ChartF-Y_Axis") + ".");
		TwenterPane.add(yButton);
		yAxisDialogActionListener = new AxisDialogActionListener();
		yButton.addActionListener(yAxisDialogActionListener);

		JPanel AenterPane = new JPanel();
		northPane.add(AenterPane);
		AenterPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton y2Button = new JButton(Inter.getLocText("ChartF-Y2_Axis") + ".");
		AenterPane.add(y2Button);
		y2AxisDialogActionListener = new AxisDialogActionListener();
		y2Button.addActionListener(y2AxisDialogActionListener);
	}

	/**
	 * Gives each listener the axis of its own kind, so X, Y and Y2 stay paired with their buttons;
	 * a null style fails on the first getter.
	 */
	public void populate(StockChartStyle stockChart) {
		xAxisDialogActionListener.setAxis(stockChart.getXAxis());
		yAxisDialogActionListener.setAxis(stockChart.getYAxis());
		y2AxisDialogActionListener.setAxis(stockChart.getY2Axis());
	}
}
