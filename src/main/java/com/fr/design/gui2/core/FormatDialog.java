package com.fr.design.gui2.core;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.FormatPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.Format;

import javax.swing.JPanel;

/**
 * Modal dialog editing a format in the format pane.
 */
public class FormatDialog extends BaseDialog {
	private FormatPane formatPane;

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown.
	 */
	public static FormatDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog, so another Window subclass throws
		// ClassCastException.
		return window instanceof Frame ? new FormatDialog((Frame) window) : new FormatDialog((Dialog) window);
	}

	public FormatDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	public FormatDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		formatPane = new FormatPane();
		contentPane.add(formatPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText("Format"));
		this.setModal(true);
		// The size is set before centering so the window is centered at its final size.
		this.setSize(420, 320);
		GUIUtils.centerWindow(this);
	}

	public void populate(Format format) {
		formatPane.populate(format);
	}

	/**
	 * A pattern that cannot be read is refused with its message.
	 */
	public void checkValid() throws Exception {
		// The built format is discarded. Only an exception thrown by the pane matters here.
		formatPane.update();
	}

	public Format update() {
		return formatPane.update();
	}
}
