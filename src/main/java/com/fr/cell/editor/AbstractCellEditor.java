/*
 * Base for cell editors that leaves the component and value to subclasses and implements stop and
 * cancel purely as event firing through one shared EventListenerList.
 */
package com.fr.cell.editor;

import com.fr.cell.event.CellEditorEvent;
import com.fr.cell.event.CellEditorListener;

import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a cell editor and tells them when editing stops or is cancelled.
 */
public abstract class AbstractCellEditor implements CellEditor {
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Accepts every value: it notifies listeners, then reports success; an editor that must refuse
     * input overrides this.
     */
    public boolean stopCellEditing() {
        fireEditingStopped();
        return true;
    }

    public void cancelCellEditing() {
        fireEditingCanceled();
    }

    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }

    /**
     * Tells the listeners, last added first, that editing stopped.
     */
    protected void fireEditingStopped() {
        CellEditorListener[] ls = listenerList.getListeners(CellEditorListener.class);
        // getListeners returns a new array, so a listener removing itself mid-loop does not
        // disturb the walk; each listener gets its own event.
        for (int i = ls.length - 1; i >= 0; i--) {
            ls[i].editingStopped(new CellEditorEvent(this));
        }
    }

    protected void fireEditingCanceled() {
        CellEditorListener[] ls = listenerList.getListeners(CellEditorListener.class);
        for (int i = ls.length - 1; i >= 0; i--) {
            ls[i].editingCanceled(new CellEditorEvent(this));
        }
    }
}
