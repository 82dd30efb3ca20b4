/*
 * Describes float elements being added to or removed from a table. It holds a type code and the
 * two indices, index0 and index1, that bound the change. The getters return these values, and
 * toString lists them after the class name.
 */
package com.fr.report.event;

import java.util.EventObject;

/**
 * 表格的浮动元素变化发生的事件，元素个数inserted，removed
 */
public class FloatElementEvent extends EventObject {

    // 浮动元素增加
    public static final int INTERVAL_ADDED = 1;

    // 浮动元素移除
    public static final int INTERVAL_REMOVED = 2;

    private int type;

    private int index0;

    private int index1;

    /**
     * Neither the type nor the order of the indices is validated, so a caller may pass an index1
     * below index0.
     */
    public FloatElementEvent(Object source, int type, int index0, int index1) {
        super(source);
        this.type = type;
        this.index0 = index0;
        this.index1 = index1;
    }

    public int getType() {
        return this.type;
    }

    public int getIndex0() {
        return this.index0;
    }

    public int getIndex1() {
        return this.index1;
    }

    /**
     * 返回事件字符串描写
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(64);
        buff.append(getClass().getName());
        buff.append("[");
        buff.append("type=").append(type);
        buff.append(",index0=").append(index0);
        buff.append(",index1=").append(index1);
        buff.append("]");
        return buff.toString();
    }

}
