/*
 * Modal dialog that wraps a PlotAreaPane above the standard control buttons, sized 420 by 320 and
 * centred on its owner. showWindow picks the Frame or Dialog constructor from the owner's type.
 * populate and update hand a ChartStyle straight to the pane; update writes into the style it is
 * given rather than returning a new one.
 */
package com.fr.design.gui2.chart;

import com.fr.base.core.GUICoreUtils;
import com.fr.chart.style.ChartStyle;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

public class PlotAreaDialog extends BaseDialog {

	private PlotAreaPane plotAreaPane;
	    
	public static PlotAreaDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new PlotAreaDialog((Frame) window);
		} else {
			// Any window that is not a Frame is cast to Dialog, so another kind of Window throws
			// ClassCastException.
			return new PlotAreaDialog((Dialog) window);
		}
	}

	private PlotAreaDialog(Frame parentFrame) {
		super(parentFrame);
		initComponents();
	}

	private PlotAreaDialog(Dialog parentDialog) {
		super(parentDialog);
		initComponents();
	}
	
	protected void initComponents() {
        super.initComponents();
        
        JPanel mainPanel = (JPanel) this.getContentPane();
        mainPanel.setLayout(new BorderLayout(0, 4));
        
        this.plotAreaPane = new PlotAreaPane();	
        mainPanel.add(plotAreaPane, BorderLayout.CENTER);
		
		mainPanel.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        this.setTitle(com.fr.base.Inter.getLocText("ChartF-Plot"));
        setModal(true);       

        setSize(420, 320);
        // Centring runs after setSize so the final 420 by 320 size is used to place the dialog.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

	public void populate(ChartStyle plotStyle) {

		plotAreaPane.populate(plotStyle);	
	}

	public void update(ChartStyle plotStyle) {

		plotAreaPane.update(plotStyle);
	}
}
