/*
 * Builds a modal dialog for editing a radio-button form element's name, value and selected state,
 * and converts between those fields and a RadioButtonFormObject. showWindow picks the Frame or
 * Dialog constructor by owner type, and each constructor lays out the widgets through
 * initComponents. populate copies an existing object into the three field members, and update
 * reads them back into a new object.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.RadioButtonFormObject;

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

public class RadioButtonFormObjectDialog extends BaseDialog {

	private JTextField nameTextField;

	private JTextField valueTextField;

	private JCheckBox checkCheckBox;

	/**
	 * 显示窗口
	 *
	 */
	public static RadioButtonFormObjectDialog showWindow(Window window) {
		// A Frame owner uses the Frame constructor; every other Window is cast to Dialog.
		if (window instanceof Frame) {
			return new RadioButtonFormObjectDialog((Frame) window);
		} else {
			return new RadioButtonFormObjectDialog((Dialog) window);
		}
	}

	protected RadioButtonFormObjectDialog(Frame window) {
		super(window);
		initComponents();
	}

	protected RadioButtonFormObjectDialog(Dialog window) {
		super(window);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel panel = (JPanel) this.getContentPane();

		JPanel userInfoPanel = new JPanel(new SpringLayout());
		panel.add(userInfoPanel, BorderLayout.NORTH);

		panel.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(),
				Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Form-RadioButton")));

		// 名称
		userInfoPanel.add(new JLabel(Inter.getLocText("Name") + ":"));
		this.nameTextField = new JTextField(20);
		userInfoPanel.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));
		// 值
		userInfoPanel.add(new JLabel(Inter.getLocText("Value") + ":"));
		valueTextField = new JTextField(30);
		userInfoPanel.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));
		// 是否选中
		userInfoPanel.add(new JLabel(""));
		this.checkCheckBox = new JCheckBox(Inter.getLocText("Selected"));
		userInfoPanel.add(this.checkCheckBox);
		// The six components added above, label then editor in each pair, fill this 3 by 2 grid
		// row by row, so adding or removing a pair means changing the row count.
		DesignUtils.makeCompactGrid(userInfoPanel, 3, 2,// rows, cols,
		        6, 6,  // initX, initY,
		        5, 5);  // xPad, yPad

		panel.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Form-RadioButton"));

		this.setSize(360, 280);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	public void populate(RadioButtonFormObject formObject) {
		// A null object leaves the fields as initComponents built them.
		if (formObject == null)
			return;

		this.nameTextField.setText(formObject.getName());
		// Concatenating with an empty string turns the label into a String for the text field.
		this.valueTextField.setText(formObject.getLabel() + "");
		this.checkCheckBox.setSelected(formObject.isChecked());
	}

	public RadioButtonFormObject update() {
		// A new object is built on each call; only name, label and checked state come from the
		// dialog.
		RadioButtonFormObject formObject = new RadioButtonFormObject();
		formObject.setName(this.nameTextField.getText());
		formObject.setLabel(this.valueTextField.getText());
		formObject.setChecked(this.checkCheckBox.isSelected());
		return formObject;
	}

}
