/*
 * Wraps the text in underline markup and forwards mouse clicks to a single listener, which can be
 * set or replaced at any time after construction.
 */
package com.fr.design.gui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * A label drawn like a link whose click runs its action listener.
 */
public class ActionLabel extends JLabel {
	private ActionListener actionListener;

	public ActionLabel(String text) {
		// getText later returns this wrapped string, so the listener's action command holds the
		// markup, e.g. "<html><u>Help</u></html>".
		super("<html><u>" + text + "</u></html>");
		this.setForeground(Color.blue);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Until a listener is set, clicks are ignored.
				if (actionListener != null) {
					actionListener.actionPerformed(new ActionEvent(ActionLabel.this, ActionEvent.ACTION_PERFORMED, getText()));
				}
			}
		});
	}

	/**
	 * Replaces any earlier listener; null turns the click action off again.
	 */
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}
}
