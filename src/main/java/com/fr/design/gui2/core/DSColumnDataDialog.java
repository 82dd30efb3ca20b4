package com.fr.design.gui2.core;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * The data column dialog showing only its data tab; update(CellElement) writes it into each cell.
 */
public class DSColumnDataDialog extends LinearDSColumnDialog {

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown.
	 */
	public static DSColumnDataDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog, so another Window subclass throws
		// ClassCastException, and null reaches the Dialog constructor.
		return window instanceof Frame ? new DSColumnDataDialog((Frame) window) : new DSColumnDataDialog((Dialog) window);
	}

	public DSColumnDataDialog(Frame parent) {
		super(parent, null, new int[]{DATA});
	}

	public DSColumnDataDialog(Dialog parent) {
		super(parent, null, new int[]{DATA});
	}
}
