/*
 * Stands for an empty table: it reports six columns and no rows. Every cell reads as an empty
 * string, and its XML read and write do nothing.
 */
package com.fr.data.core;

import com.fr.base.XMLable;
import com.fr.data.AbstractTableData;

import java.io.PrintWriter;

import org.w3c.dom.Element;

public class BlankTableData extends AbstractTableData implements XMLable {

    public BlankTableData() {
    }

    public int getRowCount() {
        return 0;
    }

    public int getColumnCount() {
        return 6;
    }

    public String getColumnName(int columnIndex) {
        // Names are one-based, so index 0 gives ColName1 and index 5 gives ColName6.
        return "ColName" + (columnIndex + 1);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        return "";
    }

    public void readXML(Element ele) {

    }

    public void writeXML(PrintWriter writer) {

    }
}
