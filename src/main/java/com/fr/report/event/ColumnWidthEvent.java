/*
 * Carries a single column width change: the column index and the width before and after. The
 * values are readable through getters, and toString gives the class name and the three values.
 */
package com.fr.report.event;

import java.util.EventObject;

/**
 * 表格列宽变化发生的事件
 */
public class ColumnWidthEvent extends EventObject {

    //列宽变化
    private int index;

    /**
     * Widths are doubles kept exactly as passed, with no unit conversion and no check that the old
     * and new values differ.
     */
    private double oldWidth;

    private double newWidth;

    public ColumnWidthEvent(Object source, int index,
                            double oldWidth, double newWidth) {
        super(source);
        this.index = index;
        this.oldWidth = oldWidth;
        this.newWidth = newWidth;
    }

    public int getIndex() {
        return this.index;
    }

    public double getOldWidth() {
        return this.oldWidth;
    }

    public double getNewWidth() {
        return this.newWidth;
    }

    /**
     * 返回事件字符串描写
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(64);
        buff.append(getClass().getName());
        buff.append("[");
        buff.append("index=").append(index);
        buff.append(",oldWidth=").append(oldWidth);
        buff.append(",newWidth=").append(newWidth);
        buff.append("]");
        return buff.toString();
    }
}
