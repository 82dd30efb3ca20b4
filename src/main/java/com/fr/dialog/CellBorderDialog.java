package com.fr.dialog;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Dialog to edit the border of cell.
 */
public class CellBorderDialog extends BorderDialog{
	
	/**
	 * Constructor.
	 *
	 * @param parent Dialog's parent.
	 */
	public CellBorderDialog(Frame parent) {
		// Components are built here, after the parent constructor has run.
		super(parent);
		this.initComponents();
	}

	/**
	 * Constructor.
	 *
	 * @param parent Dialog's parent.
	 */
	public CellBorderDialog(Dialog parent) {
		super(parent);
		this.initComponents();
	}
}
