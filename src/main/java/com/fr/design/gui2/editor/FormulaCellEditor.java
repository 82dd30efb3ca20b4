/*
 * Shares formula editing between cells and float elements: editFormula opens the formula dialog
 * over the grid's window and fills it with the report, its column list and the current value if it
 * is a Formula. It returns the dialog's formula only after OK.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportUtils;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits a cell formula in the formula dialog, offering the report's columns.
 */
public class FormulaCellEditor extends DialogCellEditor {

	protected Object edit(Grid grid, Object value) {
		return editFormula(grid, value);
	}

	static Formula editFormula(Grid grid, Object value) {
		FormulaDialog dlg = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(grid));
		dlg.populate(grid.getReportPane().getReport(), ReportUtils.getColumnNameClassList(grid.getReportPane().getReport()),
				value instanceof Formula ? (Formula) value : null);
		dlg.setVisible(true);
		return dlg.getReturnValue() == JOptionPane.OK_OPTION ? dlg.update() : null;
	}
}
