package com.fr.cell.editor;

import com.fr.cell.core.GUIHelper;

import javax.swing.JTextField;

/**
 * Text editor whose value is typed the way a spreadsheet does it: "=..." gives a formula and
 * numeric text a number.
 */
public class GeneralCellEditor extends TextCellEditor {
    public GeneralCellEditor() {
        super();
    }

    public GeneralCellEditor(JTextField textField) {
        super(textField);
    }

    public Object getCellEditorValue() throws Exception {
        // Conversion happens only when the value is read; the field keeps the raw text.
        return GUIHelper.convertGeneralStringAccordingToExcel(textField.getText());
    }
}
