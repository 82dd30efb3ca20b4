/*
 * Marker event that carries nothing beyond the source object it wraps.
 */
package com.fr.cell.event;

import java.util.EventObject;

/**
 * 浮动元素属性变化事件
 *
 */
public class FloatEditorEvent extends EventObject {
    public FloatEditorEvent(Object source) {
        super(source);
    }

}
