/*
 * Collects values for an array of report parameters in a modal dialog. Each parameter gets a row
 * with its name and an EditorPane preloaded with its current value, and the editors are kept in an
 * array parallel to the parameters. After the dialog closes, update copies each editor's value
 * back into the parameter at the same index, so initComponents must have run before update is
 * called.
 */
package com.fr.dialog.core;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.design.core.EditorPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.parameter.Parameter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Asks for the values of parameters, each edited by an editor chosen from its current value's
 * type; update writes the entered values back into the parameters.
 */
public class ParameterInputDialog extends BaseDialog {
	private Parameter[] parameters;
	private EditorPane[] editorPanes;

	/**
	 * Builds the dialog and shows it; it is modal, so this returns once it is closed.
	 */
	public static ParameterInputDialog showWindow(Window window, Parameter[] parameters) {
		// The window must be a Frame or a Dialog, because anything that is not a Frame goes
		// through this cast to Dialog.
		ParameterInputDialog dialog = window instanceof Frame ? new ParameterInputDialog((Frame) window, parameters)
				: new ParameterInputDialog((Dialog) window, parameters);
		dialog.setVisible(true);
		return dialog;
	}

	public ParameterInputDialog(Frame parent, Parameter[] parameters) {
		super(parent);
		// This is set before initComponents, which reads the array to build one row per parameter.
		this.parameters = parameters;
		initComponents();
	}

	public ParameterInputDialog(Dialog parent, Parameter[] parameters) {
		super(parent);
		this.parameters = parameters;
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();

		JPanel parameterPane = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 4, 2, 4);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		editorPanes = new EditorPane[parameters.length];
		for (int i = 0; i < parameters.length; i++) {
			gbc.gridy = i;
			gbc.gridx = 0;
			// The label column takes no extra width and the editor column takes all of it, so
			// widening the dialog widens only the editors.
			gbc.weightx = 0;
			parameterPane.add(new JLabel(parameters[i].getName() + ":"), gbc);
			editorPanes[i] = new EditorPane();
			editorPanes[i].setValue(parameters[i].getValue());
			gbc.gridx = 1;
			gbc.weightx = 1;
			parameterPane.add(editorPanes[i], gbc);
		}
		JPanel northPane = new JPanel(new BorderLayout());
		// Wrapping the grid at the north of a border panel keeps the rows at the top of the scroll
		// pane instead of spreading them over its height.
		northPane.add(parameterPane, BorderLayout.NORTH);
		contentPane.add(new JScrollPane(northPane), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

		this.setTitle(Inter.getLocText("Parameters"));
		this.setModal(true);
		// The height grows by 30 pixels per parameter from 120, capped at 500: three parameters
		// give 210, and thirteen would give 510 and so get 500.
		this.setSize(400, Math.min(500, 120 + parameters.length * 30));
		GUIUtils.centerWindow(this);
	}

	public void update() {
		for (int i = 0; i < parameters.length; i++) {
			parameters[i].setValue(editorPanes[i].getValue());
		}
	}
}
