package com.fr.cell.event;

import java.util.EventObject;

/**
 * A tag event for changes made in a cell editor.
 *
 */
public class CellEditorEvent extends EventObject {

    /**
     * The source is the editor component that raised the event; EventObject rejects a null source.
     */
    public CellEditorEvent(Object source) {
        super(source);
    }
}
