/*
 * Records whether rows were inserted or removed, along with the first and last row of the range.
 * All values are fixed at construction and returned by getters, and toString prints them in
 * brackets.
 */
package com.fr.report.event;

import java.util.EventObject;

/**
 * 表格行变化发生的事件
 */
public class RowEvent extends EventObject {

    //行插入
    public static final int ROW_INSERTED = 1;
    //行删除
    public static final int ROW_REMOVED = 2;

    //行变化类型
    private int type;
    //第一行
    private int firstRow;
    //最后一行
    private int lastRow;

    /**
     * Type values other than ROW_INSERTED or ROW_REMOVED are accepted and stored unchanged.
     */
    public RowEvent(Object source, int type, int firstRow, int lastRow) {
        super(source);
        this.type = type;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    public int getType() {
        return this.type;
    }

    public int getFirstRow() {
        return this.firstRow;
    }

    public int getLastRow() {
        return this.lastRow;
    }

    /**
     * 返回事件字符串描写
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(64);
        buff.append(getClass().getName());
        buff.append("[");
        buff.append("type=").append(type);
        buff.append(",firstRow=").append(firstRow);
        buff.append(",lastRow=").append(lastRow);
        buff.append("]");
        return buff.toString();
    }
}
