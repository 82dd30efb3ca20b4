/*
 * Implementations get a CellElementEvent through intervalAdded or intervalRemoved.
 */
package com.fr.report.event;

import java.util.EventListener;

/**
 * 单元格增加或移除的监听器
 */
public interface CellElementListener extends EventListener {

    void intervalAdded(CellElementEvent e);

    void intervalRemoved(CellElementEvent e);
}
