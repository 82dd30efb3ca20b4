/*
 * An UndoManager subclass whose addEdit only delegates to the superclass while synchronized on
 * this manager.
 */
package com.fr.cell.undo;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Undo manager for report edits.
 *
 */
public class ReportUndoManager extends UndoManager {
    public ReportUndoManager() {
        super();
    }

    public synchronized boolean addEdit(UndoableEdit edit) {
        return super.addEdit(edit);
    }
}
