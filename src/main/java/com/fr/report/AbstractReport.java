/*
 * Holds the shared state and behaviour of a report sheet. That state covers named table data in
 * two parallel lists, headers and footers keyed by page type, row-height and column-width lists,
 * float elements, listener lists, and attribute objects for settings, GUI, web, export, write and
 * parameters. Cells are reached only through getCellElementCount, getCellElement and
 * removeCellElement, which concrete subclasses supply. insertRow, insertColumn, removeRow and
 * removeColumn walk every cell through those methods and shift positions, spans, formulas, expand
 * parents, conditions and write-back references together. readXML and writeXML move the state to
 * and from XML, writeData pushes edited cell values into databases, and clone and copyAttr
 * duplicate or share the state between instances.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.XMLable;
import com.fr.base.background.Background;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.UpdateInsertRow;
import com.fr.data.condition.LiteConditionUtils;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.impl.AbstractDatabase;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.NameDatabase;
import com.fr.data.impl.NameMap;
import com.fr.data.source.sql.SQLTable;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.DynamicValueList;
import com.fr.report.core.ReportCoreConstants;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.ScriptUtils;
import com.fr.report.core.headerfooter.HFElement;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.event.CellElementEvent;
import com.fr.report.event.CellElementListener;
import com.fr.report.event.ColumnEvent;
import com.fr.report.event.ColumnListener;
import com.fr.report.event.ColumnWidthEvent;
import com.fr.report.event.ColumnWidthListener;
import com.fr.report.event.FloatElementEvent;
import com.fr.report.event.FloatElementListener;
import com.fr.report.event.RowEvent;
import com.fr.report.event.RowHeightEvent;
import com.fr.report.event.RowHeightListener;
import com.fr.report.event.RowListener;
import com.fr.report.io.xml.HFElementXML;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.core.ConditionGroup;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.DefaultGroupCalculator;
import com.fr.report.painter.core.GroupAttr;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.NameSpace;
import com.fr.report.write.BindDataConsistency;
import com.fr.report.write.Note;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.WriteSQLAttr;
import com.fr.util.Utils;

import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.event.EventListenerList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * AbstractReport is the default implementation for Report.
 *
 */

public abstract class AbstractReport implements Report {


    /**
     * 获取组（例如权限，角色等）
     * @return 组信息
     */
    @Override
    public Group getGroup() {
        return group;
    }



    /**
     * 设置组
     * @param group 组
     */
    @Override
    public void setGroup(Group group) {
        this.group = group;
    }
    /**
     * Constructor
     */
    public AbstractReport() {

        group = null;
        nameSpace = null;

        // Table data names and values live in two parallel lists: the name at index i belongs to
        // the TableData at the same index. Every method here that adds, removes or clears touches
        // both lists together, so they always stay the same length and stay aligned.
        tableDataNameList = new ArrayList<String>();
        tableDataList = new ArrayList<TableData>();
        reportSettings = new ReportSettings();
        autoRecalculate = false;

        // Headers and footers are keyed by page-type integer. Both tables start empty, and
        // getHeader(0) or getFooter(0) creates the page-type-0 entry on first access.
        headerHash = new Hashtable<Integer,ReportHF>();
        footerHash = new Hashtable<Integer,ReportHF>();

        reportGUIAttr = new ReportGUIAttr();
        reportWebAttr = new ReportWebAttr();
        reportExportAttr = new ReportExportAttr();
        reportWriteAttr = new ReportWriteAttr();
        reportParameterAttr = new ReportParameterAttr();
        temporaryObject = null;
        xmlable = null;

        //总页数表达式
        paginateScript = null;


        // Row heights go through setRowHeightList_DEC while column widths are assigned to the
        // public field directly. readXML later replaces either list wholesale when a RowHeight or
        // ColumnWidth element is present.
        setRowHeightList_DEC(new DynamicValueList(19.0, 50));
        columnWidthList_DEC = new DynamicValueList(72.0, 20);

        cellElementListenerList = new EventListenerList();
        floatElementList = new ArrayList<FloatElement>();
        floatElementListenerList = new EventListenerList();
        columnWidthListenerList = new EventListenerList();
        rowHeightListenerList = new EventListenerList();
        columnListenerList = new EventListenerList();
        rowListenerList = new EventListenerList();
        // The parameter map and the parameter array start empty rather than null, so readers need
        // no null check until these fields are reassigned, for example by copyAttr.
        parameterTableDataMap = new HashMap<String,TableData>();
        allParameters = new Parameter[0];
    }


    /**
     * 获取报表的工作簿
     * @return 工作簿
     */
    @Override
    public WorkBook getWorkBook() {
        return workBook;
    }

    /**
     * 设置新工作簿
     * @param newWorkBook 搭建好的工作簿
     */
    @Override
    public void setWorkBook(WorkBook newWorkBook) {
        workBook = newWorkBook;
    }


    /**
     * 获取命名空间
     * @return 命名空间
     */
    @Override
    public NameSpace getNameSpace() {
        return nameSpace;
    }



    /**
     * 设置新命名空间
     * @param newNameSpace 新设置的命名空间
     */
    @Override
    public void setNameSpace(NameSpace newNameSpace) {
        nameSpace = newNameSpace;
    }

    /**
     * Iterate table data names.
     * @return table data names iterator
     */
    @Override
    public Iterator getTableDataNameIterator() {
        // The iterator walks names in insertion order, and renameTableData keeps a renamed entry
        // at its position. Removing through this iterator would shrink only the name list and
        // misalign it with tableDataList, so removals must go through removeTableData or
        // putTableData.
        return tableDataNameList.iterator();
    }

    /**
     *  Return table data by name
     */
    @Override
    public TableData getTableData(String tableDataName) {

        // Lookup is a linear indexOf over the names, which compares with equals. putTableData
        // never stores a null name, so a null argument always returns null.
        int index = tableDataNameList.indexOf(tableDataName);
        if (index == -1) {
            return null;
        }
        return (TableData)tableDataList.get(index);
    }


    /**
     * Put table data into map
     * if exist, then replace old, not ok, then add table data;
     * a null table data removes the existing one
     *
     * @param name table data name
     * @param tableData table data to add
     *
     */
    @Override
    public void putTableData(String name, TableData tableData) {


        // A null name is ignored entirely, which keeps every stored name non-null.
        if (name == null) {
            return;
        }

        // Example: with names [a, b], putTableData("b", t) replaces slot 1 in place,
        // putTableData("c", t) appends at slot 2, and putTableData("a", null) deletes slot 0 from
        // both lists so b moves to slot 0. A null TableData for an unknown name does nothing.
        int index = tableDataNameList.indexOf(name);
        if (tableData == null) {
            if (index != -1) {
                tableDataNameList.remove(index);
                tableDataList.remove(index);
            }
        } else {
            if (index != -1) {
                // Replacing in place keeps the name's position, so iteration order stays stable
                // and no duplicate name is created.
                tableDataList.set(index, tableData);
            } else {
                tableDataNameList.add(name);
                tableDataList.add(tableData);
            }
        }
    }


    /**
     * rename the table data
     */
    @Override
    public boolean renameTableData(String oldName, String newName) {

        // Renaming rewrites only the name slot; the TableData at that index is untouched. newName
        // is not compared with existing names. If it duplicates one, lookups by that name find the
        // lower index first.
        if (newName == null || oldName == null) {
            return false;
        }

        int index = tableDataNameList.indexOf(oldName);
        if (index == -1) {
            return false;
        }
        tableDataNameList.set(index, newName);
        return true;
    }



    /**
     * remove the table data by the table name
     */
    @Override
    public void removeTableData(String name) {

        if (name == null) {
            return;
        }
        // Same removal as putTableData with null data: both lists lose the same index, and an
        // unknown name leaves them unchanged.
        int index = tableDataNameList.indexOf(name);
        if (index != -1) {
            tableDataNameList.remove(index);
            tableDataList.remove(index);
        }
    }


    /**
     * delete all table data
     */
    @Override
    public void clearAllTableData() {
        // readInnerTableDataMap calls this before reading, so a TableDataMap element replaces the
        // report's table data rather than merging with it.
        tableDataNameList.clear();
        tableDataList.clear();
    }


    /**
     * 返回报表的一般属性
     * @return 一般属性
     */
    @Override
    public ReportSettings getReportSettings() {
        return reportSettings;
    }

    /**
     * 设置报表属性
     * @param newSettings 新属性
     */
    @Override
    public void setReportSettings(ReportSettings newSettings) {
        reportSettings = newSettings;
    }


    /**
     * 返回GUI属性
     * @return  gui属性
     */
    @Override
    public ReportGUIAttr getReportGUIAttr() {
        return reportGUIAttr;
    }

    /**
     * 设置新GUI属性
     * @param newAttr 新的GUI属性
     */
    @Override
    public void setReportGUIAttr(ReportGUIAttr newAttr) {
        reportGUIAttr = newAttr;
    }


    /**
     * 返回网页属性,（网页预览时的属性）
     * @return 代表网页信息的网页属性
     */
    @Override
    public ReportWebAttr getReportWebAttr() {
        return reportWebAttr;
    }


    /**
     * 设置网页属性
     * @param newAttr 新设置的网页属性
     */
    @Override
    public void setReportWebAttr(ReportWebAttr newAttr) {
        reportWebAttr = newAttr;
    }


    /**
     * 返回报表的导出属性
     * @return 导出属性
     */
    @Override
    public ReportExportAttr getReportExportAttr() {
        return reportExportAttr;
    }


    /**
     * 设置报表导出属性
     * @param newAttr 新设置的报表导出信息
     */
    @Override
    public void setReportExportAttr(ReportExportAttr newAttr) {
        reportExportAttr = newAttr;
    }


    /**
     * 返回报表的写入属性
     * @return 报表写入属性
     */
    @Override
    public ReportWriteAttr getReportWriteAttr() {
        return reportWriteAttr;
    }


    /**
     * 设置报表的写入属性
     * @param newAttr 新的写入属性
     */
    @Override
    public void setReportWriteAttr(ReportWriteAttr newAttr) {
        reportWriteAttr = newAttr;
    }

    /**
     * 返回参数信息
     * @return 参数信息
     */
    @Override
    public ReportParameterAttr getReportParameterAttr() {
        return reportParameterAttr;
    }

    /**
     * 设置参数信息
     * @param newAttr 新的参数信息
     */
    @Override
    public void setReportParameterAttr(ReportParameterAttr newAttr) {
        reportParameterAttr = newAttr;
    }


    /**
     * Check the failed ValueVerifier
     * @return failed ValueVerifier array
     */
    @Override
    public ValueVerifier[] checkFailedValueVerifiers() {
        // Returns null, not an empty array, when there is no write attribute or no verifier. A
        // zero-length array means every verifier passed, so callers must handle both null and
        // empty.
        if (reportWriteAttr == null || reportWriteAttr.getValueVerifierCount() == 0) {
            return null;
        }

        ArrayList valueVerifierList = new ArrayList();
        // One Calculator bound to this report and its current name space is reused for every
        // verifier, so each expression is evaluated against the same report state.
        Calculator calculator = new Calculator(this, this.getNameSpace());
        int s = reportWriteAttr.getValueVerifierCount();
        for (int i =0; i < s; i++) {
            ValueVerifier valueVerifier = reportWriteAttr.getValueVerifier(i);
            try {
                // The combined expression from ReportUtils.getNewExpression decides pass or fail.
                // The left and right sides are then evaluated separately and the cells they
                // reference are recorded, so a failed verifier carries each side's value and the
                // cells behind it.
                String exp = ReportUtils.getNewExpression(valueVerifier);
                Object result = calculator.eval(exp);
                valueVerifier.setResult(result);
                valueVerifier.setLeftResult(calculator.eval(valueVerifier.getLeftExpression()));
                valueVerifier.setLeftSheetColumnRows(ScriptUtils.analyzeSheetColumnRows(valueVerifier.getLeftExpression(), this, null));
                valueVerifier.setRightResult(calculator.eval(valueVerifier.getRightExpression()));
                valueVerifier.setRightSheetColumnRows(ScriptUtils.analyzeSheetColumnRows(valueVerifier.getRightExpression(), this, null));
                // Only an explicit Boolean.FALSE counts as a failure. TRUE, a non-boolean or a
                // null result leaves the verifier out of the returned array.
                if (Boolean.FALSE.equals(valueVerifier.getResult())) {
                    valueVerifierList.add(valueVerifier);
                }
            } catch (Exception e) {
                try {
                    // On any evaluation error the verifier is cloned before its message is
                    // extended with the parse error text. The verifier held by reportWriteAttr
                    // therefore keeps its own message across repeated checks. If cloning itself
                    // fails, only the stack trace is printed and that verifier is missing from the
                    // result.
                    ValueVerifier valueVerifier_e = (ValueVerifier)valueVerifier.clone();
                    valueVerifier_e.setMessage(valueVerifier_e.getMessage() + "  Parse Error: " + e.getMessage());
                    valueVerifierList.add(valueVerifier_e);
                } catch (CloneNotSupportedException e_c) {
                    e_c.printStackTrace();
                }
            }
        }
        // Failed verifiers keep the order in which reportWriteAttr holds them.
        ValueVerifier[] valueVerifiers = new ValueVerifier[valueVerifierList.size()];
        valueVerifierList.toArray(valueVerifiers);
        return valueVerifiers;
    }


