/*
 * Edits the class name of a class table data in a text field, with a button that opens a class
 * picker when the pane sits in a dialog. It works either on a TableData directly through populate
 * and update, or on a named entry: populate(NameObject) remembers the entry, and update2 stores a
 * new ClassTableData into it.
 */
package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.data.TableData;
import com.fr.data.impl.ClassTableData;
import com.fr.design.dialog.ClassNameSelectDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Defines a class table data: the name of the TableData class giving the rows, typed or picked
 * from the compiled classes of the server.
 */
public class ClassTableDataPane extends JPanel {
	private JTextField classNameTextField = new JTextField(30);
	private NameObject nameObject;

	public ClassTableDataPane() {
		this.setLayout(new BorderLayout());
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pane.add(new JLabel(Inter.getLocText("DS-Class_Name") + ":"));
		pane.add(classNameTextField);
		JButton selectButton = new JButton(Inter.getLocText("Select") + "...");
		pane.add(selectButton);
		this.add(pane, BorderLayout.NORTH);
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Window window = SwingUtilities.getWindowAncestor(ClassTableDataPane.this);
				// The picker needs a Dialog as owner; in any other window the button does nothing.
				if (!(window instanceof Dialog)) {
					return;
				}
				ClassNameSelectDialog dlg = new ClassNameSelectDialog((Dialog) window);
				// The picker starts from the trimmed name in the field; on OK the field takes the
				// path it returns.
				dlg.populate(classNameTextField.getText().trim());
				dlg.setVisible(true);
				if (dlg.getReturnValue() == JOptionPane.OK_OPTION) {
					classNameTextField.setText(dlg.getReportletPath());
				}
			}
		});
	}

	public void populate(TableData tableData) {
		// Any other table data, or null, leaves the field empty.
		classNameTextField.setText(tableData instanceof ClassTableData ? ((ClassTableData) tableData).getClassName() : "");
	}

	public TableData update() {
		// Each call builds a new object and never reuses the one shown; an empty field gives a
		// class table data with an empty class name.
		return new ClassTableData(classNameTextField.getText().trim());
	}

	/**
	 * Shows the class table data of the named entry; update2 writes back into it.
	 */
	public void populate(NameObject nameObject) {
		this.nameObject = nameObject;
		// The entry must hold a TableData, or the cast throws.
		populate(nameObject == null ? null : (TableData) nameObject.getObject());
	}

	public void update2() {
		// Nothing is written unless an entry was populated.
		if (nameObject != null) {
			nameObject.setObject(update());
		}
	}
}
