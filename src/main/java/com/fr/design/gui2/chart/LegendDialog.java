/*
 * Modal dialog holding a LegendPane above the control buttons: populate hands the chart to the
 * pane and update returns the Legend the pane builds. showWindow picks the owner type for the
 * private constructors, and both constructors run initComponents.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.chart.Chart;
import com.fr.chart.Legend;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class LegendDialog extends BaseDialog{

	private LegendPane legendPane;

	/**
	 * Any owner that is not a Frame is cast to Dialog, so a different window throws
	 * ClassCastException.
	 */
	public static LegendDialog showWindow(Window window){
		if(window instanceof Frame){
			
			return new LegendDialog((Frame)window);
		}
		
		return new LegendDialog((Dialog)window);
	}
	
	private LegendDialog(Frame frame){
		super(frame);
		initComponents();
	}

	private LegendDialog(Dialog dialog){
		super(dialog);
		initComponents();
	}
	
	protected void initComponents(){
		super.initComponents();
	
		JPanel contentPane = (JPanel)this.getContentPane();
		contentPane.setLayout(new BorderLayout(0, 4));

	    legendPane = new LegendPane();
		contentPane.add(legendPane, BorderLayout.CENTER);

		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("ChartF-Legend"));
		this.setModal(true);
		this.setSize(520, 410);

		// Centring comes after setSize, so it is worked out from the final 520 by 410 size against
		// the owner.
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}
	
	public void populate(Chart chart){
		
		legendPane.populate(chart);
	}
	
	public Legend update(){
		
		return legendPane.update();
	}
	
}
