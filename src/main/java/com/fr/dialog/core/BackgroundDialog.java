package com.fr.dialog.core;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.background.Background;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;

/**
 * Modal background picker. Closing both hides and disposes it, so an instance is not reused
 * after closing.
 */
public class BackgroundDialog extends BaseDialog {
	private BackgroundPane backgroundPane = null;

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown.
	 */
	public static BackgroundDialog showWindow(Window window) {
		// Any window that is not a Frame is cast to Dialog.
		if (window instanceof Frame) {
			return new BackgroundDialog((Frame) window);
		} else {
			return new BackgroundDialog((Dialog) window);
		}
	}

	public BackgroundDialog(Frame owner) {
		super(owner);
		initComponents();
	}

	public BackgroundDialog(Dialog owner) {
		super(owner);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel contentPane = (JPanel) getContentPane();

		// populate and update reach this pane directly, so it must be built before either is
		// called.
		this.backgroundPane = new BackgroundPane();
		contentPane.add(this.backgroundPane, BorderLayout.CENTER);

		contentPane.add(this.createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Background"));
		// Modal, so setVisible(true) blocks until the dialog closes, and the choice can be read
		// afterwards.
		this.setModal(true);
		this.setSize(480, 420);
		GUIUtils.centerWindow(this);
	}

	public void populate(Background background) {
		this.backgroundPane.populate(background);
	}

	public Background update() {
		return this.backgroundPane.update();
	}
}
