/*
 * Cell editor definition with no settings of its own; createCellEditor returns a new
 * GeneralCellEditor on every call.
 */
package com.fr.report.cellElement;

import com.fr.cell.editor.CellEditor;
import com.fr.cell.editor.GeneralCellEditor;

public class GeneralCellEditorDef extends AbstractCellEditorDef {

    public GeneralCellEditorDef() {
    }

    public CellEditor createCellEditor() {
        return new GeneralCellEditor();
    }
}
