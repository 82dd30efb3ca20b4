/*
 * Base for undoable column and row actions, holding a column or row index and a screen point, both
 * starting at zero, which subclasses read when they run, for example to seed and place a dialog.
 */
package com.fr.design.actions.other;

import com.fr.design.actions.UndoableAction;

import java.awt.Point;

/**
 * Wrapping all the actions for collumn or row.
 */

public abstract class AbstractColumnRowAction extends UndoableAction {
    private int index = 0;
    private Point point = new Point(0, 0);

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int _index) {
        this.index = _index;
    }

    public Point getLocation() {
        return point;
    }

    public void setLocation(Point _point) {
        this.point = _point;
    }
}
