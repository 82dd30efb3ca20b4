package com.fr.dialog.core;

import com.fr.base.FRContext;
import com.fr.base.core.BaseCoreUtils;
import com.fr.cell.core.JNumberField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A length field read and written in inches and shown, like the page setup's paper size, in
 * millimetres for the Chinese locale and in inches otherwise (two decimals).
 */
public class UnitFieldPane extends JPanel {
	private JNumberField valueField = new JNumberField(5, 2, 0, Double.MAX_VALUE);
	/**
	 * The locale is read once, so the unit is fixed for the life of this pane.
	 */
	private boolean millimetres = Locale.CHINA.equals(FRContext.getFRContext().getLocale());
	private double inches;

	public UnitFieldPane() {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		valueField.setPreferredSize(new Dimension(60, valueField.getPreferredSize().height));
		this.add(valueField);
		this.add(new JLabel(millimetres ? "mm" : "in"));
	}

	private double shown(double inchValue) {
		// Rounded to two decimals, e.g. 8.5 in shows as 215.9 mm.
		return Math.round((millimetres ? BaseCoreUtils.convertInchesToMillimeters(inchValue) : inchValue) * 100) / 100.0;
	}

	public void setInchesValue(double value) {
		this.inches = value;
		valueField.setValue(shown(value));
	}

	/**
	 * The value set, unless the shown value was changed since.
	 */
	public double getInchesValue() {
		double value = valueField.getValue();
		// When the field still shows the rounded form of the stored value, the exact inches are
		// returned, so opening and saving does not drift by rounding.
		if (shown(inches) == value) {
			return inches;
		}
		return millimetres ? BaseCoreUtils.convertMillimetersToInches(value) : value;
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		valueField.setEnabled(enabled);
	}
}
