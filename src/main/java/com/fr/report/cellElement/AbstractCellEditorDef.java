package com.fr.report.cellElement;

import com.fr.base.Style;
import com.fr.cell.editor.CellEditor;

import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * Base for editor definitions: no editor of its own, no preview and no settings to store; a
 * subclass overrides what it has.
 */
public abstract class AbstractCellEditorDef implements CellEditorDef {

    public CellEditor createCellEditor() {
        // Null lets the grid fall back to its general editor.
        return null;
    }

    public void paint(Graphics g, double width, double height, Style style) {
    }

    public void readXML(Element element) {
    }

    public void writeXML(PrintWriter writer) {
    }

    public Object clone() throws CloneNotSupportedException {
        // Shallow copy. This class has no fields, but a subclass with mutable fields must copy
        // them itself.
        return super.clone();
    }
}
