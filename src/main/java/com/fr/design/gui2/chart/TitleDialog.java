/*
 * Modal dialog that wraps a TitlePane above the base dialog's control buttons. Callers create it
 * through showWindow, call populate with a Title, show it, and read the edited Title with update.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.chart.Title;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class TitleDialog extends BaseDialog {

	private TitlePane titlePane;	
	
	/**
	 * Any owner that is not a Frame is cast to Dialog, so another Window subclass would throw
	 * ClassCastException here.
	 */
	public static TitleDialog showWindow(Window window){
		if(window instanceof Frame)
			return new TitleDialog((Frame)window);
		else
			return new TitleDialog((Dialog)window);
	}
	
	private TitleDialog(Frame frame){
		super(frame);
		initComponents();
	}
	
	private TitleDialog(Dialog dialog){
		super(dialog);
		initComponents();
	}

    @Override
    protected void initComponents(){
        super.initComponents();
		JPanel jp = (JPanel)this.getContentPane();
		jp.setLayout(new BorderLayout(0,4));				
		
        titlePane = new TitlePane();
		jp.add(titlePane,BorderLayout.CENTER);	
		jp.add(this.createControlButtonPane(),BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("ChartF-Title"));
		// Being modal, setVisible(true) blocks until the dialog closes, so callers can read the
		// return value on the very next line.
		this.setModal(true);
		
		this.setSize(420, 410);
		
		// Centred after setSize so the fixed 420x410 size is used for the placement.
		GUICoreUtils.setWindowCenter(this.getOwner(), this);		
	}

	public void populate(Title title){
		titlePane.populate(title);
	}	

	public Title update(){
		return titlePane.update();
	}
}
