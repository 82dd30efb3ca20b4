package com.fr.design.core.componenteditor;

import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;

import java.awt.BorderLayout;

/**
 * A number editor: an Integer value edits whole numbers and gives back an Integer, any other
 * Number edits decimals and gives back a Double.
 */
public class NumberEditor extends Editor {
	private JNumberField numberField = new JNumberField();

	public NumberEditor() {
		setLayout(LayoutFactory.createBorderLayout());
		add(numberField, BorderLayout.CENTER);
	}

	public Object getValue() {
		double value = numberField.getValue();
		// The (Object) cast stops the conditional from unboxing both branches to double. Integer
		// mode truncates toward zero: 2.9 gives 2, -2.9 gives -2.
		return numberField.isInteger() ? (Object) new Integer((int) value) : new Double(value);
	}

	/**
	 * Non-Number values show 0.
	 */
	public void setValue(Object value) {
		// The mode follows the type passed in, so a Long edits as a decimal and comes back as a
		// Double.
		numberField.setInteger(value instanceof Integer);
		numberField.setValue(value instanceof Number ? ((Number) value).doubleValue() : 0);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		numberField.setEnabled(enabled);
	}

	public void requestFocus() {
		numberField.requestFocus();
	}
}
