package com.fr.design.core;

import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreUtils;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Edits a cell position as column letters ("A", "AB") and a row number from 1.
 */
public class ColumnRowPane extends JPanel {
	private JTextField columnTextField = new JTextField(3);
	/**
	 * The spinner counts rows from 1, while ColumnRow counts them from 0.
	 */
	private JSpinner rowSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));

	public ColumnRowPane() {
		this(true);
	}

	/**
	 * @param isShowLabel whether "Column" and "Row" labels stand before the fields
	 */
	public ColumnRowPane(boolean isShowLabel) {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		if (isShowLabel) {
			this.add(new JLabel(Inter.getLocText("Column") + ":"));
		}
		this.add(columnTextField);
		if (isShowLabel) {
			this.add(new JLabel(Inter.getLocText("Row") + ":"));
		}
		this.add(rowSpinner);
		populate(new ColumnRow(0, 0));
	}

	/**
	 * A null position shows A1.
	 */
	public void populate(ColumnRow columnRow) {
		if (columnRow == null) {
			columnRow = new ColumnRow(0, 0);
		}
		// ColumnRow is zero-based and the letters one-based: column 0 shows as A, and column 27
		// shows as AB.
		columnTextField.setText(BaseCoreUtils.convertIntToABC(columnRow.getColumn() + 1));
		rowSpinner.setValue(new Integer(columnRow.getRow() + 1));
	}

	/**
	 * The position entered; letters that are not A-Z count as column A.
	 */
	public ColumnRow update() {
		String letters = columnTextField.getText().trim();
		// Letters convert back one-based, so A gives 0. Empty or non-letter text gives column 0.
		int column = letters.matches("[A-Za-z]+") ? BaseCoreUtils.convertABCToInt(letters) - 1 : 0;
		return new ColumnRow(column, ((Integer) rowSpinner.getValue()).intValue() - 1);
	}
}
