package com.fr.cell.editor;

import com.fr.cell.core.JNumberField;

/**
 * Edits a number in a JNumberField, which keeps the typing within its digit and value limits. An
 * empty field gives no value.
 */
public class NumberCellEditor extends GeneralCellEditor {
    public NumberCellEditor() {
        this(new JNumberField());
    }

    public NumberCellEditor(JNumberField numberField) {
        super(numberField);
    }

    public Object getCellEditorValue() throws Exception {
        // Empty text never reaches the general conversion; null comes back instead.
        return textField.getText().length() == 0 ? null : super.getCellEditorValue();
    }
}
