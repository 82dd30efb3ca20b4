/*
 * Builds a serial-number value through one confirm dialog. It starts from a copy of the cell's
 * ExpandSerial, or from a new one, and fills five labeled fields from it. On OK it writes the
 * fields back into that copy and returns it. On cancel it returns null, which the dialog base
 * turns into a cancelled edit.
 */
package com.fr.design.gui2.editor;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.Grid;
import com.fr.report.painter.core.ExpandSerial;

import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a serial number cell: the first and last number, the step, counting up or down and the
 * kind of numbers (arabic, chinese, capital chinese, letters, capital letters).
 */
public class ExpandNumberCellEditor extends DialogCellEditor {

	protected Object edit(Grid grid, Object value) {
		ExpandSerial serial = new ExpandSerial();
		if (value instanceof ExpandSerial) {
			// Working on a clone leaves the cell's existing serial untouched when the dialog is
			// cancelled; if cloning fails, the error is logged and editing starts from the fresh
			// serial.
			try {
				serial = (ExpandSerial) ((ExpandSerial) value).clone();
			} catch (CloneNotSupportedException e) {
				FRCoreContext.log(e);
			}
		}
		JTextField startField = new JTextField(serial.getStartNumberSerial(), 10);
		JTextField endField = new JTextField(serial.getEndNumberSerial(), 10);
		// The step stays at least 1: a stored step of 0 or below shows as 1, and the spinner only
		// allows 1 up to Integer.MAX_VALUE.
		JSpinner stepSpinner = new JSpinner(new SpinnerNumberModel(Math.max(1, serial.getStep()), 1, Integer.MAX_VALUE, 1));
		JComboBox opComboBox = new JComboBox(new String[]{Inter.getLocText("Serial-Increase"), Inter.getLocText("Serial-Decrease")});
		opComboBox.setSelectedIndex(serial.getOp() == ExpandSerial.DECREASE ? 1 : 0);
		JComboBox typeComboBox = new JComboBox(new String[]{"1, 2, 3", "\u4e00, \u4e8c, \u4e09", "\u58f9, \u8d30, \u53c1", "a, b, c", "A, B, C"});
		// The list index is the number type itself, and stored types outside the five entries are
		// clamped: 7 shows as index 4 and -1 as index 0.
		typeComboBox.setSelectedIndex(Math.max(0, Math.min(4, serial.getNumberType())));

		JPanel pane = new JPanel(new GridLayout(5, 2, 4, 4));
		pane.add(new JLabel(Inter.getLocText("Serial-Start") + ":"));
		pane.add(startField);
		pane.add(new JLabel(Inter.getLocText("Serial-End") + ":"));
		pane.add(endField);
		pane.add(new JLabel(Inter.getLocText("Serial-Step") + ":"));
		pane.add(stepSpinner);
		pane.add(new JLabel(Inter.getLocText("Serial-Order") + ":"));
		pane.add(opComboBox);
		pane.add(new JLabel(Inter.getLocText("Type") + ":"));
		pane.add(typeComboBox);
		if (JOptionPane.showConfirmDialog(grid, pane, Inter.getLocText("Serial"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
			return null;
		}
		serial.setStartNumberSerial(startField.getText());
		serial.setEndNumberSerial(endField.getText());
		serial.setStep(((Integer) stepSpinner.getValue()).intValue());
		// Index 1 is the decrease entry; any other selection writes INCREASE.
		serial.setOp(opComboBox.getSelectedIndex() == 1 ? ExpandSerial.DECREASE : ExpandSerial.INCREASE);
		serial.setNumberType(typeComboBox.getSelectedIndex());
		return serial;
	}
}
