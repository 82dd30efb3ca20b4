/*
 * Holds the column-layout settings of a worksheet and stores them as a single WorkSheetAttr XML
 * element. Unset integers are -1, except reportCountPerPage, which defaults to 1. writeXML leaves
 * out every value still at its default, and readXML touches only the attributes present, so a
 * default instance read from writeXML output gets the same values back. getReportSize and
 * getPageSize turn the rows per block and the blocks per page into rows per page.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 分栏属性 of a WorkSheet: the rows (or columns) from start to end index are cut into count
 * blocks, or into blocks of at most maxCount rows (columns), laid side by side; the rows (columns)
 * to copy, given as "1,2-3,5", are repeated in every block. -1 means not set.
 */
public class WorkSheetAttr implements XMLable, ReportAttrubuteProvider {

    /**
     * -1 in any of these integer fields means not set. writeXML tests against exactly -1, so any
     * other negative value is written out.
     */
    private int count = -1;
    private int maxCount = -1;
    private int startRowIndex = -1;
    private int endRowIndex = -1;
    private int startColumnIndex = -1;
    private int endColumnIndex = -1;
    private String rowsToCopy = null;
    private String columnsToCopy = null;
    /**
     * Unlike the other integers its default is 1, and that is the value writeXML compares against.
     */
    private int reportCountPerPage = 1;
    /**
     * While this is -1, getReportSize falls back to 1.
     */
    private int dataRowCountPerReport = -1;
    private boolean isMergeColumnPageToRow = false;
    private boolean isContiguous = false;

    public WorkSheetAttr() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getStartRowIndex() {
        return startRowIndex;
    }

    public void setStartRowIndex(int startRowIndex) {
        this.startRowIndex = startRowIndex;
    }

    public int getEndRowIndex() {
        return endRowIndex;
    }

    public void setEndRowIndex(int endRowIndex) {
        this.endRowIndex = endRowIndex;
    }

    public int getStartColumnIndex() {
        return startColumnIndex;
    }

    public void setStartColumnIndex(int startColumnIndex) {
        this.startColumnIndex = startColumnIndex;
    }

    public int getEndColumnIndex() {
        return endColumnIndex;
    }

    public void setEndColumnIndex(int endColumnIndex) {
        this.endColumnIndex = endColumnIndex;
    }

    public String getRowsToCopy() {
        return rowsToCopy;
    }

    public void setRowsToCopy(String rowsToCopy) {
        this.rowsToCopy = rowsToCopy;
    }

    public String getColumnsToCopy() {
        return columnsToCopy;
    }

    public void setColumnsToCopy(String columnsToCopy) {
        this.columnsToCopy = columnsToCopy;
    }

    /**
     * 每页的报表块数.
     */
    public int getReportCountPerPage() {
        return reportCountPerPage;
    }

    public void setReportCountPerPage(int reportCountPerPage) {
        this.reportCountPerPage = reportCountPerPage;
    }

    /**
     * 每个报表块所占的数据行数; -1 (not set) leaves the pages to the paper height.
     */
    public int getDataRowCountPerReport() {
        return dataRowCountPerReport;
    }

    public void setDataRowCountPerReport(int dataRowCountPerReport) {
        this.dataRowCountPerReport = dataRowCountPerReport;
    }

    public boolean isMergeColumnPageToRow() {
        return isMergeColumnPageToRow;
    }

    public void setMergeColumnPageToRow(boolean isMergeColumnPageToRow) {
        this.isMergeColumnPageToRow = isMergeColumnPageToRow;
    }

    public boolean isContiguous() {
        return isContiguous;
    }

    public void setContiguous(boolean isContiguous) {
        this.isContiguous = isContiguous;
    }

