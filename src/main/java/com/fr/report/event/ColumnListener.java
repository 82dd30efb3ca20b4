/*
 * Implementations receive a ColumnEvent through columnInserted or columnRemoved.
 */
package com.fr.report.event;

import java.util.EventListener;

/**
 * 列插入或删除的监听器
 */
public interface ColumnListener extends EventListener {

    void columnInserted(ColumnEvent e);

    void columnRemoved(ColumnEvent e);
}
