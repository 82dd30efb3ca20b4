/*
 * Edits a grid cell holding a button form element by opening a ButtonFormObjectDialog subclass
 * whose OK and Cancel end or abandon the editor's current edit. getCellEditorComponent builds a
 * new dialog for the grid's window, fills it from the cell value and stores it in the field that
 * getCellEditorValue later reads through update.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.DesignConstants;
import com.fr.design.form.ButtonFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.painter.form.ButtonFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ButtonFormObjectCellEditor extends AbstractCellEditor {
	/**
	 * A non-static inner class, so doOK and doCancel can reach the enclosing editor through
	 * ButtonFormObjectCellEditor.this.
	 */
	class ButtonFormObjectEditorDialog extends ButtonFormObjectDialog {

		protected void doOK() {
			try {
				// If checkValid throws, its message is shown and the dialog stays open with the
				// edit still in progress.
				this.checkValid();
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(this, exc.getMessage());
				return;
			}

			setReturnValue(DesignConstants.OK_OPTION);
			ButtonFormObjectCellEditor.this.stopCellEditing();
			
			this.setVisible(false);
			this.dispose();
		}
		
		protected void doCancel() {
			setReturnValue(DesignConstants.CANCEL_OPTION);
			ButtonFormObjectCellEditor.this.cancelCellEditing();
			
			this.setVisible(false);
			this.dispose();
		}

		protected ButtonFormObjectEditorDialog(Frame owner) {
			super(owner);
		}

		protected ButtonFormObjectEditorDialog(Dialog owner) {
			super(owner);
		}
	}

	private ButtonFormObjectEditorDialog buttonFormObjectEditorDialog = null;

	public Object getCellEditorValue() throws Exception{
		// Works only after getCellEditorComponent has set the dialog; before that the field is
		// null.
		return buttonFormObjectEditorDialog.update();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object data = null;
		if(cellElement != null) {
			data = cellElement.getValue();
		}
		
		// An empty cell or one holding another kind of value starts from a default
		// ButtonFormObject.
		if(data==null || !(data instanceof ButtonFormObject)) {
			data = new ButtonFormObject();
		}

		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			buttonFormObjectEditorDialog = new ButtonFormObjectEditorDialog((Frame) window);
		} else {
			buttonFormObjectEditorDialog = new ButtonFormObjectEditorDialog((Dialog) window);
		}
		buttonFormObjectEditorDialog.populate((ButtonFormObject) data);
		
		return buttonFormObjectEditorDialog;
	}

}
