package com.fr.cell.event;

import java.util.EventListener;

/**
 * Told when the data of the report shown in a ReportPane has changed.
 */
public interface ReportDataChangeListener extends EventListener {
    public void reportDataChanged(ReportDataChangeEvent evt);
}
