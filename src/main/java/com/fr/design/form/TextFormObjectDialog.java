/*
 * Builds a modal dialog for editing a text form element's name, value and input type, and converts
 * between those fields and a TextFormObject. showWindow picks the Frame or Dialog constructor by
 * owner type, and each constructor lays out the widgets through initComponents. populate fills the
 * fields from an existing object, and update reads them into a new object, mapping the two radio
 * buttons to the TEXT and PASSWORD type constants.
 */
package com.fr.design.form;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.gui.EtchedTopBorder;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.painter.form.TextFormObject;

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

public class TextFormObjectDialog extends BaseDialog {

	private JTextField nameTextField;

	private JTextField valueTextField;
	
	private JRadioButton textRadioButton;
	
	private JRadioButton passwordRadioButton;

	/**
	 * 显示窗口
	 *
	 */
	public static TextFormObjectDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new TextFormObjectDialog((Frame) window);
		} else {
			return new TextFormObjectDialog((Dialog) window);
		}
	}

	protected TextFormObjectDialog(Frame window) {
		super(window);
		initComponents();
	}

	protected TextFormObjectDialog(Dialog window) {
		super(window);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();

		JPanel panel = (JPanel) this.getContentPane();

		JPanel userInfoPanel = new JPanel(new SpringLayout());
		panel.add(userInfoPanel, BorderLayout.NORTH);

		panel.setBorder(BorderFactory.createTitledBorder(new EtchedTopBorder(),
				Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Text")));

		// 名称
		userInfoPanel.add(new JLabel(Inter.getLocText("Name") + ":"));
		this.nameTextField = new JTextField(20);
		userInfoPanel.add(DesignUtils.createFlowLayoutPane(nameTextField, FlowLayout.LEFT));
		// 值
		userInfoPanel.add(new JLabel(Inter.getLocText("Value") + ":"));
		valueTextField = new JTextField(30);
		userInfoPanel.add(DesignUtils.createFlowLayoutPane(valueTextField, FlowLayout.LEFT));
		
		JPanel inputTypeJP = new JPanel();
		inputTypeJP.setLayout(new GridLayout(1, 2));
		// Text starts selected, so a new element defaults to plain text until populate or the user
		// picks Password.
		textRadioButton = new JRadioButton(Inter.getLocText("Text"), true);
		passwordRadioButton = new JRadioButton(Inter.getLocText("Password"));
		// The group keeps exactly one of the two buttons selected, which update relies on when it
		// tests only the password button.
		ButtonGroup inputTypeBG = new ButtonGroup();
		inputTypeBG.add(textRadioButton);
		inputTypeBG.add(passwordRadioButton);
		inputTypeJP.add(textRadioButton);
		inputTypeJP.add(passwordRadioButton);
		userInfoPanel.add(new JLabel(Inter.getLocText("Type") + ":"));
		userInfoPanel.add(inputTypeJP);
		// Three label and component pairs, name, value and type, fill this 3 by 2 grid row by row.
		DesignUtils.makeCompactGrid(userInfoPanel, 3, 2,// rows, cols,
		        6, 6,  // initX, initY,
		        5, 5);  // xPad, yPad

		panel.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Form-Form_Element") + "-" + Inter.getLocText("Form-Text"));

		this.setSize(360, 280);
		this.setModal(true);
		GUIUtils.centerWindow(this);
	}

	public void populate(TextFormObject formObject) {
		// A null object leaves the fields and the default Text selection unchanged.
		if (formObject == null)
			return;

		this.nameTextField.setText(formObject.getName());
		// Concatenating with an empty string turns the stored text into a String for the field.
		this.valueTextField.setText(formObject.getText() + "");
		// 类型 1 为密码, 其余为文本
		if(formObject.getType() == TextFormObject.PASSWORD) {
			this.passwordRadioButton.setSelected(true);
		} else {
			this.textRadioButton.setSelected(true);
		}
	}

	public TextFormObject update() {
		// A new object is built on each call; only name, text and type come from the dialog.
		TextFormObject formObject = new TextFormObject();
		formObject.setName(this.nameTextField.getText());
		formObject.setText(this.valueTextField.getText());
		// Any type other than PASSWORD, which populate showed as text, is saved back as TEXT.
		if(this.passwordRadioButton.isSelected()) {
			formObject.setType(TextFormObject.PASSWORD);
		} else {
			formObject.setType(TextFormObject.TEXT);
		}
		
		return formObject;
	}

}
