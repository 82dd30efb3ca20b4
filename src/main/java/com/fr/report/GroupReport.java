/*
 * Holds a grouped table layout as ordered bands of CellElementRow objects: report header, page
 * header, one header list per group column, detail, the group footers in reverse group order, page
 * footer and report footer. Absolute row numbers exist only by walking the bands in that order, so
 * lookups, edits and removals repeat the same walk, and lookups stamp the absolute row onto the
 * cells they return. Row and column edits flatten all cells into one list, empty the rows, shift
 * rows, columns and spans, then re-add each cell into its band. execute and
 * generateReportPageIterator read parameterTableDataMap and allParameters, which getParameters
 * fills.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.FRContext;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.UpdateInsertRow;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.LiteConditionUtils;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.DefaultDatabase;
import com.fr.data.core.define.GroupColumn;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.core.define.SummaryColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.filter.TableDataFilter;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.NameDatabase;
import com.fr.data.impl.NameTableData;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.DataFunctionUtils;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.BSHUtils;
import com.fr.report.core.CellElementRow;
import com.fr.report.core.GroupIterator;
import com.fr.report.core.GroupReportExecuter;
import com.fr.report.core.GroupReportHelper;
import com.fr.report.core.PageUtils;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.style.GroupTableStyle;
import com.fr.report.core.style.GroupTableStyle_Bold;
import com.fr.report.io.xml.ReportDeprecatedXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.core.DSColumn;
import com.fr.report.parameter.Parameter;
import com.fr.report.render.FunctionRender;
import com.fr.report.script.Calculator;
import com.fr.report.write.WriteSQLAttr;

import java.awt.Rectangle;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 这个类是分组表对象。
 */
public class GroupReport extends AbstractReport {

    // 数据源对象。 如果为空，则使用参数列表中的数据源。
    private TableData tableData;

    // 表间数据连接过滤
    private TableDataFilter tableDataFilter;

	// 高级计算用的FunctionRender
	private FunctionRender funtionRender = null;
	
    // 分组的列的列号。
    private int[] groupColumnIndexs = null;

    // 分组列的排序顺序。
    private int[] sortOrders = null;

    // 汇总的列。
    private int[] summaryColumnIndexs = null;

    // 指定的小计的汇总函数。 即每个分组的汇总函数。
    private DataFunction[] subDataFunctions = null;

    // 指定的总计的汇总函数。 即整个表的汇总函数。
    private DataFunction[] grandDataFunctions = null;
    
    // 报表页眉的内容。 CellElementRow对象的列表。
    private List reportHeaderRowList_DEC = new ArrayList();

    // 页眉的内容。
    private List pageHeaderRowList_DEC = new ArrayList();

    // 每个组的页首行的列表，以分组列号为键。
    private Hashtable groupHeaderRowHash_DEC = new Hashtable();

    // 明细行的列表。
    private List detailRowList_DEC = new ArrayList();

    // 每个组的页尾行的列表，以分组列号为键。
    private Hashtable groupFooterRowHash_DEC = new Hashtable();

    // 页尾的内容。
    private List pageFooterRowList_DEC = new ArrayList();

    // 报表页尾的内容。
    private List reportFooterRowList_DEC = new ArrayList();

    // 表格的属性设置。使用单独类保存，方便扩展。
    private GroupReportAttr groupReportAttr = new GroupReportAttr();

    // 分组列强制分页的页面。
    private int[] groupPages = null;

    // 每页显示的分组数的填写值
    private int[] groupCountsToPage = null;
    
    /**
     * 获得当前分组表所使用的数据源对象。
     */
    public TableData getTableData() {
        // May be null. getParameters can replace this value with the table data it resolved under
        // the same name when the current value is a NameTableData whose resolved data has
        // parameters, so the value read later may differ from the one set.
        return tableData;
    }

    /**
     * 设置当前分组表使用的数据源。
     */
    public void setTableData(TableData tabledata) {
        // No copy is taken here; clone is where the table data is duplicated, through
        // TableData.clone.
        tableData = tabledata;
    }

    /**
     * 获得表间数据过滤
     * 
     * @return 表间数据过滤
     */
    public TableDataFilter getTableDataFilter() {
        // readXML sets this directly from a TableDataFilter element, and readOldGroupBindXML
        // installs a DefaultTableDataFilter only while it is still null.
        return tableDataFilter;
    }
    
    /**
     * 设置表间数据过滤
     * 
     * @param tabledatafilter 表间数据过滤
     */
    public void setTableDataFilter(TableDataFilter tabledatafilter) {
        tableDataFilter = tabledatafilter;
    }
    
	
	/**
	 * Only the render's class name survives writeXML; readXML rebuilds it with that class's
	 * no-argument constructor, so any other state on the render is not persisted.
	 */
	public FunctionRender getFuntionRender() {
		return this.funtionRender;
	}
	public void setFuntionRender(FunctionRender render) {
		this.funtionRender = render;
	}
    /**
     * 返回所有的设定的分组列。
     */
    public int[] getGroupColumnIndexs() {
        // Returned without copying, so changing the array changes the layout: the cell count,
        // lookups, edits and XML writing all walk the group header and footer bands through these
        // indexes.
        return groupColumnIndexs;
    }

    /**
     * 设置分组列索引列表
     *
     * @param indexs 索引列表
     */
    public void setGroupColumnIndexs(int[] indexs) {
        groupColumnIndexs = indexs;
    }

    /**
     * 获得分组列名数组
     * @return 获得分组列名数组
     */
    public String[] getGroupColumnNameArray() {
        if (getGroupColumnIndexs() == null) {
            return null;
        }
        // Each index selects a name from the column names GroupReportHelper supplies; for names A,
        // B, C and indexes 2, 0 the result is C, A. An index at or past the name count throws
        // ArrayIndexOutOfBoundsException.
        String[] names = GroupReportHelper.getColumnNames(this);
        int[] indexs = getGroupColumnIndexs();
        String[] nn = new String[indexs.length];
        for (int i = 0; i < nn.length; i++) {
            nn[i] = names[indexs[i]];
        }
        return nn;
    }

    /**
     * 返回所有的设定的分组列的排序顺序。
     */
    public int[] getSortOrders() {
        // readOldGroupBindXML fills this array in step with groupColumnIndexs, one order value per
        // group column.
        return sortOrders;
    }

    /**
     * 设置分组列的排序。
     *
     * @param sortOrders 排序
     */
    public void setSortOrders(int[] sortOrders) {
        this.sortOrders = sortOrders;
    }

    /**
     * 获取汇总列
     * @return 获取汇总列
     */
    public int[] getSummaryColumnIndexs() {
        return summaryColumnIndexs;
    }

    /**
     * 设置汇总列
     *
     * @param indexs 汇总列
     */
    public void setSummaryColumnIndexs(int[] indexs) {
        summaryColumnIndexs = indexs;
    }

    /**
     * 获得汇总列数组
     * @return 获得汇总列数组
     */
    public String[] getSummaryColumnNameArray() {
        if (getSummaryColumnIndexs() == null) {
            return null;
        }
        // Same mapping as getGroupColumnNameArray, applied to the summary indexes instead of the
        // group indexes.
        String[] names = GroupReportHelper.getColumnNames(this);
        int[] indexs = getSummaryColumnIndexs();
        String[] nn = new String[indexs.length];
        for (int i = 0; i < nn.length; i++) {
            nn[i] = names[indexs[i]];
        }
        return nn;
    }

    /**
     * 获得所有的指定的每个分组的汇总函数。
     * 
     * @deprecated
     * @return 获得所有的指定的每个分组的汇总函数
     */
    @Deprecated
    public DataFunction[] getSubDataFunctions() {
        // Entries line up with summaryColumnIndexs by position: generateTagElements takes the
        // entry at a summary column's position in that array and falls back to the SumOf prefix
        // when the array is absent or too short.
        return subDataFunctions;
    }

    /**
     * 设置每个分组的汇总函数
     * 
     * @param subDataFunctions 每个分组的汇总函数
     * @deprecated
     */
    @Deprecated
    public void setSubDataFunctions(DataFunction[] subDataFunctions) {
        this.subDataFunctions = subDataFunctions;
    }
    
    /**
     * 获得所有的指定的总计的汇总函数。
     * 
     * @deprecated
     * @return 获得所有的指定的总计的汇总函数
     */
    @Deprecated
    public DataFunction[] getGrandDataFunctions() {
        // Paired by position with summaryColumnIndexs like the subtotal functions, but used only
        // for the report footer formulas that generateTagElements builds.
        return grandDataFunctions;
    }

    /**
     * 设置总计的汇总函数
     * 
     * @param grandDataFunctions 总计的汇总函数
     * @deprecated
     */
    @Deprecated
    public void setGrandDataFunctions(DataFunction[] grandDataFunctions) {
        this.grandDataFunctions = grandDataFunctions;
    }

    /**
     * 分组强制分页的页数
     * @return 分组强制分页的页数
     */
    public int[] getGroupPages() {
        // When readXML finds group columns but no GroupPages element, it fills this with
        // PageUtils.NOPAGE for every group column.
        return groupPages;
    }

    /**
     * 设置分组强制分页的页数
     *
     * @param pages 分组强制分页的页数
     */
    public void setGroupPages(int[] pages) {
        groupPages = pages;
    }

    /**
     * 每页显示分组数的填写值
     * @return 每页显示分组数的填写值
     */
    public int[] getGroupCounts() {
        // Written and read as a comma-separated list under the GroupCounts element; readXML leaves
        // it null when that element is absent.
        return groupCountsToPage;
    }

    /**
     * 设置每页显示分组数的填写值
     *
     * @param counts 每页显示分组数的填写值
     */
    public void setGroupCounts(int[] counts) {
        groupCountsToPage = counts;
    }

