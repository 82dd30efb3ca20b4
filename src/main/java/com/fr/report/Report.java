/*
 * Declares the full contract of a report model, grouped into owner and name space, named table
 * data, attribute objects, headers and footers indexed by page type, cell and float elements, row
 * and column structure, listeners, parameters, and the execute and print life cycle. For output, a
 * template is executed to produce a report, and that report's page iterator yields the pages to
 * paint or print. Extending XMLable lets a report be read and written as XML.
 */
package com.fr.report;

import com.fr.base.XMLable;
import com.fr.data.TableData;
import com.fr.report.event.CellElementListener;
import com.fr.report.event.ColumnListener;
import com.fr.report.event.ColumnWidthListener;
import com.fr.report.event.RowHeightListener;
import com.fr.report.event.RowListener;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.NameSpace;
import com.fr.report.write.ValueVerifier;

import java.awt.print.PrinterException;
import java.util.Iterator;

/**
 * The report model: cells, float elements, rows and columns, table data, attributes, header and
 * footer, execution and printing. Implemented by AbstractReport (WorkSheet, GroupReport, ...) and
 * WorkBook.
 */
public interface Report extends XMLable {

    // owner, name space and group
    Group getGroup();

    void setGroup(Group group);

    /**
     * The report keeps a reference back to the WorkBook that holds it, replaceable through the
     * setter below.
     */
    WorkBook getWorkBook();

    void setWorkBook(WorkBook workBook);

    NameSpace getNameSpace();

    void setNameSpace(NameSpace nameSpace);

    // table data
    Iterator getTableDataNameIterator();

    /**
     * Table data is keyed by name. getTableDataNameIterator walks those keys, and renameTableData
     * moves an entry to a new key and returns a boolean result.
     */
    TableData getTableData(String name);

    void putTableData(String name, TableData tableData);

    boolean renameTableData(String oldName, String newName);

    void removeTableData(String name);

    void clearAllTableData();

    // attributes
    ReportSettings getReportSettings();

    /**
     * Each attribute object has a get/set pair, so a set replaces the whole object rather than
     * editing its fields.
     */
    void setReportSettings(ReportSettings settings);

    ReportGUIAttr getReportGUIAttr();

    void setReportGUIAttr(ReportGUIAttr attr);

    ReportWebAttr getReportWebAttr();

    void setReportWebAttr(ReportWebAttr attr);

    ReportExportAttr getReportExportAttr();

    void setReportExportAttr(ReportExportAttr attr);

    ReportWriteAttr getReportWriteAttr();

    void setReportWriteAttr(ReportWriteAttr attr);

    ReportParameterAttr getReportParameterAttr();

    void setReportParameterAttr(ReportParameterAttr attr);

    /**
     * Returns the write-back verifiers whose check failed, as an array.
     */
    ValueVerifier[] checkFailedValueVerifiers();

    // header and footer, by ReportHF page type
    ReportHF getHeader();

    ReportHF getFooter();

    /**
     * The int argument picks the page-type slot to read or replace; headers and footers each have
     * their own slots.
     */
    ReportHF getHeader(int reportPageType);

    void setHeader(int reportPageType, ReportHF header);

    ReportHF getFooter(int reportPageType);

    void setFooter(int reportPageType, ReportHF footer);

    // cell elements
    void addCellElement(CellElement cellElement);

    /**
     * Adds the cell element; with isEnableCover the cells it overlaps are removed first.
     */
    void addCellElement(CellElement cellElement, boolean isEnableCover);

    CellElement getCellElementAt(int index);

    int getCellElementSize();

    int getCellElementCount();

    CellElement getCellElement(int index);

    /**
     * Every coordinate method here takes the column before the row: getCellElement(2, 5) is column
     * 2, row 5. The same order applies to getCellValue, setCellValue and removeCellElement(int,
     * int).
     */
    CellElement getCellElement(int column, int row);

    CellElement getCellElement(String cellName);

    Object getCellValue(int column, int row);

    void setCellValue(int column, int row, Object value);

    boolean removeCellElement(CellElement cellElement);

    CellElement removeCellElement(int index);