    /**
     * Check the bind datas dscolumn存在性的检查
     * @return failed datas
     */
    public BindDataConsistency[] checkBindDataConsistency() {

        // Each cell is checked on its own and every problem found for it is appended to toBind. A
        // cell produces one BindDataConsistency entry only if toBind ends up non-empty.
        ArrayList dataList = new ArrayList();

        int rowCount;
        rowCount = getCellElementCount();
        // Returns null both when there are no cells and when no cell has a problem, never an empty
        // array.
        if (rowCount < 1) {
            return null;
        }

        FRContext frcontext = FRContext.getFRContext();
        // The datasource manager from the global FRContext supplies the server-level dictionaries,
        // table data and database connections searched below.
        DatasourceManager dsMgr = frcontext.getDatasourceManager();
        for (int index = 0; index < rowCount; index++) {
            CellElement ce = getCellElement(index);
            int row = ce.getRow();
            int column = ce.getColumn();
            StringBuffer toBind = new StringBuffer();

            // test dictionary existed.
            Map m = ce.getMap();
            if (m != null) {
                // Only dictionaries referenced by name are verified, by asking the manager for a
                // dictionary of that name. Any other Map kind passes without a check.
                if (m instanceof NameMap) {
                    String dicName = ((NameMap)m).getName();
                    // 去数据管理中找同名字典.
                    if (dsMgr.getMap(dicName) == null) {
                        toBind.append(Inter.getLocText("Utils-The_data_dictionary_is_not_exist")).append("'")
                                .append(dicName).append("' ");
                    }
                }
            }
            Object obj = ce.getValue();
            // For a data-column cell the column name is searched in three places in turn, each
            // tried only while exist is still false. The order is the report's own table data,
            // then the manager's named table data, then the real tables of every configured
            // database.
            if ((obj instanceof DSColumn)) {
                DSColumn dsColumn = (DSColumn)obj;
                String dsName = dsColumn.getDSName();

                String colName = dsColumn.getColumnName();
                boolean exist = false;

                // 报表数据集中找.
                Iterator it = getTableDataNameIterator();
                // The name loop ends as soon as exist turns true. A data set whose name matches
                // but which lacks the column keeps the scan going over the remaining names.
                while (it.hasNext() && !exist) {
                    String key = (String)it.next();
                    if (ComparatorUtils.equals(key, dsName)) {
                        TableData td = getTableData(key);
                        int repeatTime = td.getColumnCount();
                        for (int i = 0; i < td.getColumnCount() && repeatTime > 0; i++) {
                            if (ComparatorUtils.equals(td.getColumnName(i), colName)) {
                                exist = true;
                            }
                        }
                    }
                }

                // 数据管理中找.
                if (!exist) {
                    // A server-level table data fetched by name is released after its columns are
                    // read, whether or not the column was found. A failure while releasing is only
                    // printed and does not stop the check.
                    TableData dsTable = dsMgr.getTableData(dsName);
                    if (dsTable != null) {
                        int repeatTime = dsTable.getColumnCount();
                        for (int j = 0; j < repeatTime; j++) {
                            if (ComparatorUtils.equals(colName, dsTable.getColumnName(j))) {
                                exist = true;
                                break;
                            }
                        }
                        try {
                            dsTable.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 数据管理的数据库中找
                int i = 0;
                int count = 0;
                // Databases are walked by index. Each connection is closed in the finally block
                // right after the table list is read, before any matching table's columns are
                // queried through a separate DBTableData.
                while (i < dsMgr.getDatabaseCount() && !exist) {
                    Database database = dsMgr.getDatabase(i);
                    try {
                        Connection conn = database.createConnection();
                        SQLTable[] sqlTables;
                        try {
                            sqlTables = DataUtils.readSQLTableArray(conn);
                        } finally {
                            conn.close();
                        }
                        if (sqlTables != null) {
                            int j = 0;
                            int n = sqlTables.length;
                            while (j < n && !exist) {
                                if (ComparatorUtils.equals(sqlTables[j].toString(), dsName)) {
                                    // When a table's name equals dsName, its column names come
                                    // from a DBTableData built on a select statement that
                                    // DataUtils creates from that table name.
                                    String sql = DataUtils.createSelectSQLFromTableName(dsName);
                                    DBTableData dbData = new DBTableData(database, 0, sql);
                                    int k = 0;
                                    int m1 = dbData.getColumnCount();
                                    while (k < m1 && !exist) {
                                        if (ComparatorUtils.equals(dbData.getColumnName(k), colName)) {
                                            exist = true;
                                        }
                                        k++;
                                    }
                                }
                                j++;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //还是没有找到, 以"."为界的第一段丢掉, 从第一个数据库重新找, 最多两次.
                    if (i == dsMgr.getDatabaseCount() - 1 && !exist && count < 2) {
                        i = 0;
                        count++;
                        int di = dsName.indexOf(".");
                        if (di != -1) {
                            dsName = dsName.substring(di + 1);
                            continue;
                        } else {
                            i = dsMgr.getDatabaseCount();
                            continue;
                        }
                    }
                    i++;
                }
                if (!exist) {
                    toBind.append(Inter.getLocText("Utils-Segment_Not_existed")).append("'").append(dsName).append(".").append(colName).append("'");
                }
            }

            String toBindString = toBind.toString();
            if (toBindString.length() > 0) {
                // The cell is reported both as the string BaseUtils builds from its ColumnRow and
                // as its raw column and row numbers.
                ColumnRow cr = new ColumnRow(column, row);
                String crString = BaseUtils.convertColumnRowToCellString(cr);
                BindDataConsistency bindDC = new BindDataConsistency(crString, column, row, toBindString);
                dataList.add(bindDC);
            }
        }

        if (dataList.size() > 0) {
            BindDataConsistency[] datas = new BindDataConsistency[dataList.size()];
            dataList.toArray(datas);
            return datas;
        } else {
            return null;
        }
    }



    /**
     * Return the first header
     * @return the first header
     * @deprecated
     */
    @Override
    @Deprecated
    public ReportHF getHeader() {
        // Delegates to getHeader(0), which creates the entry on demand, so this never returns
        // null.
        return getHeader(0);
    }


    /**
     * Set the header
     * @param header the first header
     * @deprecated
     */
    @Deprecated
    public void setHeader(ReportHF header) {
        // Passing null removes the page-type-0 header; the next getHeader(0) then creates a fresh
        // empty one.
        setHeader(0, header);
    }



    /**
     * Return the first footer
     * @return the first footer
     * @deprecated
     */
    @Override
    @Deprecated
    public ReportHF getFooter() {
        return getFooter(0);
    }


    /**
     * Set the footer
     * @param footer the first footer
     * @deprecated
     */
    @Deprecated
    public void setFooter(ReportHF footer) {
        setFooter(0, footer);
    }



    /**
     * Return the reportHF by ReportPageType
     * @return the report hf by page type
     */
    @Override
    public ReportHF getHeader(int reportPageType) {

        // Only page type 0 is created on demand, and that getter adds it to headerHash, so
        // writeXML will then write it. Any other page type without an entry returns null, so
        // callers must check for null.
        ReportHF header = (ReportHF) headerHash.get(new Integer(reportPageType));

        //确保header不能为null
        if (header == null && reportPageType == 0) {
            header = new ReportHF();
            headerHash.put(new Integer(reportPageType), header);
        }

        return header;
    }

    /**
     * Set the reportHF by ReportPageType
     * @param header the report hf by page type
     */
    @Override
    public void setHeader(int reportPageType, ReportHF header) {

        // Null removes the entry instead of storing it, because Hashtable rejects null values with
        // a NullPointerException.
        if (header == null) {
            headerHash.remove(new Integer(reportPageType));
        } else {
            headerHash.put(new Integer(reportPageType), header);
        }
    }



    /**
     * Return the reportHF by ReportPageType
     * @return the report hf by page type
     */
    @Override
    public ReportHF getFooter(int reportPageType) {

        // Same on-demand rule as getHeader: only a missing page-type-0 footer is created and
        // stored, and other missing types return null.
        ReportHF footer = (ReportHF) footerHash.get(new Integer(reportPageType));

        //确保footer不能为null footer应该和header能对应上
        if (footer == null && reportPageType == 0) {
            footer = new ReportHF();
            footerHash.put(new Integer(reportPageType), footer);
        }

        return footer;
    }

    /**
     * Set the reportHF by ReportPageType
     * @param footer the report hf by page type
     */
    @Override
    public void setFooter(int reportPageType, ReportHF footer) {

        // Null removes the entry, since Hashtable cannot hold a null value.
        if (footer == null) {
            footerHash.remove(new Integer(reportPageType));
        } else {
            footerHash.put(new Integer(reportPageType), footer);
        }
    }


    /**
     * Add a cell element
     * @param cellElement to add
     */
    @Override
    public void addCellElement(CellElement cellElement) {
        // Delegates to the two-argument form with the second argument set to true.
        addCellElement(cellElement, true);
    }





    /**
     * Return the cell element
     * @return cell element
     * @deprecated
     */
    @Override
    @Deprecated
    public CellElement getCellElementAt(int index) {
        return getCellElement(index);
    }

    /**
     * Return the cell element number
     * @return cell element number
     * @deprecated
     */
    @Override
    @Deprecated
    public int getCellElementSize() {
        return getCellElementCount();
    }





    /**
     * Insert column to a specific column
     * @param column the column to be inserted
     */
    @Override
    public void insertColumn(int column) {
        // A negative column is ignored. Inserting at column c shifts every column reference at or
        // right of c by one, so each reference still names the same cell. This covers the width
        // list, cell positions and spans, formulas, expand parents, filter and group conditions,
        // and write-back values.
        if (column < 0) {
            return;
        }

        // Widths are shifted with DynamicValueList.insert at the same index from which cells move
        // right.
        columnWidthList_DEC.insert(column);

        int s = getCellElementCount();
        for (int i = 0; i < s; i++) {
            CellElement ce = getCellElement(i);

            // move column right
            if (ce.getColumn() >= column) {
                ce.setColumn(ce.getColumn() + 1);
            }
            // increase column span
            else if (ce.getColumn() + ce.getColumnSpan() > column) {
                ce.setColumnSpan(ce.getColumnSpan() + 1);
            }

            // move formula references
            if (ce.getValue() instanceof Formula) {
                // The content is passed to ScriptUtils.moveColumn without its first character,
                // with the inserted column and an offset of 1. removeColumn passes -1 for the same
                // adjustment. The returned text becomes the new content.
                Formula formula = (Formula) ce.getValue();
                formula.setContent(ScriptUtils.moveColumn(formula.getContent().substring(1), column, 1));
            }

            // move expand parents
            CellExpandAttr ce_exp_attr = ce.getCellExpandAttr();
            if (ce_exp_attr != null) {
                // Left and up expand parents are shifted in place on the ColumnRow objects the
                // attribute returns, using the same at-or-right test as cell positions.
                ColumnRow clp = ce_exp_attr.getLeftParentColumnRow();
                if (clp != null) {
                    if (clp.getColumn() >= column) {
                        clp.setColumn(clp.getColumn() + 1);
                    }
                }
                ColumnRow ulp = ce_exp_attr.getUpParentColumnRow();
                if (ulp != null) {
                    if (ulp.getColumn() >= column) {
                        ulp.setColumn(ulp.getColumn() + 1);
                    }
                }
            }

            // move data column conditions
            Object o = ce.getValue();
            // Filter conditions of a data column, and each condition group of a
            // DefaultGroupCalculator, are adjusted through LiteConditionUtils. Other group
            // calculators are left as they are.
            if (o instanceof DSColumn) {
                DSColumn ds = (DSColumn) o;
                LiteConditionUtils.convertLiteConditionWhenInsertCol(ds.getLiteCondition(), column);
            }

            // move group conditions
            if (o instanceof DSColumn) {
                DSColumn ds = (DSColumn) o;
                if (ds.getGroupCalculator() instanceof DefaultGroupCalculator) {
                    GroupAttr ga = ((DefaultGroupCalculator) ds.getGroupCalculator()).getAttr();
                    if (ga != null) {
                        for (int j = 0; j < ga.getGroupCount(); j++) {
                            ConditionGroup cg = ga.getConditionGroup(j);
                            LiteConditionUtils.convertLiteConditionWhenInsertCol(cg.getCondition(), column);
                        }
                    }
                }
            }
        }

        // move write attr references
        ReportWriteAttr reportWriteAttr = this.reportWriteAttr;
        // A missing write attribute returns here, after every cell has already been updated, so
        // only write-back references are skipped.
        if (reportWriteAttr == null) {
            return;
        }
        int num = reportWriteAttr.getWriteSQLAttrCount();
        for (int i = 0; i < num; i++) {
            WriteSQLAttr write_attr = reportWriteAttr.getWriteSQLAttr(i);
            UpdateInsertRow uir = write_attr.getUpdateInsertRow();
            int vn = uir.getColumnNameValueCount();
            for (int j = 0; j < vn; j++) {
                Object value = uir.getColumnValue(j);
                // Only a value that is itself a ColumnRow is shifted, in place. Values of other
                // types, including List values, pass through unchanged.
                if (value instanceof ColumnRow) {
                    ColumnRow cr = (ColumnRow) value;
                    if (cr.getColumn() >= column) {
                        if (uir.getColumnValue(j) instanceof ColumnRow) {
                            ((ColumnRow) uir.getColumnValue(j)).setColumn(cr.getColumn() + 1);
                        }
                    }
                }
            }
        }
    }


    /**
     * Insert row to a specific row
     * @param row the row to be inserted
     */
    @Override
    public void insertRow(int row) {
        // Mirror of insertColumn on the row axis. A negative row is ignored, the height list gains
        // a slot, and cells, formulas, expand parents, conditions and write-back references at or
        // below the row move down by one.
        if (row < 0) {
            return;
        }

        getRowHeightList_DEC().insert(row);

        int s = getCellElementCount();
        for (int i = 0; i < s; i++) {
            CellElement ce = getCellElement(i);

            // move row down
            if (ce.getRow() >= row) {
                ce.setRow(ce.getRow() + 1);
            }
            // increase row span
            else if (ce.getRow() + ce.getRowSpan() > row) {
                ce.setRowSpan(ce.getRowSpan() + 1);
            }

            // move formula references
            if (ce.getValue() instanceof Formula) {
                Formula formula = (Formula) ce.getValue();
                // Formula content goes to ScriptUtils.moveRow without its first character, with
                // offset 1, the counterpart of the -1 that removeRow uses.
                formula.setContent(ScriptUtils.moveRow(formula.getContent().substring(1), row, 1));
            }

            // move expand parents
            CellExpandAttr ce_exp_attr = ce.getCellExpandAttr();
            if (ce_exp_attr != null) {
                ColumnRow clp = ce_exp_attr.getLeftParentColumnRow();
                if (clp != null) {
                    if (clp.getRow() >= row) {
                        clp.setRow(clp.getRow() + 1);
                    }
                }
                ColumnRow ulp = ce_exp_attr.getUpParentColumnRow();
                if (ulp != null) {
                    if (ulp.getRow() >= row) {
                        ulp.setRow(ulp.getRow() + 1);
                    }
                }
            }

            // move data column conditions
            Object o = ce.getValue();
            // Row adjustments for filter and group conditions use the insert-row variants of
            // LiteConditionUtils, applied to the same conditions as in insertColumn.
            if (o instanceof DSColumn) {
                DSColumn ds = (DSColumn) o;
                LiteConditionUtils.convertLiteConditionWhenInsertRow(ds.getLiteCondition(), row);
            }

            // move group conditions
            if (o instanceof DSColumn) {
                DSColumn ds = (DSColumn) o;
                if (ds.getGroupCalculator() instanceof DefaultGroupCalculator) {
                    GroupAttr ga = ((DefaultGroupCalculator) ds.getGroupCalculator()).getAttr();
                    if (ga != null) {
                        for (int j = 0; j < ga.getGroupCount(); j++) {
                            ConditionGroup cg = ga.getConditionGroup(j);
                            LiteConditionUtils.convertLiteConditionWhenInsertRow(cg.getCondition(), row);
                        }
                    }
                }
            }
        }

        // move write attr references
        ReportWriteAttr reportWriteAttr = this.reportWriteAttr;
        if (reportWriteAttr == null) {
            return;
        }
        int num = reportWriteAttr.getWriteSQLAttrCount();
        for (int i = 0; i < num; i++) {
            WriteSQLAttr write_attr = reportWriteAttr.getWriteSQLAttr(i);
            UpdateInsertRow uir = write_attr.getUpdateInsertRow();
            int vn = uir.getColumnNameValueCount();
            for (int j = 0; j < vn; j++) {
                Object value = uir.getColumnValue(j);
                if (value instanceof ColumnRow) {
                    ColumnRow cr = (ColumnRow) value;
                    // Only single ColumnRow values whose row is at or below the inserted row are
                    // moved down; List values are not changed here.
                    if (cr.getRow() >= row) {
                        if (uir.getColumnValue(j) instanceof ColumnRow) {
                            ((ColumnRow) uir.getColumnValue(j)).setRow(cr.getRow() + 1);
                        }
                    }
                }
            }
        }
    }


    /**
     * Remove a column from a specific column, return removed cell element number
     * @param column the column to be removed
     * @return removed cell element number
     */
    @Override
    public int removeColumn(int column) {

        // A negative column removes nothing and returns 0. Cells are visited from the last index
        // down, so removing a cell cannot shift an unvisited cell to an index the loop has already
        // passed.
        if (column < 0) {
            return 0;
        }

        int remove = 0;
        int s = getCellElementCount();
        for (int i = s - 1; i >= 0; i--) {
            CellElement ce = getCellElement(i);
            int col = ce.getColumn();
            int colSpan = ce.getColumnSpan();

            // A cell occupying the removed column is deleted and counted when that is its only
            // column, and otherwise narrowed by one. A cell entirely to the right moves left by
            // one. Example: removing column 3 moves a cell at column 5 to 4, narrows a cell at
            // column 2 with span 3 to span 2, and deletes a single-column cell at 3.
            if (column >= col && column < col + colSpan) {
                if (column == col) {
                    if (colSpan == 1) {
                        removeCellElement(ce);
                        remove++;
                    } else {
                        ce.setColumn(col + 1);
                        ce.setColumnSpan(colSpan - 1);
                    }
                } else {
                    ce.setColumnSpan(colSpan - 1);
                }
            } else if (column < col) {
                ce.setColumn(col - 1);
            }

            // move formula references
            if (ce.getValue() instanceof Formula) {
                Formula formula = (Formula) ce.getValue();
                // Formula content goes to ScriptUtils.moveColumn with offset -1, the counterpart
                // of the +1 that insertColumn uses.
                formula.setContent(ScriptUtils.moveColumn(formula.getContent().substring(1), column, -1));
            }

            // move expand parents
            CellExpandAttr ce_exp_attr = ce.getCellExpandAttr();
            if (ce_exp_attr != null) {
                ColumnRow clp = ce_exp_attr.getLeftParentColumnRow();
                if (clp != null) {
                    // Expand parents at or right of the removed column move left by one.
                    if (clp.getColumn() >= column) {
                        clp.setColumn(clp.getColumn() - 1);
                    }
                }
                ColumnRow ulp = ce_exp_attr.getUpParentColumnRow();
                if (ulp != null) {
                    if (ulp.getColumn() >= column) {
                        ulp.setColumn(ulp.getColumn() - 1);
                    }
                }
            }

            // move data column conditions
            Object o = ce.getValue();
            if (o instanceof DSColumn) {
                DSColumn ds = (DSColumn) o;
                // Filter and group conditions use the remove-column variants of
                // LiteConditionUtils.
                LiteConditionUtils.convertLiteConditionWhenRemoveCol(ds.getLiteCondition(), column);
            }

            // move group conditions
            if (o instanceof DSColumn) {
                DSColumn ds = (DSColumn) o;
                if (ds.getGroupCalculator() instanceof DefaultGroupCalculator) {
                    GroupAttr ga = ((DefaultGroupCalculator) ds.getGroupCalculator()).getAttr();
                    if (ga != null) {
                        for (int j = 0; j < ga.getGroupCount(); j++) {
                            ConditionGroup cg = ga.getConditionGroup(j);
                            LiteConditionUtils.convertLiteConditionWhenRemoveCol(cg.getCondition(), column);
                        }
                    }
                }
            }
        }

        // move write attr references
        ReportWriteAttr reportWriteAttr = this.reportWriteAttr;
        if (reportWriteAttr != null) {
            int num = reportWriteAttr.getWriteSQLAttrCount();
            for (int i = 0; i < num; i++) {
                WriteSQLAttr write_attr = reportWriteAttr.getWriteSQLAttr(i);
                UpdateInsertRow uir = write_attr.getUpdateInsertRow();
                int vn = uir.getColumnNameValueCount();
                for (int j = 0; j < vn; j++) {
                    Object value = uir.getColumnValue(j);
                    if (value instanceof ColumnRow) {
                        ColumnRow cr = (ColumnRow) value;
                        // Write-back ColumnRow values at or right of the removed column move left
                        // by one, in place.
                        if (cr.getColumn() >= column) {
                            if (uir.getColumnValue(j) instanceof ColumnRow) {
                                ((ColumnRow) uir.getColumnValue(j)).setColumn(cr.getColumn() - 1);
                            }
                        }
                    }
                }
            }
        }

        // The width slot is dropped only after all cells and references are updated. The
        // column-removed event fires last, with both indexes equal to the column, so listeners see
        // the finished state.
        columnWidthList_DEC.remove(column);

        fireColumnRemoved(this, column, column);

        // The count covers only cells deleted outright, not cells that were only narrowed or
        // moved.
        return remove;
    }


    /**
     * Remove a row from a specific row, return removed cell element number
     * @param row the row to be removed
     * @return removed cell element number
     */
    @Override
    public int removeRow(int row) {

        // Mirror of removeColumn on the row axis: a negative row removes nothing, and cells are
        // visited from the last index down so removals do not disturb unvisited indexes.
        if (row < 0) {
            return 0;
        }

        int remove = 0;
        int s = getCellElementCount();
        for (int i = s - 1; i >= 0; i--) {
            CellElement ce = getCellElement(i);
            int r = ce.getRow();
            int rowSpan = ce.getRowSpan();

            // Example: removing row 4 moves a cell at row 6 to 5, narrows a cell at row 2 with
            // span 4 to span 3, and deletes a single-row cell at row 4, adding 1 to the count.
            if (row >= r && row < r + rowSpan) {
                if (row == r) {
                    if (rowSpan == 1) {
                        removeCellElement(ce);
                        remove++;
                    } else {
                        ce.setRow(r + 1);
                        ce.setRowSpan(rowSpan - 1);
                    }
                } else {
                    ce.setRowSpan(rowSpan - 1);
                }
            } else if (row < r) {
                ce.setRow(r - 1);
            }

            // move formula references
            if (ce.getValue() instanceof Formula) {
                Formula formula = (Formula) ce.getValue();
                // Formula content goes to ScriptUtils.moveRow with offset -1.
                formula.setContent(ScriptUtils.moveRow(formula.getContent().substring(1), row, -1));
            }

            // move expand parents
            CellExpandAttr ce_exp_attr = ce.getCellExpandAttr();
            if (ce_exp_attr != null) {
                ColumnRow clp = ce_exp_attr.getLeftParentColumnRow();
                if (clp != null) {
                    // Expand parents at or below the removed row move up by one.
                    if (clp.getRow() >= row) {
                        clp.setRow(clp.getRow() - 1);
                    }
                }
                ColumnRow ulp = ce_exp_attr.getUpParentColumnRow();
                if (ulp != null) {
                    if (ulp.getRow() >= row) {
                        ulp.setRow(ulp.getRow() - 1);
                    }
                }
            }

            // move data column conditions
            Object o = ce.getValue();
            if (o instanceof DSColumn) {
                DSColumn ds = (DSColumn) o;
                LiteConditionUtils.convertLiteConditionWhenRemoveRow(ds.getLiteCondition(), row);
            }

            // move group conditions
            if (o instanceof DSColumn) {
                DSColumn ds = (DSColumn) o;
                if (ds.getGroupCalculator() instanceof DefaultGroupCalculator) {
                    GroupAttr ga = ((DefaultGroupCalculator) ds.getGroupCalculator()).getAttr();
                    if (ga != null) {
                        for (int j = 0; j < ga.getGroupCount(); j++) {
                            ConditionGroup cg = ga.getConditionGroup(j);
                            LiteConditionUtils.convertLiteConditionWhenRemoveRow(cg.getCondition(), row);
                        }
                    }
                }
            }
        }

        // move write attr references
        ReportWriteAttr reportWriteAttr = this.reportWriteAttr;
        if (reportWriteAttr != null) {
            int num = reportWriteAttr.getWriteSQLAttrCount();
            for (int i = 0; i < num; i++) {
                WriteSQLAttr write_attr = reportWriteAttr.getWriteSQLAttr(i);
                UpdateInsertRow uir = write_attr.getUpdateInsertRow();
                int vn = uir.getColumnNameValueCount();
                for (int j = 0; j < vn; j++) {
                    Object value = uir.getColumnValue(j);
                    if (value instanceof ColumnRow) {
                        ColumnRow cr = (ColumnRow) value;
                        // Write-back ColumnRow values at or below the removed row move up by one,
                        // in place.
                        if (cr.getRow() >= row) {
                            if (uir.getColumnValue(j) instanceof ColumnRow) {
                                ((ColumnRow) uir.getColumnValue(j)).setRow(cr.getRow() - 1);
                            }
                        }
                    }
                }
            }
        }

        // The height slot is removed after all references are updated, and the row-removed event
        // fires last with both indexes equal to the row.
        getRowHeightList_DEC().remove(row);

        fireRowRemoved(this, row, row);

        return remove;
    }


    /**
     * Remove column range from the start to end, return removed cell element number.
     * [start, end)
     * @param start the beginning column to be removed
     * @param end  the end column to be removed + 1
     * @return removed cell element number
     */
    @Override
    public int removeColumnRange(int start, int end) {
        // Columns are removed from end-1 down to start, so each removeColumn call sees indexes not
        // yet shifted by the earlier calls. Example: removeColumnRange(2, 5) removes 4, then 3,
        // then 2. When end is at or below start nothing happens and 0 is returned.
        int remove = 0;

        //从后往前删除
        for (int i = end - 1; i >= start; i--) {
            remove += removeColumn(i);
        }
        return remove;
    }


    /**
     * Remove row range from the start to end, return removed cell element number.
     * [start, end)
     * @param start the beginning row to be removed
     * @param end  the end row to be removed + 1
     * @return removed cell element number
     */
    @Override
    public int removeRowRange(int start, int end) {

        // Rows are removed from end-1 down to start for the same reason as in removeColumnRange;
        // counts from each removeRow are summed.
        int remove = 0;

        //从后往前删除
        for (int i = end - 1; i >= start; i--) {
            remove += removeRow(i);
        }
        return remove;
    }

    //Listeners


    /**
     * Add the cell element listener to the report listener list.
     * @param listener the cell element listener to be added
     */
    @Override
    public void addCellElementListener(CellElementListener listener) {
        // Listeners are stored under CellElementListener.class in their own EventListenerList, so
        // they are kept apart from column, row, width, height and float listeners.
        cellElementListenerList.add(CellElementListener.class, listener);
    }


    /**
     * Remove the cell element listener from the report listener list.
     * @param listener the cell element listener to be removed
     */
    @Override
    public void removeCellElementListener(CellElementListener listener) {
        cellElementListenerList.remove(CellElementListener.class, listener);
    }


    /**
     * Return all cell element listeners in the report listener list.
     */
    @Override
    public CellElementListener[] getCellElementListeners() {
        return cellElementListenerList.getListeners(CellElementListener.class);
    }


    /**
     * Fire we have add CellElements to the Report.
     * @param source the source that invokes the event
     * @param index0 begin index
     * @param index1 end index
     */
    protected void fireCellElementIntervalAdded(Object source, int index0, int index1) {
        // Guaranteed to return a non-null array
        Object[] listeners = cellElementListenerList.getListenerList();

        // Possibly create the cellElement event object, and reuse it
        CellElementEvent cellElementEvent = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event, backwards
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // EventListenerList keeps class and listener pairs in one flat array, so stepping by
            // two from length-2 visits listeners from the last added to the first. The event is
            // built only when a matching listener exists, and that one instance is passed to every
            // listener.
            if (listeners[i] == CellElementListener.class) {
                // Create the event if necessary
                if (cellElementEvent == null) {
                    cellElementEvent = new CellElementEvent(source, CellElementEvent.INTERVAL_ADDED, index0, index1);
                }
                ((CellElementListener) listeners[i + 1]).intervalAdded(cellElementEvent);
            }
        }
    }


    /**
     * Fire we have remove CellElements from the Report.
     * @param source the source that invokes the event
     * @param index0 begin index
     * @param index1 end index
     */
    protected void fireCellElementRemoved(Object source, int index0, int index1) {

        // Guaranteed to return a non-null array
        Object[] listeners = cellElementListenerList.getListenerList();

        // Possibly create the cellElement event object, and reuse it
        CellElementEvent cellElementEvent = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event, backwards
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // Same backward walk over class and listener pairs, sharing one INTERVAL_REMOVED event
            // among all matching listeners.
            if (listeners[i] == CellElementListener.class) {
                // Create the event if necessary
                if (cellElementEvent == null) {
                    cellElementEvent = new CellElementEvent(source, CellElementEvent.INTERVAL_REMOVED, index0, index1);
                }
                ((CellElementListener) listeners[i + 1]).intervalRemoved(cellElementEvent);
            }
        }
    }


    /**
     * Add the column listener to the report listener list.
     * @param listener the column listener to be added
     */
    @Override
    public void addColumnListener(ColumnListener listener) {
        // Column listeners receive the events that removeColumn fires through fireColumnRemoved.
        columnListenerList.add(ColumnListener.class, listener);
    }


    /**
     * Remove the column listener from the report listener list.
     * @param listener the column listener to be removed
     */
    @Override
    public void removeColumnListener(ColumnListener listener) {
        columnListenerList.remove(ColumnListener.class, listener);
    }


    /**
     * Return all column listeners in the report listener list.
     */
    @Override
    public ColumnListener[] getColumnListeners() {
        return columnListenerList.getListeners(ColumnListener.class);
    }


    /**
     * Fire we have add column to the Report.
     * @param source the source that invokes the event
     * @param index0 begin index
     * @param index1 end index
     */
    protected void fireColumnInserted(Object source, int index0, int index1) {

        // Guaranteed to return a non-null array
        Object[] listeners = columnListenerList.getListenerList();

        // Possibly create the column event object, and reuse it
        ColumnEvent columnEvent = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event, backwards
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // One COLUMN_INSERTED event carrying the index range is built lazily and shared by
            // every column listener.
            if (listeners[i] == ColumnListener.class) {
                // Create the event if necessary
                if (columnEvent == null) {
                    columnEvent = new ColumnEvent(source, ColumnEvent.COLUMN_INSERTED, index0, index1);
                }
                ((ColumnListener) listeners[i + 1]).columnInserted(columnEvent);
            }
        }
    }


    /**
     * Fire we have remove a column from the Report, it will be invoked by
     * removeColumn(column).
     * @param source the source that invokes the event
     * @param index0 begin index
     * @param index1 end index
     */
    protected void fireColumnRemoved(Object source, int index0, int index1) {

        // Guaranteed to return a non-null array
        Object[] listeners = columnListenerList.getListenerList();

        // Possibly create the column event object, and reuse it
        ColumnEvent columnEvent = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event, backwards
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // removeColumn fires this with both indexes equal to the removed column.
            if (listeners[i] == ColumnListener.class) {
                // Create the event if necessary
                if (columnEvent == null) {
                    columnEvent = new ColumnEvent(source, ColumnEvent.COLUMN_REMOVED, index0, index1);
                }
                ((ColumnListener) listeners[i + 1]).columnRemoved(columnEvent);
            }
        }
    }


    /**
     * Add the row listener to the report listener list.
     * @param listener the row listener to be added
     */
    @Override
    public void addRowListener(RowListener listener) {
        // Row listeners receive the events that removeRow fires through fireRowRemoved.
        rowListenerList.add(RowListener.class, listener);
    }


    /**
     * Remove the row listener from the report listener list.
     * @param listener the row listener to be removed
     */
    @Override
    public void removeRowListener(RowListener listener) {
        rowListenerList.remove(RowListener.class, listener);
    }


    /**
     * Return all row listeners in the report listener list.
     */
    @Override
    public RowListener[] getRowListeners() {
        return rowListenerList.getListeners(RowListener.class);
    }


    /**
     * Fire we have add row to the Report.
     * @param source the source that invokes the event
     * @param index0 begin index
     * @param index1 end index
     */
    protected void fireRowInserted(Object source, int index0, int index1) {

        // Guaranteed to return a non-null array
        Object[] listeners = rowListenerList.getListenerList();

        // Possibly create the row event object, and reuse it
        RowEvent rowEvent = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event, backwards
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // One ROW_INSERTED event carrying the index range is built lazily and shared by every
            // row listener.
            if (listeners[i] == RowListener.class) {
                // Create the event if necessary
                if (rowEvent == null) {
                    rowEvent = new RowEvent(source, RowEvent.ROW_INSERTED, index0, index1);
                }
                ((RowListener) listeners[i + 1]).rowInserted(rowEvent);
            }
        }
    }


    /**
     * Fire we have remove a row from the Report, it will be invoked by
     * removeRow(row).
     * @param source the source that invokes the event
     * @param index0 begin index
     * @param index1 end index
     */
    protected void fireRowRemoved(Object source, int index0, int index1) {

        // Guaranteed to return a non-null array
        Object[] listeners = rowListenerList.getListenerList();

        // Possibly create the row event object, and reuse it
        RowEvent rowEvent = null;

        // Process the listeners last to first, notifying
        // those that are interested in this event, backwards
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // removeRow fires this with both indexes equal to the removed row.
            if (listeners[i] == RowListener.class) {
                // Create the event if necessary
                if (rowEvent == null) {
                    rowEvent = new RowEvent(source, RowEvent.ROW_REMOVED, index0, index1);
                }
                ((RowListener) listeners[i + 1]).rowRemoved(rowEvent);
            }
        }
    }


