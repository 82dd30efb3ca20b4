/*
 * Builds a modal about dialog around a caller-supplied pane. The pane fills the center of the
 * dialog's content pane, and a right-aligned OK button below it hands its click to the base
 * dialog's doOK.
 */
package com.fr.design.core;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Modal dialog showing a pane (the about pane) with an OK button.
 */
public class AboutDialog extends BaseDialog {

	public AboutDialog(Frame parent, JPanel contentPane) {
		super(parent);
		initComponents();
		JPanel mainPane = (JPanel) getContentPane();
		mainPane.add(contentPane, BorderLayout.CENTER);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton(Inter.getLocText("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doOK();
			}
		});
		buttonPane.add(okButton);
		mainPane.add(buttonPane, BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText("About"));
		this.setModal(true);
		// Packing first gives the window its preferred size, so the centering that follows works
		// from the real dimensions.
		this.pack();
		GUIUtils.centerWindow(this);
	}
}