    CellElement removeCellElement(int column, int row);

    void removeAllCellElements();

    // rows and columns
    void insertColumn(int column);

    void insertRow(int row);

    int removeColumn(int column);

    int removeRow(int row);

    /**
     * Range removals take a start and an end index and, like the single-column and single-row
     * removals, return an int.
     */
    int removeColumnRange(int start, int end);

    int removeRowRange(int start, int end);

    double getRowHeight(int row);

    void setRowHeight(int row, double height);

    double getColumnWidth(int column);

    void setColumnWidth(int column, double width);

    void shrinkToFitRowHeight();

    int getLastColumn();

    int getLastRow();

    int getExecuteRowIndex(int templateRowIndex);

    void setExecuteRowIndex(int templateRowIndex, int executeRowIndex);

    // listeners
    void addCellElementListener(CellElementListener listener);

    void removeCellElementListener(CellElementListener listener);

    /**
     * All five listener kinds follow this pattern: an add, a remove, and a getter that returns the
     * current listeners as an array.
     */
    CellElementListener[] getCellElementListeners();

    void addColumnListener(ColumnListener listener);

    void removeColumnListener(ColumnListener listener);

    ColumnListener[] getColumnListeners();

    void addRowListener(RowListener listener);

    void removeRowListener(RowListener listener);

    RowListener[] getRowListeners();

    void addColumnWidthListener(ColumnWidthListener listener);

    void removeColumnWidthListener(ColumnWidthListener listener);

    ColumnWidthListener[] getColumnWidthListeners();

    void addRowHeightListener(RowHeightListener listener);

    void removeRowHeightListener(RowHeightListener listener);

    RowHeightListener[] getRowHeightListeners();

    // float elements, in paint order
    void addFloatElement(FloatElement floatElement);

    int getFloatElementCount();

    FloatElement getFloatElement(int index);

    FloatElement getFloatElement(String name);

    FloatElement removeFloatElement(String name);

    boolean removeFloatElement(FloatElement floatElement);

    void removeAllFloatElements();

    void bringFloatElementToFront(FloatElement floatElement);

    void sendFloatElementToBack(FloatElement floatElement);

    void bringFloatElementForward(FloatElement floatElement);

    void sendFloatElementBackward(FloatElement floatElement);

    // parameters, scripts and other values
    Parameter[] getFormulaParameters();

    /**
     * Unlike getParameters below, formula parameters have a setter and are read without a checked
     * exception.
     */
    void setFormulaParameters(Parameter[] parameters);

    /**
     * The parameters the report asks for before it is executed.
     */
    Parameter[] getParameters() throws Exception;

    /**
     * The paginate script is held as a plain String.
     */
    String getPaginateScript();

    void setPaginateScript(String script);

    Object getTemporaryObject();

    void setTemporaryObject(Object temporaryObject);

    XMLable getXMLable();

    void setXMLable(XMLable xmlable);

    // calculation, execution, write back
    boolean isAutoRecalculate();

    /**
     * With auto recalculation off, recalculate is the explicit way to refresh values.
     */
    void setAutoRecalculate(boolean autoRecalculate);

    void recalculate();

    /**
     * Executes the template and returns the report with the results.
     */
    Report execute();

    /**
     * Iterates the ReportPages of this (executed) report.
     */
    Iterator generateReportPageIterator();

    /**
     * Write-back reports a boolean result and may throw any Exception, which the caller must
     * handle.
     */
    boolean writeData() throws Exception;

    // printing
    void print() throws PrinterException;

    /**
     * Each print overload adds one argument to the previous one (setup flag, printer name,
     * attribute), and all of them can throw PrinterException from java.awt.print.
     */
    void print(boolean isSetup) throws PrinterException;

    void print(boolean isSetup, String printerName) throws PrinterException;

    void print(boolean isSetup, String printerName, int attribute) throws PrinterException;

    /**
     * Printing can be handed to a replaceable ReportPrintExecutor.
     */
    void setPrintExecutor(ReportPrintExecutor printExecutor);

    ReportPrintExecutor getPrintExecutor();
}
