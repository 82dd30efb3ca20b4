/*
 * parameterList is the single store: the table model reads it row by row, and each button changes
 * it and then calls refresh to fire a table change and restore a selection. New and edited
 * parameters come from the parameter dialog; when editParameter returns null the list stays as it
 * was.
 */
package com.fr.design.gui;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.design.dialog.ReportletParameterDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.report.Report;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * The parameters a cell hyperlink passes, in a table with buttons to add, remove, edit and
 * reorder them; parameters are edited in the report's parameter dialog (with formulas over the
 * given columns).
 */
public class ReportletParameterViewPane extends JPanel {
	private Report report;
	private List columnNameClassList;
	private List parameterList = new ArrayList();
	private JTable parametersTable = new JTable();

	public ReportletParameterViewPane(Report report, List columnNameClassList) {
		this.report = report;
		this.columnNameClassList = columnNameClassList;
		this.setLayout(new BorderLayout(4, 2));
		parametersTable.setModel(new AbstractTableModel() {
			// Headers are localised once, when the pane is built.
			private String[] columnNames = {Inter.getLocText("Name"), Inter.getLocText("Type"), Inter.getLocText("Value")};

			public int getColumnCount() {
				return columnNames.length;
			}

			public String getColumnName(int column) {
				return columnNames[column];
			}

			public int getRowCount() {
				return parameterList.size();
			}

			// Column 0 gives the name, column 1 the type as text, and any other column the value.
			public Object getValueAt(int row, int column) {
				Parameter parameter = (Parameter) parameterList.get(row);
				if (column == 0) {
					return parameter.getName();
				} else if (column == 1) {
					return DesignUtils.parameterTypeToString(parameter.getType());
				}
				Object value = parameter.getValue();
				// Dates use the context's default date format; other values are shown as they are,
				// and null as an empty cell.
				if (value instanceof Date) {
					return FRContext.getFRContext().getDefaultValues().getDateFormat().format((Date) value);
				}
				return value == null ? "" : value;
			}
		});
		parametersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		parametersTable.setPreferredScrollableViewportSize(new Dimension(280, 36));
		this.add(new JScrollPane(parametersTable), BorderLayout.CENTER);

		// Five rows for the five buttons added below; placing the grid at NORTH of eastPane keeps
		// the buttons at their preferred height instead of stretching them.
		JPanel buttonPane = new JPanel(new GridLayout(5, 1, 0, 2));
		addButton(buttonPane, "Add", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A fresh ReportletParameter is loaded into the dialog; only an OK result is
				// appended and selected as the last row.
				Parameter parameter = editParameter(new ReportletParameter());
				if (parameter != null) {
					parameterList.add(parameter);
					refresh(parameterList.size() - 1);
				}
			}
		});
		addButton(buttonPane, "Remove", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = parametersTable.getSelectedRow();
				if (row >= 0 && row < parameterList.size()) {
					parameterList.remove(row);
					// Selects the row now at the same index, or the new last row: removing row 2
					// of 3 selects row 1, and emptying the list gives -1, so nothing is selected.
					refresh(Math.min(row, parameterList.size() - 1));
				}
			}
		});
		addButton(buttonPane, "Edit", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = parametersTable.getSelectedRow();
				if (row >= 0 && row < parameterList.size()) {
					Parameter parameter = editParameter((Parameter) parameterList.get(row));
					if (parameter != null) {
						// The row is replaced by whatever object the dialog returns.
						parameterList.set(row, parameter);
						refresh(row);
					}
				}
			}
		});
		// Step -1 moves the selected row up and step 1 moves it down.
		addButton(buttonPane, "Utils-Move_Up", new MoveActionListener(-1));
		addButton(buttonPane, "Utils-Move_Down", new MoveActionListener(1));
		JPanel eastPane = new JPanel(new BorderLayout());
		eastPane.add(buttonPane, BorderLayout.NORTH);
		this.add(eastPane, BorderLayout.EAST);
	}

	/**
	 * The name is a localisation key and is looked up for the button text.
	 */
	private static void addButton(JPanel pane, String name, ActionListener l) {
		JButton button = new JButton(Inter.getLocText(name));
		button.addActionListener(l);
		pane.add(button);
	}

	/**
	 * The parameter as edited in the dialog, null when the dialog is cancelled.
	 */
	private Parameter editParameter(Parameter parameter) {
		// A new dialog is made for each edit, with this pane's window as owner; it is filled,
		// shown, and its return value is read after setVisible returns.
		ReportletParameterDialog dialog = ReportletParameterDialog.showWindow(SwingUtilities.getWindowAncestor(this), report, columnNameClassList);
		dialog.populate(parameter);
		dialog.setVisible(true);
		// OK gives the dialog's updated parameter; any other result, such as cancel, gives null.
		return dialog.getReturnValue() == JOptionPane.OK_OPTION ? dialog.update() : null;
	}

	private void refresh(int selectedRow) {
		((AbstractTableModel) parametersTable.getModel()).fireTableDataChanged();
		// JTable clears its selection on a data change, so -1 leaves nothing selected.
		if (selectedRow >= 0) {
			parametersTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
		}
	}

	private class MoveActionListener implements ActionListener {
		private int step;

		MoveActionListener(int step) {
			this.step = step;
		}

		public void actionPerformed(ActionEvent e) {
			int row = parametersTable.getSelectedRow();
			// Row 0 cannot move up and the last row cannot move down: with 3 rows, row 2 with step
			// 1 gives 3, which is out of range, so nothing happens.
			if (row >= 0 && row + step >= 0 && row + step < parameterList.size()) {
				Collections.swap(parameterList, row, row + step);
				// The selection follows the moved parameter.
				refresh(row + step);
			}
		}
	}

	/**
	 * The live list shown; callers changing it fire a table change themselves.
	 */
	public List getParameterList() {
		return parameterList;
	}

	public JTable getParametersTable() {
		return parametersTable;
	}
}
