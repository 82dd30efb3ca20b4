/*
 * Shows a parameter's name as a label and its default value in an EditorPane. populate loads a
 * parameter and remembers it, and update copies the edited value back into that same object.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits the default value of one parameter; update writes it into the parameter populated last.
 */
public class ParameterPane extends JPanel {
	private Parameter parameter;
	private JLabel nameLabel = new JLabel();
	private EditorPane valuePane = new EditorPane();

	public ParameterPane() {
		this.setLayout(new BorderLayout(0, 4));
		this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Parameter")));
		JPanel namePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		namePane.add(new JLabel(Inter.getLocText("Name") + ":"));
		namePane.add(nameLabel);
		JPanel valueLine = new JPanel(new BorderLayout(4, 0));
		valueLine.add(new JLabel(Inter.getLocText("Default_Value") + ":"), BorderLayout.WEST);
		valueLine.add(valuePane, BorderLayout.CENTER);
		JPanel northPane = new JPanel(new BorderLayout(0, 4));
		northPane.add(namePane, BorderLayout.NORTH);
		northPane.add(valueLine, BorderLayout.CENTER);
		this.add(northPane, BorderLayout.NORTH);
	}

	public void populate(Parameter parameter) {
		this.parameter = parameter;
		// A null parameter clears both the name and the value editor, and update then writes
		// nothing.
		nameLabel.setText(parameter == null ? "" : parameter.getName());
		valuePane.setValue(parameter == null ? null : parameter.getValue());
	}

	/**
	 * Writes the value into the parameter populated last, if any.
	 */
	public void update() {
		if (parameter != null) {
			// The parameter object itself is changed, so the caller sees the new value without
			// anything being returned.
			parameter.setValue(valuePane.getValue());
		}
	}
}
