/*
 * Implementations receive a RowHeightEvent through rowHeightChanged after heights change.
 */
package com.fr.report.event;

import java.util.EventListener;

/**
 * 行高变化的监听器
 */
public interface RowHeightListener extends EventListener {

    void rowHeightChanged(RowHeightEvent e);
}
