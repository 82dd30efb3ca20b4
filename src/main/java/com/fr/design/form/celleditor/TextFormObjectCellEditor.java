/*
 * Edits a grid cell holding a text form element through a TextFormObjectDialog subclass whose OK
 * and Cancel stop or cancel the enclosing editor. getCellEditorComponent creates a new dialog for
 * the grid's window, fills it from the cell value and stores it for getCellEditorValue to read
 * through update.
 */
package com.fr.design.form.celleditor;

import com.fr.cell.Grid;
import com.fr.cell.editor.AbstractCellEditor;
import com.fr.design.DesignConstants;
import com.fr.design.form.TextFormObjectDialog;
import com.fr.report.CellElement;
import com.fr.report.painter.form.TextFormObject;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class TextFormObjectCellEditor extends AbstractCellEditor {
	class TextFormObjectEditorDialog extends TextFormObjectDialog {

		protected void doOK() {
			try {
				// OK runs checkValid first; on failure the message is shown and the method returns
				// before the return value or the edit is touched.
				this.checkValid();
			} catch (Exception exc) {
				JOptionPane.showMessageDialog(this, exc.getMessage());
				return;
			}

			setReturnValue(DesignConstants.OK_OPTION);
			TextFormObjectCellEditor.this.stopCellEditing();
			
			this.setVisible(false);
			this.dispose();
		}
		
		protected void doCancel() {
			setReturnValue(DesignConstants.CANCEL_OPTION);
			// Cancel records CANCEL_OPTION before cancelling the edit, then hides and disposes the
			// dialog.
			TextFormObjectCellEditor.this.cancelCellEditing();
			
			this.setVisible(false);
			this.dispose();
		}

		protected TextFormObjectEditorDialog(Frame owner) {
			super(owner);
		}

		protected TextFormObjectEditorDialog(Dialog owner) {
			super(owner);
		}
	}

	private TextFormObjectEditorDialog textFormObjectEditorDialog = null;

	public Object getCellEditorValue() throws Exception{
		// Only valid after getCellEditorComponent has stored a dialog in the field.
		return textFormObjectEditorDialog.update();
	}

	public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
		Object data = null;
		if(cellElement != null) {
			data = cellElement.getValue();
		}
		
		// A cell with no value or with a non-text value opens the dialog on a default
		// TextFormObject.
		if(data==null || !(data instanceof TextFormObject)) {
			data = new TextFormObject();
		}

		Window window = SwingUtilities.getWindowAncestor(grid);
		if (window instanceof Frame) {
			textFormObjectEditorDialog = new TextFormObjectEditorDialog((Frame) window);
		} else {
			textFormObjectEditorDialog = new TextFormObjectEditorDialog((Dialog) window);
		}
		textFormObjectEditorDialog.populate((TextFormObject) data);
		
		return textFormObjectEditorDialog;
	}

}
