package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.cell.event.CellEditorListener;
import com.fr.report.CellElement;

import java.awt.Component;

/**
 * Edits the value of one cell of a Grid. The component is either placed over the cell or, when it
 * is a window, shown on its own; it ends the edit through stopCellEditing or cancelCellEditing.
 */
public interface CellEditor {
    /**
     * Prepares the editor for the cell and returns the component that edits it.
     */
    public Component getCellEditorComponent(Grid grid, CellElement cellElement);

    /**
     * The edited value, read when editing stops.
     */
    public Object getCellEditorValue() throws Exception;

    /**
     * Ends the edit keeping the value; false when the value is not acceptable yet.
     */
    public boolean stopCellEditing();

    /**
     * Ends the edit dropping the value.
     */
    public void cancelCellEditing();

    /**
     * Listeners learn here that the edit has ended; after a stop they can read getCellEditorValue.
     */
    public void addCellEditorListener(CellEditorListener l);

    public void removeCellEditorListener(CellEditorListener l);
}
