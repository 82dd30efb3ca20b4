/*
 * Describes a column insertion or removal on a table as a type code plus the first and last column
 * of the affected range. All values are fixed at construction with no setters, and toString prints
 * them after the class name.
 */
package com.fr.report.event;

import java.util.EventObject;

/**
 * 表格列变化发生的事件
 */
public class ColumnEvent extends EventObject {

    //列插入
    public static final int COLUMN_INSERTED = 1;
    //列删除
    public static final int COLUMN_REMOVED = 2;

    //列变化类型
    private int type;
    //第一列
    private int firstColumn;
    //最后一列
    private int lastColumn;

    /**
     * The type is stored as given and is not checked against COLUMN_INSERTED or COLUMN_REMOVED,
     * and the order of the column range is not checked either.
     */
    public ColumnEvent(Object source, int type,
                       int firstColumn, int lastColumn) {
        super(source);
        this.type = type;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
    }

    public int getType() {
        return this.type;
    }

    public int getFirstColumn() {
        return this.firstColumn;
    }

    public int getLastColumn() {
        return this.lastColumn;
    }

    /**
     * 返回事件字符串描写
     */
    public String toString() {
        StringBuffer buff = new StringBuffer(64);
        buff.append(getClass().getName());
        buff.append("[");
        buff.append("type=").append(type);
        buff.append(",firstColumn=").append(firstColumn);
        buff.append(",lastColumn=").append(lastColumn);
        buff.append("]");
        return buff.toString();
    }
}
