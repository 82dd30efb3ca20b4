/*
 * Couples a cell position (ColumnRow) with an integer index. Two instances are equal only when
 * both the position and the index match, and toString prints them as "(position,index)".
 */
package com.fr.report.core;

import com.fr.base.ColumnRow;
import com.fr.base.core.ComparatorUtils;

import java.io.Serializable;

public class ColumnRowIndex implements Cloneable, Serializable {
    private ColumnRow columnRow;
    private int index;

    public ColumnRowIndex() {
    }
    
    public ColumnRowIndex(int c, int r, int i) {
        this(new ColumnRow(c, r), i);
    }
    
    public ColumnRowIndex(ColumnRow columnRow, int index) {
        this.columnRow = columnRow;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ColumnRow getColumnRow() {
        return columnRow;
    }

    public void setColumnRow(ColumnRow columnRow) {
        this.columnRow = columnRow;
    }


    public boolean equals(Object obj) {
        if (obj == null || (obj instanceof ColumnRowIndex) == false) {
            return false;
        }
        ColumnRowIndex cri = (ColumnRowIndex)obj;
        return (ComparatorUtils.equals(cri.getColumnRow(), columnRow) && cri.getIndex() == index);
    }

    
    public Object clone() throws CloneNotSupportedException {
        ColumnRowIndex cri = (ColumnRowIndex)super.clone();
        cri.setIndex(index);
        // The position is cloned rather than shared, so moving the clone's position leaves the
        // original unchanged.
        cri.setColumnRow((ColumnRow)columnRow.clone());
        return cri;
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("(");
        sb.append(columnRow);
        sb.append(",");
        sb.append(index);
        sb.append(")");
        return sb.toString();
    }
}
