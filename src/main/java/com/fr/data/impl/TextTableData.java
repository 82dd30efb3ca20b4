/*
 * Reads delimited text from a stream into an in-memory table: the first line gives the column
 * names, and each later line gives a row of values. Every accessor calls loadData, which reads the
 * stream once and caches both lists.
 */
package com.fr.data.impl;

import com.fr.base.core.FRCoreContext;
import com.fr.data.AbstractTableData;
import com.fr.util.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TextTableData extends AbstractTableData {
    private InputStream inputStream = null;
    private boolean isNeedToClose = false; // 是否需要关闭inputStream
    private java.util.List columnNameList; // 所有列名的集合
    private java.util.List rowColumnList; // 所有值的集合
    private String delimiter = "\t";
    private boolean isDataLoaded = false;

    public TextTableData(File file) throws IOException {
        this(new FileInputStream(file));
        // Set after the delegated constructor, so loadData also closes the stream opened here.
        isNeedToClose = true;
    }

    public TextTableData(InputStream in) {
        this(in, "\t");
    }

    public TextTableData(InputStream in, String delimiter) {
        inputStream = in;
        this.delimiter = delimiter;
    }

    public int getColumnCount() {
        loadData();

        return columnNameList.size();
    }

    public String getColumnName(int colIndex) {
        loadData();
        // An index past the header's width returns null instead of throwing.
        return colIndex >= columnNameList.size() ? null : columnNameList.get(colIndex).toString();
    }

    public int getRowCount() {
        loadData();

        return rowColumnList.size();
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        loadData();

        java.util.List list = (java.util.List) rowColumnList.get(rowIndex);
        // Rows may be shorter or longer than the header. Reading past the end of a row returns
        // null, while a row index outside the range throws.
        return colIndex >= list.size() ? null : list.get(colIndex);
    }

    /**
     * An IOException is logged and loading still counts as done, so whatever was read stays and
     * the stream is not read again. An empty stream gives no columns and no rows.
     */
    private void loadData() {
        if (isDataLoaded == true) {
            return;
        }

        columnNameList = new ArrayList();
        rowColumnList = new ArrayList();
        BufferedReader br = new BufferedReader(new InputStreamReader(this.inputStream));
        String line;
        try {
            if ((line = br.readLine()) != null) {
                String[] strArray = com.fr.util.Utils.splitString(line, delimiter);
                // 存储所有的列名
                for (int i = 0; i < strArray.length; i++) {
                    columnNameList.add(strArray[i]);
                }
            }

            while ((line = br.readLine()) != null) {
                String[] strArray = com.fr.util.Utils.splitString(line, delimiter);

                java.util.List rowList = new ArrayList();

                for (int i = 0; i < strArray.length; i++) {
                    // Each cell is tried as an Integer, then as a Double, and otherwise kept as
                    // text. Example: "12" gives Integer 12, "1.5" gives Double 1.5, and "abc"
                    // stays a String.
                    try {
                        rowList.add(new Integer(Integer.parseInt(strArray[i])));
                    } catch (NumberFormatException e) {
                        try {
                            rowList.add(new Double(Double.parseDouble(strArray[i])));
                        } catch (NumberFormatException ne) {
                            rowList.add(strArray[i]);
                        }
                    }
                }
                rowColumnList.add(rowList);
            }

            br.close();

            if (isNeedToClose) {
                this.inputStream.close();
            }
        } catch (IOException ex) {
            FRCoreContext.log(ex);
        }

        isDataLoaded = true;
    }

}
