package com.fr.design.gui;

import com.fr.base.core.StyleUtils;

import java.text.Format;

import javax.swing.JTextField;

/**
 * A read-only field showing a format by its pattern, holding the format itself.
 */
public class FormatTextField extends JTextField {
	private Format format;

	public FormatTextField(int columns) {
		super(columns);
		this.setEditable(false);
	}

	public Format getFormat() {
		return format;
	}

	public void setFormat(Format format) {
		this.format = format;
		// The text only shows the pattern. getFormat returns the object set here.
		this.setText(StyleUtils.formatToPattern(format));
	}
}
