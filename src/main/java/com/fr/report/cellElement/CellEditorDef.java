package com.fr.report.cellElement;

import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.cell.editor.CellEditor;

import java.awt.Graphics;

/**
 * 单元格编辑器定义: how a cell is edited when the report is filled in (text, number, combo box,
 * date, file ...).
 */
public interface CellEditorDef extends XMLable {

    /**
     * The editor for the cell; null lets the grid use its general editor.
     */
    CellEditor createCellEditor();

    /**
     * Paints a preview of the editor into a width x height cell.
     */
    void paint(Graphics g, double width, double height, Style style);
}