    /**
     * Reads the attributes of a WorkSheetAttr element; absent ones keep their values.
     */
    public void readXML(Element element) {
        String v;
        // Integer.parseInt throws NumberFormatException on a non-numeric value, which stops the
        // read at that attribute with the earlier ones already set.
        if ((v = BaseUtils.getAttrValue(element, "count")) != null) {
            setCount(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "maxCount")) != null) {
            setMaxCount(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "startRowIndex")) != null) {
            setStartRowIndex(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "endRowIndex")) != null) {
            setEndRowIndex(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "startColumnIndex")) != null) {
            setStartColumnIndex(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "endColumnIndex")) != null) {
            setEndColumnIndex(Integer.parseInt(v));
        }
        // Copy lists are kept as the raw text, e.g. "1,2-3,5"; nothing here parses or checks it.
        if ((v = BaseUtils.getAttrValue(element, "rowsToCopy")) != null) {
            setRowsToCopy(v);
        }
        if ((v = BaseUtils.getAttrValue(element, "columnsToCopy")) != null) {
            setColumnsToCopy(v);
        }
        if ((v = BaseUtils.getAttrValue(element, "reportCountPerPage")) != null) {
            setReportCountPerPage(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "dataRowCountPerReport")) != null) {
            setDataRowCountPerReport(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "mergeColumnPageToRow")) != null) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other text reads
            // as false.
            setMergeColumnPageToRow(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(element, "contiguous")) != null) {
            setContiguous(Boolean.valueOf(v).booleanValue());
        }
    }

    /**
     * Writes a WorkSheetAttr element with the values that differ from the defaults.
     */
    public void writeXML(PrintWriter writer) {
        writer.print("<WorkSheetAttr");
        if (count != -1) {
            writer.print(" count=\"" + count + "\"");
        }
        if (maxCount != -1) {
            writer.print(" maxCount=\"" + maxCount + "\"");
        }
        if (startRowIndex != -1) {
            writer.print(" startRowIndex=\"" + startRowIndex + "\"");
        }
        if (endRowIndex != -1) {
            writer.print(" endRowIndex=\"" + endRowIndex + "\"");
        }
        if (startColumnIndex != -1) {
            writer.print(" startColumnIndex=\"" + startColumnIndex + "\"");
        }
        if (endColumnIndex != -1) {
            writer.print(" endColumnIndex=\"" + endColumnIndex + "\"");
        }
        if (rowsToCopy != null) {
            // The copy lists are free text and go through attribute encoding; the numbers need
            // none.
            writer.print(" rowsToCopy=\"" + BaseXMLUtils.xmlAttrEncode(rowsToCopy) + "\"");
        }
        if (columnsToCopy != null) {
            writer.print(" columnsToCopy=\"" + BaseXMLUtils.xmlAttrEncode(columnsToCopy) + "\"");
        }
        if (reportCountPerPage != 1) {
            writer.print(" reportCountPerPage=\"" + reportCountPerPage + "\"");
        }
        if (dataRowCountPerReport != -1) {
            writer.print(" dataRowCountPerReport=\"" + dataRowCountPerReport + "\"");
        }
        // Booleans are written only when true, since false is their default.
        if (isMergeColumnPageToRow) {
            writer.print(" mergeColumnPageToRow=\"true\"");
        }
        if (isContiguous) {
            writer.print(" contiguous=\"true\"");
        }
        // Closes the element as empty, because every value is carried as an attribute.
        writer.println("/>");
    }

    /**
     * Rows per report block. It falls back to 1 when dataRowCountPerReport is 0 or negative,
     * including the -1 not-set value.
     */
    public int getReportSize() {
        return dataRowCountPerReport > 0 ? dataRowCountPerReport : 1;
    }

    /**
     * Rows per page. With dataRowCountPerReport 5 and reportCountPerPage 3 this is 15; with
     * dataRowCountPerReport unset it is 1 x 3 = 3.
     */
    public int getPageSize() {
        return getReportSize() * getReportCountPerPage();
    }

    /**
     * A shallow copy is enough, because every field is a primitive or an immutable String.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
