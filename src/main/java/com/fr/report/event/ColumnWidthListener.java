/*
 * Implementations receive a ColumnWidthEvent through columnWidthChanged after widths change.
 */
package com.fr.report.event;

import java.util.EventListener;

/**
 * 列宽变化的监听器
 */
public interface ColumnWidthListener extends EventListener {

    void columnWidthChanged(ColumnWidthEvent e);
}
