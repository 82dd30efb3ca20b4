package com.fr.design.gui2.editor;

import com.fr.cell.Grid;

/**
 * Edits the chart of a float element in the chart dialog.
 */
public class ChartFloatEditor extends DialogFloatEditor {

	protected Object edit(Grid grid, Object value) {
		// Same chart dialog as cells; null from it cancels the edit.
		return ChartCellEditor.editChart(grid, value);
	}
}