    /**
     * 返回公式参数
     * @return 参数
     * @deprecated
     */
    @Override
    @Deprecated
    public Parameter[] getFormulaParameters() {

        // A new array is filled on each call, in index order, from getReportParameterAttr. It is
        // never null, but the call fails with a NullPointerException if the parameter attribute
        // has been set to null.
        Parameter[] parameters = new Parameter[getReportParameterAttr().getParameterCount()];
        for (int i = 0, len = parameters.length; i < len; i++) {

            parameters[i] = getReportParameterAttr().getParameter(i);

        }
        return parameters;
    }


    /**
     * 设置公式参数
     * @param parameters 参数
     * @deprecated
     */
    @Override
    @Deprecated
    public void setFormulaParameters(Parameter[] parameters) {
        // A null array leaves the existing parameters alone. A non-null array, even an empty one,
        // clears them and adds its entries in order.
        if (parameters != null) {
            reportParameterAttr.clearParameters();

            for (int i = 0, len = parameters.length; i < len; i++) {
                reportParameterAttr.addParameter(parameters[i]);
            }
        }
    }


    /**
     * 返回tempValue
     * @return object
     */
    @Override
    public Object getTemporaryObject() {
        return temporaryObject;
    }

    /**
     * 设置tempObject
     */
    @Override
    public void setTemporaryObject(Object temporary) {
        temporaryObject = temporary;
    }

