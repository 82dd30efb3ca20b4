/*
 * Holds the Excel freeze counts and the PDF permission flags as four primitive fields. By default
 * no rows or columns are frozen, and both printing and copying are allowed. clone is a field copy,
 * which is complete because every field is primitive.
 */
package com.fr.report;

import java.io.Serializable;

/**
 * 报表导出属性: rows and columns frozen in Excel, and whether an exported PDF allows printing and
 * copying.
 */
public class ReportExportAttr implements Cloneable, Serializable {

    /**
     * Counts of frozen columns and rows; 0 freezes none, and no range check is applied.
     */
    private int excelFrozenColumn = 0;
    private int excelFrozenRow = 0;
    private boolean isPDFPrinting = true;
    private boolean isPDFCopy = true;

    public ReportExportAttr() {
    }

    public int getExcelFrozenColumn() {
        return excelFrozenColumn;
    }

    public void setExcelFrozenColumn(int excelFrozenColumn) {
        this.excelFrozenColumn = excelFrozenColumn;
    }

    public int getExcelFrozenRow() {
        return excelFrozenRow;
    }

    public void setExcelFrozenRow(int excelFrozenRow) {
        this.excelFrozenRow = excelFrozenRow;
    }

    public boolean isPDFPrinting() {
        return isPDFPrinting;
    }

    public void setPDFPrinting(boolean isPDFPrinting) {
        this.isPDFPrinting = isPDFPrinting;
    }

    public boolean isPDFCopy() {
        return isPDFCopy;
    }

    public void setPDFCopy(boolean isPDFCopy) {
        this.isPDFCopy = isPDFCopy;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
