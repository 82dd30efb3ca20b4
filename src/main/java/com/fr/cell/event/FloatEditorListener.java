package com.fr.cell.event;

import java.util.EventListener;

/**
 * Told when a float element editor stops (its value is to be kept) or is cancelled.
 */
public interface FloatEditorListener extends EventListener {
    /**
     * AbstractFloatEditor calls the listeners added last first.
     */
    public void editingStopped(FloatEditorEvent evt);

    public void editingCanceled(FloatEditorEvent evt);
}
