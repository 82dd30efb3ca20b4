package com.fr.dialog.core.headerfooter;

import com.fr.base.Inter;
import com.fr.dialog.HeaderFooterDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * The header dialog: the header/footer dialog editing the report's headers.
 */
public class EditHeaderDialog extends HeaderFooterDialog {

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown.
	 */
	public static EditHeaderDialog showHeaderWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog; other Window types throw
		// ClassCastException. The caller shows the dialog.
		if (window instanceof Frame) {
			return new EditHeaderDialog((Frame) window);
		} else {
			return new EditHeaderDialog((Dialog) window);
		}
	}

	protected EditHeaderDialog(Frame parent) {
		super(parent);
		this.setTitle(Inter.getLocText("HF-Edit_Header"));
	}

	protected EditHeaderDialog(Dialog parent) {
		super(parent);
		this.setTitle(Inter.getLocText("HF-Edit_Header"));
	}
}
