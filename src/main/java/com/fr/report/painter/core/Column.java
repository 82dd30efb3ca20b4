/*
 * Identifies a data column either by name or by zero-based index, and resolves either form against
 * a TableData. The base constructor is private, so the nested ColumnName and ColumnIndex are the
 * only kinds of Column, and every static helper branches on which of the two it was given. readXML
 * and writeXML store the choice as a columnName or columnIndex attribute inside a tag the caller
 * opens, so the two must agree on attribute names.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.TableData;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 描述数据列属性.
 */
public class Column implements Serializable, Cloneable {

    /**
     * A helper given neither subclass, including null, falls through to its default return.
     */
    private Column() {
    }

    /**
     * 创建描述数据列属性的实例.
     *
     * @param columnName 列名
     * @return 数据列属性
     */
    public static Column createColumn(String columnName) {
        return new ColumnName(columnName);
    }

    /**
     * 创建描述数据列属性的实例.
     *
     * @param columnIndex 列序
     * @return 数据列属性
     */
    public static Column createColumn(int columnIndex) {
        return new ColumnIndex(columnIndex);
    }

    /**
     * 根据列的描述属性获取其在指定数据结构中的列号.
     *
     * @param column 描述数据列的属性
     * @param data   数据
     * @return 列序号(0为第一列, 下同)
     */
    public static int getColumnIndex(Column column, TableData data) {
        if (column instanceof ColumnIndex) {
            int index = ((ColumnIndex) column).getIndex();
            // An index is checked against the current column count: with three columns, index 5 or
            // -1 gives -1 rather than a position.
            return (index >= 0 && index < data.getColumnCount()) ? index : -1;
        } else if (column instanceof ColumnName) {
            String columnName = ((ColumnName) column).getName();
            int columnCount = data.getColumnCount();
            // Names are matched with case-sensitive equals and the first matching column wins; no
            // match reaches the -1 below.
            for (int i = 0; i < columnCount; i++) {
                if (columnName.equals(data.getColumnName(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 获取列名称
     *
     * @param column 数据列属性
     * @return 列名称
     */
    public static String getColumnName(Column column) {
        if (column == null) return null;
        if (column instanceof ColumnName) {
            return ((ColumnName) column).getName();
        }
        // A ColumnIndex is named by its one-based label, so index 0 yields "#1".
        return column.toString();
    }

    /**
     * 是否为首列.
     *
     * @param column 列属性
     * @param data   数据
     * @return 是则返回true.
     */
    public static boolean isFirstColumn(Column column, TableData data) {
        if (data == null || data.getColumnCount() <= 0) {
            return false;
        }
        if (column instanceof ColumnIndex) {
            return (((ColumnIndex) column).getIndex() == 0) ? true : false;
        } else if (column instanceof ColumnName) {
            return ((ColumnName) column).getName().equals(data.getColumnName(0));
        }
        return false;
    }

    /**
     * 是否为末列.
     *
     * @param column 列属性
     * @param data   数据
     * @return 是则返回true.
     */
    public static boolean isLastColumn(Column column, TableData data) {
        if (data == null) return false;
        int columnCount = data.getColumnCount();
        if (columnCount <= 0) {
            return false;
        }
        if (column instanceof ColumnIndex) {
            // With four columns the last index is 3, so only ColumnIndex(3) or the name of column
            // 3 returns true.
            return (((ColumnIndex) column).getIndex() == columnCount - 1) ? true : false;
        } else if (column instanceof ColumnName) {
            return ((ColumnName) column).getName().equals(data.getColumnName(columnCount - 1));
        }
        return false;
    }

    /**
     * 描述数据列名称的属性.
     */
    public static class ColumnName extends Column {

        private String name;

        public ColumnName(String name) {
            super();
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * 描述数据列序号的属性.
     */
    public static class ColumnIndex extends Column {

        private int index;

        public ColumnIndex(int index) {
            super();
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String toString() {
            // One-based label for display: index 2 prints as "#3", while writeXML stores the raw
            // zero-based index, which readXML parses back unchanged.
            return "#" + (index + 1);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static Column readXML(Element element) {
        String colStr;
        // columnName is tried first, so an element carrying both attributes yields a name-based
        // column; a non-numeric columnIndex throws NumberFormatException, and neither attribute
        // gives null.
        if ((colStr = BaseUtils.getAttrValue(element, "columnName")) != null) {
            return createColumn(colStr);
        } else if ((colStr = BaseUtils.getAttrValue(element, "columnIndex")) != null) {
            return createColumn(Integer.parseInt(colStr));
        }
        return null;
    }

    public static void writeXML(PrintWriter writer, Column column) {
        if (column instanceof ColumnIndex) {
            // Writes an attribute with a leading space, meant to sit inside a tag the caller has
            // opened; a null column writes nothing.
            writer.print(" columnIndex=\"" + ((ColumnIndex) column).index + "\"");
        } else if (column instanceof ColumnName) {
            writer.print(" columnName=\"" + BaseXMLUtils.xmlAttrEncode(((ColumnName) column).name) + "\"");
        }
    }
}
