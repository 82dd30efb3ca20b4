/*
 * Implementations get a FloatElementEvent through intervalAdded or intervalRemoved.
 */
package com.fr.report.event;

import java.util.EventListener;

/**
 * 浮动元素增加或移除的监听器
 */
public interface FloatElementListener extends EventListener {

    void intervalAdded(FloatElementEvent e);

    void intervalRemoved(FloatElementEvent e);
}
