package com.fr.design.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.text.JTextComponent;

/**
 * A button typing its text into a text component, in place of the selection at the caret.
 */
public class OperateTextAreaButton extends JButton {

	public OperateTextAreaButton(final String text, final JTextComponent textComponent) {
		super(text);
		this.setMargin(new java.awt.Insets(0, 2, 0, 2));
		this.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no selection this inserts at the caret. Focus goes back so typing continues
				// in the text.
				textComponent.replaceSelection(text);
				textComponent.requestFocus();
			}
		});
	}
}
