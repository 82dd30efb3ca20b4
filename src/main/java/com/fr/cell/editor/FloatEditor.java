package com.fr.cell.editor;

import com.fr.cell.Grid;
import com.fr.cell.event.FloatEditorListener;
import com.fr.report.FloatElement;

import java.awt.Component;

/**
 * Edits the value of a float element of a Grid, the float counterpart of CellEditor.
 */
public interface FloatEditor {
    public Component getFloatEditorComponent(Grid grid, FloatElement floatElement);

    /**
     * Read when editing stops; the exception lets a failed conversion reach the caller.
     */
    public Object getFloatEditorValue() throws Exception;

    /**
     * False when the value is not acceptable yet.
     */
    public boolean stopFloatEditing();

    public void cancelFloatEditing();

    public void addFloatEditorListener(FloatEditorListener l);

    public void removeFloatEditorListener(FloatEditorListener l);
}
