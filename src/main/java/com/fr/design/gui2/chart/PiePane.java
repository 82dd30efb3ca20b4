/*
 * Hosts a pie style editor above an OtherSelectPane for a chart's first chart style. populate
 * reads style 0 from the descriptor, loads the pie pane only when that style is a PieChartStyle,
 * and passes the style to OtherSelectPane in every case. update sets the pie pane's result as the
 * descriptor's style and does nothing before a chart has been populated.
 */
package com.fr.design.gui2.chart;

import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.PieChartStyle;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class PiePane extends BaseChartPane {
	
	private Chart chart;
	private PieStylePane pieStylePane;
	private OtherSelectPane otherSelectPane;
	
	public PiePane(){
		initComponents();
	}

	protected void initComponents() {
		setLayout(LayoutFactory.createBorderLayout());
		
		JPanel northPane = createNorthPane();
		northPane.setLayout(LayoutFactory.createBorderLayout());
		
		this.pieStylePane = new PieStylePane();	
		
		northPane.add(pieStylePane, BorderLayout.CENTER);
		
		this.otherSelectPane = new OtherSelectPane();	
		
		northPane.add(otherSelectPane, BorderLayout.SOUTH);		
	}
	
	public void populate(Chart chart) {
		this.chart = chart;
		ChartDescriptor cd = chart.getChartDescriptor();
		ChartStyle style = cd.getChartStyle(0);
		// For a non-pie style the pie pane keeps its earlier values, which start as the defaults
		// of a new PieChartStyle.
		if(style instanceof PieChartStyle){
			PieChartStyle pieChartStyle = (PieChartStyle) style;
			pieStylePane.populate(pieChartStyle);
		}
		otherSelectPane.populate(style);	
	}

	public void update() {
		if (chart == null) {
			return;
		}
		ChartDescriptor cd = chart.getChartDescriptor();
		
		PieChartStyle ps = pieStylePane.update();
		// The style written is always a PieChartStyle, whatever style 0 was before.
		cd.setChartStyle(ps);		
	}	
}
