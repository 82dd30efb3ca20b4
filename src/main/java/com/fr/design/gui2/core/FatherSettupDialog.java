package com.fr.design.gui2.core;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.core.FatherCellSetupPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Modal dialog setting the parent cells of the selected cells, in the father cell pane.
 */
public class FatherSettupDialog extends BaseDialog {
	private FatherCellSetupPane fatherCellSetupPane;

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown.
	 */
	public static FatherSettupDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog, so another Window subclass throws
		// ClassCastException.
		return window instanceof Frame ? new FatherSettupDialog((Frame) window) : new FatherSettupDialog((Dialog) window);
	}

	public FatherSettupDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	public FatherSettupDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Both constructors call this after super, so fatherCellSetupPane exists before populate or
	 * update can run.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		fatherCellSetupPane = new FatherCellSetupPane();
		contentPane.add(fatherCellSetupPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText("ExpandD-Father_Cell"));
		this.setModal(true);
		// The size is set before centering so the window is centered at its final size.
		this.setSize(440, 360);
		GUIUtils.centerWindow(this);
	}

	/**
	 * A null cell leaves the pane as it is.
	 */
	public void populate(Report report, CellElement cellElement) {
		fatherCellSetupPane.populate(cellElement);
	}

	public void update(CellElement cellElement) {
		fatherCellSetupPane.update(cellElement);
	}
}
