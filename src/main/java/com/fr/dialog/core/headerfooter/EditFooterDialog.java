package com.fr.dialog.core.headerfooter;

import com.fr.base.Inter;
import com.fr.dialog.HeaderFooterDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * The footer dialog: the header/footer dialog editing the report's footers.
 */
public class EditFooterDialog extends HeaderFooterDialog {

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown.
	 */
	public static EditFooterDialog showFooterWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog; other Window types throw
		// ClassCastException. The caller shows the dialog.
		if (window instanceof Frame) {
			return new EditFooterDialog((Frame) window);
		} else {
			return new EditFooterDialog((Dialog) window);
		}
	}

	protected EditFooterDialog(Frame parent) {
		super(parent);
		this.setTitle(Inter.getLocText("HF-Edit_Footer"));
	}

	protected EditFooterDialog(Dialog parent) {
		super(parent);
		this.setTitle(Inter.getLocText("HF-Edit_Footer"));
	}
}