    /**
     * 获取xmlable
     * @return xmlable
     */
    @Override
    public XMLable getXMLable() {
        return xmlable;
    }

    /**
     * 设置xmlable
     */
    @Override
    public void setXMLable(XMLable newXMLable) {
        xmlable = newXMLable;
    }


    /**
     * Return the paginate script.
     * @return paginate script
     */
    @Override
    public String getPaginateScript() {
        return paginateScript;
    }

    /**
     * Set the paginate script.
     * @param newScript the paginate script
     */
    @Override
    public void setPaginateScript(String newScript) {
        paginateScript = newScript;
    }


    /**
     * Return the row height.
     * @param rowIndex rowIndex
     * @return the row height
     */
    @Override
    public double getRowHeight(int rowIndex) {
        // Reads from whatever list getRowHeightList_DEC returns, so a replaced list takes effect
        // immediately.
        return getRowHeightList_DEC().get(rowIndex);
    }


    /**
     * Set the row height.
     * @param rowIndex the row index
     * @param rowHeight the row height value
     */
    @Override
    public void setRowHeight(int rowIndex, double rowHeight) {

        // Negative heights are clamped to zero. The old height is read before the update so the
        // event carries both values. Listeners are notified even when the height does not change.
        if (rowHeight < 0) {
            rowHeight = 0;
        }
        double oldHeight = getRowHeight(rowIndex);
        getRowHeightList_DEC().set(rowIndex, rowHeight);

        fireRowHeightChanged(this, rowIndex, oldHeight, rowHeight);
    }


    /**
     * Return the column width.
     * @param columnIndex the column index
     * @return the column width
     */
    @Override
    public double getColumnWidth(int columnIndex) {
        return columnWidthList_DEC.get(columnIndex);
    }


    /**
     * Set the column width.
     * @param columnIndex the column index
     * @param columnWidth the column width value
     */
    @Override
    public void setColumnWidth(int columnIndex, double columnWidth) {

        // Negative widths are clamped to zero. The old width is captured first for the event,
        // which fires even when the width is unchanged.
        if (columnWidth < 0) {
            columnWidth = 0;
        }

        double oldWidth = getColumnWidth(columnIndex);
        columnWidthList_DEC.set(columnIndex, columnWidth);

        fireColumnWidthChanged(this, columnIndex, oldWidth, columnWidth);
    }


    /**
     * Add an floating element to the report.
     * @param e float element
     */
    @Override
    public void addFloatElement(FloatElement e) {
        // The new element's index equals the old size, so the added event reports that one
        // position as both index0 and index1, and fires after the element is in the list.
        int size = floatElementList.size();
        floatElementList.add(e);
        fireFloatElementIntervalAdded(this, size, size);
    }


    /**
     * Return the floating element count.
     * @return floating element count
     */
    @Override
    public int getFloatElementCount() {
        return floatElementList.size();
    }


    /**
     * Return the floating element at the specified index.
     * @param index the floating element index (the order in the list)
     * @return floating element
     */
    @Override
    public FloatElement getFloatElement(int index) {
        return (FloatElement) floatElementList.get(index);
    }


    /**
     * Return the floating element by the specified name.
     * @param name the floating element name
     * @return the float element
     */
    @Override
    public FloatElement getFloatElement(String name) {
        // Returns the first element in list order whose name matches under ComparatorUtils.equals,
        // or null when none does.
        int s = getFloatElementCount();
        for (int i = 0; i < s; i++) {
            FloatElement fe = getFloatElement(i);
            if (ComparatorUtils.equals(fe.getName(), name)) {
                return fe;
            }
        }
        return null;
    }


    /**
     * Remove a float element from the report, return the removed float element
     * @param name float element name
     * @return the float element removed
     */
    @Override
    public FloatElement removeFloatElement(String name) {

        // The search runs from the end, so among duplicate names the element nearest the end is
        // removed; that is where bringFloatElementToFront puts elements. The removed event fires
        // before the element leaves the list, so listeners can still find it at index i.
        for (int i = floatElementList.size() - 1; i >= 0; i--) {
            FloatElement fe = (FloatElement) floatElementList.get(i);
            if (ComparatorUtils.equals(fe.getName(), name)) {
                fireFloatElementRemoved(this, i, i);
                floatElementList.remove(i);
                return fe;
            }
        }
        return null;
    }


    /**
     * Remove a float element from the report, return true if removed successfully.
     * @param e float element
     * @return float element removed
     */
    @Override
    public boolean removeFloatElement(FloatElement e) {
        // indexOf compares with equals. The removed event fires before the element leaves the
        // list, and false is returned when e is not present.
        int index = floatElementList.indexOf(e);
        boolean b = false;
        if (index >= 0) {
            fireFloatElementRemoved(this, index, index);
            b = floatElementList.remove(e);
        }
        return b;
    }


    /**
     * 删除全部float element
     */
    @Override
    public void removeAllFloatElements() {

        // One event covers the whole range 0 to size-1 and is skipped for an empty list. It fires
        // before clear, so listeners still see the elements.
        int size = floatElementList.size();
        if (size - 1 >= 0) {
            fireFloatElementRemoved(this, 0, size - 1);
        }
        floatElementList.clear();
    }


    /**
     * Bring a float element to the front.
     * @param e float element
     */
    @Override
    public void bringFloatElementToFront(FloatElement e) {
        // The front is the end of the list: the element is removed and appended last. Nothing
        // changes when it is absent or already last, and no listener event is fired for any
        // reordering.
        int index = floatElementList.indexOf(e);
        if (index == -1 || index == floatElementList.size() - 1) {
            return;
        }
        floatElementList.remove(index);
        floatElementList.add(e);
    }


