package com.fr.report.cellElement;

/**
 * Editor definition of a cell that takes an uploaded file.
 */
public class FileCellEditorDef extends AbstractCellEditorDef {

    /**
     * Has no settings of its own. Reading, writing and painting use the empty base methods, and
     * the grid's general editor is used.
     */
    public FileCellEditorDef() {
    }
}
