/*
 * A modal dialog that holds a ValuesPane above the dialog's control buttons and passes populate
 * and update straight through to it. Instances come only from showWindow, which picks the Frame or
 * Dialog constructor to match the owner.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.chart.style.ChartStyle;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class ValuesDialog extends BaseDialog {
	
	private ValuesPane valuesPane;

	/**
	 * Any owner that is not a Frame is cast to Dialog, so a window of another kind throws
	 * ClassCastException here.
	 */
	public static ValuesDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new ValuesDialog((Frame)window);
		} else {
			return new ValuesDialog((Dialog)window);
		}
	}
	
	private ValuesDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	private ValuesDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	protected void initComponents() {
		super.initComponents();
		JPanel pane = (JPanel)this.getContentPane();
		pane.setLayout(new BorderLayout(0, 4));
		
		valuesPane = new ValuesPane();
		pane.add(valuesPane, BorderLayout.CENTER);
		pane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("ChartF-Values"));
		this.setModal(true);
		this.setSize(480, 450);
		
		// Centring is done against getOwner(), which super(parent) has already set.
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}
	
	public void populate(ChartStyle chartStyle) {
		valuesPane.populate(chartStyle);
	}

	public void update(ChartStyle chartStyle) {
		valuesPane.update(chartStyle);
	}


}
