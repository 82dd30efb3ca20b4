/*
 * Shows two buttons that open the values dialog and the plot area dialog for the chart style given
 * to populate. Each dialog is filled from that style and shown. When it returns 0, it writes its
 * edits back into the same style object and is hidden.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.style.ChartStyle;
import com.fr.dialog.core.BasePane;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class OtherSelectPane extends BasePane {
	/**
	 * Shared by both button handlers; it stays null until populate is called, and a null is then
	 * what the dialogs receive.
	 */
	private ChartStyle chartStyle;
	
	public OtherSelectPane() {
		initComponents();
	}
	
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		this.setBorder(BorderFactory.createTitledBorder(
				BorderFactory.createEtchedBorder(),
				Inter.getLocText("Other")));
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(new GridLayout(1, 2));
		
		JPanel valuesPane = new JPanel();
		northPane.add(valuesPane);
		valuesPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		
		JButton valuesButton = new JButton(Inter.getLocText("ChartF-Values") + ".");
		valuesPane.add(valuesButton);
		valuesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog's owner is the window that holds this pane.
				ValuesDialog valuesDialog = ValuesDialog.showWindow(SwingUtilities.getWindowAncestor(OtherSelectPane.this));
				valuesDialog.populate(chartStyle);
				valuesDialog.setVisible(true);
				int returnValue = valuesDialog.getReturnValue();
				// 0 means the dialog was confirmed
				if(returnValue == 0) {
					valuesDialog.update(chartStyle);
					valuesDialog.setVisible(false);
				}
			}
		});
		
		JPanel plotPane = new JPanel();
		northPane.add(plotPane);
		plotPane.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton plotButton = new JButton(Inter.getLocText("ChartF-Plot") + ".");
		plotPane.add(plotButton);
		plotButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PlotAreaDialog plotAreaDialog = PlotAreaDialog.showWindow(SwingUtilities.getWindowAncestor(OtherSelectPane.this));
				plotAreaDialog.populate(chartStyle);
				plotAreaDialog.setVisible(true);
				int returnValue = plotAreaDialog.getReturnValue();
				// Same return code as the values button: 0 writes the edits back, and any other
				// value leaves the style untouched.
				if(returnValue == 0) {
					plotAreaDialog.update(chartStyle);
					plotAreaDialog.setVisible(false);
				}
			}
		});
	}
	
	public void populate(ChartStyle chartStyle) {
		this.chartStyle = chartStyle;
	}
}
