/*
 * Implementations receive a RowEvent through rowInserted or rowRemoved.
 */
package com.fr.report.event;

import java.util.EventListener;

/**
 * 行插入或删除的监听器
 */
public interface RowListener extends EventListener {

    void rowInserted(RowEvent e);

    void rowRemoved(RowEvent e);
}
