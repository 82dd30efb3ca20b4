package com.fr.design.gui2.core;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * The data column dialog showing only its owner tab; update(CellElement) writes it into each cell.
 */
public class DSColumnOwnerDialog extends LinearDSColumnDialog {

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown.
	 */
	public static DSColumnOwnerDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog, so another Window subclass throws
		// ClassCastException, and null reaches the Dialog constructor.
		return window instanceof Frame ? new DSColumnOwnerDialog((Frame) window) : new DSColumnOwnerDialog((Dialog) window);
	}

	public DSColumnOwnerDialog(Frame parent) {
		super(parent, null, new int[]{OWNER});
	}

	public DSColumnOwnerDialog(Dialog parent) {
		super(parent, null, new int[]{OWNER});
	}
}
