package com.fr.cell.event;

import java.util.EventListener;

/**
 * Told when a cell editor stops (its value is to be kept) or is cancelled.
 */
public interface CellEditorListener extends EventListener {
    /**
     * AbstractCellEditor calls the listeners added last first.
     */
    public void editingStopped(CellEditorEvent evt);

    public void editingCanceled(CellEditorEvent evt);
}
