/*
 * Edits a value as plain text in one text field that fills the panel; enabling and focus go on to
 * the field.
 */
package com.fr.design.core.componenteditor;

import com.fr.cell.core.LayoutFactory;

import java.awt.BorderLayout;

import javax.swing.JTextField;

/**
 * A string editor, a JTextField.
 */
public class TextEditor extends Editor {
	private JTextField textField = new JTextField();

	public TextEditor() {
		setLayout(LayoutFactory.createBorderLayout());
		add(textField, BorderLayout.CENTER);
	}

	/**
	 * This is always a String and never null, so a null value set earlier comes back as the empty
	 * string.
	 */
	public Object getValue() {
		return textField.getText();
	}

	/**
	 * A null value shows an empty field.
	 */
	public void setValue(Object value) {
		textField.setText(value == null ? "" : value.toString());
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textField.setEnabled(enabled);
	}

	public void requestFocus() {
		textField.requestFocus();
	}
}
