package com.fr.design.gui2.core;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.chart.Chart;
import com.fr.design.gui2.chart.ChartDefinePane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Modal dialog editing a chart (style, data binding, titles, ...) in the chart define pane.
 */
public class ChartDialog extends BaseDialog {
	private ChartDefinePane chartDefinePane;

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown; the chart
	 * pane needs nothing of the report.
	 */
	public static ChartDialog showWindow(Window window, Report report) {
		return window instanceof Frame ? new ChartDialog((Frame) window) : new ChartDialog((Dialog) window);
	}

	public ChartDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	public ChartDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		chartDefinePane = new ChartDefinePane();
		contentPane.add(chartDefinePane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText("Chart"));
		this.setModal(true);
		this.setSize(700, 560);
		GUIUtils.centerWindow(this);
	}

	/**
	 * The pane edits a copy of the chart.
	 */
	public void populate(Chart chart) {
		chartDefinePane.populate(chart);
	}

	public void checkValid() throws Exception {
		chartDefinePane.checkValid();
	}

	/**
	 * The edited chart, of whatever kind the define pane holds.
	 */
	public Chart update() {
		return chartDefinePane.update();
	}
}
