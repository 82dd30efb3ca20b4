/*
 * Models one spreadsheet as a flat list of cell elements, each anchored at a column and row with
 * spans. Lookups scan the list in order and the first match wins, so list order matters. Changes
 * to the list fire the inherited interval added and removed events. getParameters gathers
 * parameters and the table data that dataset columns refer to, and stores both on the sheet.
 * execute then reads them, so getParameters should run first for parameters to reach the
 * calculator. readXML and writeXML round-trip the repeat rows and columns, the cell list and the
 * optional sheet attribute.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.SizeIterator;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.UpdateInsertRow;
import com.fr.data.condition.LiteConditionUtils;
import com.fr.data.core.DataUtils;
import com.fr.report.cellElement.CellEditorDef;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.ComboBoxCellEditorDef;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.BSHUtils;
import com.fr.report.core.CustomSheetIterator;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.ScriptUtils;
import com.fr.report.core.SheetExecuter;
import com.fr.report.core.SheetHelper;
import com.fr.report.core.SheetIterator;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.core.util.CellElementComparator;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.core.ConditionGroup;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.painter.core.DefaultGroupCalculator;
import com.fr.report.painter.core.GroupAttr;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.write.WriteSQLAttr;

import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a spreadsheet in a workbook(compatible with grid
 * attribute).
 * 
 */
public class WorkSheet extends AbstractReport {
    /**
     * Holds every cell element in insertion order unless sortCellElements reorders it. Overlapping
     * elements can coexist when added without cover, and then the earliest one answers position
     * lookups.
     */
    private List cellElementList;

    /**
     * Start repeat row
     */
    private int startRepeatRow;

    /**
     * -1 means unset; writeXML writes this and the other repeat bounds only when they differ from
     * -1.
     */
    private int endRepeatRow;

    /**
     * Start repeat column
     */
    private int startRepeatColumn;

    /**
     * Like the row bounds, -1 means unset; the column setters clamp anything lower up to -1.
     */
    private int endRepeatColumn;

    //当前sheet的尾打印区域第一行,从0开始

    private int footerStartRepeatRow = -1;

    /**
     * The footer rows also use -1 for unset, but writeXML writes them only when they are greater
     * than -1.
     */
    private int footerEndRepeatRow = -1;

    /**
     * 纸张设置的组合属性封装类
     */
    private WorkSheetAttr workSheetAttr = null;

    /**
     * Constructor.
     */
    public WorkSheet() {
        cellElementList = new ArrayList();
        startRepeatRow = -1;
        endRepeatRow = -1;
        startRepeatColumn = -1;
        endRepeatColumn = -1;
        workSheetAttr = null;
        // Row shrinking starts off; generateReportPageIterator checks this flag before it builds
        // pages.
        getReportSettings().setShrinkRowHeightToFitContent(false);
    }

    /**
     * Add the cell element to this sheet.
     * 
     * @param ce
     *            the cell element to add.
     * @param isEnableCover
     *            Whether allow cover for the existing cell element.
     */
    public void addCellElement(CellElement ce, boolean isEnableCover) {
        // With cover enabled, every existing element whose area intersects the new one is dropped.
        // The loop runs backwards so a removal does not shift the elements still to be visited.
        if (isEnableCover) {
            for (int i = cellElementList.size() - 1; i >= 0; i--) {
                CellElement tmp = (CellElement) cellElementList.get(i);
                if (ReportUtils.intersects(ce.getColumn(), ce.getRow(), ce
                        .getColumnSpan(), ce.getRowSpan(), tmp.getColumn(), tmp
                        .getRow(), tmp.getColumnSpan(), tmp.getRowSpan()))
                    cellElementList.remove(i);
            }
        }

        // The size is taken before the add, so the event names the new element's index; with 3
        // elements the event covers index 3 to 3.
        int size = cellElementList.size();
        cellElementList.add(ce);
        fireCellElementIntervalAdded(this, size, size);
    }

    /**
     * Return the cell element with the specified name.
     * 
     * @param name
     *            the cell element name.
     * @return cell element matched the name.
     */
    public CellElement getCellElement(String name) {
        // Returns the first element whose name matches, or null when none does.
        for (int i = 0, size = cellElementList.size(); i < size; i++) {
            CellElement ce = (CellElement) cellElementList.get(i);
            if (ComparatorUtils.equals(ce.getName(), name))
                return ce;
        }

        return null;
    }

