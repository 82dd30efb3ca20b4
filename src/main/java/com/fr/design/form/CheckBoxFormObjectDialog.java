/*
 * A modal editor for a check box form element. populate copies a CheckBoxFormObject's name, label
 * and checked flag into two text fields and a check box. update builds a new CheckBoxFormObject
 * from those widgets. The layout uses the same two-column label/field grid as the button dialog.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.CheckBoxFormObject;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class CheckBoxFormObjectDialog extends BaseDialog {
	private JTextField nameTextField;
	private JTextField valueTextField;
	private JCheckBox checkCheckBox;

	/**
	 * The parent must be a Frame or a Dialog; any other Window subclass fails the cast to Dialog.
	 */
	public static CheckBoxFormObjectDialog showWindow(Window parent) {
		if (parent instanceof Frame)
			return new CheckBoxFormObjectDialog((Frame) parent);
		else
			return new CheckBoxFormObjectDialog((Dialog) parent);
	}

	protected CheckBoxFormObjectDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected CheckBoxFormObjectDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel panel = (JPanel) getContentPane();

		JPanel leftPanel = new JPanel(new SpringLayout());
		panel.add(leftPanel, BorderLayout.NORTH);
		panel.setBorder(BorderFactory
		.createTitledBorder(
				new EtchedTopBorder(),
				Inter.getLocText("Form-Form_Element") + "-"
				+ Inter.getLocText("Form-CheckBox")));

		leftPanel.add(new JLabel(Inter.getLocText("Name") + ":"));
		nameTextField = new JTextField(20);
		leftPanel.add(DesignUtils.createFlowLayoutPane(nameTextField,
				FlowLayout.LEFT));

		leftPanel.add(new JLabel(Inter.getLocText("Value") + ":"));
		valueTextField = new JTextField(30);
		leftPanel.add(DesignUtils.createFlowLayoutPane(valueTextField,
				FlowLayout.LEFT));

		// The empty label fills the label column, so the check box lands in the field column of
		// the third grid row.
		leftPanel.add(new JLabel(""));
		checkCheckBox = new JCheckBox(Inter.getLocText("Selected"));
		leftPanel.add(checkCheckBox);

		// Three rows by two columns, matching the six components added above in label/field order.
		DesignUtils.makeCompactGrid(leftPanel, 3, 2, 6, 6, 5, 5); // init:
		// rows,
		// cols,
		// initX,
		// initY,
		// xPad,
		// yPad

		panel.add(createControlButtonPane(), java.awt.BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Form-Form_Elemen" + "-"
				+ Inter.getLocText("Form-CheckBox")));
		setSize(360, 280);
		setModal(true);
		GUIUtils.centerWindow(this);
	}

	public void populate(CheckBoxFormObject checkBoxFormObject) {
		// A null object leaves every widget as it is.
		if (checkBoxFormObject == null) {
			return;
		}
		nameTextField.setText(checkBoxFormObject.getName());
		// Appending "" turns the label into a String for the text field.
		valueTextField.setText(checkBoxFormObject.getLabel() + "");

		checkCheckBox.setSelected(checkBoxFormObject.isChecked());
	}

	public CheckBoxFormObject update() {
		// Always returns a new object built from the widgets' current values; the object given to
		// populate is not modified.
		CheckBoxFormObject checkBoxFormObject = new CheckBoxFormObject();
		checkBoxFormObject.setName(nameTextField.getText());
		checkBoxFormObject.setLabel(valueTextField.getText());
		checkBoxFormObject.setChecked(checkCheckBox.isSelected());
		return checkBoxFormObject;
	}
}
