/*
 * A modal dialog with one number field and the base dialog's control buttons; populate sets the
 * starting value and update reads the entered one.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A small modal dialog asking for one number that is not negative (a row height, a column
 * width).
 */
public class NumberInputDialog extends BaseDialog {
	private JNumberField numberField = new JNumberField(8, 4, 0, Double.MAX_VALUE);

	public NumberInputDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	/**
	 * Calls the base dialog's initComponents first, then adds the labelled field at the center and
	 * the control buttons below it, inside a fixed window size.
	 */
	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		JPanel inputPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 8));
		inputPane.add(new JLabel(Inter.getLocText("Value") + ":"));
		numberField.setColumns(10);
		inputPane.add(numberField);
		contentPane.add(inputPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setModal(true);
		this.setSize(260, 110);
	}

	public void populate(double value) {
		// Selecting the whole text lets the first keystroke replace the shown value.
		numberField.setValue(value);
		numberField.selectAll();
	}

	public double update() {
		return numberField.getValue();
	}
}