    /**
     * Get the cell value from the specified row and column.
     * 
     * @param column
     *            the specified column.
     * @param row
     *            the specified row.
     * @return the value at the specified position.
     */
    public Object getCellValue(int column, int row) {
        // Returns the value of the first element whose area, as tested by ReportUtils.contains,
        // covers the position, or null when no element covers it.
        for (int i = 0; i < cellElementList.size(); i++) {
            CellElement cellElement = (CellElement) cellElementList.get(i);
            if (ReportUtils.contains(cellElement.getColumn(), cellElement
                    .getRow(), cellElement.getColumnSpan(), cellElement
                    .getRowSpan(), column, row))
                return cellElement.getValue();
        }

        return null;
    }

    /**
     * Set the value at specified column and row.
     * 
     * @param column
     *            the specified column position.
     * @param row
     *            the specified row position.
     * @param value
     *            the value to set for specified position.
     */
    public void setCellValue(int column, int row, Object value) {
        // The first covering element gets the value in place. Otherwise a new element is created
        // at the position and an added event is fired at the count taken before the add.
        int size = getCellElementCount();
        for (int i = 0; i < size; i++) {
            CellElement cellElement = getCellElement(i);
            if (ReportUtils.contains(cellElement.getColumn(), cellElement
                    .getRow(), cellElement.getColumnSpan(), cellElement
                    .getRowSpan(), column, row)) {
                cellElement.setValue(value);
                return;
            }
        }
        addCellElement(new CellElement(column, row, value));
        fireCellElementIntervalAdded(this, size, size);
    }

    /**
     * Return the cell element containing location.
     * 
     * @param column
     *            the specified column position.
     * @param row
     *            the specified row position.
     * @return the cell element containing location.
     */
    public CellElement getCellElement(int column, int row) {
        // Uses the same first-match rule as getCellValue, but returns the element itself.
        for (int i = 0, size = getCellElementCount(); i < size; i++) {
            CellElement ce = getCellElement(i);
            if (ReportUtils.contains(ce.getColumn(), ce.getRow(), ce
                    .getColumnSpan(), ce.getRowSpan(), column, row))
                return ce;
        }
        return null;
    }

    /**
     * Return the cell element count which this sheet contains.
     * 
     * @return cell element count.
     */
    public int getCellElementCount() {
        return cellElementList.size();
    }

    /**
     * No range check here; an out-of-range index fails in the backing list.
     */
    public CellElement getCellElement(int index) {
        return (CellElement) cellElementList.get(index);
    }

    /**
     * The event fires while the element is still in the list, so listeners can still read it at
     * that index. Returns false with no event when the element is absent.
     */
    public boolean removeCellElement(CellElement ce) {
        int index = cellElementList.indexOf(ce);
        boolean succes = false;
        if (index >= 0) {
            fireCellElementRemoved(this, index, index);
            succes = cellElementList.remove(ce);
        }

        return succes;
    }

    /**
     * The event fires only for an index in range, but an out-of-range index still reaches remove
     * and throws there.
     */
    public CellElement removeCellElement(int index) {
        if (index >= 0 && index < cellElementList.size())
            fireCellElementRemoved(this, index, index);
        return (CellElement) cellElementList.remove(index);
    }

    /**
     * Remove the Cell element containing location.
     * 
     * @param column
     *            the specified column position.
     * @param row
     *            the specified row position.
     * @return the removed CellELement.
     */
    public CellElement removeCellElement(int column, int row) {
        // Removes only the first covering element, fires the event before removal, and returns
        // null when nothing covers the position.
        for (int i = 0; i < cellElementList.size(); i++) {
            CellElement cellElement = (CellElement) cellElementList.get(i);
            if (ReportUtils.contains(cellElement.getColumn(), cellElement
                    .getRow(), cellElement.getColumnSpan(), cellElement
                    .getRowSpan(), column, row)) {
                fireCellElementRemoved(this, i, i);
                cellElementList.remove(i);
                return cellElement;
            }
        }
        return null;
    }

    /**
     * One event covers the whole range 0 to size-1, and it is skipped when the list is already
     * empty.
     */
    public void removeAllCellElements() {
        int size = cellElementList.size();
        int to = size - 1;
        if (to >= 0)
            fireCellElementRemoved(this, 0, to);
        cellElementList.clear();
    }

    /**
     * Reset all infomation in this sheet.
     */
    public void reset() {
        // Clears cells, column widths and row heights; float elements and repeat settings are left
        // as they are.
        removeAllCellElements();
        columnWidthList_DEC.reset();
        getRowHeightList_DEC().reset();
    }
    