    /**
     * Send a float element to the back.
     * @param e float element
     */
    @Override
    public void sendFloatElementToBack(FloatElement e) {
        // The back is index 0: the element is reinserted there and the elements before it each
        // move up one index.
        int index = floatElementList.indexOf(e);
        if (index == -1 || index == 0) {
            return;
        }
        floatElementList.remove(index);
        floatElementList.add(0, e);
    }


    /**
     * Bring a float element forward.
     * @param e
     */
    @Override
    public void bringFloatElementForward(FloatElement e) {
        // One step toward the end of the list by swapping with the next index. Example: in [a, b,
        // c], bringing a forward gives [b, a, c].
        int index = floatElementList.indexOf(e);
        if (index == -1 || index == floatElementList.size() - 1) {
            return;
        }
        Utils.swap(floatElementList, index, index + 1);
    }


    /**
     * Send a float element backward.
     * @param e
     */
    @Override
    public void sendFloatElementBackward(FloatElement e) {
        // One step toward index 0 by swapping with the previous index. Example: in [a, b, c],
        // sending c backward gives [a, c, b].
        int index = floatElementList.indexOf(e);
        if (index == -1 || index == 0) {
            return;
        }
        Utils.swap(floatElementList, index, index - 1);
    }


    /**
     * Get last column(right most) of report
     * Note that the return value is 0 based.
     * @return last column of report
     */
    @Override
    public int getLastColumn() {
        // Takes the largest column plus span over all non-null cells and subtracts one, giving the
        // last column any cell covers. Example: a cell at column 2 spanning 3 covers columns 2 to
        // 4 and gives 4. With no cells the result is -1.
        int result = 0;
        int s = getCellElementCount();
        for (int i = 0; i < s; i++) {
            CellElement ce = getCellElement(i);
            if (ce != null) {
                result = Math.max(result, ce.getColumn() + ce.getColumnSpan());
            }
        }
        return result - 1;
    }


    /**
     * Get last row(bottom most) of report
     * Note that the return value is 0 based.
     * @return last row of report
     */
    @Override
    public int getLastRow() {
        // Same rule on rows. Example: a cell at row 7 with span 2 reaches row 8. An empty report
        // returns -1.
        int result = 0;
        int s = getCellElementCount();
        for (int i = 0; i < s; i++) {
            CellElement ce = getCellElement(i);
            if (ce != null) {
                result = Math.max(result, ce.getRow() + ce.getRowSpan());
            }
        }
        return result - 1;
    }


    /**
     * Return if auto recalculate after column and row expanded.
     * @return auto recalculate flag
     */
    @Override
    public boolean isAutoRecalculate() {
        return autoRecalculate;
    }


    /**
     * Set auto recalculate
     * @param autoRecalculate auto recalculate flag
     */
    @Override
    public void setAutoRecalculate(boolean autoRecalculate) {
        this.autoRecalculate = autoRecalculate;
    }


    /**
     * Recaluate report
     * Does nothing in this abstract class.
     */
    @Override
    public void recalculate() {
        ;
    }


    /**
     *  write data by write attribute
     *  @return if write successful, return true, else return false
     *  @exception exception when write data
     */
    @Override
    public boolean writeData() throws Exception {

        // With no write attribute nothing is written and success is reported. The method only ever
        // returns true; failures surface as exceptions from cloning or committing.
        ReportWriteAttr reportWriteAttr = getReportWriteAttr();
        if (reportWriteAttr == null) {
            return true;
        }
        //将涉及到的table装一个map中
        HashMap tableDataMap = new HashMap();
        FRContext frcontext = FRContext.getFRContext();
        DatasourceManager dsMgr = frcontext.getDatasourceManager();
        for (int i = 0, num = reportWriteAttr.getWriteSQLAttrCount(); i < num; i++) {

            WriteSQLAttr wa = reportWriteAttr.getWriteSQLAttr(i);
            String dsName = wa.getDSName();
            String tableName = wa.getTableName();

            Object tableData = null;
            // A key with no matching database stores null. Since get returns null again, a later
            // write attribute with the same key repeats the database search instead of using the
            // cache.
            if (tableDataMap.get(dsName + "." + tableName) == null) {
                // 数据库中找.
                for (int j = 0, k = dsMgr.getDatabaseCount(); j < k; j++) {
                    Database datasource = dsMgr.getDatabase(j);

                    // Databases are matched by name against dsName, and the first match wins. Its
                    // table data selects from tableName through a statement built by DataUtils.
                    if (ComparatorUtils.equals(dsName, datasource.getName())) {
                        tableData = new DBTableData(datasource, 0, DataUtils.createSelectSQLFromTableName(tableName));
                        break;
                    }
                }
                tableDataMap.put(dsName + "." + tableName, tableData);
            } else {
                tableData = tableDataMap.get(dsName + "." + tableName);
            }

            // A write attribute whose data source matches no database only logs a warning; the
            // remaining attributes are still processed.
            if (tableData != null) {
                UpdateInsertRow uir = wa.getUpdateInsertRow();

                //uir中一个List对应的是多行数据，而数据库每次接口调用
                //只能执行数据表的一行，所以可能要执行几次写库的操作
                //取该uir中，最大的行数，该行数就是执行次数
                int execute_count = 0;
                // execute_count is the number of rows to write: the size of the longest List
                // value, or at least 1 when any value is a single ColumnRow. Example: values [List
                // of 3, ColumnRow, constant] give 3 executions.
                for (int j = 0, m = uir.getColumnNameValueCount(); j < m; j++) {
                    Object obj = uir.getColumnValue(j);
                    if (obj instanceof List) {
                        List col = (List) obj;
                        execute_count = Math.max(execute_count, col.size());
                    } else if (obj instanceof ColumnRow) {
                        execute_count = Math.max(execute_count, 1);
                    }
                }
                // When no value is a List or ColumnRow, the template row goes to the table data
                // unchanged. Otherwise each execution clones it and writes resolved values into
                // the clone.
                if (execute_count > 0) {
                    //即有这样的ColumnRow存在，循环处理．
                    for (int m = 0; m < execute_count; m++) {
                        UpdateInsertRow uir1 = (UpdateInsertRow) uir.clone();
                        for (int j = 0, n = uir1.getColumnNameValueCount(); j< n; j++) {
                            Object obj = uir1.getColumnValue(j);
                            if (obj instanceof List) {
                                List col = (List) obj;
                                // A shorter list repeats its last element for the remaining
                                // executions. Example: lists of sizes 3 and 1 give 3 rows, and the
                                // second list supplies its only entry each time.
                                if (col.size()> m) {
                                    obj = col.get(m);
                                } else {
                                    obj = col.get(col.size() - 1);
                                }
                            }
                            if (obj instanceof ColumnRow) {
                                ColumnRow cr = (ColumnRow) obj;
                                // A ColumnRow resolves to the current value of the cell at that
                                // column and row. When no cell exists there, continue skips
                                // setColumnValue, so the clone keeps its original value for that
                                // column.
                                CellElement cellElement = getCellElement(cr.getColumn(), cr.getRow());
                                // cellElement maybe null.
                                if (cellElement == null) {
                                    continue;
                                }
                                obj = cellElement.getValue();
                            } else if (obj instanceof Parameter) {
                                // A Parameter contributes its current value and a Formula its last
                                // computed result. Any other value, such as a plain constant, is
                                // stored unchanged.
                                obj = ((Parameter) obj).getValue();
                            } else if (obj instanceof Formula) {
                                obj = ((Formula) obj).getResult();
                            
                            }
                            uir1.setColumnValue(j, obj);
                        }
                        ((TableData) tableData).addUpdateInsertRow(uir1);
                    }
                } else {
                    //不存在这样的列计算
                    ((TableData) tableData).addUpdateInsertRow(uir);
                }

            } else {
                frcontext.getLogger().log(Level.WARNING, "No such database:" + dsName);
            }
        }
        // Commit runs once per cached table, after every row has been added, in the HashMap's
        // unspecified key order. Entries left null because no database matched are skipped.
        Iterator keyset = tableDataMap.keySet().iterator();
        while (keyset.hasNext()) {
            String key = (String) keyset.next();
            TableData td = (TableData) tableDataMap.get(key);
            // 找不到数据库时为null
            if (td != null) {
                td.commit();
            }
        }

        return true;
    }


    /**
     * Print the report
     * @exception java.awt.print.PrinterException if an error in the print system causes the job to be aborted
     * @see java.awt.print.Book
     * @see java.awt.print.Printable
     */
    @Override
    public void print() throws PrinterException {
        // Prints with the dialog flag false, no printer name and options 0.
        print(false);
    }


    /**
     * Print the report
     * @exception java.awt.print.PrinterException if an error in the print system causes the job to be aborted
     * @see java.awt.print.Book
     * @see java.awt.print.Printable
     */
    @Override
    public void print(boolean attr) throws PrinterException {
        print(attr, null, 0);
    }


    /**
     * 打印报表
     * @param attr 是否显示打印对话框
     * @param printName 打印机名
     * @exception java.awt.print.PrinterException if an error in the print system causes the job to be aborted
     * @see java.awt.print.Book
     * @see java.awt.print.Printable
     */
    @Override
    public void print(boolean attr, String printName) throws PrinterException {
        // The name-only overload passes options 0 to the full form.
        print(attr, printName, 0);

    }


    /**
     * 打印报表
     * @param attr 是否显示打印对话框
     * @param printName 打印机名
     * @exception java.awt.print.PrinterException if an error in the print system causes the job to be aborted
     * @see java.awt.print.Book
     * @see java.awt.print.Printable
     */
    @Override
    public void print(boolean attr, String printName, int options) throws PrinterException {
        // Every print overload ends here. getPrintExecutor creates a default executor on first
        // use, so printing works without setPrintExecutor having been called.
        getPrintExecutor().print(this, attr, printName, options);
    }

    /**
     * 打印执行者
     */
    private ReportPrintExecutor printExecutor;


    /**
     * FloatElement Listener List
     */
    private EventListenerList floatElementListenerList;


    /**
     * add FloatElement Listener
     */
    public void addFloatElementListener(FloatElementListener flel) {
        // Float listeners are notified by addFloatElement, both removeFloatElement forms and
        // removeAllFloatElements, but not by the reordering methods.
        floatElementListenerList.add(FloatElementListener.class, flel);
    }


    /**
     * remove FloatElement Listener
     */
    public void removeFloatElementListener(FloatElementListener flel) {
        floatElementListenerList.remove(FloatElementListener.class, flel);
    }


    /**
     * 返回 FloatElement Listener数组(清单)
     */
    public FloatElementListener[] getFloatElementListenerArray() {
        return floatElementListenerList.getListeners(FloatElementListener.class);
    }


