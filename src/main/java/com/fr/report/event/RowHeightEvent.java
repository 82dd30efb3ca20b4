/*
 * Reports one row's height change as the row index plus the height before and after. The values
 * are set only by the constructor, and toString prints them as the class name followed by
 * bracketed fields.
 */
package com.fr.report.event;

import java.util.EventObject;

/**
 * 表格行高度变化发生的事件
 */
public class RowHeightEvent extends EventObject {

    //行高变化的行
    private int index;

    /**
     * Heights are doubles stored as given. For example, index 3 with old 19.0 and new 25.5 prints
     * as com.fr.report.event.RowHeightEvent[index=3,oldHeight=19.0,newHeight=25.5].
     */
    private double oldHeight;

    private double newHeight;

    public RowHeightEvent(Object source, int index,
                          double oldHeight, double newHeight) {
        super(source);
        this.index = index;
        this.oldHeight = oldHeight;
        this.newHeight = newHeight;
    }

    public int getIndex() {
        return this.index;
    }

    public double getOldHeight() {
        return this.oldHeight;
    }

    public double getNewHeight() {
        return this.newHeight;
    }

    /**
     * 返回事件字符串描写
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(64);
        buff.append(getClass().getName());
        buff.append("[");
        buff.append("index=").append(index);
        buff.append(",oldHeight=").append(oldHeight);
        buff.append(",newHeight=").append(newHeight);
        buff.append("]");
        return buff.toString();
    }
}