    /**
     * 根据数据集名字,判断报表中同一个数据集被使用了几次
     */
    private int getDataSheetAvailableTimes(String dataSheetName) {
        // Counts only cell elements, not float elements, whose DSColumn names the given dataset.
        // getParameters relies on a count of exactly 1 to decide whether a cloned dataset may
        // carry that cell's filter.
        int count = 0;
        for (int i = 0; i < getCellElementCount(); i++) {
            CellElement cellElement = this.getCellElement(i);
            Object value = cellElement.getValue();
            if (value instanceof DSColumn) {
                DSColumn dc = (DSColumn) value;
                if (ComparatorUtils.compare(dc.getDSName(), dataSheetName) == 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Get TableData and its parameters.
     * 
     * @return parameter list.
     */
    public Parameter[] getParameters() throws Exception {
        // The map is cleared first so dataset entries from an earlier call do not linger; execute
        // later passes this rebuilt map to SheetExecuter.
        parameterTableDataMap.clear();
        ArrayList parameters = new ArrayList();

        // Parameters are gathered in this order: global ones, the report parameter attribute, each
        // cell, each float element, the collected table data, then the write SQL values.
        ParameterHelper.addGlobeParameterToList(parameters);

        // ParameterAttr中的参数
        ParameterHelper.addReportParameterAttrToList(parameters,
                getReportParameterAttr());

        for (int i = 0, size = getCellElementCount(); i < size; i++) {
            CellElement ce = getCellElement(i);
            // Every cell contributes its highlight parameters and map parameters, plus the map of
            // a combo box editor when it has one.
            ParameterHelper.addHighlightParameterToList(parameters, ce
                    .getHighlightGroup());
            ParameterHelper.addMapParameterToList(parameters, ce.getMap());

            CellGUIAttr cellGUIAttr = ce.getCellGUIAttr();
            if (cellGUIAttr != null) {
                CellEditorDef cellEditorDef = cellGUIAttr.getCellEditorDef();
                if (cellEditorDef != null
                        && cellEditorDef instanceof ComboBoxCellEditorDef) {
                    ComboBoxCellEditorDef comboBoxCellEditorDef = (ComboBoxCellEditorDef) cellEditorDef;
                    ParameterHelper.addMapParameterToList(parameters,
                            comboBoxCellEditorDef.getMap());
                }
            }

            // A DSColumn value contributes its condition parameters and its dataset; any other
            // value is handed to addValueParameterToList.
            Object value = ce.getValue();
            if (value instanceof DSColumn) {
                DSColumn dc = (DSColumn) value;
                LiteConditionUtils.getAllParameters(dc.getLiteCondition(),
                        parameters);

                // 分组条件中的参数
                if (dc instanceof DSColumn
                        && dc.getGroupCalculator() instanceof DefaultGroupCalculator) {
                    // Group condition parameters are collected only when the column groups through
                    // a DefaultGroupCalculator that has a GroupAttr.
                    GroupAttr groupAttr = ((DefaultGroupCalculator) dc
                            .getGroupCalculator()).getAttr();
                    if (groupAttr != null) {
                        for (int j = 0; j < groupAttr.getGroupCount(); j++) {
                            ConditionGroup cg = groupAttr.getConditionGroup(j);
                            LiteConditionUtils.getAllParameters(cg
                                    .getCondition(), parameters);
                        }
                    }
                }

                // A dataset name already mapped to a non-null table data is skipped. A name mapped
                // to null is looked up again by the next column that uses it.
                String dsName = dc.getDSName();
                Object o = parameterTableDataMap.get(dsName);
                if (o == null) {
                    // getTableData is tried first. Only when it returns null is a clone built from
                    // the global DatasourceManager.
                    TableData tableData = getTableData(dsName);
                    if (tableData == null) {// 添加filterCondition中需要的parameter
                        FRContext frContext = FRContext.getFRContext();
                        DatasourceManager datasourceManager = frContext
                                .getDatasourceManager();
                        // The clone carries this column's filter only when a single cell uses the
                        // dataset. If dataset "ds1" appears in two cells, it is cloned with no
                        // condition, so one cell's filter does not narrow the data the other cell
                        // reads.
                        if(getDataSheetAvailableTimes(dc.getDSName()) == 1 && dc.getLiteCondition() != null){
                            tableData = DataUtils.getClonedTableData(datasourceManager, dc
                                    .getDSName(), dc.getLiteCondition());
                        } else {
                            tableData = DataUtils.getClonedTableData(datasourceManager, dc
                                    .getDSName(), null);
                        }
                    }
                    parameterTableDataMap.put(dsName, tableData);
                }
            } else {
                ParameterHelper.addValueParameterToList(parameters, ce
                        .getValue());
            }
        }

        // tableData and parameters in floatElement
        for (int i = 0, size = getFloatElementCount(); i < size; i++) {
            FloatElement fe = getFloatElement(i);
            Object value = fe.getValue();
            if (value instanceof DSColumn) {
                DSColumn dc = (DSColumn) value;
                LiteConditionUtils.getAllParameters(dc.getLiteCondition(),
                        parameters);

                String dsName = dc.getDSName();
                Object o = parameterTableDataMap.get(dsName);
                if (o == null) {
                    // Unlike the cell loop, failures here are rethrown as RuntimeException. This
                    // loop also skips group conditions.
                    try {
                        TableData tableData = getTableData(dsName);
                        if (tableData == null) {// 添加filterCondition中需要的parameter
                            FRContext frContext = FRContext.getFRContext();
                            DatasourceManager datasourceManager = frContext
                                    .getDatasourceManager();
                            if(getDataSheetAvailableTimes(dc.getDSName()) == 1 && dc.getLiteCondition() != null){
                                tableData = DataUtils.getClonedTableData(datasourceManager, dc
                                        .getDSName(), dc.getLiteCondition());
                            } else {
                                tableData = DataUtils.getClonedTableData(datasourceManager, dc
                                        .getDSName(), null);
                            }
                        }
                        parameterTableDataMap.put(dsName, tableData);
                    } catch (Exception e) {
                        throw new RuntimeException(e.getMessage(), e);
                    }
                }
            } else {
                ParameterHelper.addValueParameterToList(parameters, fe
                        .getValue());
            }
        }

        // Each resolved table data adds its own parameters; null entries are passed over by the
        // instanceof test.
        Iterator iter = parameterTableDataMap.keySet().iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            Object o = parameterTableDataMap.get(name);
            if (o instanceof TableData) {
                Parameter[] ps = ((TableData) o).getParameters();
                if (ps != null)
                    ParameterHelper
                            .addParametersToParameterList(parameters, ps);
            }
        }

        // write sql
        ReportWriteAttr reportWriteAttr = this.getReportWriteAttr();
        // Only write SQL column values that are Parameter objects are added, and they go straight
        // into the list without the helper methods.
        if (reportWriteAttr != null) {
            for (int i = 0, count = reportWriteAttr.getWriteSQLAttrCount(); i < count; i++) {
                WriteSQLAttr wsa = reportWriteAttr.getWriteSQLAttr(i);
                UpdateInsertRow uir = wsa.getUpdateInsertRow();
                for (int j = 0; j < uir.getColumnNameValueCount(); j++) {
                    Object v = uir.getColumnValue(j);
                    if (v != null && v instanceof Parameter)
                        parameters.add(v);
                }
            }
        }

        // The array is kept in allParameters for execute. Because it is sized exactly, toArray
        // fills and returns that same array.
        this.allParameters = new Parameter[parameters.size()];
        return (Parameter[]) parameters.toArray(allParameters);
    }

    /**
     * Get start repeat row.
     * 
     * @return start row.
     */
    public int getStartRepeatRow() {
        return startRepeatRow;
    }

    /**
     * Set start repeat row.
     * 
     * @param startRepeatRow
     *            start row.
     */
    public void setStartRepeatRow(int startRepeatRow) {
        this.startRepeatRow = startRepeatRow;
    }

    /**
     * 设置当前报表从第几行开始为尾打印区域
     */
    public void setFooterStartRepeatRow(int footerStartRepeatRow) {
        this.footerStartRepeatRow = footerStartRepeatRow;
    }

    public int getFooterStartRepeatRow() {
        return this.footerStartRepeatRow;
    }

    public int getFooterEndRepeatRow() {
        return this.footerEndRepeatRow;
    }

    public void setFooterEndRepeatRow(int footerEndRepeatRow) {
        this.footerEndRepeatRow = footerEndRepeatRow;
    }

    /**
     * Get end repeat row .
     * 
     * @return end row.
     */
    public int getEndRepeatRow() {
        return endRepeatRow;
    }

    /**
     * Set end repeat row.
     * 
     * @param endRepeatRow
     *            end row.
     */
    public void setEndRepeatRow(int endRepeatRow) {
        this.endRepeatRow = endRepeatRow;
    }

    /**
     * Get start repeat column.
     * 
     * @return start column.
     */
    public int getStartRepeatColumn() {
        return startRepeatColumn;
    }

    /**
     * Set start repeat column.
     * 
     * @param startRepeatColumn
     *            start column.
     */
    public void setStartRepeatColumn(int startRepeatColumn) {
        // Values below -1 collapse to -1, so -5 is stored as -1; the row setters do no such
        // clamping.
        this.startRepeatColumn = Math.max(-1, startRepeatColumn);
    }

    /**
     * Get end repeat column.
     * 
     * @return end column.
     */
    public int getEndRepeatColumn() {
        return endRepeatColumn;
    }

    /**
     * Set end repeat column.
     * 
     * @param endRepeatColumn
     *            end column.
     */
    public void setEndRepeatColumn(int endRepeatColumn) {
        this.endRepeatColumn = Math.max(-1, endRepeatColumn);
    }

    /**
     * 未设置时返回一个新建的默认属性
     * 
     * @return 当前sheet的属性
     */
    public WorkSheetAttr getWorkSheetAttr() {
        // When the attribute is unset, each call returns a new default object that is never
        // stored. Changes to it are lost unless passed to setWorkSheetAttr.
        return workSheetAttr != null ? workSheetAttr : new WorkSheetAttr();
    }

    public void setWorkSheetAttr(WorkSheetAttr attr) {
        this.workSheetAttr = attr;
    }

    /**
     * Adjust the column's prefered width.
     * 
     * @param column
     *            the column, witch should be adjusted.
     */
    public void adjustColumnPreferredWidth(int column) {
        // Only cells anchored in this column are measured, whatever their span, and only String
        // values count. The width is the font's pixel width of the text, and it only grows:
        // current 80 with text 120 becomes 120, text 50 leaves 80.
        int size = cellElementList.size();

        for (int i = 0; i < size; i++) {
            CellElement cellElement = (CellElement) cellElementList.get(i);

            if (cellElement.getColumn() == column) {
                Style style = cellElement._getStyleWithoutClone();
                if (style == null) {
                    FRContext frContext = FRContext.getFRContext();
                    style = frContext.getDefaultValues().getStyle();
                }

                Object value = cellElement.getValue();
                if (value instanceof String) {
                    FontMetrics fm = GraphHelper.getFontMetrics(style.getFRFont());
                    columnWidthList_DEC.set(column, Math.max(columnWidthList_DEC.get(column), fm.stringWidth((String) value)));
                }
            }
        }
    }

    /**
     * Adjust the row's preferred height.
     * 
     * @param row
     *            the row to be adjust
     */
    public void adjustRowPreferredHeight(int row) {
        // Each cell anchored in this row is measured against the combined width of the columns it
        // spans, and the row height is raised when that preferred height is larger. The height
        // never shrinks here.
        int size = cellElementList.size();

        for (int i = 0; i < size; i++) {
            CellElement cellElement = (CellElement) cellElementList.get(i);

            if (cellElement.getRow() == row) {
                int column = cellElement.getColumn();
                int cellRow = cellElement.getRow();
                double crph = PaintUtil.analyzeCellElementPreferredHeight(cellElement, columnWidthList_DEC.getRangeValue(column, column + cellElement
                        .getColumnSpan()));

                if (crph > getRowHeight(cellRow)) {
                    setRowHeight(row, crph);
                }
            }
        }
    }

    /**
     * 在进入执行之前先完成表达式的计算处理.
     */
    public void recalculate() {
        // Each report parameter is bound as "$" plus its name, so parameter "year" becomes
        // "$year". A failure while reading a parameter aborts the whole recalculation.
        Calculator script = new Calculator(this, getNameSpace());

        ReportParameterAttr reportParamAttr = getReportParameterAttr();
        if (reportParamAttr != null) {
            for (int i = 0; i < reportParamAttr.getParameterCount(); i++) {
                try {
                    Parameter parameter = reportParamAttr.getParameter(i);
                    script.set("$" + parameter.getName(), parameter.getValue());
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        }

        // Formula cells are evaluated in list order and each result is stored on its formula. Any
        // error is rethrown with the cell position and formula content added.
        int size = cellElementList.size();
        for (int i = 0; i < size; i++) {
            CellElement cellElement = (CellElement) cellElementList.get(i);
            Object value = cellElement.getValue();
            if (value instanceof Formula) {
                Formula formula = (Formula) value;

                try {
                    formula.setResult(ScriptUtils.executeFormula(script,
                            formula, this, cellElement));
                } catch (Throwable e) {
                    throw new RuntimeException("Error "
                            + "ColumnRow:"
                            + new ColumnRow(cellElement.getColumn(),
                                    cellElement.getRow()) + "\t"
                            + "content:" + formula.getContent() + e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Execute the sheet.
     * 
     * @return the executed sheet.
     */
    public Report execute() {
        // This prunes blank cells from this sheet itself, not a copy, which is why
        // getReportPageCount executes a clone.
        removeBlankCellElements();
		Calculator calculator = new Calculator(this, getNameSpace());
		// allParameters holds what the last getParameters call produced; it is null when that was
		// never called, and then no "$" variables are bound. Unlike recalculate, a failing
		// parameter is logged and skipped.
		if (allParameters != null) {
			for (int i = 0; i < allParameters.length; i++) {
				try {
					calculator.set("$" + allParameters[i].getName(), allParameters[i].getValue());
				} catch (Exception e) {
					FRCoreContext.log(e);
				}
			}
		}
	
    	// Scripts run before the default parent cells are calculated, and both run before
    	// SheetExecuter.
    	BSHUtils.executeScript(this);

    	SheetHelper.calculateDefaultParent(this);
    	
    	try {
    		// Both page variables are bound to text equal to their own names rather than to
    		// numbers.
    		calculator.set("$$totalPage_number", "$$totalPage_number");
    		calculator.set("$$page_number", "$$page_number");
    	} catch (Exception e) {
    		FRCoreContext.log(e);
    	}

        // The executor receives the dataset map that getParameters filled, along with the prepared
        // calculator.
        SheetExecuter sheetExecuter = new SheetExecuter(this, parameterTableDataMap, calculator);
        return sheetExecuter.execute();
    }

    /**
     * 生成分页用sheet, 在生成sheet迭代器之前，需要时先按内容收缩行高
     */
    public Iterator generateReportPageIterator() {
        // Row heights are shrunk before the iterator is built, so page breaks use the reduced
        // heights; the iterator is wrapped so its size is known up front.
        if (getReportSettings().isShrinkRowHeightToFitContent()) {
            shrinkToFitRowHeight();
        }

        SheetIterator iter = new CustomSheetIterator(this);
        return new SizeIterator(iter.size(), iter);
    }

    /**
     * Return the report page count.
     */
    public int getReportPageCount() {
        // 先执行一次,再生成pageIterator.
        WorkSheet ws;
        try {
            // Executing a clone keeps this sheet's cells from being pruned. If cloning fails, this
            // sheet itself is executed and pruned. The count comes from a plain SheetIterator,
            // with no row shrinking.
            ws = (WorkSheet) ((Report) this.clone()).execute();
        } catch (CloneNotSupportedException e) {
            FRCoreContext.log(e);
            ws = (WorkSheet) this.execute();
        }
        
        SheetIterator iter = new SheetIterator(ws);
        return iter.size();
    }

    /**
     * 返回跨越该行的所有单元格
     */
    public CellElement[] getRowCellElements(int row) {
        // A cell at row 2 with row span 3 covers rows 2, 3 and 4. A query for row 4 includes it
        // because 2 <= 4 and 5 > 4, while row 5 does not.
        ArrayList cellElementList = new ArrayList();
        int size = getCellElementCount();
        for (int i = 0; i < size; i++) {
            CellElement cellElement = getCellElement(i);
            if (cellElement.getRow() <= row
                    && cellElement.getRow() + cellElement.getRowSpan() > row) {
                cellElementList.add(cellElement);
            }
        }
        CellElement[] cellElements = new CellElement[cellElementList.size()];
        cellElementList.toArray(cellElements);
        return cellElements;
    }

    /**
     * 返回跨越该列的所有单元格
     */
    public CellElement[] getColumnCellElements(int column) {
        // The column test works like the row test: a cell at column 1 with span 2 is returned for
        // columns 1 and 2 only.
        ArrayList cellElementList = new ArrayList();
        int size = getCellElementCount();
        for (int i = 0; i < size; i++) {
            CellElement cellElement = getCellElement(i);
            if (cellElement.getColumn() <= column
                    && cellElement.getColumn() + cellElement.getColumnSpan() > column) {
                cellElementList.add(cellElement);
            }
        }
        CellElement[] cellElements = new CellElement[cellElementList.size()];
        cellElementList.toArray(cellElements);
        return cellElements;
    }

    /**
     *在一个区域内有交集的单元格
     */
    public CellElement[] getCellElements(int col, int row, int colSpan, int rowSpan) {
        // Returns every cell whose area intersects the given area, as tested by
        // ReportUtils.intersects, in list order.
        ArrayList cellElementList = new ArrayList();
        int size = getCellElementCount();
        for (int i = 0; i < size; i++) {
            CellElement cellElement = getCellElement(i);
            if (ReportUtils.intersects(col, row, colSpan, rowSpan,
            		cellElement.getColumn(), cellElement.getRow(),cellElement.getColumnSpan(),cellElement.getRowSpan())) {
                cellElementList.add(cellElement);
            }
        }
        CellElement[] cellElements = new CellElement[cellElementList.size()];
        cellElementList.toArray(cellElements);
        return cellElements;
    }

    public int getLastColumn() {
        // The inherited last column is made exclusive by adding 1, compared with each float
        // element's computed x, then turned back into an index. For example, super 4 gives 5, a
        // float at x 7 wins, and the result is 6. With no float elements the cell result stands.
        int cLastColumn = super.getLastColumn() + 1;

        int size = getFloatElementCount();
        int fLastColumn = -1;
        for (int i = size - 1; i >= 0; i--) {
            FloatElement fe = getFloatElement(i);
            Point2D[] fci = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, fe);
            fLastColumn = Math.max(fLastColumn, ((Point) fci[0]).x);
        }

        return Math.max(cLastColumn, fLastColumn) - 1;
    }

    /**
     * 按照默认的行优先方式进行单元格的排序
     */
    public void sortCellElements() {
        this.sortCellElements(CellElementComparator.getRowFirstComparator());
    }

	/**
	 * 把本表中的单元格序列按照给出的比较器进行排序
	 * 
	 * @param comparator 比较器
	 */
	public void sortCellElements(Comparator comparator) {
		// The sort happens in place and is stable. It changes which overlapping element the
		// position lookups find first, and which indexes later events report.
		Collections.sort(cellElementList, comparator);
	}

    public int getLastRow() {
        // Works like getLastColumn, but along rows, using the y of each float element's computed
        // point.
        int cLastRow = super.getLastRow() + 1;

        int size = getFloatElementCount();
        int fLastRow = -1;
        for (int i = size - 1; i >= 0; i--) {
            FloatElement fe = getFloatElement(i);
            Point2D[] fci = ReportHelper.calculateLastColumnAndRowOfFloatElement(this, fe);
            fLastRow = Math.max(fLastRow, ((Point) fci[0]).y);
        }

        return Math.max(cLastRow, fLastRow) - 1;
    }

    /**
     * Read this object from xmlReader.
     * 
     * @param xmlr
     *            xml reader
     */
    public void readXML(Element xmlr) {
        // Inherited content is read first. Repeat attributes that fail to parse as integers are
        // ignored and keep their current values.
        super.readXML(xmlr);

        String val;
        NodeList childs = xmlr.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node child = childs.item(i);
            if (child instanceof Element) {
                Element el = (Element) child;

                String elName = el.getTagName();
                if (elName.equals("SpreadSheetAttributes")) {
                    if ((val = BaseUtils.getAttrValue(el, "footerStartRepeatRow")) != null) {
                        try {
                            setFooterStartRepeatRow(Integer.parseInt(val));
                        } catch (NumberFormatException ignore) {
                            // do nothing  
                        }
                    }

                    if ((val = BaseUtils.getAttrValue(el, "footerEndRepeatRow")) != null) {
                        try {
                            setFooterEndRepeatRow(Integer.parseInt(val));
                        } catch (NumberFormatException ignore) {
                            // do nothing
                        }
                    }

                    if ((val = BaseUtils.getAttrValue(el, "startRepeatRow")) != null) {
                        try {
                            setStartRepeatRow(Integer.parseInt(val));
                        } catch (NumberFormatException ignore) {
                            // do nothing
                        }
                    }

                    if ((val = BaseUtils.getAttrValue(el, "endRepeatRow")) != null) {
                        try {
                            setEndRepeatRow(Integer.parseInt(val));
                        } catch (NumberFormatException ignore) {
                            // do nothing
                        }
                    }

                    if ((val = BaseUtils.getAttrValue(el, "startRepeatColumn")) != null) {
                        try {
                            // This goes through the setter, so a stored value below -1 is clamped
                            // to -1 here too.
                            setStartRepeatColumn(Integer.parseInt(val));
                        } catch (NumberFormatException ignore) {
                            // do nothing
                        }
                    }

                    if ((val = BaseUtils.getAttrValue(el, "endRepeatColumn")) != null) {
                        try {
                            setEndRepeatColumn(Integer.parseInt(val));
                        } catch (NumberFormatException ignore) {
                            // do nothing
                        }
                    }
                } else if (elName.equals("CellElementList")) {
                    ReportXMLUtils.readReportCellElementList(el, this);
                }
                else if ("WorkSheetAttr".equals(elName)
                        || "LinearReportAttr".equals(elName)
                        || "ComplexSheetAttr".equals(elName)) {
                    // The three tag names all feed one WorkSheetAttr, created on first sight. When
                    // several appear, each reads on top of the same object.
                    if (this.workSheetAttr == null) {
                        this.workSheetAttr = new WorkSheetAttr();
                    }
                    this.workSheetAttr.readXML(el);
                }
            }
        }

    }

		private int findMaxAvailableIndex(boolean isColumn) {
			// Returns the largest anchor column or row among cells whose value is non-null with
			// non-empty text; spans are ignored. The start of 0 means an empty sheet yields 0.
			// Values at (3,1) and (0,5) give column 3 and row 5.
			int max = 0;
			for (int i = 0, count = this.getCellElementCount(); i < count; i++) {
				CellElement ce = getCellElement(i);
				Object cellValue = ce.getValue();
				if (cellValue != null && !"".equals(cellValue.toString())) {
					int pos = isColumn ? ce.getColumn() : ce.getRow();
					max = Math.max(max, pos);
				}
			}
			return max;
		}

		/**
		 * remove blank cellelement out of maxColumnIndex and maxRowIndex.
		 */
		private void removeBlankCellElements() {
			// A cell is removed when its anchor lies beyond either bound. With bounds column 3 and
			// row 5, a blank cell at (7,7) goes and a blank cell at (2,4) stays.
			int maxRowIndex = findMaxAvailablRowIndex();
			int maxColumnIndex = findMaxAvailableColumnIndex();

			// Iterating backwards keeps the indexes still to be visited valid, and each removal
			// fires its own event.
			for (int i = this.getCellElementCount() - 1; i > -1; i--) {
				CellElement ce = getCellElement(i);
				if (ce.getRow() > maxRowIndex || ce.getColumn() > maxColumnIndex) {
					removeCellElement(i);
				}
			}
		}

		private int findMaxAvailableColumnIndex() {
			return findMaxAvailableIndex(true);
		}

		private int findMaxAvailablRowIndex() {
			return findMaxAvailableIndex(false);
		}

    public void writeXML(PrintWriter writer) {
			super.writeXML(writer);
			// Uses the same bounds as removeBlankCellElements, but cells past them are only left
			// out of the output, not removed from the sheet.
			int maxColumnIndex = findMaxAvailableColumnIndex();
			int maxRowIndex = findMaxAvailablRowIndex();

        StringBuffer sheetAttrXML = new StringBuffer();

        if (footerStartRepeatRow > -1) {
            sheetAttrXML.append(" footerStartRepeatRow=\"").append(footerStartRepeatRow).append("\"");
        }
        if (footerEndRepeatRow > -1) {
            sheetAttrXML.append(" footerEndRepeatRow=\"").append(footerEndRepeatRow).append("\"");
        }
        if (getStartRepeatRow() != -1) {
            sheetAttrXML.append(" startRepeatRow=\"").append(getStartRepeatRow()).append("\"");
        }
        if (getEndRepeatRow() != -1) {
            sheetAttrXML.append(" endRepeatRow=\"").append(getEndRepeatRow()).append("\"");
        }
        if (getStartRepeatColumn() != -1) {
            sheetAttrXML.append(" startRepeatColumn=\"").append(getStartRepeatColumn()).append("\"");
        }
        if (getEndRepeatColumn() != -1) {
            sheetAttrXML.append(" endRepeatColumn=\"").append(getEndRepeatColumn()).append("\"");
        }

        // The element is omitted entirely when every bound is unset; readXML then leaves the
        // constructor's -1 defaults in place.
        if (sheetAttrXML.length() > 0) {
            writer.println("<SpreadSheetAttributes" + sheetAttrXML.toString()
                    + " />");
        }

        int cellElCount = getCellElementCount();
        writer.println("<CellElementList>");
        for (int i = 0; i < cellElCount; i++) {
            CellElement ce = getCellElement(i);
            if (ce.getRow() <= maxRowIndex && ce.getColumn() <= maxColumnIndex) {
				ReportXMLUtils.writeCellElement(writer, ce);
            }
        }
        writer.println("</CellElementList>");

        // Only an explicitly set attribute is written; the default from getWorkSheetAttr is never
        // written.
        if(this.workSheetAttr != null){
            this.workSheetAttr.writeXML(writer);
        }

    }

    public Object clone() throws CloneNotSupportedException {
        // After the inherited clone, a new list of the same class is created by reflection, which
        // needs a public no-argument constructor. Failure is rethrown as RuntimeException.
        WorkSheet ws = (WorkSheet) super.clone();

        List elList = null;
        try {
            elList = (List) FRCoreContext.classForName((cellElementList.getClass().getName())).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        if (elList != null) {
            // Each cell element is cloned, so edits to the copy's cells do not reach this sheet.
            for (int i = 0; i < cellElementList.size(); i++) {
                CellElement element = ((CellElement) cellElementList.get(i));
                elList.add(element.clone());
            }
            ws.cellElementList = elList;

            return ws;
        } else {
            return ws;
        }
    }

    /**
     * @return 属性中的连续设置, 未设置属性时为false
     */
    public boolean isContiguous() {
        // Reads the field directly rather than through getWorkSheetAttr, and returns false when no
        // attribute is set.
        return this.workSheetAttr == null ? false : this.workSheetAttr.isContiguous();
    }

    /**
     * 每个报表块所占的数据行数
     * 
     * @return 所占的行数, 未设置属性时为1
     */
    public int getDataRowCountPerReport() {
        // Returns 1 when no attribute is set; otherwise it returns the attribute's own value.
        return this.workSheetAttr == null ? 1 : this.workSheetAttr.getDataRowCountPerReport();
    }
}