    /**
     * fireFloatElementIntervalAdded
     */
    protected void fireFloatElementIntervalAdded(Object source, int index0, int index1) {
        // Same backward pair walk as the other fire methods, with one lazily built INTERVAL_ADDED
        // event shared by all float listeners.
        Object[] listeners = floatElementListenerList.getListenerList();
        FloatElementEvent floatElementEvent = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == FloatElementListener.class) {
                if (floatElementEvent == null) {
                    floatElementEvent = new FloatElementEvent(source, FloatElementEvent.INTERVAL_ADDED, index0, index1);
                }
                ((FloatElementListener) listeners[i + 1]).intervalAdded(floatElementEvent);
            }

        }
    }


    /**
     * fireFloatElementRemoved
     */
    protected void fireFloatElementRemoved(Object source, int index0, int index1) {
        // The remove paths call this before they change the list, so the reported indexes are
        // still valid when listeners run.
        Object[] listeners = floatElementListenerList.getListenerList();
        FloatElementEvent floatElementEvent = null;

        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == FloatElementListener.class) {
            	if (floatElementEvent == null) {
                    floatElementEvent = new FloatElementEvent(source, FloatElementEvent.INTERVAL_REMOVED, index0, index1);
                }
                ((FloatElementListener) listeners[i + 1]).intervalRemoved(floatElementEvent);
            }

        }
    }


    /**
     * Float element list of the report
     */
    private List floatElementList;


    /**
     * Notified by setColumnWidth through fireColumnWidthChanged; the constructor creates it, and
     * copyAttr shares it between reports.
     */
    private EventListenerList columnWidthListenerList;


    /**
     * Add the column width listener.
     * @param listener the column width listener to be added
     */
    @Override
    public void addColumnWidthListener(ColumnWidthListener listener) {
        columnWidthListenerList.add(ColumnWidthListener.class, listener);
    }


    /**
     * Remove the column width listener.
     * @param listener the column width listener to be removed
     */
    @Override
    public void removeColumnWidthListener(ColumnWidthListener listener) {
        columnWidthListenerList.remove(ColumnWidthListener.class, listener);
    }


    /**
     * Return all column width listeners in the report listener list.
     */
    @Override
    public ColumnWidthListener[] getColumnWidthListeners() {
        return columnWidthListenerList.getListeners(ColumnWidthListener.class);
    }


    /**
     * Fire we have changed the specified column width, it will be invoked by
     * setColumnWidth(column, width).
     * @param source the source that invokes the event
     * @param column the specified column index
     * @param oldWidth the old width
     * @param newWidth the new width
     */
    protected void fireColumnWidthChanged(Object source, int column, double oldWidth, double newWidth) {
        // Guaranteed to return a non-null array
        Object[] listeners = columnWidthListenerList.getListenerList();
        // Possibly create the columnwidth event object, and reuse it
        ColumnWidthEvent columnWidthEvent = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event, backwards
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // One ColumnWidthEvent holding the column and both widths is built lazily and shared,
            // and listeners are called from the last added to the first.
            if (listeners[i] == ColumnWidthListener.class) {
                // Create the event if necessary
                if (columnWidthEvent == null) {
                    columnWidthEvent = new ColumnWidthEvent(source, column, oldWidth, newWidth);
                }
                ((ColumnWidthListener) listeners[i + 1]).columnWidthChanged(columnWidthEvent);
            }
        }
    }


    /**
     * Notified by setRowHeight through fireRowHeightChanged; shrinkToFitRowHeight writes heights
     * directly and does not use it.
     */
    private EventListenerList rowHeightListenerList;


    /**
     * Add the row height listener.
     * @param listener the row height listener to be added
     */
    @Override
    public void addRowHeightListener(RowHeightListener listener) {
        rowHeightListenerList.add(RowHeightListener.class, listener);
    }


    /**
     * Remove the row height listener.
     * @param listener the row height listener to be removed
     */
    @Override
    public void removeRowHeightListener(RowHeightListener listener) {
        rowHeightListenerList.remove(RowHeightListener.class, listener);
    }


    /**
     * Return all row height listeners in the report listener list.
     */
    @Override
    public RowHeightListener[] getRowHeightListeners() {
        return rowHeightListenerList.getListeners(RowHeightListener.class);
    }


    /**
     * Shrink to fit the row height
     */
    @Override
    public void shrinkToFitRowHeight() {

        // Only grows rows, never shrinks them. Each qualifying cell raises its row to its
        // preferred height, or spreads a merged cell's shortfall evenly over its rows.
        DynamicValueList drv = null;

        int s = getCellElementCount();
        for (int i = 0; i < s; i++) {
            CellElement ce = getCellElement(i);
            if (ce != null) {
                CellGUIAttr cellGUIAttr = ce.getCellGUIAttr();

                // A cell without its own GUI attributes is judged by the shared default attribute
                // from ReportCoreConstants.
                if (cellGUIAttr == null) {
                    cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
                }

                // Skipped cells are the hidden ones, those whose content is neither previewed nor
                // printed, and those not set to adjust their row height automatically.
                if (!cellGUIAttr.isVisible()
                        || (!cellGUIAttr.isPreviewContent() && !cellGUIAttr.isPrintContent())
                        || !cellGUIAttr.isAutoAdjustHeightOfRow()) {
                    continue;
                }

                Object obj = ce.getValue();
                // Only String and Number values are measured. Null values, formulas and other
                // objects leave the heights as they are.
                if (obj == null || !((obj instanceof String) || (obj instanceof Number))) {
                    continue;
                }

                // Heights are written into the list ReportHelper returns, not through
                // setRowHeight, so no row-height event fires for these changes.
                drv = ReportHelper.getColumnWidthList(this);
                DynamicValueList rhl = ReportHelper.getRowHeightList(this);

                int cellColumn = ce.getColumn();
                // The available width is the sum of the cell's spanned columns, from column to
                // column plus span. PaintUtil turns that width into the cell's preferred height.
                double columnWidth = drv.getRangeValue(cellColumn, cellColumn + ce.getColumnSpan());
                double dHeight = PaintUtil.analyzeCellElementPreferredHeight(ce, columnWidth);

                if (ce.getRowSpan() == 1) {
                    rhl.set(ce.getRow(), Math.max(dHeight, rhl.get(ce.getRow())));
                } else {
                    // 合并单元格: 把不足的高度平均分到各行.
                    int endRow = ce.getRow() + ce.getRowSpan() - 1;
                    // Example: a cell spanning rows 4 to 6, each 19 high, needs 80. The range sum
                    // is 57, so extendHeight is 23 and each row grows by 23/3, about 7.67, to
                    // about 26.67. If the rows already total 80 or more, nothing changes.
                    double extendHeight = dHeight - rhl.getRangeValue(ce.getRow(), endRow + 1);
                    if (extendHeight <= 0) {
                        continue;
                    }
                    for (int k = ce.getRow(); k <= endRow; k++) {
                        rhl.set(k, rhl.get(k) + extendHeight / ce.getRowSpan());
                    }
                }
            }
        }
    }


    /**
     * Fire we have changed the specified row height, it will be invoked by
     * setRowHeight(row, height).
     * @param source the source that invokes the event
     * @param row the specified row index
     * @param oldHeight the old height
     * @param newHeight the new height
     */
    protected void fireRowHeightChanged(Object source, int row, double oldHeight, double newHeight) {
        // Guaranteed to return a non-null array
        Object[] listeners = rowHeightListenerList.getListenerList();
        // Possibly create the rowheight event object, and reuse it
        RowHeightEvent rowHeightEvent = null;
        // Process the listeners last to first, notifying
        // those that are interested in this event, backwards
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            // One RowHeightEvent holding the row and both heights is built lazily and shared by
            // all row-height listeners.
            if (listeners[i] == RowHeightListener.class) {
                // Create the event if necessary
                if (rowHeightEvent == null) {
                    rowHeightEvent = new RowHeightEvent(source, row, oldHeight, newHeight);
                }
                ((RowHeightListener) listeners[i + 1]).rowHeightChanged(rowHeightEvent);
            }
        }
    }


    /**
     * 从xml中读取报表
     * @param reportXML xml元素
     */
    @Override
    public void readXML(Element reportXML) {

        // Children are matched by tag name and each branch updates only its own part, so tags
        // absent from the XML leave the current values, and unknown tags are ignored. Some
        // branches read into the existing attribute object, while others replace it with a new
        // one.
        NodeList children = reportXML.getChildNodes();

        for (int j = 0; j < children.getLength(); j++) {
            Node ch = children.item(j);
            if (!(ch instanceof Element)) { // 不是有效节点
                continue;
            }
            Element child = (Element) ch;
            String tagName = child.getTagName();

            if (tagName.equals("Version")) {
            	continue;
            } else if ("TableDataMap".equals(tagName)) {
                readInnerTableDataMap(child);
            } else if ("ReportSettings".equals(tagName)) {
            	// Settings are read into the existing object, and a new one is created only when
            	// none is set.
            	ReportSettings settings = getReportSettings();
                if (settings == null) {
                    settings = new ReportSettings();
                    setReportSettings(settings);
                }
                settings.readXML(child);
            } else if (tagName.equals("DesignAttributes")) {
                readDesignAttributes(child);
            } else if ("AutoRecalculate".equals(tagName)) {
                String sb = BaseUtils.getElementValue(child);
                if (sb != null) {
                    setAutoRecalculate(Boolean.valueOf(sb).booleanValue());
                }
            } else if ("XMLable".equals(tagName)) {
                XMLable ref = null;
                String className = null;
                // The class named in the class attribute is instantiated only if it implements
                // XMLable. Any load, instantiation or read failure is logged and leaves ref null.
                // The XMLable is then set to that null, clearing any earlier value.
                if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                    try {
                        Class cl = FRCoreContext.classForName(className);
                        if (XMLable.class.isAssignableFrom(cl)) {
                            ref = (XMLable)cl.newInstance();
                            ref.readXML(child);
                        }
                    } catch (Exception ex) {
                    	FRCoreContext.log(ex);
                    }
                }
                setXMLable(ref);
            } else if ("ValueVerifierGroup".equals(tagName)) {
                // Existing verifiers are cleared first. Each ValueVerifier element is added before
                // its fields are parsed, so an element with an unusable body still appears with
                // unset fields. A non-numeric type attribute throws NumberFormatException out of
                // readXML.
                if (reportWriteAttr == null) {
                    reportWriteAttr = new ReportWriteAttr();
                }
                reportWriteAttr.clearValueVerifiers();
                NodeList vgl = child.getChildNodes();
                for (int k = 0; k < vgl.getLength(); k++) {
                    Node vgc = vgl.item(k);
                    if (!(vgc instanceof Element)) {
                        continue;
                    }
                    Element vgce = (Element) vgc;
                    String vdctag = vgce.getNodeName();
                    if (vdctag.equals("ValueVerifier")) {
                        ValueVerifier verifier = new ValueVerifier();
                        reportWriteAttr.addValueVerifier(verifier);
                        String v1 = null;
                        if ((v1 = BaseUtils.getAttrValue(vgce, "type")) != null) {
                            verifier.setType(Integer.parseInt(v1));
                        }
                        if ((v1 = BaseUtils.getElementValue(vgce)) != null) {
                            // The text holds the expression and the message split by the literal
                            // separator ,,.,, and anything other than exactly two parts leaves
                            // both unset. Example: a>0,,.,,must be positive gives expression a>0
                            // and message must be positive.
                            String[] vres = Utils.splitString(v1, ",,.,,");
                            if (vres != null && vres.length == 2) {
                                verifier.setExpression(vres[0]);
                                verifier.setMessage(vres[1]);
                            }
                        }
                    }
                }
            } else if ("ReportExportAttr".equals(tagName)) {
            	// A new ReportExportAttr is built from these four attributes only, so an attribute
            	// missing from the element takes the new object's value rather than the report's
            	// previous one.
            	ReportExportAttr attr = new ReportExportAttr();
                String v = null;
                if ((v = BaseUtils.getAttrValue(child, "frozenColumn")) != null) {
                    attr.setExcelFrozenColumn(Integer.parseInt(v));
                }
                if ((v = BaseUtils.getAttrValue(child, "frozenRow")) != null) {
                    attr.setExcelFrozenRow(Integer.parseInt(v));
                }

                if ((v = BaseUtils.getAttrValue(child, "pdfPrinting")) != null) {
                    attr.setPDFPrinting(Boolean.valueOf(v).booleanValue());
                }
                if ((v = BaseUtils.getAttrValue(child, "pdfCopy")) != null) {
                    attr.setPDFCopy(Boolean.valueOf(v).booleanValue());
                }
                setReportExportAttr(attr);
            } else if ("ReportWebAttr".equals(tagName)) {
            	// Web attributes are read into the existing object, and one is created only when
            	// none is set.
            	ReportWebAttr attr = getReportWebAttr();
                if (attr == null) {
                    attr = new ReportWebAttr();
                    setReportWebAttr(attr);
                }
                attr.readXML(child);
            } else if ("ReportParameterAttr".equals(tagName)) {
            	ReportParameterAttr attr = getReportParameterAttr();
                if (attr == null) {
                    attr = new ReportParameterAttr();
                    setReportParameterAttr(attr);
                }
                attr.readXML(child);
            } else if ("ReportWriteAttr".equals(tagName)) {
            	// Element order matters. This replaces the whole write attribute, so verifiers
            	// from an earlier ValueVerifierGroup element are dropped, while a later one clears
            	// and refills this new object.
            	ReportWriteAttr attr = new ReportWriteAttr();
                attr.readXML(child);
                setReportWriteAttr(attr);
            } else if ("PaginateScript".equals(tagName) || "ExecuteScript".equals(tagName)) {
                String sc = BaseUtils.getElementValue(child);
                if (sc != null) {
                    setPaginateScript(sc);
                }
            } else if (tagName.equals("Header")) {
                // Each Header or Footer element creates a new ReportHF and stores it under its
                // page type, replacing any earlier one for that type.
                readReportHF(child, true);
            } else if (tagName.equals("Footer")) {
                readReportHF(child, false);
            } else if (tagName.equals("RowHeight")) {
                // readDynamicValueList returns null when defaultValue is missing, and that null
                // then replaces the current list.
                setRowHeightList_DEC(readDynamicValueList(child));
            } else if (tagName.equals("ColumnWidth")) {
                columnWidthList_DEC = readDynamicValueList(child);
            } else if (tagName.equals("FloatElementList")) {
                ReportXMLUtils.readReportFloatElementList(child, this); // 由于FloatElement还需要 Report
            } else if ("TemporaryObject".equals(tagName)) {
                XMLable ref = null;
                String className = null;
                if ((className = BaseUtils.getAttrValue(child, "class")) != null) {
                    try {
                        // Same reflective pattern as the XMLable branch: the temporary object is
                        // set even when loading failed, which leaves it null.
                        Class cl = FRCoreContext.classForName(className);
                        if (XMLable.class.isAssignableFrom(cl)) {
                            ref = (XMLable)cl.newInstance();
                            ref.readXML(child);
                        }
                    } catch (Exception ex) {
                    	FRCoreContext.log(ex);
                    }
                }
                setTemporaryObject(ref);
            } else if (tagName.equals("PageSetup")) { // page set 被分解到 report setting 和 report (打印辅助)
                // Page setup values are spread into the report settings and into the headers,
                // footers and background.
                readPageSetup(child);
            } else if (tagName.equals("Parameters") || tagName.equals("FormulaParameters")) {
            	// Parameters from either tag are appended without clearing first, so several such
            	// elements accumulate, and an element yielding null parameters adds nothing.
            	ReportParameterAttr attr = getReportParameterAttr();
                if (attr == null) {
                    attr = new ReportParameterAttr();
                    setReportParameterAttr(attr);
                }
                Parameter[] parameters = ReportXMLUtils.readParameters(child);
                if (parameters == null) {
                    continue;
                }
                for (int k = 0; k < parameters.length; k++) {
                    attr.addParameter(parameters[k]);
                }
            }
        }
    }


    private void readInnerTableDataMap(final Element el) {
        // Replaces all table data: both lists are cleared first. Each NameTableData element is
        // then stored under its name attribute. Elements without a name are dropped by
        // putTableData. An element with no TableData child passes null, which stores nothing. If
        // several TableData children exist, the last one read wins.
        clearAllTableData();
        NodeList nd = el.getChildNodes();
        for (int i = 0; i < nd.getLength(); i++) {
            Node child = nd.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            Element elm = (Element) child;
            String tagName = elm.getTagName();
            if (tagName.equals("NameTableData")) {
                String name = null;
                TableData tableData = null;
                String v;
                if ((v = BaseUtils.getAttrValue(elm, "name")) != null) {
                    name = v;
                }
                NodeList revList = elm.getChildNodes();
                for (int j = 0; j < revList.getLength(); j++) {
                    Node subn = revList.item(j);
                    if (!(subn instanceof Element)) {
                        continue;
                    }
                    Element tableDataE = (Element) subn;
                    String subnName = tableDataE.getNodeName();
                    if (subnName.equals("TableData")) {
                        tableData = DataXMLUtils.readXMLTableData(tableDataE);
                        //数据库连接改为按名字引用.
                        if (tableData instanceof DBTableData && ((DBTableData) tableData).getDatabase()  instanceof AbstractDatabase) {
                        	((DBTableData) tableData).setDatabase(new NameDatabase(((DBTableData) tableData).getDatabase().getName()));
                        }

                    }
                }
                putTableData(name, tableData);
            }
        }
    }


    /**
     * PageSetup attributes are written into the report settings, and child elements fill paper
     * size, margins, header and footer contents and the background. Numbers are parsed with
     * Integer.parseInt or Double.parseDouble, so a malformed value throws NumberFormatException
     * out of readXML.
     */
    private void readPageSetup(Element e) {
        String v = null;
        // report settings
        if ((v = BaseUtils.getAttrValue(e, "firstPageNumber")) != null) {
            getReportSettings().setFirstPageNumber(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(e, "orientation")) != null) {
            getReportSettings().setOrientation(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(e, "resolution")) != null) {
            getReportSettings().setResolution(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(e, "pageOrder")) != null) {
            getReportSettings().setPageOrder(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(e, "shrinkToFit")) != null) {
            getReportSettings().setShrinkRowHeightToFitContent(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(e, "isHorizontalCenterOnPage")) != null) {
            getReportSettings().setHorizontalCenterOnPage(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(e, "isVerticalCenterOnPage")) != null) {
            getReportSettings().setVerticalCenterOnPage(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(e, "firstPageNumber")) != null) {
            getReportSettings().setFirstPageNumber(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(e, "headerHeight")) != null) {
            getReportSettings().setHeaderHeight(Double.parseDouble(v));
        }
        if ((v = BaseUtils.getAttrValue(e, "footerHeight")) != null) {
            getReportSettings().setFooterHeight(Double.parseDouble(v));
        }
        if ((v = BaseUtils.getAttrValue(e, "previewBackground")) != null) {
            getReportSettings().setPreviewBackground(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(e, "printBackground")) != null) {
            getReportSettings().setPrintBackground(Boolean.valueOf(v).booleanValue());
        }
        NodeList nd = e.getChildNodes();
        for (int i = 0; i < nd.getLength(); i++) {
            Node child = nd.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            Element elm = (Element) child;
            String tagName = elm.getTagName();
            if (tagName.equals("PaperSize")) {
                // The paper size object is created only when the settings lack one. Width and
                // height are applied separately, so an absent attribute keeps its previous value.
                PaperSize paper = getReportSettings().getPaperSize();
                if (paper == null) {
                    paper = new PaperSize();
                    getReportSettings().setPaperSize(paper);
                }
                String p = null;
                if ((p = BaseUtils.getAttrValue(elm, "width")) != null) {
                    paper.setWidth(Double.parseDouble(p));
                }
                if ((p = BaseUtils.getAttrValue(elm, "height")) != null) {
                    paper.setHeight(Double.parseDouble(p));
                }
            } else if (tagName.equals("Margin")) {
                // Margins follow the same rule: the object is created on demand and each side is
                // updated only when its attribute is present.
                Margin margin = getReportSettings().getMargin();
                if (margin == null) {
                    margin = new Margin();
                    getReportSettings().setMargin(margin);
                }
                String m = null;
                if ((m = BaseUtils.getAttrValue(elm, "top")) != null) {
                    margin.setTop(Double.parseDouble(m));
                }
                if ((m = BaseUtils.getAttrValue(elm, "left")) != null) {
                    margin.setLeft(Double.parseDouble(m));
                }
                if ((m = BaseUtils.getAttrValue(elm, "bottom")) != null) {
                    margin.setBottom(Double.parseDouble(m));
                }
                if ((m = BaseUtils.getAttrValue(elm, "right")) != null) {
                    margin.setRight(Double.parseDouble(m));
                }
            } else if (tagName.equals("Header")) {
                String h;
                if ((h = BaseUtils.getAttrValue(e, "height")) != null) { // 增强兼容
                    getReportSettings().setHeaderHeight(Double.parseDouble(h));
                }
                readReportHF(elm, true);
            } else if (tagName.equals("Footer")) {
                String h;
                if ((h = BaseUtils.getAttrValue(e, "height")) != null) { // 增强兼容
                	getReportSettings().setFooterHeight(Double.parseDouble(h));
                }
                readReportHF(elm, false);
            } else if (tagName.equals("Background")) {
                // A Background child here sets the settings background, not a header or footer
                // background.
                getReportSettings().setBackground(BaseXMLUtils.readBackground(elm));
            }
        }
    }


    private void readReportHF(Element el, boolean hf) {
        // The new ReportHF is stored before its children are read, under reportPageType or under 0
        // when that attribute is absent. It replaces any earlier header or footer for the same
        // type.
        ReportHF rhf = new ReportHF();
        String type = null;
        if ((type = BaseUtils.getAttrValue(el, "reportPageType")) != null) {
            if (hf) {
                setHeader(Integer.parseInt(type), rhf);
            } else {
                setFooter(Integer.parseInt(type), rhf);
            }
        } else {
            if (hf) {
                setHeader(0, rhf);
            } else {
                setFooter(0, rhf);
            }
        }
        NodeList nd = el.getChildNodes();
        for (int i = 0; i < nd.getLength(); i++) {
            Node child = nd.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            Element elm = (Element) child;
            String tagName = elm.getTagName();
            if (tagName.equals("LeftList")) {
                // The list from the new ReportHF is reused when present, otherwise created, and
                // then cleared so that only elements from this XML remain. The center and right
                // lists follow the same steps.
                List l = rhf.getLeftList();
                if (l == null) {
                    l = new ArrayList();
                    rhf.setLeftList(l);
                }
                l.clear();
                readHFElement(l, elm);
            } else if (tagName.equals("CenterList")) {
                List l = rhf.getCenterList();
                if (l == null) {
                    l = new ArrayList();
                    rhf.setCenterList(l);
                }
                l.clear();
                readHFElement(l, elm);
            } else if (tagName.equals("RightList")) {
                List l = rhf.getRightList();
                if (l == null) {
                    l = new ArrayList();
                    rhf.setRightList(l);
                }
                l.clear();
                readHFElement(l, elm);
            } else if (tagName.equals("Background")) {
                rhf.setBackground(BaseXMLUtils.readBackground(elm));
            }
        }
    }


    /**
     * Elements that HFElementXML cannot read come back null and are skipped; the rest are appended
     * in document order.
     */
    private void readHFElement(List l, Element el) {
        NodeList nd = el.getChildNodes();
        for (int i = 0; i < nd.getLength(); i++) {
            Node child = nd.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            Element elm = (Element) child;
            HFElement hfe = HFElementXML.readXML(elm);
            if (hfe != null) {
                l.add(hfe);
            }
        }
    }


    /**
     * The edit flag and the move directions come from attributes, and each is applied only when
     * present. ToolTipText and Note come from child elements.
     */
    private void readDesignAttributes(final Element ele) {
        String v;
        if ((v = BaseUtils.getAttrValue(ele, "isEditable")) != null) {
            getReportGUIAttr().setEditable(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(ele, "tabMoveDirection")) != null) {
            getReportGUIAttr().setTabMoveDirection(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(ele, "enterMoveDirection")) != null) {
            getReportGUIAttr().setEnterMoveDirection(Integer.parseInt(v));
        }
        NodeList nl = ele.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node nod = nl.item(i);
            if (!(nod instanceof Element)) {
                continue;
            }
            Element el = (Element) nod;
            String tag = el.getNodeName();
            if (tag.equals("ToolTipText")) {
                String sb = null;
                if ((sb = BaseUtils.getElementValue(el)) != null) {
                    getReportGUIAttr().setTooltipText(sb);
                }
            } else if (tag.equals("Note")) {
                Note note = null;
                String className = null;
                // Same reflective pattern as readXML's XMLable branch: a failed load or a class
                // that is not a Note leaves note null, and the GUI attribute's note is then set to
                // that null.
                if ((className = BaseUtils.getAttrValue(el, "class")) != null) {
                    try {
                        Class cl = FRCoreContext.classForName(className);
                        if (Note.class.isAssignableFrom(cl)) {
                            note = (Note)cl.newInstance();
                            note.readXML(el);
                        }
                    } catch (Exception ex) {
                    	FRCoreContext.log(ex);
                    }
                }
                getReportGUIAttr().setNote(note);
            }
        }
    }


    /**
     * Requires a defaultValue attribute and returns null without one. The text is split on commas,
     * and each non-empty entry i sets index i. Example: defaultValue 19 with text 20,,30 sets
     * index 0 to 20 and index 2 to 30, leaving index 1 unset.
     */
    private DynamicValueList readDynamicValueList(final Element el) {
        DynamicValueList drv = null;
        String v;
        if ((v = BaseUtils.getAttrValue(el, "defaultValue")) != null) {
            drv = new DynamicValueList(Double.parseDouble(v));
        }
        if (drv == null) {
            return null;
        } else {
            if ((v = BaseUtils.getElementValue(el)) != null) {
                String[] values = Utils.splitString(v, ',');
                for (int i = 0; i < values.length; i++) {
                    if (values[i] == null || values[i].length() <= 0) {
                        continue;
                    }
                    drv.set(i, Double.parseDouble(values[i]));
                }
            }
        }
        return drv;
    }


    /**
     * 写报表XML
     * @param writer 输出
     */
    @Override
    public void writeXML(final PrintWriter writer) {
    	
        // Each part is written as its own tagged element for readXML to dispatch on. TableDataMap
        // appears only when table data exists. Names are attribute-encoded, and a null TableData
        // leaves an empty NameTableData element.
        if (tableDataNameList != null && tableDataNameList.size() > 0) {
            writer.println("<TableDataMap>");
            for (int i = 0; i < tableDataNameList.size(); i++) {
                String name  = (String) tableDataNameList.get(i);
                TableData td = (TableData) tableDataList.get(i);
                writer.println("<NameTableData name=\"" + BaseXMLUtils.xmlAttrEncode(name + "") + "\">");
                if (td != null) {
                    DataXMLUtils.writeXMLTableData(writer, td);
                }
                writer.println("</NameTableData>");
            }
            writer.println("</TableDataMap>");
        }
        
        // Settings and parameter attributes are written only when set; readXML then keeps the
        // existing objects when they are absent.
        ReportSettings settings = getReportSettings();
        if (settings != null) {
            settings.writeXML(writer);
        }
        
        ReportParameterAttr pa = getReportParameterAttr();
        if (pa != null) {
            writer.println("<ReportParameterAttr>");
            pa.writeXML(writer);
            writer.println("</ReportParameterAttr>");
        }
         
        // AutoRecalculate is always written, even when false.
        writer.print("<AutoRecalculate>");
        writer.print(isAutoRecalculate());
        writer.println("</AutoRecalculate>");
        
        ReportGUIAttr attr = getReportGUIAttr();
        // Attributes are written only when they differ from the defaults: isEditable only when
        // false, and move directions only when not MOVE_DIRECTION_DEFAULT. readXML leaves the GUI
        // attribute unchanged for a missing one.
        writer.print("<DesignAttributes");
        if (!attr.isEditable()) {
            writer.print(" isEditable=\"" + attr.isEditable() + "\"");
        }
        if (attr.getTabMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
            writer.print(" tabMoveDirection=\"" + attr.getTabMoveDirection() + "\"");
        }
        if (attr.getEnterMoveDirection() != ReportConstants.MOVE_DIRECTION_DEFAULT) {
            writer.print(" enterMoveDirection=\"" + attr.getEnterMoveDirection() + "\"");
        }
        writer.println(">");
        
        if (attr.getTooltipText() != null) {
            writer.println("<ToolTipText>");
            writer.println("<![CDATA[" + getReportGUIAttr().getTooltipText() + "]]>");
            writer.println("</ToolTipText>");
        }
        
        if (attr.getNote() != null) {
            // The Note and the XMLable are tagged with their runtime class name, so readXML can
            // recreate them through FRCoreContext.classForName.
            writer.println("<Note class=\"" + attr.getNote().getClass().getName() + "\">");
            attr.getNote().writeXML(writer);
            writer.println("</Note>");
        }
        writer.println("</DesignAttributes>");
        
        if (getXMLable() != null) {
            writer.println("<XMLable class=\"" + getXMLable().getClass().getName() + "\">");
            getXMLable().writeXML(writer);
            writer.println("</XMLable>");
        }
        
        ReportWebAttr rwa = getReportWebAttr();
        if (rwa != null) {
            writer.println("<ReportWebAttr>");
            rwa.writeXML(writer);
            writer.println("</ReportWebAttr>");
        }
        
        ReportExportAttr rea = getReportExportAttr();
        if (rea != null) {
            // Frozen rows and columns are written only when not 0, and the PDF flags only when
            // false, so on reading, missing attributes take the new ReportExportAttr's own values.
            writer.print("<ReportExportAttr");  
            if (rea.getExcelFrozenColumn() != 0) {
                writer.print(" frozenColumn=\"" + rea.getExcelFrozenColumn() + "\"");
            }
            if (rea.getExcelFrozenRow() != 0) {
                writer.print(" frozenRow=\"" + rea.getExcelFrozenRow() + "\"");
            }

            if (!rea.isPDFPrinting()) {
                writer.print(" pdfPrinting=\"" + rea.isPDFPrinting() + "\"");
            }      
            if (!rea.isPDFCopy()) {
                writer.print(" pdfCopy=\"" + rea.isPDFCopy() + "\" ");
            }
            writer.println("/>");
        }
        
        ReportWriteAttr rw = getReportWriteAttr();
        if (rw != null) {
        	rw.writeXML(writer);
        }
        
        // Every stored header and footer is written with its key as reportPageType. Hashtable
        // enumeration order is unspecified, and readReportHF stores each one under its own type
        // whatever the order.
        for (Enumeration e = headerHash.keys(); e.hasMoreElements();) {
            Object obj = e.nextElement();
            ReportHF rhf = (ReportHF) headerHash.get(obj);
            writeHF(writer, rhf, true, ((Integer) obj).intValue());
        }
        for (Enumeration e = footerHash.keys(); e.hasMoreElements();) {
            Object obj = e.nextElement();
            ReportHF rhf = (ReportHF) footerHash.get(obj);
            writeHF(writer, rhf, false, ((Integer) obj).intValue());
        }
        
        String sc = getPaginateScript();
        // An empty or null paginate script is not written, so reading the XML back leaves the
        // script unchanged.
        if (sc != null && sc.length() > 0) {
            writer.println("<PaginateScript>");
            writer.print("<![CDATA[");
            writer.print(sc);
            writer.println("]]>");
            writer.println("</PaginateScript>");
        }
        
        // The opening tag is left open because writeDynamicValueList adds the defaultValue
        // attribute and the closing angle bracket.
        writer.print("<RowHeight");
        writeDynamicValueList(writer, getRowHeightList_DEC());
        writer.println("</RowHeight>");

        writer.print("<ColumnWidth");
        writeDynamicValueList(writer, columnWidthList_DEC);
        writer.println("</ColumnWidth>");

        // The FloatElementList element is always written, even when empty, with elements in list
        // order.
        writer.println("<FloatElementList>");
        
        int s = getFloatElementCount();
        for (int i = 0; i < s; i++) {
            FloatElement fe = getFloatElement(i);
            ReportXMLUtils.writeFloatElement(writer, fe);
        }
        writer.println("</FloatElementList>");
        
        // Only a temporary object that implements XMLable is written, tagged with its runtime
        // class name; any other object is not saved.
        if (temporaryObject != null) {
            if (temporaryObject instanceof XMLable) {
                writer.println("<TemporaryObject class=\"" + temporaryObject.getClass().getName() + "\">");
                ((XMLable) temporaryObject).writeXML(writer);
                writer.println("</TemporaryObject>");
            }
        }
    }


    /**
     * Writes the page type and background, then only the left, center and right lists that are
     * non-null, in that order.
     */
    private void writeHF(PrintWriter writer, ReportHF rhf, boolean hf, int type) {
        if (hf) {
            writer.print("<Header");
        } else {
            writer.print("<Footer");
        }
        writer.println(" reportPageType=\"" + type + "\">");
        Background bg = rhf.getBackground();
        BaseXMLUtils.writeBackground(writer, bg);
        List l = rhf.getLeftList();
        if (l != null) {
            writeHFElementList(writer, l, "LeftList");
        }
        List c = rhf.getCenterList();
        if (c != null) {
            writeHFElementList(writer, c, "CenterList");
        }
        List r = rhf.getRightList();
        if (r != null) {
            writeHFElementList(writer, r, "RightList");
        }
        if (hf) {
            writer.println("</Header>");
        } else {
            writer.println("</Footer>");
        }
    }


    /**
     * Each element is written through HFElementXML inside a tag named after its list, matching the
     * names readReportHF looks for.
     */
    private void writeHFElementList(PrintWriter writer, List l, String tag) {
        writer.println("<" + tag + ">");
        for (int i = 0; i < l.size(); i++) {
            HFElement hfe = (HFElement) l.get(i);
            HFElementXML.writeXML(writer, hfe);
        }
        writer.println("</" + tag + ">");
    }


    private void writeDynamicValueList(PrintWriter writer, DynamicValueList drv) {
        // trimToSize runs on the report's own list, not on a copy, before the last index is read.
        // Values 0 through getLastIndex are written comma-separated inside CDATA, the form
        // readDynamicValueList splits back.
        drv.trimToSize();
        writer.println(" defaultValue=\"" + drv.getDefaultValue() + "\">");
        StringBuffer sb = new StringBuffer();
        int last = drv.getLastIndex();
        for (int i = 0; i <= last; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(drv.get(i));
        }
        writer.print("<![CDATA[");
        writer.print(sb.toString());
        writer.println("]]>");
    }


    /**
     *  克隆报表
     *
     * @return AbstractReport The report
     */
    @Override
    public Object clone() throws CloneNotSupportedException {

        // super.clone copies every field by reference. The steps below replace the table data,
        // settings, GUI, web and write attributes, headers, footers, heights, widths and float
        // elements with copies. Other fields stay shared with the original, including the listener
        // lists, workbook, group, name space, export and parameter attributes, parameter map,
        // allParameters, executeRowIndexMap and the print executor.
        AbstractReport r = (AbstractReport)super.clone();

        // clone TableData
        ArrayList cloneNames = new ArrayList();
        for (int i = 0; i < tableDataNameList.size(); i++) {
            cloneNames.add(tableDataNameList.get(i));
        }
        r.tableDataNameList = cloneNames;

        ArrayList cloneDatas = new ArrayList();
        for (int i = 0; i < tableDataList.size(); i++) {
            // Every TableData is cloned. Entries are never null, because putTableData removes an
            // entry instead of storing null.
            cloneDatas.add(((TableData) tableDataList.get(i)).clone());
        }
        r.tableDataList = cloneDatas;

        // Settings, GUI, web and write attributes are cloned without a null check, so each must be
        // non-null here. The constructor creates all of them, but the setters accept null.
        r.setReportSettings((ReportSettings)getReportSettings().clone());

        if (getXMLable() != null) {
            r.setXMLable((XMLable)getXMLable().clone());
        }

        r.setReportGUIAttr((ReportGUIAttr)getReportGUIAttr().clone());
        
        r.setReportWebAttr((ReportWebAttr)getReportWebAttr().clone());
        r.setReportWriteAttr((ReportWriteAttr)getReportWriteAttr().clone());

        // Headers and footers are copied into fresh Hashtables with the same Integer keys and
        // cloned values.
        Hashtable h = new Hashtable();
        for (Enumeration e = headerHash.keys(); e.hasMoreElements();) {
            Object obj = e.nextElement();
            ReportHF rhf = (ReportHF) headerHash.get(obj);
            h.put(obj, rhf.clone());
        }
        r.headerHash = h;

        Hashtable h1 = new Hashtable();
        for (Enumeration e = footerHash.keys(); e.hasMoreElements();) {
            Object obj = e.nextElement();
            ReportHF rhf = (ReportHF) footerHash.get(obj);
            h1.put(obj, rhf.clone());
        }
        r.footerHash = h1;

        // Parameters are cloned one by one and passed to the copy through setFormulaParameters,
        // which clears and refills the parameter attribute the copy holds.
        Parameter[] ps = getFormulaParameters();
        if (ps != null) {
            Parameter[] nps = new Parameter[ps.length];
            for (int i = 0; i < ps.length; i++) {
                nps[i] = (Parameter) ps[i].clone();
            }
            r.setFormulaParameters(nps);
        }

        r.setRowHeightList_DEC((DynamicValueList) getRowHeightList_DEC().clone());
        r.columnWidthList_DEC = (DynamicValueList) columnWidthList_DEC.clone();

        List fl = null;
        try {
            // The float list copy is created reflectively from the runtime class of
            // floatElementList, so it keeps the same List type. If that fails, the error is logged
            // and the clone keeps sharing the original list.
            fl = (List) FRCoreContext.classForName(floatElementList.getClass().getName()).newInstance();
        } catch (ClassNotFoundException ex) {
            FRCoreContext.log(ex);
        } catch (InstantiationException ex1) {
            FRCoreContext.log(ex1);
        } catch (IllegalAccessException ex2) {
        	FRCoreContext.log(ex2);
        }
        if (fl != null) {
            int s = getFloatElementCount();
            for (int i = 0; i < s; i++) {
                fl.add(getFloatElement(i).clone());
            }
            r.floatElementList = fl;
        }

        return r;

    }


    //把source的属性(引用)复制到target
    public static void copyAttr(AbstractReport source, AbstractReport target) {
        // Copies references only, so afterwards source and target share the same lists, maps,
        // attributes and listener lists, and a change made through either is seen by both.
        // executeRowIndexMap and printExecutor are not copied.
        target.allParameters = source.allParameters;
        target.autoRecalculate = source.autoRecalculate;
        target.cellElementListenerList = source.cellElementListenerList;
        target.columnListenerList = source.columnListenerList;
        target.columnWidthList_DEC = source.columnWidthList_DEC;
        target.columnWidthListenerList = source.columnWidthListenerList;
        target.floatElementList = source.floatElementList;
        target.floatElementListenerList = source.floatElementListenerList;
        target.footerHash = source.footerHash;
        target.group = source.group;
        target.headerHash = source.headerHash;
        target.nameSpace = source.nameSpace;
        target.paginateScript = source.paginateScript;
        target.parameterTableDataMap = source.parameterTableDataMap;
        target.reportExportAttr = source.reportExportAttr;
        target.reportGUIAttr = source.reportGUIAttr;
        target.reportParameterAttr = source.reportParameterAttr;
        target.reportSettings = source.reportSettings;
        target.reportWebAttr = source.reportWebAttr;
        target.reportWriteAttr = source.reportWriteAttr;
        target.setRowHeightList_DEC( source.getRowHeightList_DEC());
        target.rowHeightListenerList = source.rowHeightListenerList;
        target.rowListenerList = source.rowListenerList;
        target.tableDataList = source.tableDataList;
        target.tableDataNameList = source.tableDataNameList;
        target.temporaryObject = source.temporaryObject;
        target.workBook = source.workBook;
        target.xmlable = source.xmlable;
    }


    //Private: report group
    private Group group;
    //Private: work book
    private WorkBook workBook;
    //Private: name space
    private NameSpace nameSpace;
    //Private: table data list
    private List tableDataNameList;
    /**
     * Parallel to tableDataNameList by index, and never holds null; see putTableData.
     */
    private List tableDataList;
    //Private: report settings(常规属性，如纸张设置等)
    private ReportSettings reportSettings;
    //Private: if auto recalculate(自动重算)
    private boolean autoRecalculate;
    //Private: header(页眉)
    private Hashtable headerHash;
    //Private: footer(页脚)
    private Hashtable footerHash;
    //Private: gui属性 如双击后修改内容是否禁用等
    private ReportGUIAttr reportGUIAttr;
    //Private: 网页属性，如网页背景等
    private ReportWebAttr reportWebAttr;
    //Private: 导出属性
    private ReportExportAttr reportExportAttr;
    //Private: 写数据库属性
    private ReportWriteAttr reportWriteAttr;
    //Private: 参数
    private ReportParameterAttr reportParameterAttr;

    //Private: 临时对象
    private Object temporaryObject;
    /**
     * Written and read as an XMLable element tagged with its runtime class name.
     */
    private XMLable xmlable;

    // Paginate execution script, 统计总页数表达式
    private String paginateScript;

    //行高、列宽列表
    private DynamicValueList rowHeightList_DEC;
    /**
     * Public and assigned directly by readXML, clone and copyAttr, unlike the row list, which
     * always goes through setRowHeightList_DEC.
     */
    public DynamicValueList columnWidthList_DEC;
    
    //Listeners
    //Private: cell element listeners(单元格事件)
    private EventListenerList cellElementListenerList;
    //Private: column and row listeners(列、行事件)
    private EventListenerList columnListenerList;
    /**
     * Receives the removal events fired at the end of removeRow.
     */
    private EventListenerList rowListenerList;
	//参数及其对应的table的map
	protected Map parameterTableDataMap;
	
	/**
	 * Plain setter with no event and no null check; readXML can pass the null that
	 * readDynamicValueList returns without a defaultValue.
	 */
	public void setRowHeightList_DEC(DynamicValueList rowHeightList_DEC) {
		this.rowHeightList_DEC = rowHeightList_DEC;
	}
	
	public DynamicValueList getRowHeightList_DEC() {
		return rowHeightList_DEC;
	}
	
	
	/**
	 * Starts as an empty array; this class only copies the reference in copyAttr.
	 */
	protected Parameter[] allParameters;
	
	//根据模板行，取执行的行
	private Map executeRowIndexMap = new HashMap();
	/**
	 * @param templateRowIndex the template row index
	 * @return the execute row index, -1 if none
	 */
	@Override
	public int getExecuteRowIndex(int templateRowIndex) {
		// The int is autoboxed to an Integer key. A missing entry yields -1, which keeps an
		// unmapped template row distinct from one mapped to row 0.
		Integer key = (Integer)templateRowIndex;
		Integer value = (Integer)executeRowIndexMap.get(key);
		if (value == null) {
			return -1;
		} else {
			return value;
		}
	}
	
	@Override
	public void setExecuteRowIndex(int templateRowIndex, int executeRowIndex) {
		// Key and value are autoboxed, and a later call for the same template row overwrites the
		// earlier mapping.
		executeRowIndexMap.put(templateRowIndex, executeRowIndex);
	}
	
	/*
	 * 设置打印执行者
	 */
	@Override
	public void setPrintExecutor(ReportPrintExecutor printExecutor) {
		// Null is rejected, so the field can only be null before the first set or lazy creation.
		if(printExecutor == null){
			throw new IllegalArgumentException("printExecutor不能为null");
		}
		
		this.printExecutor = printExecutor;
	}
	/*
	 * 获取打印执行者
	 */
	@Override
	public ReportPrintExecutor getPrintExecutor() {
		// Creates a DefaultReportPrintExecutor on first use and keeps it for later calls, so this
		// never returns null.
		if (printExecutor == null) {
			printExecutor = new DefaultReportPrintExecutor();
		}
		
		return printExecutor;
	}
}
