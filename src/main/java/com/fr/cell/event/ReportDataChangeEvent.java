package com.fr.cell.event;

import java.util.EventObject;

/**
 * An event indicating that data in a report has changed.
 */
public class ReportDataChangeEvent extends EventObject {
    /**
     * The source is the object whose report data changed; must not be null.
     */
    public ReportDataChangeEvent(Object source) {
        super(source);
    }
}
