/*
 * Carries one change to a table's cells from its source to CellElementListener instances. type
 * separates additions (INTERVAL_ADDED) from removals (INTERVAL_REMOVED), and index0 and index1
 * bound the affected range.
 */
package com.fr.report.event;

import java.util.EventObject;

/**
 * 表格的单元格变化发生的事件，单元格的index0到index1 inserted，removed
 */
public class CellElementEvent extends EventObject {

    // 单元格增加
    public static final int INTERVAL_ADDED = 1;

    // 单元格移除
    public static final int INTERVAL_REMOVED = 2;

    private int type;

    private int index0;

    private int index1;

    /**
     * The values are stored as given, with no check on type or on the order of index0 and index1.
     */
    public CellElementEvent(Object source, int type, int index0, int index1) {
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
        return getClass().getName() + "[type=" + type + ",index0=" + index0 + ",index1=" + index1 + "]";
    }
}
