/*
 * Edits a grid cell holding a radio-button form element through a RadioButtonFormObjectDialog
 * subclass whose OK and Cancel stop or cancel the enclosing editor. getCellEditorComponent creates
 * a new dialog for the grid's window, fills it from the cell value and stores it;
 * getCellEditorValue then turns that dialog's fields into a new object.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.DesignConstants;
import com.fr.design.form.RadioButtonFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.painter.form.RadioButtonFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class RadioButtonFormObjectCellEditor extends AbstractCellEditor {
	class RadioButtonFormObjectEditorDialog extends RadioButtonFormObjectDialog {

		protected void doOK() {
			try {
				// On a validation failure the message is shown and the method returns before
				// touching the return value or the edit.
				this.checkValid();
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(this, exc.getMessage());
				return;
			}

			setReturnValue(DesignConstants.OK_OPTION);
			RadioButtonFormObjectCellEditor.this.stopCellEditing();
			
			this.setVisible(false);
			this.dispose();
		}
		
		/**
		 * Cancel skips checkValid, so invalid input never blocks closing the dialog.
		 */
		protected void doCancel() {
			setReturnValue(DesignConstants.CANCEL_OPTION);
			RadioButtonFormObjectCellEditor.this.cancelCellEditing();
			
			this.setVisible(false);
			this.dispose();
		}

		protected RadioButtonFormObjectEditorDialog(Frame owner) {
			super(owner);
		}

		protected RadioButtonFormObjectEditorDialog(Dialog owner) {
			super(owner);
		}
	}

	private RadioButtonFormObjectEditorDialog radioButtonFormObjectEditorDialog = null;

	public Object getCellEditorValue() throws Exception{
		// Returns a new RadioButtonFormObject built from the dialog's current fields; the field is
		// null until getCellEditorComponent runs.
		return radioButtonFormObjectEditorDialog.update();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object data = null;
		if(cellElement != null) {
			data = cellElement.getValue();
		}
		
		// A missing cell or a non-radio-button value opens the dialog on a default
		// RadioButtonFormObject.
		if(data==null || !(data instanceof RadioButtonFormObject)) {
			data = new RadioButtonFormObject();
		}

		// Each call builds a new dialog and replaces the field, so getCellEditorValue reads the
		// dialog of the latest call.
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			radioButtonFormObjectEditorDialog = new RadioButtonFormObjectEditorDialog((Frame) window);
		} else {
			radioButtonFormObjectEditorDialog = new RadioButtonFormObjectEditorDialog((Dialog) window);
		}
		radioButtonFormObjectEditorDialog.populate((RadioButtonFormObject) data);
		
		return radioButtonFormObjectEditorDialog;
	}

}
