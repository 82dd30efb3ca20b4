/*
 * Float-element twin of AbstractCellEditor: subclasses supply the component and value, and stop
 * and cancel do nothing but fire events to the registered FloatEditorListeners.
 */
package com.fr.cell.editor;

import com.fr.cell.event.FloatEditorEvent;
import com.fr.cell.event.FloatEditorListener;

import javax.swing.event.EventListenerList;

/**
 * Keeps the listeners of a float editor and tells them when editing stops or is cancelled.
 */
public abstract class AbstractFloatEditor implements FloatEditor {
    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Never refuses: fires editingStopped and returns true; validating editors override it.
     */
    public boolean stopFloatEditing() {
        fireEditingStopped();
        return true;
    }

    public void cancelFloatEditing() {
        fireEditingCanceled();
    }

    public void addFloatEditorListener(FloatEditorListener l) {
        listenerList.add(FloatEditorListener.class, l);
    }

    public void removeFloatEditorListener(FloatEditorListener l) {
        listenerList.remove(FloatEditorListener.class, l);
    }

    protected void fireEditingStopped() {
        FloatEditorListener[] ls = listenerList.getListeners(FloatEditorListener.class);
        // Iterates from the last registered listener to the first over a copied array, building a
        // separate event per call.
        for (int i = ls.length - 1; i >= 0; i--) {
            ls[i].editingStopped(new FloatEditorEvent(this));
        }
    }

    protected void fireEditingCanceled() {
        FloatEditorListener[] ls = listenerList.getListeners(FloatEditorListener.class);
        // Same order and per-call event as the stop event.
        for (int i = ls.length - 1; i >= 0; i--) {
            ls[i].editingCanceled(new FloatEditorEvent(this));
        }
    }
}
