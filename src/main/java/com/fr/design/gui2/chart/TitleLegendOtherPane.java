/*
 * Panel with three buttons, each opening a dialog to edit the legend, the title or other settings
 * of the Chart given to populate. Each handler creates a dialog owned by this panel's window,
 * populates it from the chart and shows it. When the return value is 0 it applies the result.
 * populate must run before any click, because every handler dereferences the chart field.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.chart.Chart;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/*
	define title, legend and other attributes
 */
public class TitleLegendOtherPane extends JPanel{	
	/**
	 * Set only by populate and shared by all three handlers; their edits go straight into this
	 * object without copying.
	 */
	private Chart chart;
	
	public TitleLegendOtherPane(){		
		initComponents();
	}

	protected void initComponents(){	
		this.setLayout(LayoutFactory.createBorderLayout());	
		
		
		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Inter.getLocText("ChartF-Legend") + " + " + Inter.getLocText("ChartF-Title") + " + " + Inter.getLocText("Other")));
				
		JPanel jp = new JPanel();
		this.add(jp,BorderLayout.NORTH);	
		jp.setLayout(new GridLayout(1,3));		
		
		JPanel jp1 = new JPanel();
		jp.add(jp1);
		jp1.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton jbut1 =  new JButton(Inter.getLocText("ChartF-Legend") + ".");
		jp1.add(jbut1);
		jbut1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				LegendDialog legendDialog = LegendDialog.showWindow(SwingUtilities.getWindowAncestor(TitleLegendOtherPane.this));
				legendDialog.populate(chart);
				legendDialog.setVisible(true);
				int btn = legendDialog.getReturnValue();
				// 0 is the OK return value
				if(btn == 0){
					// The legend is replaced only on return value 0; any other value leaves the
					// chart as it was.
					chart.setLegend(legendDialog.update());
					legendDialog.setVisible(false);
				}
			}
		});
		
		JPanel jp2 = new JPanel();
		jp.add(jp2);
		jp2.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton jbut2 =  new JButton(Inter.getLocText("ChartF-Title") + ".");
		jp2.add(jbut2);
		jbut2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				TitleDialog titleDialog = TitleDialog.showWindow(SwingUtilities.getWindowAncestor(TitleLegendOtherPane.this));
				// Only the chart's current Title goes into the dialog, and the edited one is
				// written back with setTitle.
				titleDialog.populate(chart.getTitle());
				titleDialog.setVisible(true);
				int btn = titleDialog.getReturnValue();
				if(btn == 0){
					chart.setTitle(titleDialog.update());
					titleDialog.setVisible(false);
				}
			}
		});
		
		JPanel jp3 = new JPanel();
		jp.add( jp3);
		jp3.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 4));
		JButton jbut3 =  new JButton(Inter.getLocText("Other") + ".");
		jp3.add(jbut3);
		jbut3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				OthersDialog othersDialog = OthersDialog.showWindow(SwingUtilities.getWindowAncestor(TitleLegendOtherPane.this));
				othersDialog.populate(chart);
				othersDialog.setVisible(true);
				int btn = othersDialog.getReturnValue();
				if(btn == 0){
					// The value from update is not stored; unlike the other two handlers, this one
					// calls no setter on chart.
					othersDialog.update();
					othersDialog.setVisible(false);
				}
			}
		});
	}
	
	/**
	 * Keeps a reference to the caller's chart, so later dialog edits change that same object.
	 */
	public void populate(Chart chart){	
		this.chart = chart;
	}
}
