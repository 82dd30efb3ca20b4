package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.report.CellElement;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * Edits a cell in a text field placed over it; the value is the text as typed.
 */
public class TextCellEditor extends AbstractCellEditor {
    protected JTextField textField;

    public TextCellEditor() {
        this(new JTextField());
    }

    public TextCellEditor(JTextField textField) {
        this.textField = textField;
        // The black border replaces any the given field had, including one passed in by a
        // subclass.
        this.textField.setBorder(BorderFactory.createLineBorder(Color.black));
    }

    /**
     * The field starts with the cell's value as text, empty for an empty cell.
     */
    public Component getCellEditorComponent(Grid grid, CellElement cellElement) {
        Object value = cellElement == null ? null : cellElement.getValue();
        // A missing cell and a null value both start the field empty.
        textField.setText(value == null ? "" : Utils.objectToString(value));
        return textField;
    }

    public Object getCellEditorValue() throws Exception {
        // The raw text, with no conversion.
        return textField.getText();
    }
}