    /**
     * 返回此报表中 CellElement 的个数。
     *
     * @return 返回此报表中 CellElement 的个数。
     */
    public int getCellElementCount() {
        // Counts cells band by band in the same order getCellElement(int) walks, so every flat
        // index from 0 to this count minus one reaches one stored cell. Group header and footer
        // rows are counted only for keys present in groupColumnIndexs; lists stored under other
        // keys are not seen.
        int c = 0;

        // 1. 计算报表页眉中的数量
        int cc = reportHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) reportHeaderRowList_DEC.get(j);
            c += attrRow.count();
        }

        // 2. 计算页眉中的数量
        cc = pageHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageHeaderRowList_DEC.get(j);
            c += attrRow.count();
        }

        // 3. 计算group页首的数量。
        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                cc = getGroupHeaderRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupHeaderCERow(this,
                            n[i], j);
                    c += attrRow.count();
                }
            }
        }

        // 5. 计算明细区的数量。
        cc = detailRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow = (CellElementRow) detailRowList_DEC.get(j);
            c += attrRow.count();
        }

        // 6. 计算group页尾的数量。
        if (n != null && n.length > 0) {
            // Footers are visited from the last group column back to the first; with group indexes
            // 3 and 1, headers run 3 then 1 and footers run 1 then 3.
            for (int i = n.length - 1; i >= 0; i--) {
                cc = getGroupFooterRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupFooterCERow(this,
                            n[i], j);
                    c += attrRow.count();
                }
            }
        }

        // 7. 计算页尾的数量。
        cc = getPageFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageFooterRowList_DEC.get(j);
            c += attrRow.count();
        }

        // 8. 计算报表页尾中的数量
        cc = getReportFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) reportFooterRowList_DEC.get(j);
            c += attrRow.count();
        }

        return c;
    }

    /**
     * 得到 index 对应的 CellElement。
     *
     * @param index 索引
     * @return 得到 CellElement。
     */
    public CellElement getCellElement(int index) {
        // Resolves a flat index: base is the number of cells in earlier rows and row the absolute
        // row reached so far. With report header rows of 3 and 2 cells, index 4 misses the first
        // row (3 > 4 fails), base becomes 3, and 4 - 3 = 1 selects cell 1 of the second row,
        // stamped with row 1. Past the last cell the method returns null.
        int base = 0;
        int row = 0;

        // 1. 计算报表页眉中的数量
        int cc = reportHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) reportHeaderRowList_DEC.get(j);
            int i = index - base;
            if (attrRow.count() > i) {
                CellElement ce = attrRow.getCellElement(i);
                // Band rows do not fix a cell's absolute row, so it is stamped on every lookup;
                // addCellElement's overlap test and getParameters read cells after this stamping.
                ce.setRow(row);
                return ce;
            }
            row++;
            base += attrRow.count();
        }

        // 2. 计算页眉中的数量
        cc = pageHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageHeaderRowList_DEC.get(j);
            int i = index - base;
            if (attrRow.count() > i) {
                CellElement ce = attrRow.getCellElement(i);
                ce.setRow(row);
                return ce;
            }
            base += attrRow.count();
            row++;
        }

        // 3. 计算group页首的数量。
        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                cc = getGroupHeaderRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupHeaderCERow(this,
                            n[i], j);
                    int k = index - base;
                    if (attrRow.count() > k) {
                        CellElement ce = attrRow.getCellElement(k);
                        ce.setRow(row);
                        return ce;
                    }
                    base += attrRow.count();
                    row++;
                }
            }
        }

        // 5. 计算明细区的数量。
        cc = detailRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow = (CellElementRow) detailRowList_DEC.get(j);
            int k = index - base;
            if (attrRow.count() > k) {
                CellElement ce = attrRow.getCellElement(k);
                ce.setRow(row);
                return ce;
            }
            base += attrRow.count();
            row++;
        }

        // 6. 计算group页尾的数量。
        if (n != null && n.length > 0) {
            for (int i = n.length - 1; i >= 0; i--) {
                cc = getGroupFooterRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupFooterCERow(this,
                            n[i], j);
                    int k = index - base;
                    if (attrRow.count() > k) {
                        CellElement ce = attrRow.getCellElement(k);
                        ce.setRow(row);
                        return ce;
                    }
                    base += attrRow.count();
                    row++;
                }
            }
        }

        // 7. 计算页尾的数量。
        cc = getPageFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageFooterRowList_DEC.get(j);
            int k = index - base;
            if (attrRow.count() > k) {
                CellElement ce = attrRow.getCellElement(k);
                ce.setRow(row);
                return ce;
            }
            base += attrRow.count();
            row++;
        }

        // 8. 计算报表页尾中的数量
        cc = getReportFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) reportFooterRowList_DEC.get(j);
            int k = index - base;
            if (attrRow.count() > k) {
                CellElement ce = attrRow.getCellElement(k);
                ce.setRow(row);
                return ce;
            }
            base += attrRow.count();
            row++;
        }

        return null;
    }

    /**
     * 得到第 column 列第 row 行的单元。
     *
     * @param column 列, 从 0 开始。
     * @param row    行，也就是在该表格单元中的行。从 0 开始。
     * @return 得到指定单元。
     */
    public CellElement getCellElement(int column, int row) {
        // Hit-tests by position instead of by index: each cell in band order is given its band
        // row's absolute number and tested with a Rectangle built from its column, row and spans,
        // and the first cell containing the point wins. A cell at column 1, row 2 with column span
        // 2 matches column 2, row 2. Every visited cell has its row rewritten, and null comes back
        // when no cell covers the point.
        int base = 0;

        // 1. 计算报表页眉中的数量
        int cc = reportHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) reportHeaderRowList_DEC.get(j);
            for(int i = 0; i < attrRow.count(); i++){
            	CellElement ce = attrRow.getCellElement(i);
            	ce.setRow(base);
            	// Rectangle.contains includes the left and top edges and excludes the right and
            	// bottom ones, so a span of n covers exactly n columns or rows starting at the
            	// cell's own position.
            	Rectangle rect = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
            	if(rect.contains(column, row)){
            		return ce;
            	}
            }
            base++;
        }

        // 2. 计算页眉中的数量
        cc = pageHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageHeaderRowList_DEC.get(j);
        	for(int i = 0; i < attrRow.count(); i++){
        		CellElement ce = attrRow.getCellElement(i);
            	ce.setRow(base);
            	Rectangle rect = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
            	if(rect.contains(column, row)){
            		return ce;
            	}
        	}
            base++;
        }

        // 3. 计算group页首的数量。
        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                cc = getGroupHeaderRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupHeaderCERow(this,
                            n[i], j);
                	for(int k = 0; k < attrRow.count(); k++){
                		CellElement ce = attrRow.getCellElement(k);
                    	ce.setRow(base);
                    	Rectangle rect = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
                    	if(rect.contains(column, row)){
                    		return ce;
                    	}
                	}
                    base++;
                }
            }
        }

        // 5. 计算明细区的数量。
        cc = detailRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow = (CellElementRow) detailRowList_DEC.get(j);
        	for(int k = 0; k < attrRow.count(); k++){
        		CellElement ce = attrRow.getCellElement(k);
            	ce.setRow(base);
            	Rectangle rect = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
            	if(rect.contains(column, row)){
            		return ce;
            	}
        	}
            base++;
        }

        // 6. 计算group页尾的数量。
        if (n != null && n.length > 0) {
            for (int i = n.length - 1; i >= 0; i--) {
                cc = getGroupFooterRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupFooterCERow(this,
                            n[i], j);
                	for(int k = 0; k < attrRow.count(); k++){
                		CellElement ce = attrRow.getCellElement(k);
                    	ce.setRow(base);
                    	Rectangle rect = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
                    	if(rect.contains(column, row)){
                    		return ce;
                    	}
                	}
                    base++;
                }
            }
        }

        // 7. 计算页尾的数量。
        cc = getPageFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageFooterRowList_DEC.get(j);
        	for(int k = 0; k < attrRow.count(); k++){
        		CellElement ce = attrRow.getCellElement(k);
            	ce.setRow(base);
            	Rectangle rect = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
            	if(rect.contains(column, row)){
            		return ce;
            	}
        	}
            base++;
        }

        // 8. 计算报表页尾中的数量
        cc = getReportFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) reportFooterRowList_DEC.get(j);
        	for(int k = 0; k < attrRow.count(); k++){
        		CellElement ce = attrRow.getCellElement(k);
            	ce.setRow(base);
            	Rectangle rect = new Rectangle(ce.getColumn(), ce.getRow(), ce.getColumnSpan(), ce.getRowSpan());
            	if(rect.contains(column, row)){
            		return ce;
            	}
        	}
            base++;
        }

        return null;
    }

    /**
     * 在指定行前插入一行。
     *
     * @param row 行号
     */
    public void addRowBefore(int row) {
        addGroupRowBeforeAfter(row, true);
    }

    /**
     * 在指定行前或后插入一行，并调整跨越该位置的单元格。
     *
     * @param row    行号
     * @param before true 表示插在前面，false 表示插在后面
     */
    private void addGroupRowBeforeAfter(int row, boolean before) {
        // The steps run in a fixed order: the flat list with absolute rows is taken and the last
        // column measured while cells are still stored, then a band row is inserted, then every
        // row is emptied, positions are shifted, filler cells are made, and all cells are re-added
        // into the enlarged band structure.
        List eles = collectAllCellElementToOneList();
        // Must be read before removeAllCE: with no stored cells getLastColumn returns -1 and no
        // filler cells would be created for the new row.
        int lastColumn = getLastColumn();
        // The returned style is the new row's band style; the cells this call places into the new
        // band row are discarded by the removeAllCE that follows, so only the empty row object
        // remains to receive re-added cells.
        Style style = inner_addRowBeforeAfter(row, before);
        removeAllCE();

        // 被跨行单元格覆盖的列，这些列不再新建单元格。
        ArrayList spannedColumns = new ArrayList();
        for (int i = 0; i < eles.size(); i++) {
            CellElement ce = (CellElement) eles.get(i);
            int r = ce.getRow();
            int s = ce.getRowSpan();
            if (before) {
                // Inserting before row: a cell that starts above and reaches into or past row
                // grows by one, and its columns are recorded so no filler goes under it. For r =
                // 1, s = 3, row = 2 the test 1 < 2 and 4 > 2 holds and the span becomes 4; a cell
                // ending just above (r + s == row) is left alone. Cells at or below row move down
                // one.
                if (r < row && r + s > row) {
                    ce.setRowSpan(ce.getRowSpan() + 1);
                    for (int k = 0; k < ce.getColumnSpan(); k++) {
                        spannedColumns.add(new Integer(ce.getColumn() + k));
                    }
                }
                if (r >= row) {
                    ce.setRow(ce.getRow() + 1);
                }
            } else {
                // Inserting after row puts the new row at row + 1: cells below row move down, and
                // a cell starting at or above row that extends past row + 1 grows. For r = 2, s =
                // 2, row = 2 the second test holds (4 > 3) and the span becomes 3, while a one-row
                // cell at row keeps its span and gets a filler below it.
                if (r > row) {
                    ce.setRow(ce.getRow() + 1);
                }
                if (r < row && r + s > row + 1 || r == row && r + s > row + 1) {
                    ce.setRowSpan(ce.getRowSpan() + 1);
                    for (int k = 0; k < ce.getColumnSpan(); k++) {
                        spannedColumns.add(new Integer(ce.getColumn() + k));
                    }
                }
            }
        }

        // 为新行补齐单元格
        for (int col = 0; col <= lastColumn; col++) {
            Integer key = new Integer(col);
            if (!spannedColumns.contains(key)) {
                CellElement ce = new CellElement();
                if (before) {
                    ce.setRow(row);
                } else {
                    ce.setRow(row + 1);
                }
                ce.setColumn(col);
                if (style != null) {
                    try {
                        ce.setStyle((Style) style.clone());
                    } catch (CloneNotSupportedException e) {
                        // A style that cannot be cloned skips this column, so no filler cell is
                        // made there.
                        continue;
                    }
                }
                eles.add(ce);
            }
        }

        // 重新装载所有的单元格
        for (int i = 0; i < eles.size(); i++) {
            addCellElement((CellElement) eles.get(i));
        }
        if (before) {
            // The row height list is shifted at the same absolute position as the new row, keeping
            // each existing height attached to its row.
            getRowHeightList_DEC().insert(row);
        } else {
            getRowHeightList_DEC().insert(row + 1);
        }
    }

    /**
     * 在指定行所在的区域中插入一个新行，返回该区域使用的样式。
     *
     * @param row    行号
     * @param before true 表示插在前面，false 表示插在后面
     * @return 新行的样式，没有找到对应区域时返回 null
     */
    private Style inner_addRowBeforeAfter(int row, boolean before) {
        // Finds the band holding the absolute row by adding each band's row count to base; the
        // first band where base exceeds row owns it, at local index cc + row - base. With a
        // one-row report header and a two-row page header, row 2 gives base 1 then 3, so the page
        // header gets the new row at index 1 (before) or 2 (after). The new row has one empty cell
        // per column, and the band's bold style is returned.
        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();
        Style style = null;
        int base = 0;
        int columnCount = getLastColumn() + 1;

        // 1. 报表页眉
        int cc = reportHeaderRowList_DEC.size();
        base += cc;
        if (base > row) {
            if (before) {
                reportHeaderRowList_DEC.add(cc + row - base, createCERowWithStyle(columnCount, gts.getTitleStyle()));
            } else {
                reportHeaderRowList_DEC.add(cc + row - base + 1,
                        createCERowWithStyle(columnCount, gts.getTitleStyle()));
            }
            style = gts.getTitleStyle();
            return style;
        }

        // 2. 页眉
        cc = pageHeaderRowList_DEC.size();
        base += cc;
        if (base > row) {
            if (before) {
                pageHeaderRowList_DEC.add(cc + row - base, createCERowWithStyle(columnCount, gts.getHeaderStyle()));
            } else {
                pageHeaderRowList_DEC.add(cc + row - base + 1,
                        createCERowWithStyle(columnCount, gts.getHeaderStyle()));
            }
            style = gts.getHeaderStyle();
            return style;
        }

        // 3. group页首
        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                cc = getGroupHeaderRowCount(n[i]);
                base += cc;
                if (base > row) {
                    if (before) {
                        // Group header rows for each group column live in the list
                        // GroupReportHelper returns for that column from groupHeaderRowHash_DEC,
                        // walked in groupColumnIndexs order like every other band walk.
                        GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, n[i])
                                .add(cc + row - base, createCERowWithStyle(columnCount, gts.getGroupHeaderStyle()));
                    } else {
                        GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, n[i])
                                .add(cc + row - base + 1,
                                createCERowWithStyle(columnCount, gts.getGroupHeaderStyle()));
                    }
                    style = gts.getGroupHeaderStyle();
                    return style;
                }
            }
        }

        // 4. 明细区
        cc = detailRowList_DEC.size();
        base += cc;
        if (base > row) {
            if (before) {
                detailRowList_DEC.add(cc + row - base, createCERowWithStyle(columnCount, gts.getDetailStyle()));
            } else {
                detailRowList_DEC.add(cc + row - base + 1, createCERowWithStyle(columnCount, gts.getDetailStyle()));
            }
            style = gts.getDetailStyle();
            return style;
        }

        // 5. group页尾
        if (n != null && n.length > 0) {
            // Group footers are walked from the last group column back to the first, the same
            // order collectAllCellElementToOneList uses.
            for (int i = n.length - 1; i >= 0; i--) {
                cc = getGroupFooterRowCount(n[i]);
                base += cc;
                if (base > row) {
                    if (before) {
                        GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, n[i])
                                .add(cc + row - base, createCERowWithStyle(columnCount, gts.getGroupFooterStyle()));
                    } else {
                        GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, n[i])
                                .add(cc + row - base + 1,
                                createCERowWithStyle(columnCount, gts.getGroupFooterStyle()));
                    }
                    style = gts.getGroupFooterStyle();
                    return style;
                }
            }
        }

        // 6. 页尾
        cc = getPageFooterRowCount();
        base += cc;
        if (base > row) {
            if (before) {
                pageFooterRowList_DEC.add(cc + row - base, createCERowWithStyle(columnCount, gts.getFooterStyle()));
            } else {
                pageFooterRowList_DEC.add(cc + row - base + 1,
                        createCERowWithStyle(columnCount, gts.getFooterStyle()));
            }
            // Page and report footers share the footer style.
            style = gts.getFooterStyle();
            return style;
        }

        // 7. 报表页尾
        cc = getReportFooterRowCount();
        base += cc;
        if (base > row) {
            if (before) {
                reportFooterRowList_DEC.add(cc + row - base, createCERowWithStyle(columnCount, gts.getFooterStyle()));
            } else {
                reportFooterRowList_DEC.add(cc + row - base + 1,
                        createCERowWithStyle(columnCount, gts.getFooterStyle()));
            }
            style = gts.getFooterStyle();
            return style;
        }
        // Reached only when row is at or past the total row count: no band row is inserted and
        // null is returned, so callers create unstyled cells.
        return style;
    }

    /**
     * 创建一行带有指定样式的空文本单元格。
     *
     * @param count 单元格数量
     * @param style 样式
     * @return 新建的行
     */
    private CellElementRow createCERowWithStyle(int count, Style style) {
        // Cells are placed at columns 0 to count - 1 with row 0 and empty text; the row value is
        // replaced by the absolute row whenever the band is walked. Each cell gets its own clone
        // of the style rather than the passed instance, and a failed clone leaves that cell with
        // its default style. A count of 0 yields an empty row.
        CellElementRow attrRow = new CellElementRow();
        for (int i = 0; i < count; i++) {
            CellElement ce = new CellElement(i, 0, "");
            attrRow.addCellElement(ce);
            if (style != null) {
                try {
                    ce.setStyle((Style) style.clone());
                } catch (CloneNotSupportedException e) {
                    // 样式无法复制时保留默认样式
                }
            }
        }
        return attrRow;
    }

    /**
     * 在指定行后插入一行。
     *
     * @param row 行号
     */
    public void addRowAfter(int row) {
        addGroupRowBeforeAfter(row, false);
    }

    /**
     * 在指定列前插入一列。
     *
     * @param col 列号
     */
    public void addColumnBefore(int col) {
        addGroupColBeforeAfter(col, true);
    }

    /**
     * 在指定列前或后插入一列，并调整跨越该位置的单元格。
     *
     * @param col    列号
     * @param before true 表示插在前面，false 表示插在后面
     */
    private void addGroupColBeforeAfter(int col, boolean before) {
        // Column insertion follows the same flatten, clear, adjust and re-add pattern as row
        // insertion, but no band row is added; only cell columns and spans change. The last row is
        // measured before the cells are cleared, for the same reason as the last column in row
        // insertion.
        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();
        List eles = collectAllCellElementToOneList();
        int lastRow = getLastRow();
        removeAllCE();

        // 被跨列单元格覆盖的行，这些行不再新建单元格。
        ArrayList spannedRows = new ArrayList();
        spannedRows.clear();
        for (int i = 0; i < eles.size(); i++) {
            CellElement ce = (CellElement) eles.get(i);
            int c = ce.getColumn();
            int s = ce.getColumnSpan();
            if (before) {
                // Before col: cells at or right of col move right, and a cell that starts left of
                // col and covers it grows, recording its rows so no filler goes under it. For c =
                // 1, s = 3, col = 2 the test 1 < 2 and 3 >= 2 holds and the span becomes 4.
                if (c >= col) {
                    ce.setColumn(ce.getColumn() + 1);
                }
                if (c < col && c + s - 1 >= col) {
                    ce.setColumnSpan(ce.getColumnSpan() + 1);
                    for (int k = 0; k < ce.getRowSpan(); k++) {
                        spannedRows.add(new Integer(ce.getRow() + k));
                    }
                }
            } else {
                // After col the new column is col + 1: cells right of col move right, and a cell
                // starting at or left of col that reaches past it grows. For c = 2, s = 2, col = 2
                // the last covered column 3 is past 2, so the span becomes 3; a one-column cell at
                // col keeps its width and a filler appears beside it.
                if (c > col) {
                    ce.setColumn(ce.getColumn() + 1);
                }
                if (c <= col && c + s - 1 > col) {
                    ce.setColumnSpan(ce.getColumnSpan() + 1);
                    for (int k = 0; k < ce.getRowSpan(); k++) {
                        spannedRows.add(new Integer(ce.getRow() + k));
                    }
                }
            }
        }

        // 为新列补齐单元格
        for (int r = 0; r <= lastRow; r++) {
            Integer key = new Integer(r);
            if (!spannedRows.contains(key)) {
                CellElement ce = new CellElement(col, r, "");
                if (!before) {
                    ce.setColumn(col + 1);
                }
                if (getStyleFromRow(gts, r) != null) {
                    try {
                        ce.setStyle((Style) getStyleFromRow(gts, r).clone());
                    } catch (CloneNotSupportedException e) {
                        // When the style cannot be cloned that row gets no filler cell.
                        continue;
                    }
                }
                eles.add(ce);
            }
        }

        // 重新装载所有的单元格
        for (int i = 0; i < eles.size(); i++) {
            addCellElement((CellElement) eles.get(i));
        }
        if (before) {
            // The column width list is shifted at the new column's position so widths to the right
            // stay with their columns.
            columnWidthList_DEC.insert(col);
        } else {
            columnWidthList_DEC.insert(col + 1);
        }
    }

    /**
     * 根据行所在的区域得到对应的样式。
     *
     * @param gts 分组表样式
     * @param row 行号
     * @return 该行对应的样式
     */
    private Style getStyleFromRow(GroupTableStyle gts, int row) {
        // Maps an absolute row to a band style through cumulative thresholds: page header rows,
        // then all group header rows, then detail rows, then all group footer rows; anything past
        // that gets the footer style. The first threshold starts from the page header count alone,
        // without report header rows. With one page header row, two group header rows and one
        // detail row, row 0 gives the header style, rows 1 and 2 the group header style and row 3
        // the detail style.
        int base = 0;
        base += getPageHeaderRowCount();
        if (row < base) {
            return gts.getHeaderStyle();
        }
        int[] n = getGroupColumnIndexs();
        if (n != null) {
            for (int i = 0; i < n.length; i++) {
                base += getGroupHeaderRowCount(n[i]);
            }
        }
        if (row < base) {
            return gts.getGroupHeaderStyle();
        }
        base += detailRowList_DEC.size();
        if (row < base) {
            return gts.getDetailStyle();
        }
        if (n != null) {
            for (int i = 0; i < n.length; i++) {
                base += getGroupFooterRowCount(n[i]);
            }
        }
        if (row < base) {
            return gts.getGroupFooterStyle();
        }
        return gts.getFooterStyle();
    }

    /**
     * 在指定列后插入一列。
     *
     * @param col 列号
     */
    public void addColumnAfter(int col) {
        addGroupColBeforeAfter(col, false);
    }

    /**
     * 清空每一行中的单元格，但保留行本身。
     */
    private void removeAllCE() {
        // Empties each row but keeps the row objects, so band sizes, and with them the mapping
        // from absolute rows to band rows, survive for the re-adding that follows.
        // removeAllCellElements, by contrast, drops the rows themselves.
        int cc = reportHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            ((CellElementRow) reportHeaderRowList_DEC.get(j)).clear();
        }
        cc = pageHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            ((CellElementRow) pageHeaderRowList_DEC.get(j)).clear();
        }
        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                cc = getGroupHeaderRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    GroupReportHelper.getGroupHeaderCERow(this, n[i], j).clear();
                }
            }
        }
        cc = detailRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            ((CellElementRow) detailRowList_DEC.get(j)).clear();
        }
        if (n != null && n.length > 0) {
            for (int i = n.length - 1; i >= 0; i--) {
                cc = getGroupFooterRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    GroupReportHelper.getGroupFooterCERow(this, n[i], j).clear();
                }
            }
        }
        cc = getPageFooterRowCount();
        for (int j = 0; j < cc; j++) {
            ((CellElementRow) pageFooterRowList_DEC.get(j)).clear();
        }
        cc = getReportFooterRowCount();
        for (int j = 0; j < cc; j++) {
            ((CellElementRow) reportFooterRowList_DEC.get(j)).clear();
        }
    }

    /**
     * Stamps the given absolute row onto every cell of the band row as it is collected, so the
     * flat list carries positions independent of the bands.
     */
    private void addCellElementFromRowToList(List lst, CellElementRow attrRow, int row) {
        for (int i = 0; i < attrRow.count(); i++) {
            CellElement ce = attrRow.getCellElement(i);
            ce.setRow(row);
            lst.add(ce);
        }
    }

    /**
     * 将所有区域中的单元格按顺序收集到一个列表中，并设置其绝对行号。
     *
     * @return 单元格列表
     */
    private List collectAllCellElementToOneList() {
        // Builds the canonical flat view: every band in layout order, each cell tagged with its
        // absolute row. Row and column edits take this list before clearing, because once the rows
        // are emptied the cells can only be reached through it.
        ArrayList eles = new ArrayList();
        int row = 0;

        // 1. 报表页眉
        int cc = reportHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow = (CellElementRow) reportHeaderRowList_DEC.get(j);
            addCellElementFromRowToList(eles, attrRow, row);
            row++;
        }

        // 2. 页眉
        cc = pageHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow = (CellElementRow) pageHeaderRowList_DEC.get(j);
            addCellElementFromRowToList(eles, attrRow, row);
            row++;
        }

        // 3. group页首
        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                cc = getGroupHeaderRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow = GroupReportHelper.getGroupHeaderCERow(this, n[i], j);
                    addCellElementFromRowToList(eles, attrRow, row);
                    row++;
                }
            }
        }

        // 4. 明细区
        cc = detailRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow = (CellElementRow) detailRowList_DEC.get(j);
            addCellElementFromRowToList(eles, attrRow, row);
            row++;
        }

        // 5. group页尾
        if (n != null && n.length > 0) {
            for (int i = n.length - 1; i >= 0; i--) {
                cc = getGroupFooterRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow = GroupReportHelper.getGroupFooterCERow(this, n[i], j);
                    addCellElementFromRowToList(eles, attrRow, row);
                    row++;
                }
            }
        }

        // 6. 页尾
        cc = getPageFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow = (CellElementRow) pageFooterRowList_DEC.get(j);
            addCellElementFromRowToList(eles, attrRow, row);
            row++;
        }

        // 7. 报表页尾
        cc = getReportFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow = (CellElementRow) reportFooterRowList_DEC.get(j);
            addCellElementFromRowToList(eles, attrRow, row);
            row++;
        }
        return eles;
    }

    /**
     * 从所在区域中删除绝对行号为 row 的行。
     *
     * @param row 行号
     * @return 是否找到并删除了该行
     */
    private boolean innerRemoveRow_Group(int row) {
        // Removes the band row at an absolute position with the same band walk, returning false
        // when row is past the last band row. Only the row object is removed; cells, row heights
        // and listeners are handled by removeRow.
        int base = 0;
        int cc = reportHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            if (base == row) {
                removeReportHeaderRow(j);
                return true;
            }
            base++;
        }
        cc = pageHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            if (base == row) {
                removePageHeaderRow(j);
                return true;
            }
            base++;
        }
        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                cc = getGroupHeaderRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    if (base == row) {
                        removeGroupHeaderRow(n[i], j);
                        return true;
                    }
                    base++;
                }
            }
        }
        cc = detailRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            if (base == row) {
                removeDetailRow(j);
                return true;
            }
            base++;
        }
        if (n != null && n.length > 0) {
            for (int i = n.length - 1; i >= 0; i--) {
                cc = getGroupFooterRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    if (base == row) {
                        removeGroupFooterRow(n[i], j);
                        return true;
                    }
                    base++;
                }
            }
        }
        cc = getPageFooterRowCount();
        for (int j = 0; j < cc; j++) {
            if (base == row) {
                removePageFooterRow(j);
                return true;
            }
            base++;
        }
        cc = getReportFooterRowCount();
        for (int j = 0; j < cc; j++) {
            if (base == row) {
                removeReportFooterRow(j);
                return true;
            }
            base++;
        }
        return false;
    }

    /**
     * GroupReport中不支持，始终返回null。
     *
     * @return null
     */
    public Object getCellValue(int colName, int rowName) {
        // Always null for a grouped report; cells are reached through the getCellElement overloads
        // instead.
        return null;
    }

    /**
     * GroupReport中不支持，不做任何操作。
     *
     * @param value     值
     * @param colName 设置值的列
     * @param rowName 设置值的行号。
     */
    public void setCellValue(int colName, int rowName, Object value) {
    }

    /**
     * 得到名字为 name 的 单元。
     *
     * @param name 名字
     * @return 代表单元。
     */
    public CellElement getCellElement(String name) {
        // 通常在GroupReport中不使用。
        return null;
    }

    /**
     * GroupReport中不支持，始终返回null。
     *
     * @param col 指定的列
     * @param row 指定的行
     * @return null
     */
    public CellElement removeCellElement(int col, int row) {
        // Always null and changes nothing; removal goes through removeRow, removeColumn,
        // removeCellElement(CellElement) or removeCellElement(int).
        return null;
    }

    /**
     * 删除所有的CellElement。
     */
    public void removeAllCellElements() {
        // Drops every band row and both group hashes, not just the cells, so every band count
        // becomes zero; row height and column width lists are not touched here.
        reportHeaderRowList_DEC.clear();
        pageHeaderRowList_DEC.clear();
        groupHeaderRowHash_DEC.clear();
        detailRowList_DEC.clear();
        groupFooterRowHash_DEC.clear();
        pageFooterRowList_DEC.clear();
        reportFooterRowList_DEC.clear();
    }

    /**
     * 此表格中删除指定的行。
     *
     * @param row 要删除的行号。
     * @return 删除单元格的数量。
     */
    public int removeRow(int row) {
        // Deletes one absolute row: cells are flattened and rows emptied, then the list is scanned
        // backwards so removing an entry does not shift the ones still to be visited. A one-row
        // cell starting at row is dropped and counted; a taller cell covering row loses one row of
        // span; cells below move up. For r = 1, s = 3, removing row 2 leaves span 2; a cell at r =
        // 5 moves to 4.
        int count = 0;
        // 1. 将所有的CE保存为一个简单的List
        List eles = collectAllCellElementToOneList();
        removeAllCE();

        // 2. 删除CellElement
        for (int i = eles.size() - 1; i >= 0; i--) {
            CellElement ce = (CellElement) eles.get(i);
            int r = ce.getRow();
            int s = ce.getRowSpan();
            if (row >= r && row < r + s) {
                // 在要删除行的区间。
                if (row == r) {
                    if (s == 1) {
                        // 表示要删除
                        eles.remove(ce);
                        count++;
                    } else {
                        ce.setRowSpan(s - 1);
                    }
                } else {
                    ce.setRowSpan(s - 1);
                }
            } else if (row < r) {
                // 在要删除行的下面。
                ce.setRow(r - 1);
            }
        }

        // 3. 将内存结构变更了。
        innerRemoveRow_Group(row);

        // 4. 重新将所有的eles装载成内部结构。
        for (int i = 0; i < eles.size(); i++) {
            CellElement ce = (CellElement) eles.get(i);
            // reLayoutSpread is false because positions were just adjusted and nothing needs
            // displacing; a cell whose span no longer fits in its band is dropped by
            // addCellElementToRowList.
            addCellElement(ce, false);
        }

        // 5. 删除此行的行高信息。
        getRowHeightList_DEC().remove(row);

        // 6. 通知监听删除行的操作。
        fireRowRemoved(this, row, row);
        return count;
    }

    /**
     * 删除此表格中指定的列。
     *
     * @param col 要删除的列号。
     * @return 删除单元格的数量。
     */
    public int removeColumn(int col) {
        // Deletes one column with the same flatten-and-reload pattern, but no band row changes. A
        // one-column cell at col is dropped and counted, wider cells covering col shrink by one,
        // and cells to the right move left. A cell at c = 0 with s = 3 and col = 1 becomes span 2;
        // a cell at c = 1 with s = 2 and col = 1 stays at column 1 with span 1.
        int count = 0;
        // 1. 将所有的CE保存为一个简单的List
        List eles = collectAllCellElementToOneList();
        removeAllCE();

        // 然后倒序逐个CE判断
        for (int i = eles.size() - 1; i >= 0; i--) {
            CellElement ce = (CellElement) eles.get(i);
            int c = ce.getColumn();
            int s = ce.getColumnSpan();
            if (col >= c && col < c + s) {
                // 列跨越了将删除的
                if (col == c) {
                    if (s == 1) {
                        // 应该删除
                        eles.remove(ce);
                        count++;
                    } else {
                        ce.setColumnSpan(s - 1);
                    }
                } else {
                    // 别的列。
                    ce.setColumnSpan(s - 1);
                }
            } else if (col < c) {
                // 在要删除列的右边。
                ce.setColumn(c - 1);
            }
        }

        // 重新将所有的eles装载成内部
        for (int i = 0; i < eles.size(); i++) {
            CellElement ce = (CellElement) eles.get(i);
            addCellElement(ce, false);
        }

        // 删掉相应的列宽信息。
        columnWidthList_DEC.remove(col);

        // 通知监听删除列的操作。
        fireColumnRemoved(this, col, col);
        return count;
    }

    /**
     * 获得此分组表格报表的属性对象。
     *
     * @return 报表的属性设置
     */
    public GroupReportAttr getGroupReportAttr() {
        return groupReportAttr;
    }

    /**
     * 设置此分组表格报表的属性对象。
     *
     * @param attr 属性设置
     */
    public void setGroupReportAttr(GroupReportAttr attr) {
        groupReportAttr = attr;
    }

    /**
     * 得到此 Report 执行时的 Parameter 列表。
     * 这个列表应该包括：
     * 1. 系统设置的参数。
     * 2. 整个报表属性中定义的参数。
     * 3. 所有单元格中定义的参数。
     *
     * @return 要生成的参数列表。
     */
    public Parameter[] getParameters() throws Exception {        
        // Cleared first so table data resolved on an earlier call is not reused. Parameters are
        // then gathered from global settings, report parameters, cells, float elements, the
        // report's table data, the filter, the resolved datasets and write attributes, in that
        // order, and the map filled along the way is what execute and generateReportPageIterator
        // later read.
        parameterTableDataMap.clear();

        ArrayList list = new ArrayList();

        // 1. 添加全局参数。
        ParameterHelper.addGlobeParameterToList(list);

        // 2. 添加该报表上定义的本地参数。
        ParameterHelper.addReportParameterAttrToList(list, getReportParameterAttr());

        // 3. 处理所有单元格中的可用的参数。
        int cc = getCellElementCount();
        for (int i = 0; i < cc; i++) {
            CellElement ce = getCellElement(i);

            // 3.1 对于多值底色的支持
            ParameterHelper.addHighlightParameterToList(list, ce.getHighlightGroup());

            // A DSColumn value adds the parameters of its lite condition and makes sure its
            // dataset is in parameterTableDataMap; any other value goes to
            // ParameterHelper.addValueParameterToList.
            Object checkValue = ce.getValue();
            if (checkValue instanceof DSColumn) {
                DSColumn dsColumn = (DSColumn) checkValue;

                // 3.2.1 对于Lite Condition的支持
                LiteConditionUtils.getAllParameters(dsColumn.getLiteCondition(), list);

                // 每次都要去判断下数据源是否已经取得
                String dsname = dsColumn.getDSName();
                // Each dataset name is resolved at most once per call while it stays in the map: a
                // report-level lookup by name comes first, and only when that returns null is a
                // clone taken from the datasource manager.
                Object data = parameterTableDataMap.get(dsname);
                if(data == null) {
                    FRContext env = FRContext.getFRContext();
                    DatasourceManager dm = env.getDatasourceManager();
                    try {
                    	TableData tableData_ = getTableData(dsname);
                    	if(tableData_ == null) {
                    		// The cell's lite condition is built into the clone only when exactly
                    		// one cell in this report uses the dataset; with several users the
                    		// clone carries no condition, so one cell's condition does not narrow
                    		// data read by the others.
                    		if (getDataSheetAvailableTimes(dsColumn.getDSName()) == 1 && dsColumn.getLiteCondition() != null) {
                    			tableData_ = DataUtils.getClonedTableData(dm, dsColumn.getDSName(), dsColumn.getLiteCondition());
                    		} else {
                    			tableData_ = DataUtils.getClonedTableData(dm, dsColumn.getDSName(), null);
                    		}
                    	}
                    	// The put sits inside the try, so after a failed lookup nothing is stored
                    	// and a later cell with the same name tries again.
                    	parameterTableDataMap.put(dsname, tableData_);
                    }catch(Exception e) {
						e.printStackTrace();
					}
                }
            } else {
                ParameterHelper.addValueParameterToList(list, ce.getValue());
            }
        }

        // 4. 处理浮动单元格
        int cc2 = getFloatElementCount();
        for (int i = 0; i < cc2; i++) {
            FloatElement fe = getFloatElement(i);
            Object v = fe.getValue();
            if (v instanceof DSColumn) {
                DSColumn dsColumn = (DSColumn) v;

                // 4.1 对于Lite Condition的支持
                LiteConditionUtils.getAllParameters(dsColumn.getLiteCondition(), list);
                
                // 每次都要去判断下数据源是否已经取得
                    String dsname = dsColumn.getDSName();
                    // Float elements repeat the cell logic, but getDataSheetAvailableTimes counts
                    // only cells, so a dataset used by one cell and one float element still counts
                    // as one use.
                    Object data = parameterTableDataMap.get(dsname);
                    if(data == null) {
                    	TableData td = getTableData(dsname);
                    	if(td == null) {
		                    FRContext env = FRContext.getFRContext();
		                    DatasourceManager dm = env.getDatasourceManager();
		                    try {
		                    	if (getDataSheetAvailableTimes(dsColumn.getDSName()) == 1 && dsColumn.getLiteCondition() != null) {
		                    		td = DataUtils.getClonedTableData(dm, dsColumn.getDSName(), dsColumn.getLiteCondition());
		                    	} else {
		                    		td= DataUtils.getClonedTableData(dm, dsColumn.getDSName(), null);
		                    	}
		                    	
		                    }catch(Exception e) {
							e.printStackTrace();
		                    }
                    	}
	                    // Here the put sits after the try, so it runs even when cloning failed and
	                    // td is still null.
	                    parameterTableDataMap.put(dsname, td);
                    }
            } else {
                ParameterHelper.addValueParameterToList(list, fe.getValue());
            }
        }

        // 5. 处理数据源 和 表间 过滤条件
        if (getTableData() != null) {
            // A named table data is resolved into the map under its name, falling back to a clone
            // of the name object itself; any other table data adds its own parameters directly.
            if (getTableData() instanceof NameTableData) {
                NameTableData ntd = (NameTableData)getTableData();
                String name = ntd.getName();
                Object data = parameterTableDataMap.get(name);
                if(data == null) {
                	TableData tabledata = getTableData(name);
                	if(tabledata != null) {
                		parameterTableDataMap.put(name, tabledata);
                	}else {
                	    parameterTableDataMap.put(name, ntd.clone());
                	}
                }
            } else {
                // Parameters of non-named table data are added without putting that table data
                // into parameterTableDataMap.
                ParameterHelper.addParametersToParameterList(list, getTableData().getParameters());
            }
        }
        if(tableDataFilter != null) {
             Parameter[] ps = tableDataFilter.getParameters();
             if(ps != null) {
                 list.addAll(Arrays.asList(ps));
             }
        }
        
        // Second pass over the resolved datasets: each with parameters adds them to the list, a
        // NameTableData entry is replaced by its underlying table data, and entries whose
        // getParameters returns null are left unchanged.
        Iterator iter = parameterTableDataMap.keySet().iterator();
        while(iter.hasNext()) {
            String key = (String)iter.next();
            Object tData = parameterTableDataMap.get(key);
            if(tData instanceof TableData) {
                Parameter[] ps = ((TableData)tData).getParameters();
                if(ps != null) {
                    if(tData instanceof NameTableData) {
                        parameterTableDataMap.put(key, ((NameTableData)tData).getTableData());
                    }
                    if (getTableData() instanceof NameTableData) {
                    	if(((NameTableData)getTableData()).getName().equals(key)) {
                    		// The report's own table data is switched to the entry read back from
                    		// the map, which is already the unwrapped one when the replacement
                    		// above happened.
                    		setTableData((TableData)parameterTableDataMap.get(key));
                    	}
                    }
                    ParameterHelper.addParametersToParameterList(list, ps);
                }
            }
        }
        
        // 6. 分析写入属性插入的参数
        ReportWriteAttr rAttr= getReportWriteAttr();
        if (rAttr != null) {
            int count = rAttr.getWriteSQLAttrCount();
            for (int i = 0; i < count; i++) {
                WriteSQLAttr attr = rAttr.getWriteSQLAttr(i);
                UpdateInsertRow row = attr.getUpdateInsertRow();
                int cc3 = row.getColumnNameValueCount();
                for (int j = 0; j < cc3; j++) {
                    Object value = row.getColumnValue(j);
                    if (value != null && value instanceof Parameter) {
                        list.add(value);
                    }
                }
            }
        }

        // 返回。
        allParameters = new Parameter[list.size()];
        return (Parameter[]) list.toArray(allParameters);
    }

    /**
     * 判断同一个sheet中相同的数据集出现几次
     */
    private int getDataSheetAvailableTimes(String ds) {
    	// Counts cells whose DSColumn names the given dataset, compared through
    	// ComparatorUtils.compare; float elements are not counted. It walks every cell, so
    	// getParameters pays a full scan for each dataset it has to clone.
    	int times = 0;
        int cc = getCellElementCount();
        for (int i = 0; i < cc; i++) {
            CellElement ce = getCellElement(i);
            Object checkValue = ce.getValue();
            if (checkValue instanceof DSColumn) {
            	DSColumn dsColumn = (DSColumn) checkValue;
            	if(ComparatorUtils.compare(dsColumn.getDSName(), ds) ==0){
            		times++;
            	}
            }
        }  
        return times;
	}
    
    /**
     * 执行此报表，并返回一个Report对象，实际上是执行过的Report对象。
     *
     * @return 返回已经被执行过的Report对象。 如果执行无结果则返回null。
     */
    public Report execute() {
        // 0. 得到 计算对象。
        GroupReport report = this;

        // 1. 得到 GroupReport 执行时使用到的 Calculator 对象。
        Calculator c = new Calculator(report, report.getNameSpace());
        // Every parameter from the last getParameters call is bound into the calculator under its
        // name prefixed with $; a failure on one is logged and the rest are still bound. The
        // report script runs after binding, and the executer receives parameterTableDataMap so it
        // works on the datasets getParameters resolved.
        int c1 = allParameters.length;
        for (int i = 0; i < c1; i++) {
            try {
                c.set("$" + allParameters[i].getName(), allParameters[i].getValue());
            } catch (Exception e) {
                FRCoreContext.log(e);
            }
        }
		
		/* 执行这个Report相关的Script */
		BSHUtils.executeScript(report);        

        // 2. 获得 GroupReportExecuter 对象，GroupReportExecuter 类为
        //    GroupReport 执行时使用到的执行者。
        GroupReportExecuter reportExecuter =
                new GroupReportExecuter(report, parameterTableDataMap, c);

        // 3. 返回执行好的 GroupReport 对象。
        return reportExecuter.execute();
    }

    /**
     * 根据分组列和汇总列重新生成默认的各区域单元格。
     */
    public void generateTagElements() {
        // 先把所有的删了。
        removeAllCellElements();
        
        // Rebuilds a default layout from the column names: everything is removed first, then page
        // header, group headers and detail are made, plus group footers and a report footer only
        // when there are summary columns. Group columns take the leftmost positions in their order
        // and the rest follow in natural order; for names A, B, C, D and group column 2, C lands
        // in column 0 and A, B, D in columns 1 to 3.
        int[] groupColumns = getGroupColumnIndexs();
        int[] summaryColumns = getSummaryColumnIndexs();

        String names[] = GroupReportHelper.getColumnNames(this);
        int N = names.length;

        // 先为每个分组列生成空的页首和页尾。
        if (groupColumns != null) {
            // Empty header and footer lists are registered for each group column so their counts
            // resolve to zero; headers are replaced below, footers only when summary columns
            // exist.
            for (int i = 0; i < groupColumns.length; i++) {
                groupHeaderRowHash_DEC.put(new Integer(groupColumns[i]),
                        new ArrayList());
                groupFooterRowHash_DEC.put(new Integer(groupColumns[i]),
                        new ArrayList());
            }
        }

        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();

        // 先生成Page头
        if (groupColumns != null && groupColumns.length > 0) {
            Style style = gts.getHeaderStyle();
            CellElementRow row = new CellElementRow();
            pageHeaderRowList_DEC.add(row);

            // step is the next free position for a non-group column; a group column's position is
            // its index in groupColumns, found by checkIndexInArray.
            int step = groupColumns.length;
            for (int j = 0; j < N; j++) {
                CellElement ce = null;
                int ck = checkIndexInArray(groupColumns, j);
                if (ck == -1) {
                    ce = new CellElement(step++, 0, names[j]);
                } else {
                    ce = new CellElement(ck, 0, names[j]);
                }
                if (style != null) {
                    try {
                        ce.setStyle((Style) style.clone());
                    } catch (CloneNotSupportedException e) {
                        // A style that cannot be cloned skips the cell; step has already advanced,
                        // so that column stays empty in this row.
                        continue;
                    }
                }
                row.addCellElement(ce);
            }

            Style style3 = gts.getGroupHeaderStyle();
            // 第1一行是给各列的描述列。
            for (int i = 0; i < groupColumns.length; i++) {
                // One header row per group column i: a Formula named after that group column at
                // column i, the same slot the page header and detail give it, and empty cells in
                // every other column up to N - 1. For i = 1 the row is empty at 0, formula at 1,
                // empty from 2 on.
                ArrayList lst = new ArrayList();
                CellElementRow attrRow = new CellElementRow();
                CellElement ce = new CellElement(i, 0, new Formula(names[groupColumns[i]]));
                if (style3 != null) {
                    try {
                        ce.setStyle((Style) style3.clone());
                    } catch (CloneNotSupportedException e) {
                        continue;
                    }
                }
                attrRow.addCellElement(ce);
                for (int m = 0; m < i; m++) {
                    ce = new CellElement(m, 0, "");
                    if (style3 != null) {
                        try {
                            ce.setStyle((Style) style3.clone());
                        } catch (CloneNotSupportedException e) {
                            continue;
                        }
                    }
                    attrRow.addCellElement(ce);
                }
                for (int k = i + 1; k < N; k++) {
                    ce = new CellElement(k, 0, "");
                    if (style3 != null) {
                        try {
                            ce.setStyle((Style) style3.clone());
                        } catch (CloneNotSupportedException e) {
                            continue;
                        }
                    }
                    attrRow.addCellElement(ce);
                }
                lst.add(attrRow);
                groupHeaderRowHash_DEC.put(new Integer(groupColumns[i]), lst);
            }

            Style style4 = gts.getDetailStyle();
            CellElementRow attrRow = new CellElementRow();
            detailRowList_DEC.add(attrRow);

            // 明细区
            step = groupColumns.length;
            for (int j = 0; j < N; j++) {
                CellElement ce = null;
                int ck = checkIndexInArray(groupColumns, j);
                if (ck == -1) {
                    ce = new CellElement(step++, 0, new Formula(names[j]));
                } else {
                    ce = new CellElement(ck, 0, new Formula(names[j]));
                }
                if (style4 != null) {
                    try {
                        ce.setStyle((Style) style4.clone());
                    } catch (CloneNotSupportedException e) {
                        continue;
                    }
                }
                attrRow.addCellElement(ce);
            }

            // 如果没有汇总列，就不需要再生成其他的元素
            if (summaryColumns == null || summaryColumns.length <= 0) {
                return;
            }

            // 再生成GroupFooter
            Style style5 = gts.getGroupFooterStyle();
            // Footers are built from the last group column back to the first; each has one row
            // with a summary formula in each summary column and empty cells elsewhere, using the
            // detail row's column positions. With names A, B, C, group column 0, summary column 2
            // and no subtotal functions, column 2 gets SumOfC(G:A).
            for (int i = groupColumns.length - 1; i >= 0; i--) {
                // 第一行是给各列的描述列。
                ArrayList lstx = new ArrayList();
                CellElementRow attrRowx = new CellElementRow();
                lstx.add(attrRowx);

                // 给汇总列增加需要显示的公式。
                int k = groupColumns.length;
                for (int j = 0; j < N; j++) {
                    CellElement cex = null;
                    int ck = checkIndexInArray(groupColumns, j);
                    int ckk = checkIndexInArray(summaryColumns, j);
                    if (ckk != -1) { // 是一个汇总列。
                        // SumOf is the prefix unless subDataFunctions has an entry at this
                        // column's position among the summary columns, in which case
                        // DataFunctionUtils supplies the prefix text.
                        String fName = "SumOf";
                        if (subDataFunctions != null
                                && subDataFunctions.length > ckk) {
                            fName = DataFunctionUtils.getDataFunctionStr(subDataFunctions[ckk]);
                        }
                        String ending = "(G:" + names[groupColumns[i]] + ")";
                        if (ck != -1) {
                            cex = new CellElement(ck, 0, new Formula(fName
                                    + names[j] + ending));
                        } else {
                            cex = new CellElement(k, 0, new Formula(fName
                                    + names[j] + ending));
                        }
                    } else {
                        if (ck != -1) {
                            cex = new CellElement(ck, 0, "");
                        } else {
                            cex = new CellElement(k, 0, "");
                        }
                    }
                    if (style5 != null) {
                        try {
                            cex.setStyle((Style) style5.clone());
                        } catch (CloneNotSupportedException e) {
                            continue;
                        }
                    }
                    attrRowx.addCellElement(cex);
                    // k advances only for non-group columns, mirroring step so each name lands in
                    // the same column as in the detail row.
                    if (ck == -1) {
                        k++;
                    }
                }
                groupFooterRowHash_DEC.put(new Integer(groupColumns[i]), lstx);
            }

            // 再生成GrandFooter
            Style style6 = gts.getFooterStyle();
            // The report footer repeats the footer pattern without the (G:...) suffix and with
            // grandDataFunctions supplying the prefix, giving SumOfC in the example above.
            CellElementRow attrRowxx = new CellElementRow();
            reportFooterRowList_DEC.add(attrRowxx);
            int kx = groupColumns.length;
            for (int j = 0; j < N; j++) {
                CellElement cex = null;
                int ck = checkIndexInArray(groupColumns, j);
                int ckk = checkIndexInArray(summaryColumns, j);
                if (ckk != -1) {
                    String fName = "SumOf";
                    if (grandDataFunctions != null
                            && grandDataFunctions.length > ckk) {
                        fName = DataFunctionUtils.getDataFunctionStr(grandDataFunctions[ckk]);
                    }
                    if (ck != -1) {
                        cex = new CellElement(ck, 0, new Formula(fName
                                + names[j]));
                    } else {
                        cex = new CellElement(kx, 0, new Formula(fName
                                + names[j]));
                    }
                } else {
                    if (ck != -1) {
                        cex = new CellElement(ck, 0, "");
                    } else {
                        cex = new CellElement(kx, 0, "");
                    }
                }
                if (style6 != null) {
                    try {
                        cex.setStyle((Style) style6.clone());
                    } catch (CloneNotSupportedException e) {
                        continue;
                    }
                }
                attrRowxx.addCellElement(cex);
                if (ck == -1) {
                    kx++;
                }
            }
        } else {
            // Without group columns every column keeps its natural position, and only page header,
            // detail and, with summary columns, a report footer are built.
            Style style = gts.getHeaderStyle();
            CellElementRow row = new CellElementRow();
            pageHeaderRowList_DEC.add(row);
            for (int j = 0; j < N; j++) {
                CellElement ce = new CellElement(j, 0, names[j]);
                if (style != null) {
                    try {
                        ce.setStyle((Style) style.clone());
                    } catch (CloneNotSupportedException e) {
                        continue;
                    }
                }
                row.addCellElement(ce);
            }

            Style style4 = gts.getDetailStyle();
            CellElementRow attrRow = new CellElementRow();
            detailRowList_DEC.add(attrRow);

            // 明细区
            for (int j = 0; j < N; j++) {
                CellElement ce = new CellElement(j, 0, new Formula(names[j]));
                if (style4 != null) {
                    try {
                        ce.setStyle((Style) style4.clone());
                    } catch (CloneNotSupportedException e) {
                        continue;
                    }
                }
                attrRow.addCellElement(ce);
            }

            // 如果没有汇总列，就不需要再生成其他的元素
            if (summaryColumns == null || summaryColumns.length <= 0) {
                return;
            }

            // 再生成GrandFooter
            Style style6 = gts.getFooterStyle();
            CellElementRow attrRowxx = new CellElementRow();
            reportFooterRowList_DEC.add(attrRowxx);
            for (int j = 0; j < N; j++) {
                CellElement cex = null;
                int ckk = checkIndexInArray(summaryColumns, j);
                if (ckk != -1) {
                    String fName = "SumOf";
                    if (grandDataFunctions != null
                            && grandDataFunctions.length > ckk) {
                        fName = DataFunctionUtils.getDataFunctionStr(grandDataFunctions[ckk]);
                    }
                    cex = new CellElement(j, 0, new Formula(fName + names[j]));
                    if (style6 != null) {
                        // Unlike the other branches, these report footer cells receive the same
                        // style instance rather than separate clones.
                        cex.setStyle(style6);
                    }
                    attrRowxx.addCellElement(cex);
                } else {
                    cex = new CellElement(j, 0, "");
                    if (style6 != null) {
                        cex.setStyle(style6);
                    }
                    attrRowxx.addCellElement(cex);
                }
            }
        }
    }

    /**
     * 将一个CellElement对象加到这个Report中。
     *
     * @param ele            元素
     * @param reLayoutSpread 是否重新排列
     */
    public void addCellElement(CellElement ele, boolean reLayoutSpread) {
        // A null cell is ignored. With reLayoutSpread, every stored cell whose rectangle
        // intersects the new cell's is removed first; the scan runs from the highest flat index
        // down because a removal renumbers the indexes after it.
        if (ele == null) {
            return;
        }

        if (reLayoutSpread) {
            // 1. 将所有原来与这个块跨越的重新摆放。
            for (int i = getCellElementCount() - 1; i >= 0; i--) {
                // getCellElement stamps the absolute row before the intersection test reads it.
                CellElement te = getCellElement(i);
                if (ReportUtils.intersects(ele.getColumn(), ele.getRow(),
                        ele.getColumnSpan(), ele.getRowSpan(), te.getColumn(),
                        te.getRow(), te.getColumnSpan(), te.getRowSpan())) {
                    // 删除这个旧的
                    removeCellElement(te);
                }
            }
        }

        // 首先添加到报表头中。
        int base = 0;
        // The new cell's row is treated as absolute and matched against the band walk; the cell
        // joins the band row at that position. A row past the last band row matches nothing and
        // the cell is dropped without notice.
        for (int i = 0; i < reportHeaderRowList_DEC.size(); i++) {
            if (base == ele.getRow()) {
                addCellElementToRowList(reportHeaderRowList_DEC, i, ele);
                return;
            }
            base++;
        }

        // 页首
        for (int i = 0; i < pageHeaderRowList_DEC.size(); i++) {
            if (base == ele.getRow()) {
                addCellElementToRowList(pageHeaderRowList_DEC, i, ele);
                return;
            }
            base++;
        }
        int[] n = getGroupColumnIndexs();

        // groupHeader
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                List lst = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, n[i]);
                for (int j = 0; j < lst.size(); j++) {
                    if (base == ele.getRow()) {
                        addCellElementToRowList(lst, j, ele);
                        return;
                    }
                    base++;
                }
            }
        }

        // 明细区
        for (int i = 0; i < detailRowList_DEC.size(); i++) {
            if (base == ele.getRow()) {
                addCellElementToRowList(detailRowList_DEC, i, ele);
                return;
            }
            base++;
        }

        // groupFooter
        if (n != null && n.length > 0) {
            for (int i = n.length - 1; i >= 0; i--) {
                List lst = GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, n[i]);
                for (int j = 0; j < lst.size(); j++) {
                    if (base == ele.getRow()) {
                        addCellElementToRowList(lst, j, ele);
                        return;
                    }
                    base++;
                }
            }
        }

        // 页尾
        for (int i = 0; i < pageFooterRowList_DEC.size(); i++) {
            if (base == ele.getRow()) {
                addCellElementToRowList(pageFooterRowList_DEC, i, ele);
                return;
            }
            base++;
        }

        // 报表尾
        for (int i = 0; i < reportFooterRowList_DEC.size(); i++) {
            if (base == ele.getRow()) {
                addCellElementToRowList(reportFooterRowList_DEC, i, ele);
                return;
            }
            base++;
        }
    }

    private void addCellElementToRowList(List lst, int n, CellElement ele) {
        // A cell is accepted only when its row span fits in the rows remaining in its band from
        // position n: in a three-row band at n = 1 a span of 2 fits, but a span of 3 (3 - 1 < 3)
        // is dropped, so spans never reach into the next band.
        if (lst.size() - n < ele.getRowSpan()) {
            return;
        }
        CellElementRow attrRow = (CellElementRow) lst.get(n);
        attrRow.addCellElement(ele);
    }

    /**
     * 将一个CellElement对象删除。
     *
     * @param ele 指定删除的元素
     * @return 是否删除成功
     */
    public boolean removeCellElement(CellElement ele) {
        // Every band row is asked to remove the cell; the scan does not stop at the first hit, and
        // the result is true when any row reported a removal.
        boolean deleted = false;

        // 1. 在报表头中删除
        for (int i = 0, len = reportHeaderRowList_DEC.size(); i < len; i++) {
            CellElementRow attrRow =
                    (CellElementRow) reportHeaderRowList_DEC.get(i);
            if (attrRow.removeCellElement(ele)) {
                deleted = true;
            }
        }

        // 页首
        for (int j = 0, len2 = pageHeaderRowList_DEC.size(); j < len2; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageHeaderRowList_DEC.get(j);
            if (attrRow.removeCellElement(ele)) {
                deleted = true;
            }
        }

        // groupHeader
        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                int cc = getGroupHeaderRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupHeaderCERow(this,
                            n[i], j);
                    if (attrRow.removeCellElement(ele)) {
                        deleted = true;
                    }
                }
            }
        }

        // 明细区
        int cc = detailRowList_DEC.size();
        for (int i = 0; i < cc; i++) {
            CellElementRow attrRow = (CellElementRow) detailRowList_DEC.get(i);
            if (attrRow.removeCellElement(ele)) {
                deleted = true;
            }
        }

        // groupFooter
        if (n != null && n.length > 0) {
            for (int i = n.length - 1; i >= 0; i--) {
                cc = getGroupFooterRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupFooterCERow(this,
                            n[i], j);
                    if (attrRow.removeCellElement(ele)) {
                        deleted = true;
                    }
                }
            }
        }

        // 页尾
        cc = getPageFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageFooterRowList_DEC.get(j);
            if (attrRow.removeCellElement(ele)) {
                deleted = true;
            }
        }

        // 报表页尾
        cc = getReportFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) reportFooterRowList_DEC.get(j);
            if (attrRow.removeCellElement(ele)) {
                deleted = true;
            }
        }
        return deleted;
    }

    /**
     * 删除 index 对应的单元格。
     *
     * @param index 指定的位置
     * @return 被删除的单元格，没有找到时返回 null。
     */
    public CellElement removeCellElement(int index) {
    	
        // Same flat-index walk as getCellElement(int), but the found cell is taken out of its row
        // and returned, with its row stamped to the absolute row first; null when index is past
        // the last cell.
        int base = 0;
        int row = 0;

        // 1. 计算报表页眉中的数量
        int cc = reportHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) reportHeaderRowList_DEC.get(j);
            int i = index - base;
            if (i < attrRow.count()) {
                CellElement ce = attrRow.getCellElement(i);
                ce.setRow(row);
                return attrRow.removeCellElement(i);
            }
            row++;
            base += attrRow.count();
        }

        // 2. 计算页眉中的数量
        cc = pageHeaderRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageHeaderRowList_DEC.get(j);
            int i = index - base;
            if (attrRow.count() > i) {
                CellElement ce = attrRow.getCellElement(i);
                ce.setRow(row);
                return attrRow.removeCellElement(i);
            }
            base += attrRow.count();
            row++;
        }

        // 3. 计算group页首的数量。
        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                cc = getGroupHeaderRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupHeaderCERow(this,
                            n[i], j);
                    int k = index - base;
                    if (attrRow.count() > k) {
                        CellElement ce = attrRow.getCellElement(k);
                        ce.setRow(row);
                        return attrRow.removeCellElement(k);
                    }
                    base += attrRow.count();
                    row++;
                }
            }
        }

        // 5. 计算明细区的数量。
        cc = detailRowList_DEC.size();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow = (CellElementRow) detailRowList_DEC.get(j);
            int k = index - base;
            if (attrRow.count() > k) {
                CellElement ce = attrRow.getCellElement(k);
                ce.setRow(row);
                return attrRow.removeCellElement(k);
            }
            base += attrRow.count();
            row++;
        }

        // 6. 计算group页尾的数量。
        if (n != null && n.length > 0) {
            for (int i = n.length - 1; i >= 0; i--) {
                cc = getGroupFooterRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupFooterCERow(this,
                            n[i], j);
                    int k = index - base;
                    if (attrRow.count() > k) {
                        CellElement ce = attrRow.getCellElement(k);
                        ce.setRow(row);
                        return attrRow.removeCellElement(k);
                    }
                    base += attrRow.count();
                    row++;
                }
            }
        }

        // 7. 计算页尾的数量。
        cc = getPageFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) pageFooterRowList_DEC.get(j);
            int k = index - base;
            if (attrRow.count() > k) {
                CellElement ce = attrRow.getCellElement(k);
                ce.setRow(row);
                return attrRow.removeCellElement(k);
            }
            base += attrRow.count();
            row++;
        }

        // 8. 计算报表页尾中的数量
        cc = getReportFooterRowCount();
        for (int j = 0; j < cc; j++) {
            CellElementRow attrRow =
                    (CellElementRow) reportFooterRowList_DEC.get(j);
            int k = index - base;
            if (attrRow.count() > k) {
                CellElement ce = attrRow.getCellElement(k);
                ce.setRow(row);
                return attrRow.removeCellElement(k);
            }
            base += attrRow.count();
            row++;
        }

        return null;
    }

    /**
     * Returns the position of col in indexes, the first one if it occurs more than once, or -1
     * when absent; indexes must not be null. generateTagElements uses the position both as a
     * column slot and as an index into the function arrays.
     */
    private int checkIndexInArray(int[] indexes, int col) {
        for (int i = 0; i < indexes.length; i++) {
            if (indexes[i] == col) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 在index前插入一列，原来的列往后移。
     *
     * @param index 需要在这列前插入
     */
    public void insertColumn(int index) {
        // Inserts before index; the new column's filler cells take band styles from
        // getStyleFromRow.
        addColumnBefore(index);
    }

    /**
     * 在index前插入一行，原来往后移。
     *
     * @param index 需要插入的位置。
     */
    public void insertRow(int index) {
        // Inserts before index through the band-aware path, so the new row joins whichever band
        // holds index.
        addRowBefore(index);
    }

    /**
     * 在报表头下增加一行空文本单元格。并且没有其余的跨越等。
     */
    public void addReportHeaderRow() {
        // Appends a row at the end of the report header with one empty, title-styled cell per
        // existing column. The height goes at the new row's absolute position, the report header
        // size minus one, since this band comes first. With no cells getLastColumn is -1, so the
        // new row holds no cells.
        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();
        Style s = gts.getTitleStyle();

        int c = getLastColumn();
        c++;
        CellElementRow attrRow = createCERowWithStyle(c, s);

        reportHeaderRowList_DEC.add(attrRow);
        int rowCount = reportHeaderRowList_DEC.size();
        getRowHeightList_DEC().insert(rowCount - 1);
    }

    /**
     * 删除reportHeaderRowList.row行。
     *
     * @param row 删除的行号。
     */
    public void removeReportHeaderRow(int row) {
        reportHeaderRowList_DEC.remove(row);
    }

    /**
     * 清除reportHeaderRowList.
     */
    public void clearReportHeaderRow() {
        reportHeaderRowList_DEC.clear();
    }

    /**
     * 返回当前reportHeader的行数。
     *
     * @return 当前reportHeader的行数。
     */
    public int getReportHeaderRowCount() {
        return reportHeaderRowList_DEC.size();
    }

    /**
     * 页首增加一行，新建空列与当前无跨越
     */
    public void addPageHeaderRow() {
        // Appends to the page header; its absolute position, where the height is inserted, is the
        // report header size plus the page header size minus one. If the header style cannot be
        // cloned, the cells are left unstyled instead of the call aborting.
        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();
        Style style = null;
        try {
            style = (Style) gts.getHeaderStyle().clone();
        } catch (CloneNotSupportedException e) {
            // 样式无法复制时不设置样式
        }
        int c = getLastColumn();
        c++;
        CellElementRow row = createCERowWithStyle(c, style);
        pageHeaderRowList_DEC.add(row);
        int rowCount = reportHeaderRowList_DEC.size()
                + pageHeaderRowList_DEC.size();
        getRowHeightList_DEC().insert(rowCount - 1);
    }

    /**
     * 删除pageHeaderRowList_DEC.row行。
     *
     * @param row 删除的行号。
     */
    public void removePageHeaderRow(int row) {
        pageHeaderRowList_DEC.remove(row);
    }

    /**
     * 清除pageHeaderRowList.
     */
    public void clearPageHeaderRow() {
        pageHeaderRowList_DEC.clear();
    }

    /**
     * 返回当前pageHeader的行数。
     *
     * @return 当前pageHeader的行数。
     */
    public int getPageHeaderRowCount() {
        return pageHeaderRowList_DEC.size();
    }

    /**
     * 向groupColumn加一行group Header空row.
     *
     * @param groupColumn 分组列
     */
    public void addGroupHeaderRow(int groupColumn) {
        // Appends a row to one group column's header list, returning without change if the style
        // cannot be cloned. The height position sums header list sizes for the integer keys 0 to
        // groupColumn, not for groupColumnIndexs. With one report header row, one page header row
        // and lists of sizes 0, 0, 1 for keys 0 to 2 after adding, groupColumn 2 gives 3 and the
        // height is inserted at 2.
        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();
        Style s = null;
        try {
            s = (Style) gts.getGroupHeaderStyle().clone();
        } catch (CloneNotSupportedException e) {
            return;
        }
        int c = getLastColumn();
        c++;
        CellElementRow attrRow = createCERowWithStyle(c, s);
        GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, groupColumn).add(attrRow);

        int rowCount = reportHeaderRowList_DEC.size()
                + pageHeaderRowList_DEC.size();
        for (int i = 0; i <= groupColumn; i++) {
            List lst = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
            rowCount += lst.size();
        }
        getRowHeightList_DEC().insert(rowCount - 1);
    }

    /**
     * 删除groupHeaderRowHash_DEC.row行。
     *
     * @param row 删除的行号。
     */
    public void removeGroupHeaderRow(int groupColumn, int row) {
        // Removes from one group's list by its local index; row heights are not adjusted here,
        // unlike removeRow.
        GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, groupColumn).remove(row);
    }

    /**
     * 清除groupHeaderRowHash_DEC.
     *
     * @param groupColumn 分组列
     */
    public void clearGroupHeaderRow(int groupColumn) {
        GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, groupColumn).clear();
    }

    /**
     * 返回当前groupHeader的行数。
     *
     * @return 当前groupHeader的行数。
     */
    public int getGroupHeaderRowCount(int groupColumn) {
        return GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, groupColumn).size();
    }

    /**
     * 加一行空文本单元格。detailRowList
     */
    public void addDetailRow() {
        // Appends a detail row; the height position sums the report and page header sizes, group
        // header lists for keys 0 up to the hash's entry count minus one, and the detail size,
        // then subtracts one.
        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();
        Style s = null;
        try {
            s = (Style) gts.getDetailStyle().clone();
        } catch (CloneNotSupportedException e) {
            return;
        }
        int c = getLastColumn();
        c++;
        CellElementRow attrRow = createCERowWithStyle(c, s);
        detailRowList_DEC.add(attrRow);
        int rowCount = reportHeaderRowList_DEC.size()
                + pageHeaderRowList_DEC.size();

        int groupColumns = groupHeaderRowHash_DEC.size();
        for (int i = 0; i < groupColumns; i++) {
            List lst = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
            rowCount += lst.size();
        }
        rowCount += detailRowList_DEC.size();
        getRowHeightList_DEC().insert(rowCount - 1);
    }

    /**
     * 删除detailRowList.row行。
     *
     * @param row 删除的行号。
     */
    public void removeDetailRow(int row) {
        detailRowList_DEC.remove(row);
    }

    /**
     * 清除detailRowList.
     */
    public void clearDetailRow() {
        detailRowList_DEC.clear();
    }

    /**
     * 返回当前detailRow的行数。
     *
     * @return 当前detailRow的行数。
     */
    public int getDetailRowCount() {
        return detailRowList_DEC.size();
    }

    /**
     * 向groupColumn加一行group Footer空row.
     *
     * @param groupColumn 分组列
     */
    public void addGroupFooterRow(int groupColumn) {
        // Appends to one group's footer list; the height position adds the header bands, the
        // detail band and footer lists for keys from the footer hash size minus one down to
        // groupColumn, then subtracts one.
        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();
        Style s = null;
        try {
            s = (Style) gts.getGroupFooterStyle().clone();
        } catch (CloneNotSupportedException e) {
            return;
        }
        int c = getLastColumn();
        c++;
        CellElementRow attrRow = createCERowWithStyle(c, s);
        GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, groupColumn).add(attrRow);

        int rowCount = reportHeaderRowList_DEC.size()
                + pageHeaderRowList_DEC.size();
        int groupColumns = groupHeaderRowHash_DEC.size();
        for (int i = 0; i < groupColumns; i++) {
            List lst = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
            rowCount += lst.size();
        }
        rowCount += detailRowList_DEC.size();
        for (int i = groupFooterRowHash_DEC.size() - 1; i >= groupColumn; i--) {
            List lst = GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, i);
            rowCount += lst.size();
        }
        getRowHeightList_DEC().insert(rowCount - 1);
    }

    /**
     * 删除groupFooterRowHash.row行。
     *
     * @param row 删除的行号。
     */
    public void removeGroupFooterRow(int groupColumn, int row) {
        GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, groupColumn).remove(row);
    }

    /**
     * 清除groupFooterRowHash中的group行。
     *
     * @param groupColumn 分组列
     */
    public void clearGroupFooterRow(int groupColumn) {
        GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, groupColumn).clear();
    }

    /**
     * 返回当前groupFooterRow的行数。
     *
     * @return 当前groupFooterRow的行数。
     */
    public int getGroupFooterRowCount(int groupColumn) {
        return GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, groupColumn).size();
    }

    /**
     * 页尾增加一行，新建空列与当前无跨越
     */
    public void addPageFooterRow() {
        // Appends to the page footer, with the height placed after all header, detail and group
        // footer rows counted by integer key, at the end of the page footer band.
        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();
        Style s = null;
        try {
            s = (Style) gts.getFooterStyle().clone();
        } catch (CloneNotSupportedException e) {
            return;
        }
        int c = getLastColumn();
        c++;
        CellElementRow attrRow = createCERowWithStyle(c, s);
        pageFooterRowList_DEC.add(attrRow);
        int rowCount = reportHeaderRowList_DEC.size()
                + pageHeaderRowList_DEC.size();

        int groupColumns = groupHeaderRowHash_DEC.size();
        for (int i = 0; i < groupColumns; i++) {
            List lst = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
            rowCount += lst.size();
        }
        rowCount += detailRowList_DEC.size();
        for (int i = groupFooterRowHash_DEC.size() - 1; i >= 0; i--) {
            List lst = GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, i);
            rowCount += lst.size();
        }
        rowCount += pageFooterRowList_DEC.size();
        getRowHeightList_DEC().insert(rowCount - 1);
    }

    /**
     * 删除pageFooterRowList.row行。
     *
     * @param row 删除的行号。
     */
    public void removePageFooterRow(int row) {
        pageFooterRowList_DEC.remove(row);
    }

    /**
     * 清除pageFooterRowList.
     */
    public void clearPageFooterRow() {
        pageFooterRowList_DEC.clear();
    }

    /**
     * 返回当前pageFooterRow的行数。
     *
     * @return 当前pageFooterRow的行数。
     */
    public int getPageFooterRowCount() {
        return pageFooterRowList_DEC.size();
    }

    /**
     * 报表页尾增加一行，新建空列与当前无跨越
     */
    public void addReportFooterRow() {
        // Appends to the report footer; the height position adds every band counted the same way
        // and ends at the last report footer row.
        GroupTableStyle_Bold gts = new GroupTableStyle_Bold();
        Style s = null;
        try {
            s = (Style) gts.getFooterStyle().clone();
        } catch (CloneNotSupportedException e) {
            return;
        }
        int c = getLastColumn();
        c++;
        CellElementRow attrRow = createCERowWithStyle(c, s);
        reportFooterRowList_DEC.add(attrRow);
        int rowCount = reportHeaderRowList_DEC.size()
                + pageHeaderRowList_DEC.size();

        int groupColumns = groupHeaderRowHash_DEC.size();
        for (int i = 0; i < groupColumns; i++) {
            List lst = GroupReportHelper.getGroupCERowList(groupHeaderRowHash_DEC, i);
            rowCount += lst.size();
        }
        rowCount += detailRowList_DEC.size();
        for (int i = groupFooterRowHash_DEC.size() - 1; i >= 0; i--) {
            List lst = GroupReportHelper.getGroupCERowList(groupFooterRowHash_DEC, i);
            rowCount += lst.size();
        }
        rowCount += pageFooterRowList_DEC.size();
        rowCount += reportFooterRowList_DEC.size();
        getRowHeightList_DEC().insert(rowCount - 1);
    }

    /**
     * 删除reportFooterRowList.row行。
     *
     * @param row 删除的行号。
     */
    public void removeReportFooterRow(int row) {
        reportFooterRowList_DEC.remove(row);
    }

    /**
     * 清除reportFooterRowList.
     */
    public void clearReportFooterRow() {
        reportFooterRowList_DEC.clear();
    }

    /**
     * 返回当前reportFooterRow的行数。
     *
     * @return 当前reportFooterRow的行数。
     */
    public int getReportFooterRowCount() {
        return reportFooterRowList_DEC.size();
    }

    /**
     * 复制。
     *
     * @throws CloneNotSupportedException
     * @return 对象
     */
    public Object clone() throws CloneNotSupportedException {
        // Starts from super.clone, then replaces the table data with its clone, the filter with a
        // clone when it implements FCloneable, and every band with new lists of cloned rows, so
        // layout edits on the copy leave this report unchanged. Group hashes are rebuilt only when
        // group columns exist and only for keys in groupColumnIndexs; otherwise those fields keep
        // what super.clone produced.
        GroupReport report = (GroupReport) super.clone();

        // 把DataSource copy过去，这个是个clone的Datasource
        if (getTableData() != null) {
            report.setTableData((TableData) getTableData().clone());
        }
        if(getTableDataFilter() instanceof FCloneable) {
            report.setTableDataFilter((TableDataFilter)((FCloneable)getTableDataFilter()).clone());
        }
        ArrayList rowList;

        // 1. 报表头
        rowList = new ArrayList();
        int cc = getReportHeaderRowCount();
        for (int j = 0; j < cc; j++) {
            rowList.add(((CellElementRow) reportHeaderRowList_DEC.get(j)).clone());
        }
        report.reportHeaderRowList_DEC = rowList;

        // 2. 页头
        rowList = new ArrayList();
        cc = getPageHeaderRowCount();
        for (int j = 0; j < cc; j++) {
            rowList.add(((CellElementRow) pageHeaderRowList_DEC.get(j)).clone());
        }
        report.pageHeaderRowList_DEC = rowList;

        int[] groupColumns = getGroupColumnIndexs();

        // 3. 组页头
        Hashtable hash;
        if (groupColumns != null && groupColumns.length > 0) {
            hash = new Hashtable();
            for (int j = 0; j < groupColumns.length; j++) {
                rowList = new ArrayList();
                cc = getGroupHeaderRowCount(groupColumns[j]);
                for (int k = 0; k < cc; k++) {
                    rowList.add(GroupReportHelper.getGroupHeaderCERow(this,
                            groupColumns[j],
                            k).clone());
                }
                hash.put(new Integer(groupColumns[j]), rowList);
            }
            report.groupHeaderRowHash_DEC = hash;

            // 4. 组页尾
            hash = new Hashtable();
            for (int j = 0; j < groupColumns.length; j++) {
                rowList = new ArrayList();
                cc = getGroupFooterRowCount(groupColumns[j]);
                for (int k = 0; k < cc; k++) {
                    rowList.add(GroupReportHelper.getGroupFooterCERow(this,
                            groupColumns[j],
                            k).clone());
                }
                hash.put(new Integer(groupColumns[j]), rowList);
            }
            report.groupFooterRowHash_DEC = hash;
        }

        // 5. 明细区
        rowList = new ArrayList();
        cc = getDetailRowCount();
        for (int j = 0; j < cc; j++) {
            rowList.add(((CellElementRow) detailRowList_DEC.get(j)).clone());
        }
        report.detailRowList_DEC = rowList;

        // 6. 页尾
        rowList = new ArrayList();
        cc = getPageFooterRowCount();
        for (int j = 0; j < cc; j++) {
            rowList.add(((CellElementRow) pageFooterRowList_DEC.get(j)).clone());
        }
        report.pageFooterRowList_DEC = rowList;

        // 7. 报表尾
        rowList = new ArrayList();
        cc = getReportFooterRowCount();
        for (int j = 0; j < cc; j++) {
            rowList.add(((CellElementRow) reportFooterRowList_DEC.get(j)).clone());
        }
        report.reportFooterRowList_DEC = rowList;

        return report;
    }

    /**
     * 得到单元格的最大列
     *
     * @return 最大列
     */
    public int getLastColumn() {
        // Returns the index of the rightmost column any cell spans into: cells at column 0 with
        // span 1 and column 2 with span 2 give a maximum of 4 and a result of 3. With no cells the
        // result is -1. Each getCellElement(i) call walks the bands from the start, so the cost
        // grows with the square of the cell count.
        int last = 0;
        int cc = getCellElementCount();
        for (int i = 0; i < cc; i++) {
            CellElement ce = getCellElement(i);
            int temp = ce.getColumn() + ce.getColumnSpan();
            last = Math.max(last, temp);
        }
        return last - 1;
    }

    /**
     * 得到单元格的最大行
     *
     * @return 最大行
     */
    public int getLastRow() {
        // Takes the larger of super.getLastRow() + 1 and the summed sizes of the page header,
        // group header, detail, group footer and page footer bands, then subtracts one; report
        // header and footer rows are not part of that sum.
        int top = super.getLastRow() + 1;
        int bottom = 0;

        bottom += pageHeaderRowList_DEC.size();

        int[] n = getGroupColumnIndexs();
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                bottom += getGroupHeaderRowCount(n[i]);
            }
        }

        bottom += detailRowList_DEC.size();
        if (n != null && n.length > 0) {
            for (int i = n.length - 1; i >= 0; i--) {
                bottom += getGroupFooterRowCount(n[i]);
            }
        }

        bottom += getPageFooterRowCount();

        return Math.max(bottom, top) - 1;
    }

    /**
     * 生成此报表的分页对象。
     *
     * @return 分页对象。
     */
    public Iterator generateReportPageIterator() {
        // The iterator gets parameterTableDataMap and allParameters as the last getParameters call
        // left them.
        return new GroupIterator(this, parameterTableDataMap, allParameters);
    }

    /**
     * 读取GroupReport标签中的部分元素。
     *
     * @param ele XML结点
     */
    public void readXML(Element ele) {
        // 父类设置
        super.readXML(ele);

        // super.readXML handles the shared report parts first; then each child element is matched
        // by tag. Band elements append rows to the existing lists rather than replacing them, and
        // comma-separated lists go through Integer.parseInt, which throws NumberFormatException on
        // any non-integer entry.
        NodeList nodes = ele.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                String tagName = child.getNodeName();
                if (tagName.equals("DatasourceName")) {
                    String namedTableDataName = BaseUtils.getElementValue(child);
                    if (namedTableDataName != null) {
                        setTableData(new NameTableData(namedTableDataName));
                    }
                } else if (tagName.equals("TableData")) {
                    // A null result from DataXMLUtils keeps the current table data.
                    TableData td = DataXMLUtils.readXMLTableData(child);
                    if (td != null) {
                        setTableData(td);
                        // A database table data whose database has a name but is neither a
                        // NameDatabase nor a DefaultDatabase is rebound to a NameDatabase with
                        // that name, so the report refers to the connection only by name.
                        if(td instanceof DBTableData) {
                            Database db = ((DBTableData)td).getDatabase();
                            if(!(db instanceof NameDatabase) 
                                    && !(db instanceof DefaultDatabase) 
                                    && db.getName() != null
                                    && db.getName().length() > 0) {
                                ((DBTableData)td).setDatabase(new NameDatabase(db.getName()));
                            }
                        }
                    }
                } else if (tagName.equals("TableDataFilter")) {// table data filter
                    this.tableDataFilter = ReportXMLUtils.readTableDataFilter(child);
                } else if (tagName.equals("FunctionRender")) {
					String className = null;
					// The render is created reflectively from the class attribute with the
					// no-argument constructor; any failure is logged and the previous render
					// stays.
					if((className = BaseUtils.getAttrValue(child, "class")) != null) {
						try{
							funtionRender = (FunctionRender)FRCoreContext.classForName(className).newInstance();
						}catch(Exception e) {
							FRCoreContext.log(e);
						}
					}
				} else if (tagName.equals("GroupColumnIndices")) {
                    // groupColumnIndeices.
                    String groupPart = BaseUtils.getElementValue(child);
                    // The array is assigned to the field before parsing, so a parse failure leaves
                    // a partly filled array in place.
                    String[] result = groupPart.split(",");
                    int[] rResult = new int[result.length];
                    this.groupColumnIndexs = rResult;
                    for (int k = 0; k < result.length; k++) {
                        int r = Integer.parseInt(result[k]);
                        rResult[k] = r;
                    }
                } else if (tagName.equals("SortOrders")) {
                    // sortOrder.
                    String sortPart = BaseUtils.getElementValue(child);
                    String[] result = sortPart.split(",");
                    int[] rResult = new int[result.length];
                    this.sortOrders = rResult;
                    for (int k = 0; k < result.length; k++) {
                        rResult[k] = Integer.parseInt(result[k]);
                    }
                } else if (tagName.equals("SummaryColumnIndices")) {
                    // summary indices.
                    String groupPart = BaseUtils.getElementValue(child);
                    String[] result = groupPart.split(",");
                    int[] rResult = new int[result.length];
                    this.summaryColumnIndexs = rResult;
                    for (int k = 0; k < result.length; k++) {
                        int r = Integer.parseInt(result[k]);
                        rResult[k] = r;
                    }
                } else if (tagName.equals("SubDataFunctions")) {
                    String subDataPart = BaseUtils.getElementValue(child);
                    String[] result = subDataPart.split(",");
                    this.subDataFunctions = new DataFunction[result.length];
                    for (int k = 0; k < result.length; k++) {
                        // The literal null marks an empty slot, matching what writeXML emits, so
                        // positions stay aligned with summaryColumnIndexs.
                        if (!result[k].equals("null")) {
                            this.subDataFunctions[k] = DataXMLUtils.readXMLDataFunction(result[k]);
                        }
                    }
                } else if (tagName.equals("GrandDataFunctions")) {
                    String grandDataPart = BaseUtils.getElementValue(child);
                    String[] result = grandDataPart.split(",");
                    this.grandDataFunctions = new DataFunction[result.length];
                    for (int k = 0; k < result.length; k++) {
                        if (!result[k].equals("null")) {
                            this.grandDataFunctions[k] = DataXMLUtils.readXMLDataFunction(result[k]);
                        }
                    }
                } else if (tagName.equals("GroupPages")) {
                    String groupPagesPart = BaseUtils.getElementValue(child);
                    String[] result = groupPagesPart.split(",");
                    this.groupPages = new int[result.length];
                    for (int k = 0; k < result.length; k++) {
                        this.groupPages[k] = Integer.parseInt(result[k]);
                    }
                } else if (tagName.equals("GroupCounts")) {
                    String groupCountsPart = BaseUtils.getElementValue(child);
                    String[] result = groupCountsPart.split(",");
                    this.groupCountsToPage = new int[result.length];
                    for (int k = 0; k < result.length; k++) {
                        this.groupCountsToPage[k] = Integer.parseInt(result[k]);
                    }
                } else if (tagName.equals("Title")) {
                    // 读取报表页眉。
                    NodeList attrNodes = child.getChildNodes();
                    for (int j = 0; j < attrNodes.getLength(); j++) {
                        Node node2 = attrNodes.item(j);
                        if (node2 instanceof Element) {
                            Element child2 = (Element) node2;
                            String attrName2 = child2.getNodeName();
                            if (attrName2.equals("CellElementRow")) {
                                this.reportHeaderRowList_DEC.add(readCellElementRow(child2));
                            }
                        }
                    }
                } else if (tagName.equals("Header")) {
                    // 读取页眉。
                    NodeList attrNodes = child.getChildNodes();
                    for (int j = 0; j < attrNodes.getLength(); j++) {
                        Node node2 = attrNodes.item(j);
                        if (node2 instanceof Element) {
                            Element child2 = (Element) node2;
                            String attrName2 = child2.getNodeName();
                            if (attrName2.equals("CellElementRow")) {
                                this.pageHeaderRowList_DEC.add(readCellElementRow(child2));
                            }
                        }
                    }
                } else if (tagName.equals("GroupHeader")) {
                    // A missing columnIndex attribute leaves -1 and the whole element is skipped;
                    // otherwise the rows replace any list already stored under that key.
                    int colName = -1;
                    String cStr = BaseUtils.getAttrValue(child, "columnIndex");
                    if (cStr != null) {
                        colName = Integer.parseInt(cStr);
                    }
                    if (colName != -1) {
                        ArrayList lst = new ArrayList();
                        NodeList attrNodes = child.getChildNodes();
                        for (int k = 0; k < attrNodes.getLength(); k++) {
                            Node node2 = attrNodes.item(k);
                            if (node2 instanceof Element) {
                                Element child2 = (Element) node2;
                                String attrName2 = child2.getNodeName();
                                if (attrName2.equals("CellElementRow")) {
                                    lst.add(readCellElementRow(child2));
                                }
                            }
                        }
                        this.groupHeaderRowHash_DEC.put(new Integer(colName),
                                lst);
                    }
                } else if (tagName.equals("Detail")) {
                    NodeList attrNodes = child.getChildNodes();
                    for (int j = 0; j < attrNodes.getLength(); j++) {
                        Node node2 = attrNodes.item(j);
                        if (node2 instanceof Element) {
                            Element child2 = (Element) node2;
                            String attrName2 = child2.getNodeName();
                            if (attrName2.equals("CellElementRow")) {
                                this.detailRowList_DEC.add(readCellElementRow(child2));
                            }
                        }
                    }
                } else if (tagName.equals("GroupFooter")) {
                    int colName = -1;
                    String cStr = BaseUtils.getAttrValue(child, "columnIndex");
                    if (cStr != null) {
                        colName = Integer.parseInt(cStr);
                    }
                    if (colName != -1) {
                        ArrayList lst = new ArrayList();
                        NodeList attrNodes = child.getChildNodes();
                        for (int k = 0; k < attrNodes.getLength(); k++) {
                            Node node2 = attrNodes.item(k);
                            if (node2 instanceof Element) {
                                Element child2 = (Element) node2;
                                String attrName2 = child2.getNodeName();
                                if (attrName2.equals("CellElementRow")) {
                                    lst.add(readCellElementRow(child2));
                                }
                            }
                        }
                        this.groupFooterRowHash_DEC.put(new Integer(colName),
                                lst);
                    }
                } else if (tagName.equals("RFooter")) {// 页尾
                    NodeList attrNodes = child.getChildNodes();
                    for (int j = 0; j < attrNodes.getLength(); j++) {
                        Node node2 = attrNodes.item(j);
                        if (node2 instanceof Element) {
                            Element child2 = (Element) node2;
                            String attrName2 = child2.getNodeName();
                            if (attrName2.equals("CellElementRow")) {
                                CellElementRow attrRow = readCellElementRow(child2);
                                this.pageFooterRowList_DEC.add(attrRow);
                            }
                        }
                    }
                } else if (tagName.equals("Footer")
                        || tagName.equals("GrandFooter")) {
                    // 报表页尾
                    NodeList attrNodes = child.getChildNodes();
                    for (int j = 0; j < attrNodes.getLength(); j++) {
                        Node node2 = attrNodes.item(j);
                        if (node2 instanceof Element) {
                            Element child2 = (Element) node2;
                            String attrName2 = child2.getNodeName();
                            if (attrName2.equals("CellElementRow")) {
                                CellElementRow attrRow = readCellElementRow(child2);
                                this.reportFooterRowList_DEC.add(attrRow);
                            }
                        }
                    }
                } else if (tagName.equals("GroupReportAttr")) {
                    // 读取属性
                    if (groupReportAttr == null) {
                        groupReportAttr = new GroupReportAttr();
                    }
                    groupReportAttr.readXML(child);
                } else if (tagName.equals("GroupTableBind")) { // 历史版本中一些老的结构
                    // GroupTableBind is converted by readOldGroupBindXML into table data, filter,
                    // group and summary settings.
                    readOldGroupBindXML(child);
                } else if (tagName.equals("ReportHeaderPage")) {// 表头
                    String headerPageStr = BaseUtils.getElementValue(child);
                    // ReportHeaderPage and ReportFooterPage values are stored on groupReportAttr
                    // rather than in fields of this class.
                    groupReportAttr.setReportHeaderPage(Integer.parseInt(headerPageStr));
                } else if (tagName.equals("ReportFooterPage")) {// 表尾
                    String footerPageStr = BaseUtils.getElementValue(child);
                    groupReportAttr.setReportFooterPage(Integer.parseInt(footerPageStr));
                }
            }
        }

        // Group columns read without page settings get PageUtils.NOPAGE for each, so groupPages is
        // not left null when group columns exist.
        if (this.groupColumnIndexs != null && this.groupPages == null) {
            // 没有读到分组分页设置时，默认所有分组都不分页
            this.groupPages = new int[this.groupColumnIndexs.length];
            for (int i = 0; i < this.groupPages.length; i++) {
                this.groupPages[i] = PageUtils.NOPAGE;
            }
        }
    }

    /**
     * 读取GroupReport标签中的GroupTableBind标签，该标签是历史版本中一些老的结构
     *
     * @param node xml节点对象
     */
    private void readOldGroupBindXML(Element node) {
        // Converts the older binding element into current settings: it gathers a data source,
        // selection column names, line join conditions, group columns with sort orders and summary
        // columns with functions, then installs a filter and resolves group and summary names to
        // positions among the selection columns.
        SelectionColumn[] sColumns = null;
        ArrayList conditionsList = new ArrayList();
        GroupColumn[] gColumns = null;
        SummaryColumn[] dataColumns = null;

        NodeList groups = node.getChildNodes();
        for (int j = 0; j < groups.getLength(); j++) {
            Node childNode = node.getChildNodes().item(j);
            if (childNode instanceof Element) {
                Element child = (Element) childNode;
                String tagName = child.getNodeName();
                if (tagName.equals("SourceOuterDefinition")
                        || tagName.equals("SourceInnerDefinition")) {
                    // 读取外部TableData或内部TableData。
                    if (tagName.equals("SourceOuterDefinition")) {
                        // The name comes from the last SourceDefinitionAttr name or Attributes
                        // datasourceName seen; the named table data is cloned from the datasource
                        // manager and used only when no table data is set yet.
                        String name = null;
                        NodeList nodes = child.getChildNodes();
                        for (int k = 0; k < nodes.getLength(); k++) {
                            childNode = nodes.item(k);
                            if (childNode instanceof Element) {
                                Element child2 = (Element) childNode;
                                tagName = child2.getNodeName();
                                if (tagName.equals("SourceDefinitionAttr")) {
                                    String sName = BaseUtils.getAttrValue(child2,
                                            "name");
                                    if (sName != null) {
                                        name = sName;
                                    }
                                } else {
                                    if (tagName.equals("Attributes")) {
                                        String dsName = BaseUtils.getAttrValue(child2,
                                                "datasourceName");
                                        if (dsName != null) {
                                            name = dsName;
                                        }
                                    }
                                }
                            }
                        }
                        FRContext env = FRContext.getFRContext();
                        DatasourceManager dm = env.getDatasourceManager();
                        TableData num = dm.getTableData(name);
                        if (num != null) {
                            try {
                                if (this.getTableData() == null) {
                                    setTableData((TableData) num.clone());
                                }
                            } catch (Exception e) {
                                FRCoreContext.log(e);
                            }
                        }
                    } else {
                        NodeList nodes = child.getChildNodes();
                        for (int k = 0; k < nodes.getLength(); k++) {
                            childNode = nodes.item(k);
                            if (childNode instanceof Element) {
                                Element child2 = (Element) childNode;
                                tagName = child2.getNodeName();
                                if (tagName.equals("TableData")) {
                                    // Inline table data is taken only when none is set yet, while
                                    // a named datasource read through ReportDeprecatedXMLUtils
                                    // replaces whatever is there.
                                    if (this.getTableData() == null) {
                                        setTableData(DataXMLUtils.readXMLTableData(child2));
                                    }
                                } else if (tagName.equals("NamedDatasource")) {
                                    NameObject nameTableData = ReportDeprecatedXMLUtils.readNamedDatasource_2006_02(child2);
                                    if (nameTableData != null) {
                                        Object num = nameTableData.getObject();
                                        if (num != null && num instanceof TableData) {
                                            setTableData((TableData) num);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (tagName.equals("ColumnSelectionTableDataFilterDefinition")) {
                    NodeList nodes = child.getChildNodes();
                    for (int k = 0; k < nodes.getLength(); k++) {
                        childNode = nodes.item(k);
                        if (childNode instanceof Element) {
                            Element child2 = (Element) childNode;
                            tagName = child2.getNodeName();
                            if (tagName.equals("SelectionColumnArray")) {
                                // SelectionColumnArray.
                                ArrayList sList = new ArrayList();
                                NodeList nodes2 = child2.getChildNodes();
                                for (int l = 0; l < nodes2.getLength(); l++) {
                                    childNode = nodes2.item(l);
                                    if (childNode instanceof Element) {
                                        Element child3 = (Element) childNode;
                                        tagName = child3.getNodeName();
                                        if (tagName.equals("SelectionColumn")) {
                                            SelectionColumn sColum = new SelectionColumn();
                                            sColum.readXML(child3);
                                            sList.add(sColum);
                                        }
                                    }
                                }
                                sColumns = new SelectionColumn[sList.size()];
                                sList.toArray(sColumns);
                            }
                        }
                    }
                } else if (tagName.equals("ConditionsDefinition")) {
                    NodeList nodes = child.getChildNodes();
                    for (int k = 0; k < nodes.getLength(); k++) {
                        childNode = nodes.item(k);
                        if (childNode instanceof Element) {
                            Element child2 = (Element) childNode;
                            tagName = child2.getNodeName();
                            if (tagName.equals("LineJoinCondition")) {
                                LineJoinCondition lc = new LineJoinCondition();
                                lc.readXML(child2);
                                conditionsList.add(lc);
                            }
                        }
                    }
                } else if ("GroupSortTableDataFilterDefinition".equals(tagName)) {
                    NodeList nodes = child.getChildNodes();
                    for (int k = 0; k < nodes.getLength(); k++) {
                        childNode = nodes.item(k);
                        if (childNode instanceof Element) {
                            Element child2 = (Element) childNode;
                            tagName = child2.getNodeName();
                            if (tagName.equals("GroupColumnArray")) {
                                // GroupColumnArray.
                                ArrayList gList = new ArrayList();
                                NodeList nodes2 = child2.getChildNodes();
                                for (int l = 0; l < nodes2.getLength(); l++) {
                                    childNode = nodes2.item(l);
                                    if (childNode instanceof Element) {
                                        Element child3 = (Element) childNode;
                                        tagName = child3.getNodeName();
                                        if (tagName.equals("GroupColumn")) {
                                            GroupColumn gColumn = null;
                                            String gName = BaseUtils.getAttrValue(child3,
                                                    "name");
                                            if (gName != null) {
                                                // A GroupColumn element without a name yields no
                                                // column and is left out of the array.
                                                gColumn = new GroupColumn(gName);
                                            }
                                            NodeList nodes3 = child3.getChildNodes();
                                            for (int m = 0; m < nodes3.getLength(); m++) {
                                                childNode = nodes3.item(m);
                                                if (childNode instanceof Element) {
                                                    Element child4 = (Element) childNode;
                                                    tagName = child4.getNodeName();
                                                    if (tagName.equals("SortOrder")) {
                                                        String oStr = BaseUtils.getAttrValue(child4,
                                                                "order");
                                                        if (oStr != null) {
                                                            SortOrder so = new SortOrder(Integer.parseInt(oStr));
                                                            gColumn.setSortOrder(so);
                                                        }
                                                    }
                                                }
                                            }
                                            if (gColumn != null) {
                                                gList.add(gColumn);
                                            }
                                        }
                                    }
                                }
                                gColumns = new GroupColumn[gList.size()];
                                gList.toArray(gColumns);
                            } else if (tagName.equals("SummaryColumnArray")) {
                                ArrayList dList = new ArrayList();
                                NodeList nodes2 = child2.getChildNodes();
                                for (int l = 0; l < nodes2.getLength(); l++) {
                                    childNode = nodes2.item(l);
                                    if (childNode instanceof Element) {
                                        Element child3 = (Element) childNode;
                                        tagName = child3.getNodeName();
                                        if (tagName.equals("SummaryColumn")
                                                || tagName.equals("GroupSummaryColumn")) {
                                            SummaryColumn dColumn = null;
                                            String dName = BaseUtils.getAttrValue(child3,
                                                    "name");
                                            if (dName != null) {
                                                dColumn = new SummaryColumn(dName);
                                            }
                                            dName = BaseUtils.getAttrValue(child3,
                                                    "subFunction");
                                            if (dName != null) {
                                                try {
                                                    dColumn.setSubFunction(DataXMLUtils.readXMLDataFunction(dName));
                                                } catch (Exception e) {
                                                    FRCoreContext.log(e);
                                                }
                                            }
                                            dName = BaseUtils.getAttrValue(child3,
                                                    "grandFunction");
                                            if (dName != null) {
                                                try {
                                                    dColumn.setGrandFunction(DataXMLUtils.readXMLDataFunction(dName));
                                                } catch (Exception e) {
                                                    FRContext  frc = FRContext.getFRContext();
                                                    frc.getLogger().log(Level.WARNING, e.getMessage(), e);
                                                }
                                            }
                                            if (dColumn != null) {
                                                dList.add(dColumn);
                                            }
                                        }
                                    }
                                }
                                dataColumns = new SummaryColumn[dList.size()];
                                dList.toArray(dataColumns);
                            }
                        }
                    }
                }
            }
        }
        // An existing filter ends the conversion here, before any group or summary indexes are
        // set.
        if (this.getTableDataFilter() != null) {
            return;
        }

        DefaultTableDataFilter ttd = new DefaultTableDataFilter();
        setTableDataFilter(ttd);
        // All line join conditions are gathered into one ListCondition set as the new filter's
        // lite condition.
        if (conditionsList != null && conditionsList.size() > 0) {
            ListCondition lc = new ListCondition();
            ttd.setLiteCondition(lc);
            for (int i = 0; i < conditionsList.size(); i++) {
                LineJoinCondition l = (LineJoinCondition) conditionsList.get(i);
                lc.addLineJoinCondition(l);
            }
        }

        if (gColumns == null) {
            return;
        }

        // Group and sort arrays are installed before being filled; each group name is matched to
        // its position among the selection columns, and a name with no match keeps index 0. With
        // selection columns X, Y, Z, a group column named Z gets 2.
        int[] gColumnIndexs = new int[gColumns.length];
        int[] sOrders = new int[gColumns.length];
        this.setGroupColumnIndexs(gColumnIndexs);
        this.setSortOrders(sOrders);
        for (int i = 0; i < gColumns.length; i++) {
            GroupColumn gColumn = gColumns[i];
            String gName = gColumn.getName();
            if (sColumns != null) {
                for (int j = 0; j < sColumns.length; j++) {
                    if (sColumns[j].getName().equals(gName)) {
                        gColumnIndexs[i] = j;
                        break;
                    }
                }
            }
            SortOrder so = gColumn.getSortOrder();
            sOrders[i] = so.getOrder();
        }

        if (dataColumns == null) {
            return;
        }

        // Summary names map to selection positions the same way, and the sub and grand functions
        // are copied into arrays indexed like the summary indexes.
        int[] dColumnIndexs = new int[dataColumns.length];
        DataFunction[] subDfs = new DataFunction[dataColumns.length];
        DataFunction[] grandDfs = new DataFunction[dataColumns.length];
        this.setSummaryColumnIndexs(dColumnIndexs);
        this.subDataFunctions = subDfs;
        this.grandDataFunctions = grandDfs;
        for (int i = 0; i < dataColumns.length; i++) {
            SummaryColumn dColumn = dataColumns[i];
            String dName = dColumn.getName();
            if (sColumns != null) {
                for (int j = 0; j < sColumns.length; j++) {
                    if (sColumns[j].getName().equals(dName)) {
                        dColumnIndexs[i] = j;
                        break;
                    }
                }
            }
            subDfs[i] = dColumn.getSubFunction();
            grandDfs[i] = dColumn.getGrandFunction();
        }
    }

    /**
     * 读取CellElement行。
     *
     * @param row XML结点
     * @return 返回读取的CellElement行
     */
    private CellElementRow readCellElementRow(Element row) {
        // Every element child is read as a cell through ReportXMLUtils.readCellElement, whatever
        // its tag.
        CellElementRow elementRow = new CellElementRow();
        NodeList nodes = row.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                CellElement cellElement = ReportXMLUtils.readCellElement(child);
                elementRow.addCellElement(cellElement);
            }
        }
        return elementRow;
    }

    /**
     * 写成GroupReport的XML格式。
     *
     * @param writer 输出
     */
    public void writeXML(PrintWriter writer) {
        // 父类写
        super.writeXML(writer);

        // tableData单独做个标签
        if (tableData != null) {
            // super.writeXML comes first, mirroring readXML. Table data, an XMLable filter and the
            // FunctionRender class name follow, then the index and function lists as
            // comma-separated CDATA, then the bands in layout order, and finally the group report
            // attributes.
            DataXMLUtils.writeXMLTableData(writer, tableData);
        }

        // 表间数据过滤
        if (tableDataFilter instanceof XMLable) {
            ((XMLable) tableDataFilter).writeXML(writer);
        }
        
		//高级计算FunctionRender
		if(funtionRender != null) {
			writer.print("<FunctionRender class=\"" + funtionRender.getClass().getName() + "\" />");
		}
		
        // groupColumnIndeices.
        if (groupColumnIndexs != null && groupColumnIndexs.length > 0) {
            StringBuffer groupPart = new StringBuffer();
            for (int k = 0; k < groupColumnIndexs.length; k++) {
                if (k > 0) {
                    groupPart.append(",");
                }
                groupPart.append(groupColumnIndexs[k]);
            }
            writer.print("<GroupColumnIndices><![CDATA[");
            writer.print(groupPart.toString());
            writer.println("]]></GroupColumnIndices>");
        }

        // sortOrder.
        if (sortOrders != null && sortOrders.length > 0) {
            StringBuffer sortPart = new StringBuffer();
            for (int k = 0; k < sortOrders.length; k++) {
                if (k > 0) {
                    sortPart.append(",");
                }
                sortPart.append(sortOrders[k]);
            }
            writer.print("<SortOrders><![CDATA[");
            writer.print(sortPart.toString());
            writer.println("]]></SortOrders>");
        }

        // summaryColumn.
        if (summaryColumnIndexs != null && summaryColumnIndexs.length > 0) {
            StringBuffer summaryPart = new StringBuffer();
            for (int k = 0; k < summaryColumnIndexs.length; k++) {
                if (k > 0) {
                    summaryPart.append(",");
                }
                summaryPart.append(summaryColumnIndexs[k]);
            }
            writer.print("<SummaryColumnIndices><![CDATA[");
            writer.print(summaryPart.toString());
            writer.println("]]></SummaryColumnIndices>");
        }

        // subDataFunction.
        if (subDataFunctions != null && subDataFunctions.length > 0) {
            // A null function is written as the literal null so each position still lines up with
            // summaryColumnIndexs when read back; others are written as class names.
            StringBuffer subDataPart = new StringBuffer();
            for (int k = 0; k < subDataFunctions.length; k++) {
                if (k > 0) {
                    subDataPart.append(",");
                }
                if (subDataFunctions[k] != null) {
                    subDataPart.append(subDataFunctions[k].getClass().getName());
                } else {
                    subDataPart.append("null");
                }
            }
            writer.print("<SubDataFunctions><![CDATA[");
            writer.print(subDataPart.toString());
            writer.println("]]></SubDataFunctions>");
        }

        // grandDataFunction.
        if (grandDataFunctions != null && grandDataFunctions.length > 0) {
            StringBuffer grandDataPart = new StringBuffer();
            for (int k = 0; k < grandDataFunctions.length; k++) {
                if (k > 0) {
                    grandDataPart.append(",");
                }
                if (grandDataFunctions[k] != null) {
                    grandDataPart.append(grandDataFunctions[k].getClass().getName());
                } else {
                    grandDataPart.append("null");
                }
            }
            writer.print("<GrandDataFunctions><![CDATA[");
            writer.print(grandDataPart.toString());
            writer.println("]]></GrandDataFunctions>");
        }

        // groupPages.
        if (groupPages != null) {
            StringBuffer groupPagesPart = new StringBuffer();
            for (int i = 0, len = groupPages.length; i < len; i++) {
                if (i > 0) {
                    groupPagesPart.append(",");
                }
                groupPagesPart.append(groupPages[i]);
            }
            writer.print("<GroupPages><![CDATA[");
            writer.print(groupPagesPart);
            writer.println("]]></GroupPages>");
        }

        // groupCounts
        if (groupCountsToPage != null) {
            StringBuffer groupCountsPart = new StringBuffer();
            for (int i = 0, len = groupCountsToPage.length; i < len; i++) {
                if (i > 0) {
                    groupCountsPart.append(",");
                }
                groupCountsPart.append(groupCountsToPage[i]);
            }
            writer.print("<GroupCounts><![CDATA[");
            writer.print(groupCountsPart);
            writer.println("]]></GroupCounts>");
        }

        // 标题。
        int cc = getReportHeaderRowCount();

        // Bands with no rows are omitted, except group headers and footers, which get an element
        // for every group column even when empty.
        if (cc > 0) {
            writer.println("<Title>");
            for (int j = 0; j < cc; j++) {
                CellElementRow attrRow =
                        (CellElementRow) reportHeaderRowList_DEC.get(j);
                writeCellElementRow(writer, attrRow);
            }
            writer.println("</Title>");
        }

        // 页头。
        cc = getPageHeaderRowCount();
        if (cc > 0) {
            writer.println("<Header>");
            for (int j = 0; j < cc; j++) {
                CellElementRow attrRow =
                        (CellElementRow) pageHeaderRowList_DEC.get(j);
                writeCellElementRow(writer, attrRow);
            }
            writer.println("</Header>");
        }

        int[] n = getGroupColumnIndexs();
        // group 头
        if (n != null && n.length > 0) {
            for (int i = 0; i < n.length; i++) {
                // The columnIndex attribute is the key readXML uses to rebuild the group hash.
                writer.println("<GroupHeader columnIndex=\"" + n[i] + "\">");
                cc = getGroupHeaderRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupHeaderCERow(this,
                            n[i], j);
                    writeCellElementRow(writer, attrRow);
                }
                writer.println("</GroupHeader>");
            }
        }

        // 明细。
        cc = getDetailRowCount();
        if (cc > 0) {
            writer.println("<Detail>");
            for (int j = 0; j < cc; j++) {
                CellElementRow attrRow =
                        (CellElementRow) detailRowList_DEC.get(j);
                writeCellElementRow(writer, attrRow);
            }
            writer.println("</Detail>");
        }

        // group 尾
        if (n != null && n.length > 0) {
            // Footers are written in groupColumnIndexs order, not the reversed layout order;
            // readXML keys them by columnIndex, so the order does not change the result.
            for (int i = 0; i < n.length; i++) {
                writer.println("<GroupFooter columnIndex=\"" + n[i] + "\">");
                cc = getGroupFooterRowCount(n[i]);
                for (int j = 0; j < cc; j++) {
                    CellElementRow attrRow =
                            GroupReportHelper.getGroupFooterCERow(this,
                            n[i], j);
                    writeCellElementRow(writer, attrRow);
                }
                writer.println("</GroupFooter>");
            }
        }

        // 页尾
        cc = getPageFooterRowCount();
        if (cc > 0) {
            writer.println("<RFooter>");

            for (int j = 0; j < cc; j++) {
                CellElementRow attrRow =
                        (CellElementRow) pageFooterRowList_DEC.get(j);
                writeCellElementRow(writer, attrRow);
            }
            writer.println("</RFooter>");
        }

        // 报表页尾
        cc = getReportFooterRowCount();
        if (cc > 0) {
            writer.println("<GrandFooter>");
            for (int j = 0; j < cc; j++) {
                CellElementRow attrRow =
                        (CellElementRow) reportFooterRowList_DEC.get(j);
                writeCellElementRow(writer, attrRow);
            }
            writer.println("</GrandFooter>");
        }

        // 分组表属性
        if (groupReportAttr != null) {
            groupReportAttr.writeXML(writer);
        }
    }

    /**
     * Each row becomes a CellElementRow element with one child per cell, which readCellElementRow
     * reads back in the same order.
     */
    private void writeCellElementRow(PrintWriter writer, CellElementRow attrRow) {
        writer.println("<CellElementRow>");
        int len = attrRow.count();
        for (int j = 0; j < len; j++) {
            CellElement cellElement = attrRow.getCellElement(j);
            ReportXMLUtils.writeCellElement(writer, cellElement);
        }
        writer.println("</CellElementRow>");
    }
}
