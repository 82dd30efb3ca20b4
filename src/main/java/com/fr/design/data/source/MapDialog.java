/*
 * Modal dialog that edits one data dictionary map in a MapPane above the standard button row.
 * Callers fill it with populate and, once it closes, read the result with update, which returns
 * whatever the pane builds for the source type then selected.
 */
package com.fr.design.data.source;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Map;

public class MapDialog extends BaseDialog {
	private MapPane mapPane;
    
	/**
	 * Any owner that is not a Frame is cast to Dialog, so other window types throw
	 * ClassCastException.
	 */
	public static MapDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new MapDialog((Frame)window);
		} else {
			return new MapDialog((Dialog)window);
		}
	}
	
	private MapDialog(Frame f) {
		super(f);
		
		initComponents();
	}
	
	private MapDialog(Dialog d) {
		super(d);
		
		initComponents();	
	}
	
	protected void initComponents() {
        super.initComponents();
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 4));
		
		mapPane = new MapPane();
		contentPane.add(mapPane, BorderLayout.CENTER);
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		this.setTitle(Inter.getLocText("DS-Private_Map"));				
		this.setSize(680, 500);	
		
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}
	
	public void populate(Map map) {
		mapPane.populate(map);
	}
    
	public Map update() {
		return mapPane.update();
	}
}
