/*
 * Edits a grid cell holding a check-box form element through a CheckBoxFormObjectDialog subclass
 * whose OK and Cancel stop or cancel the enclosing editor. getCellEditorComponent creates a new
 * dialog for the grid's window, fills it from the cell value and keeps it in a field;
 * getCellEditorValue reads that same dialog through update.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.DesignConstants;
import com.fr.design.form.CheckBoxFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.painter.form.CheckBoxFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class CheckBoxFormObjectCellEditor extends AbstractCellEditor {
	class CheckBoxFormObjectEditorDialog extends CheckBoxFormObjectDialog {

		protected void doOK() {
			try {
				// A failed check shows its message and returns, so the dialog stays open and
				// editing continues.
				this.checkValid();
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(this, exc.getMessage());
				return;
			}

			setReturnValue(DesignConstants.OK_OPTION);
			// The return value is set before editing stops, and the dialog is hidden and disposed
			// only afterwards.
			CheckBoxFormObjectCellEditor.this.stopCellEditing();
			
			this.setVisible(false);
			this.dispose();
		}
		
		protected void doCancel() {
			setReturnValue(DesignConstants.CANCEL_OPTION);
			CheckBoxFormObjectCellEditor.this.cancelCellEditing();
			
			this.setVisible(false);
			this.dispose();
		}

		protected CheckBoxFormObjectEditorDialog(Frame owner) {
			super(owner);
		}

		protected CheckBoxFormObjectEditorDialog(Dialog owner) {
			super(owner);
		}
	}

	private CheckBoxFormObjectEditorDialog checkBoxFormObjectEditorDialog = null;

	public Object getCellEditorValue() throws Exception{
		return checkBoxFormObjectEditorDialog.update();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object data = null;
		if(cellElement != null) {
			data = cellElement.getValue();
		}
		
		// A missing cell or a value of another type is replaced by a default CheckBoxFormObject,
		// so the cast below always succeeds.
		if(data==null || !(data instanceof CheckBoxFormObject)) {
			data = new CheckBoxFormObject();
		}

		// A Frame ancestor uses the Frame constructor; any other window is cast to Dialog.
		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			checkBoxFormObjectEditorDialog = new CheckBoxFormObjectEditorDialog((Frame) window);
		} else {
			checkBoxFormObjectEditorDialog = new CheckBoxFormObjectEditorDialog((Dialog) window);
		}
		checkBoxFormObjectEditorDialog.populate((CheckBoxFormObject) data);
		
		return checkBoxFormObjectEditorDialog;
	}

}
