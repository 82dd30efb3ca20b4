package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.report.CellElement;

import java.awt.Component;

/**
 * A cell editor that edits in a modal dialog: the dialog is shown at once, and the edit stops
 * with the dialog's value, or is cancelled when the dialog gives none.
 */
abstract class DialogCellEditor extends AbstractCellEditor {
	private Object value;

	/**
	 * Shows the dialog on the value and returns the edited value, or null when cancelled.
	 */
	protected abstract Object edit(Grid grid, Object value);

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		// The whole edit runs here. The value is stored before either event fires, so listeners
		// reading getCellEditorValue see the new result.
		value = edit(grid, cellElement == null ? null : cellElement.getValue());
		if (value == null) {
			fireEditingCanceled();
		} else {
			fireEditingStopped();
		}
		// the edit is over, there is nothing left to place on the grid
		return null;
	}

	/**
	 * The last result of edit; null after a cancel.
	 */
	public Object getCellEditorValue() {
		return value;
	}
}
