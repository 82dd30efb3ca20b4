package com.fr.design.gui2.editor;

import com.fr.cell.Grid;

/**
 * Edits the formula of a float element in the formula dialog.
 */
public class FormulaFloatEditor extends DialogFloatEditor {

	protected Object edit(Grid grid, Object value) {
		// Same formula dialog as cells; null from it cancels the edit.
		return FormulaCellEditor.editFormula(grid, value);
	}
}
