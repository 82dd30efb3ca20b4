/*
 * Edits a report formula as text, with a button that opens the formula dialog on the report, its
 * column list and the formula now typed. Confirming the dialog writes its result back into the
 * field, and getValue always turns the field's text into a Formula.
 */
package com.fr.design.core.componenteditor;

import com.fr.cell.core.LayoutFactory;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A formula editor: the formula text, and a button that opens the formula dialog on it.
 */
public class FormulaEditor extends Editor {
	private Report report;
	private List columnList;
	private JTextField formulaTextField = new JTextField();
	private JButton formulaButton = new JButton("...");

	public FormulaEditor(Report report, List columnList) {
		this.report = report;
		this.columnList = columnList;
		setLayout(LayoutFactory.createBorderLayout());
		add(formulaTextField, BorderLayout.CENTER);
		add(formulaButton, BorderLayout.EAST);
		// The dialog starts from the text in the field, even if it was never confirmed; cancelling
		// leaves the field as it was.
		formulaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FormulaDialog dlg = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(FormulaEditor.this));
				dlg.populate(FormulaEditor.this.report, FormulaEditor.this.columnList, (Formula) getValue());
				dlg.setVisible(true);
				if (dlg.getReturnValue() == JOptionPane.OK_OPTION) {
					setValue(dlg.update());
				}
			}
		});
	}

	/**
	 * The formula of the text, "=" put in front when missing.
	 */
	public Object getValue() {
		String text = formulaTextField.getText();
		// Only a missing "=" is added, so "a+b" gives "=a+b", "=a+b" stays as typed and an empty
		// field gives "=".
		return new Formula(text.trim().startsWith("=") ? text : "=" + text);
	}

	public void setValue(Object value) {
		// Anything but a Formula, null included, shows a bare "=", which getValue reads back as
		// the formula "=".
		formulaTextField.setText(value instanceof Formula ? ((Formula) value).getContent() : "=");
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		formulaTextField.setEnabled(enabled);
		formulaButton.setEnabled(enabled);
	}
}
