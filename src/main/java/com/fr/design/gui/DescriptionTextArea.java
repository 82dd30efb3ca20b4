package com.fr.design.gui;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;

/**
 * A read-only, word-wrapping text area for the description texts of dialogs.
 */
public class DescriptionTextArea extends JTextArea {

	public DescriptionTextArea() {
		this(3);
	}

	public DescriptionTextArea(int rows) {
		// Zero columns leaves the width to the layout, and wrapping breaks lines at words within
		// it.
		super(rows, 0);
		this.setEditable(false);
		this.setLineWrap(true);
		this.setWrapStyleWord(true);
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}
}
