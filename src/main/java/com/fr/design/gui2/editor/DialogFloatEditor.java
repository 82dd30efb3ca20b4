/*
 * Float element counterpart of the cell dialog editor: getFloatEditorComponent runs the subclass's
 * modal edit at once, fires stop or cancel depending on whether a value came back, and keeps that
 * value for getFloatEditorValue.
 */
package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractFloatEditor;
import com.fr.report.FloatElement;

import java.awt.Component;

/**
 * A float element editor that edits in a modal dialog, like DialogCellEditor.
 */
abstract class DialogFloatEditor extends AbstractFloatEditor {
	private Object value;

	protected abstract Object edit(Grid grid, Object value);

	public Component getFloatEditorComponent(Grid grid, FloatElement floatElement) {
		value = edit(grid, floatElement.getValue());
		if (value == null) {
			fireEditingCanceled();
		} else {
			fireEditingStopped();
		}
		return null;
	}

	public Object getFloatEditorValue() {
		return value;
	}
}
