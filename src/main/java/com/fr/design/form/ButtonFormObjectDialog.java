/*
 * A modal editor for a button form element. populate copies an existing ButtonFormObject's name,
 * label and type into two text fields and three grouped radio buttons. update builds a new
 * ButtonFormObject from the current widget state and leaves the object given to populate
 * untouched. Any type other than submit or button is shown as reset and is written back as RESET.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.ButtonFormObject;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

public class ButtonFormObjectDialog extends BaseDialog {
	private JTextField nameTextField;
	private JTextField valueTextField;
	private JRadioButton buttonRadioButton;
	private JRadioButton submitRadioButton;
	private JRadioButton resetRadioButton;

	/**
	 * The parent must be a Frame or a Dialog; any other Window subclass fails the cast to Dialog.
	 */
	public static ButtonFormObjectDialog showWindow(Window parent) {
		if (parent instanceof Frame)
			return new ButtonFormObjectDialog((Frame) parent);
		else
			return new ButtonFormObjectDialog((Dialog) parent);
	}

	protected ButtonFormObjectDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected ButtonFormObjectDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel panel = (JPanel) getContentPane();

		// The SpringLayout panel acts as a label/field grid, so components must be added in row
		// order, label first and then its field, for makeCompactGrid to pair them.
		JPanel leftPanel = new JPanel(new SpringLayout());
		panel.add(leftPanel, BorderLayout.NORTH);
		panel.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(),
				Inter.getLocText("Form-Form_Element") + "-"
						+ Inter.getLocText("Form-Button")));

		leftPanel.add(new JLabel(Inter.getLocText("Name") + ":"));
		nameTextField = new JTextField(20);
		leftPanel.add(DesignUtils.createFlowLayoutPane(nameTextField,
				FlowLayout.LEFT));

		leftPanel.add(new JLabel(Inter.getLocText("Value") + ":"));
		valueTextField = new JTextField(30);
		leftPanel.add(DesignUtils.createFlowLayoutPane(valueTextField,
				FlowLayout.LEFT));

		
		
		JPanel rightPanel = new JPanel();
		rightPanel.setLayout(new GridLayout(1, 3));

		buttonRadioButton = new JRadioButton(Inter.getLocText("Form-Button"));
		// Submit starts selected, so calling update on a dialog that was never populated yields a
		// SUBMIT object.
		submitRadioButton = new JRadioButton(Inter.getLocText("Submit"), true);
		resetRadioButton = new JRadioButton(Inter.getLocText("Form-Reset"));

		// The group keeps at most one of the three buttons selected, and Submit starts selected,
		// so update's final else covers only Reset.
		ButtonGroup group = new ButtonGroup();
		group.add(buttonRadioButton);
		group.add(submitRadioButton);
		group.add(resetRadioButton);
		
		rightPanel.add(buttonRadioButton);
		rightPanel.add(submitRadioButton);
		rightPanel.add(resetRadioButton);
		
		leftPanel.add(new JLabel(Inter.getLocText("Type") + ":"));
		leftPanel.add(rightPanel);
		

		// Three rows by two columns must match the six components added above: the Name, Value and
		// Type labels, each followed by its field.
		DesignUtils.makeCompactGrid(leftPanel, 3, 2, 6, 6, 5, 5); // init:
																   // rows,
																   // cols,
																   // initX,
																   // initY,
																   // xPad,
																   // yPad

		panel.add(createControlButtonPane(), java.awt.BorderLayout.SOUTH);
		setTitle(Inter.getLocText("Form-Form_Elemen") + "-"
				+ Inter.getLocText("Form-Button"));
		setSize(360, 280);
		setModal(true);
		GUIUtils.centerWindow(this);
	}

	public void populate(ButtonFormObject buttonFormObject) {
		// A null object leaves every widget as it is.
		if (buttonFormObject == null) {
			return;
		}
		nameTextField.setText(buttonFormObject.getName());
		// Appending "" turns the label into a String for the text field.
		valueTextField.setText(buttonFormObject.getLabel() + "");
		// type: 1 submit, 0 button, otherwise reset
		if (buttonFormObject.getType() == ButtonFormObject.SUBMIT) {
			submitRadioButton.setSelected(true);
		} else if (buttonFormObject.getType() == ButtonFormObject.BUTTON) {
			buttonRadioButton.setSelected(true);
		} else {
			// Any type other than SUBMIT or BUTTON is shown as Reset.
			resetRadioButton.setSelected(true);
		}
	}

	public ButtonFormObject update() {
		// The text fields are read as typed, with no trimming or validation.
		ButtonFormObject buttonFormObject = new ButtonFormObject();
		buttonFormObject.setName(nameTextField.getText());
		buttonFormObject.setLabel(valueTextField.getText());
		if (submitRadioButton.isSelected()) {
			buttonFormObject.setType(ButtonFormObject.SUBMIT);
		} else if (buttonRadioButton.isSelected()) {
			buttonFormObject.setType(ButtonFormObject.BUTTON);
		} else {
			// Reset is the fallback when neither Submit nor Button is selected, which mirrors
			// populate's mapping.
			buttonFormObject.setType(ButtonFormObject.RESET);
		}
		return buttonFormObject;
	}
}
