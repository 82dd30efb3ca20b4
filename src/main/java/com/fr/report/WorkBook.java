package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.SizeIterator;
import com.fr.data.TableData;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ParameterHelper;
import com.fr.report.core.ReportHelper;
import com.fr.report.core.ReportUtils;
import com.fr.report.core.ScriptUtils;
import com.fr.report.event.CellElementListener;
import com.fr.report.event.ColumnListener;
import com.fr.report.event.ColumnWidthListener;
import com.fr.report.event.RowHeightListener;
import com.fr.report.event.RowListener;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.NameSpace;
import com.fr.report.write.ValueVerifier;

import java.awt.print.PrinterException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WorkBook implements Report {

    /**
     * Chains the page iterators of several sheets into one sequence and stamps each page with the
     * total page count of all sheets. That is how a "page X of N" value can cover the whole
     * workbook.
     */
    private static class MultiIterator implements Iterator {

        private int totalPage = 0; // 总的页数
        private int currentIndex = -1;
        private List iteratorList = null;

        public boolean hasNext() {
            // Moves past exhausted iterators until one has a page. Once every iterator is spent,
            // currentIndex equals the list size and stays there, so later calls keep returning
            // false.
            while (currentIndex >= 0 && currentIndex < iteratorList.size()) {
                Iterator it = (Iterator) iteratorList.get(currentIndex);
                if (it.hasNext())
                    return true;

                currentIndex++;
            }
            return false;
        }

        /**
         * Relies on hasNext having moved currentIndex past spent iterators. Calling next without
         * hasNext on a spent iterator lets that iterator's own next run, which may throw.
         */
        public Object next() {
            if (currentIndex >= 0 && currentIndex < iteratorList.size()) {
                Iterator it = (Iterator) iteratorList.get(currentIndex);
                ReportPage pg = (ReportPage) it.next();
                // 为了实现在第几页(多少页) 总页数可以返回总页数
                pg.setNumberOfPage(totalPage);
                return pg;
            }
            return null;
        }

        /**
         * Removal is not supported and is silently ignored.
         */
        public void remove() {
            // Do nothing.
        }

        /**
         * 构造方法.
         * 
         * @param iteratorList 各个报表的页面迭代器
         */
        public MultiIterator(List iteratorList) {
            // Only iterators that are SizeIterator count toward totalPage. Others still deliver
            // pages, but those pages are left out of the total. Example: sizes 3 and 5 plus a
            // plain iterator give a totalPage of 8.
            this.iteratorList = iteratorList;
            // 累计各个迭代器的页数
            for (int i = 0; i < iteratorList.size(); i++) {
                Iterator it = (Iterator) iteratorList.get(i);
                if (it instanceof SizeIterator)
                    totalPage += ((SizeIterator) it).getSize();
            }

            // With an empty list currentIndex stays -1, so hasNext is false at once and next
            // returns null.
            if (this.iteratorList.size() > 0)
                currentIndex = 0;
        }
    }

    private WorkBook workBook;

    
    /** Group属性 */
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    private Group group = null;
    /* 封装计算空间. */
    private NameSpace nameSpace;

    /* 保存SheetName. */
    private List sheetNameList = new ArrayList();

    /* 保存所有的Report. */
    private List reportList = new ArrayList();
    
    /* 提供多维时间序列等信息 */
    private XMLable xmlable = null;
      
    /*由于报表服务器传输数据的时候会删除ReoprtLet,暂时用来保存本地计算时要用到的数据*/
    private Object temporaryObject = null;

    /* 当前选中的Report. */
    private int selectedIndex = 0;

    /**
     * Returns work book element.
     * 
     * @return work book element
     */
    public WorkBook getWorkBook() {
        return workBook;
    }

    /**
     * Sets work book element.
     * 
     * @param workBook work book
     */
    public void setWorkBook(WorkBook workBook) {
        this.workBook = workBook;
    }

    public NameSpace getNameSpace() {
        return nameSpace;
    }

    /**
     * Sets base name space
     * 
     * @param nameSpace name space object
     */
    public void setNameSpace(NameSpace nameSpace) {
        this.nameSpace = nameSpace;
    }

    /**
     * 获得TableData的Name迭代器.
     * 
     * @return 迭代器
     */
    public Iterator getTableDataNameIterator() {
        // Most methods below act on the selected sheet only, through getCurrentReport, and not on
        // the whole workbook.
        return getCurrentReport().getTableDataNameIterator();
    }

    /**
     * 根据名称取得TableData.
     * 
     * @param name 数据集名称
     * @return 数据集
     */
    public TableData getTableData(String name) {
        return getCurrentReport().getTableData(name);
    }

    /**
     * 添加数据集.
     * 
     * @param name 数据名称
     * @param tableData 数据
     */
    public void putTableData(String name, TableData tableData) {
        getCurrentReport().putTableData(name, tableData);
    }

    /**
     * 重置数据集名字.
     * 
     * @param oldname 老名字
     * @param nowname 新名字
     * @return 是否成功
     */
    public boolean renameTableData(String oldname, String nowname) {
        return getCurrentReport().renameTableData(oldname, nowname);
    }

    /**
     * 删除指定名字的数据.
     * 
     * @param name 删除名字
     */
    public void removeTableData(String name) {
        getCurrentReport().removeTableData(name);
    }

    /**
     * 删除所有数据.
     * 
     */
    public void clearAllTableData() {
        getCurrentReport().clearAllTableData();
    }

    public void addReport(Report elem) {
        // The default name is based on the count, so a name can repeat after removals. Example:
        // with Sheet1 and Sheet2, removing Sheet1 and adding again gives a second "Sheet2".
        // removeReport(String) then matches only the first one.
        addReport("Sheet" + (getReportCount() + 1), elem);
    }

    public void addReport(String sheetName, Report elem) {
        addReport(getReportCount(), sheetName, elem);
    }

    /**
     * 添加Sheet.
     * 
     * @param elem WorkSheet
     */
    @Deprecated
    public void addWorkSheet(WorkSheet elem) {
        addReport(elem);
    }

    /**
     * 添加Sheet.
     * 
     * @param sheetName SheetName
     * @param elem WorkSheet
     */
    @Deprecated
    public void addWorkSheet(String sheetName, WorkSheet elem) {
        addReport(sheetName, elem);
    }

    /**
     * Adds a work sheet element to work book.
     * 
     * @param index position of the sheet
     * @param elem work sheet to be added
     */
    public void addReport(int index, Report elem) {
        // The default name counts from 1 ("Sheet" + index + 1), while the fallback in getSheetName
        // uses the raw index.
        addReport(index, "Sheet" + (index + 1), elem);
    }

    /**
     * Adds a work sheet element to work book.
     * 
     * @param index position of the sheet
     * @param sheetName name of the WorkSheet
     * @param elem work sheet to be added
     */
    public void addReport(int index, String sheetName, Report elem) {
        // sheetNameList and reportList are parallel lists and must always change together at the
        // same index, because names are looked up by position.
        sheetNameList.add(index, sheetName);
        reportList.add(index, elem);
        elem.setWorkBook(this);
    }

    /**
     * Return name of sheet at specified position.
     * 
     * @param index position of the sheet
     * @return name of sheet
     */
    public String getSheetName(int index) {
        String name = (String) sheetNameList.get(index);
        // The fallback numbers from 0. Example: an empty name at index 0 reads as "Sheet0", not
        // "Sheet1".
        if (name == null || name.length() <= 0) {
            name = "Sheet" + index;
        }
        return name;
    }

    /**
     * Sets name of sheet at specified position.
     * 
     * @param index position of the sheet
     * @param name name of sheet to be set
     */
    public void setSheetName(int index, String name) {
        sheetNameList.set(index, name);
    }

    /**
     * Returns a work sheet at specified position.
     * 
     * @param index position of the sheet
     * @return a work sheet
     */
    public Report getReport(int index) {
        return (Report) reportList.get(index);
    }

    /**
     * Sets a work sheet at specified position.
     * 
     * @param index position of the sheet
     * @param elem work sheet
     */
    public void setReport(int index, Report elem) {
        // Only the report is replaced and the sheet name at that index is kept. The replaced
        // report keeps its owner link to this workbook.
        reportList.set(index, elem);
        elem.setWorkBook(this);
    }

    /**
     * 返回指定位置的WorkSheet
     * 
     * @param i 指定位置
     * @return WorkSheet对象
     */
    @Deprecated
    public WorkSheet getWorkSheet(int i) {
        return (WorkSheet) getReport(i);
    }

    /**
     * 设置指定位置的WorkSheet
     * 
     * @param i 指定位置
     * @param elem WorkSheet对象
     */
    @Deprecated
    public void setWorkSheet(int i, WorkSheet elem) {
        setReport(i, elem);
    }

    /**
     * Sets a work sheet at specified position.
     * 
     * @param index position of the sheet
     * @param sheetName name of work sheet
     * @param elem work sheet
     */
    public void setReport(int index, String sheetName, Report elem) {
        sheetNameList.set(index, sheetName);
        reportList.set(index, elem);
        elem.setWorkBook(this);
    }

    public int indexOfReport(Report report) {
        for (int i = 0; i < reportList.size(); i++) {
            if (report == reportList.get(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes a work sheet element without knowing the index of the sheet.
     * 
     * @param sheetName specified name of the WorkSheet element
     */
    public void removeReport(String sheetName) {
        // Removes only the first sheet with that name. An unknown name does nothing.
        int index = sheetNameList.indexOf(sheetName);
        if (index != -1) {
            sheetNameList.remove(index);
            Report report = (Report) reportList.remove(index);
            report.setWorkBook(null);
        }
    }

    /**
     * 移除所有Report
     */
    public void removeReports() {
        // Every removed report is detached, so none keeps a stale owner. selectedIndex is not
        // reset.
        sheetNameList.clear();
        for (int i = 0; i < reportList.size(); i++) {
            Report report = (Report) reportList.get(i);
            report.setWorkBook(null);
        }
        reportList.clear();
    }

    public void removeReport(int index) {
        // The report is removed before the name, so a bad index throws before either list changes.
        Report report = (Report) reportList.remove(index);
        report.setWorkBook(null);
        sheetNameList.remove(index);
    }

    public int getReportCount() {
        return reportList.size();
    }

    /**
     * 得到当前所有sheet的个数
     * 
     * @return sheet的个数
     */
    @Deprecated
    public int getWorkSheetCount() {
        return getReportCount();
    }

    /**
     * 重新计算报表.
     * 
     */
    public void recalculate() {
        // Any failure, including Errors, is logged and swallowed; callers get no signal that
        // recalculation failed.
        try {
            ReportHelper.recalculate(this, false);
        } catch (Throwable e) {
            FRCoreContext.log(e);
        }
    }

    /**
     * 判断是否自动计算.
     * 
     * @return 是否自动计算.
     */
    public boolean isAutoRecalculate() {
        return getCurrentReport().isAutoRecalculate();
    }

    /**
     * 设置是否自动计算.
     * 
     * @param air 是否自动计算
     */
    public void setAutoRecalculate(boolean air) {
        getCurrentReport().setAutoRecalculate(air);
    }

    /**
     * Evaluates every value verifier of every sheet with one Calculator whose current report is
     * switched per sheet. It returns only the verifiers whose result is Boolean.FALSE. A null or
     * non-boolean result counts as passing.
     */
    public ValueVerifier[] checkValueVerifiers() {
        ArrayList list = new ArrayList();
        Calculator cc = new Calculator(null, getNameSpace());
        ValueVerifier vv;
        for (int i = 0; i < reportList.size(); i++) {
            Report rep = getReport(i);
            ReportWriteAttr rwa = rep.getReportWriteAttr();
            if (rwa == null || rwa.getValueVerifierCount() == 0) {
                continue;
            }
            // The calculator must point at this sheet before evaluating, so that unqualified cell
            // references in the expressions resolve against the right sheet.
            cc.setCurrentReport(rep);
            for (int j = 0, count = rwa.getValueVerifierCount(); j < count; j++) {
                vv = rwa.getValueVerifier(j);
                try {
                    // 如果是Formula,则计算值的时候计算最新的公示
                    vv.setResult(cc.eval(ReportUtils.getNewExpression(vv)));
                    // 取得左值
                    vv.setLeftResult(cc.eval(vv.getLeftExpression()));
                    // 左值页面位置
                    vv.setLeftSheetColumnRows(ScriptUtils.analyzeSheetColumnRows(vv.getLeftExpression(), rep, this));
                    // 取得右值
                    vv.setRightResult(cc.eval(vv.getRightExpression()));
                    // 右值页面位置
                    vv.setRightSheetColumnRows(ScriptUtils.analyzeSheetColumnRows(vv.getRightExpression(), rep, this));
                    // Results are stored on the verifier itself, so each call overwrites the
                    // results of the previous one.
                    if (Boolean.FALSE.equals(vv.getResult())) {
                        list.add(vv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // On an evaluation error a clone carries the appended "Parse Error"
                        // message. The stored verifier's own message is left unchanged, so
                        // repeated checks do not pile up text. If cloning fails, the verifier is
                        // left out of the result.
                        vv = (ValueVerifier) vv.clone();
                        vv.setMessage(vv.getMessage() + "  Parse Error: " + e.getMessage());
                        list.add(vv);
                    } catch (CloneNotSupportedException ce) {
                        ce.printStackTrace();
                    }
                }
            }
        }
        // Returns an empty array, not null, when every check passes.
        ValueVerifier[] ret = new ValueVerifier[list.size()];
        list.toArray(ret);
        return ret;
    }
   
    /*
     * 获得报表关联的临时图表，用过swing渲染的时候使用这里存的时间序列等数据
     * 现在这个属性，只是用来存储DataColumnSet数据～
     */
    public Object getTemporaryObject() {
        return temporaryObject;
    }

    /* 设置报表关联的临时图表.
     *  将ReportLet最重要的数据缓存在这里。
     *  现在这个属性，只是用来存储DataColumnSet数据～
     */
    public void setTemporaryObject(Object temporaray) {
        this.temporaryObject = temporaray;
    }
    /* 获得报表关联的XMLable*/

    public XMLable getXMLable() {
        return xmlable;
    }

    /* 设置报表关联的XMLable*/
    public void setXMLable(XMLable x) {
        this.xmlable = x;
    }

    /**
     * 获得当前选择的报表页
     * 
     * @return 当前报表页
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 设置当前选择的报表页
     * 
     * @param selectedIndex 当前报表页
     */
    public void setSelectedIndex(int selectedIndex) {
        // An index outside 0 to count-1 is ignored and the old selection stays. Removing sheets
        // does not adjust selectedIndex, so it can point past the end. Delegates then fall back to
        // a throwaway sheet.
        if (selectedIndex >= 0 && selectedIndex < getReportCount()) {
            this.selectedIndex = selectedIndex;
        }
    }

    /**
     * 获得当前页
     * 
     * @return 当前报表页
     */
    public Report getSelectedReport() {
        if (selectedIndex >= 0 && selectedIndex < reportList.size()) {
            return (Report) reportList.get(selectedIndex);
        }
        return null;
    }

    /**
     * 获得当前页
     * 
     * @return 当前报表页
     */
    private Report getCurrentReport() {
        // With no valid selection this returns a new, detached WorkSheet rather than null. Every
        // delegating method then still runs, but writes go to a throwaway sheet and reads return
        // defaults.
        if (selectedIndex >= 0 && selectedIndex < reportList.size()) {
            return (Report) reportList.get(selectedIndex);
        }
        return new WorkSheet();
    }

    /**
     * 取得报表基础属性.
     * 
     * @return 报表属性.
     */
    public ReportSettings getReportSettings() {
        return getCurrentReport().getReportSettings();
    }

    /**
     * 置报表基础属性.
     * 
     * @param gs 报表属性.
     */
    public void setReportSettings(ReportSettings gs) {
        getCurrentReport().setReportSettings(gs);
    }

    /**
     * 取得报表显示属性.
     * 
     * @return 报表属性.
     */
    public ReportGUIAttr getReportGUIAttr() {
        return getCurrentReport().getReportGUIAttr();
    }

    /**
     * 设置报表显示属性.
     * 
     * @param gp 报表属性.
     */
    public void setReportGUIAttr(ReportGUIAttr gp) {
        getCurrentReport().setReportGUIAttr(gp);
    }

    /**
     * 取得报表Web属性.
     * 
     * @return 报表属性.
     */
    public ReportWebAttr getReportWebAttr() {
        return getCurrentReport().getReportWebAttr();
    }

    /**
     * 置报表Web属性.
     * 
     * @param web 报表属性.
     */
    public void setReportWebAttr(ReportWebAttr web) {
        getCurrentReport().setReportWebAttr(web);
    }

    /**
     * 取得报表EXPORT属性.
     * 
     * @return 报表属性.
     */
    public ReportExportAttr getReportExportAttr() {
        return getCurrentReport().getReportExportAttr();
    }

    /**
     * 置报表EXPORT属性.
     * 
     * @param export 报表属性.
     */
    public void setReportExportAttr(ReportExportAttr export) {
        getCurrentReport().setReportExportAttr(export);
    }

    /**
     * 取得报表输入属性.
     * 
     * @return 报表属性.
     */
    public ReportWriteAttr getReportWriteAttr() {
        return getCurrentReport().getReportWriteAttr();
    }

    /**
     * 置报表输入属性.
     * 
     * @param rwa 报表属性.
     */
    public void setReportWriteAttr(ReportWriteAttr rwa) {
        getCurrentReport().setReportWriteAttr(rwa);
    }

    /**
     * 取得参数相关信息.
     * 
     * @return 参数相关信息.
     */
    public ReportParameterAttr getReportParameterAttr() {
        return getCurrentReport().getReportParameterAttr();
    }

    /**
     * 置参数相关信息.
     * 
     * @param rpd 参数相关信息.
     */
    public void setReportParameterAttr(ReportParameterAttr rpd) {
        getCurrentReport().setReportParameterAttr(rpd);
    }

    /**
     * 检察KeyAwt组件中的值,并返回不合要求的Component集合.
     * 
     * @return 不合要求的Component 集合
     */
    public ValueVerifier[] checkFailedValueVerifiers() {
        return getCurrentReport().checkFailedValueVerifiers();
    }

    /**
     * 取得报表头.
     * 
     * @return 报表头.
     */
    @Deprecated
    public ReportHF getHeader() {
        // Page 0 stands for the single header of the older API.
        return getCurrentReport().getHeader(0);
    }

    /**
     * 取得报表尾.
     * 
     * @return 报表尾.
     */
    @Deprecated
    public ReportHF getFooter() {
        return getCurrentReport().getFooter(0);
    }

    /**
     * 取得页头页尾.
     * 
     * @return 取得页头页尾.
     */
    public ReportHF getHeader(int page) {
        return getCurrentReport().getHeader(page);
    }

    /**
     * 获得页尾页尾.
     * 
     * @return 获得页尾页尾.
     */
    public ReportHF getFooter(int page) {
        return getCurrentReport().getFooter(page);
    }

    /**
     * 设置报表头.
     * 
     * @param header 报表头.
     */
    public void setHeader(int page, ReportHF header) {
        getCurrentReport().setHeader(page, header);
    }

    /**
     * 设置报表尾.
     * 
     * @param footer 报表尾.
     */
    public void setFooter(int page, ReportHF footer) {
        getCurrentReport().setFooter(page, footer);
    }

    /**
     * getCellElementSize.
     * 
     * @return int 元素的个数
     */
    @Deprecated
    public int getCellElementSize() {
        return getCellElementCount();
    }

    /**
     * getCellElementCount.
     * 
     * @return int 元素的个数
     */

    public int getCellElementCount() {
        return getCurrentReport().getCellElementCount();
    }

    /**
     * getCellElementAt.
     * 
     * @param index int 指定元素
     * @return BaseCellElement a cell element
     */
    @Deprecated
    public CellElement getCellElementAt(int index) {
        return getCurrentReport().getCellElement(index);
    }

    /**
     * Returns a cell element at specified index.
     * 
     * @param index index of the cell element
     * @return cell element
     */
    public CellElement getCellElement(int index) {
        return getCurrentReport().getCellElement(index);
    }

    /**
     * Returns a cell element at specified Position.
     * 
     * @param column specifies column position of the cell element
     * @param row specifies row position of the cell element
     * @return the cell element
     */
    public CellElement getCellElement(int column, int row) {
        return getCurrentReport().getCellElement(column, row);
    }

    /**
     * Adds a cell element to base work sheet. If an BaseCellElement at the
     * same position presents, throws an IllegalArgumentException.
     * 
     * @param cellElement cell element to be added
     */
    public void addCellElement(CellElement cellElement) {
        getCurrentReport().addCellElement(cellElement);
    }

    /**
     * Adds a cell element to base work sheet.
     * 
     * @param cellElement cell element to be added
     * @param checkFlag true if check to see whether a cell element at same
     *        position already exists
     */
    public void addCellElement(CellElement cellElement, boolean checkFlag) {
        getCurrentReport().addCellElement(cellElement, checkFlag);
    }

    /**
     * Returns a cell element at named cell.
     * 
     * @param cellname name of the named cell
     * @return cell element
     */
    public CellElement getCellElement(String cellname) {
        return getCurrentReport().getCellElement(cellname);
    }

    /**
     * Returns value at specified cell position. if the value is a formula,
     * the result of the formula will be returned.
     * 
     * @param column specified column position of the cell
     * @param row specified row position of the cell
     * @return Value of the specified cell
     */
    public Object getCellValue(int column, int row) {
        return getCurrentReport().getCellValue(column, row);
    }

    /**
     * Sets value of a specified cell.
     * 
     * @param column specified column position of the cell
     * @param row specified row position of the cell
     * @param value value of the cell
     */
    public void setCellValue(int column, int row, Object value) {
        getCurrentReport().setCellValue(column, row, value);
    }

    /**
     * 删除指定的元素. 用于删除由于插行,插列而带来聚焦的多余空间
     * 
     * @param cellElement 指定的元素
     * @return boolean 是否移除
     */
    public boolean removeCellElement(CellElement cellElement) {
        return getCurrentReport().removeCellElement(cellElement);
    }

    /**
     * Removes a cell element from base work sheet.
     * 
     * @param index index of the cell element
     * @return the cell element
     */
    public CellElement removeCellElement(int index) {
        return getCurrentReport().removeCellElement(index);
    }

    /**
     * Removes a cell element from base work sheet.
     * 
     * @param column specifies column position of the cell element
     * @param row specifies row position of the cell element
     * @return the cell element
     */
    public CellElement removeCellElement(int column, int row) {
        return getCurrentReport().removeCellElement(column, row);
    }

    /**
     * Removes all cell elements
     */
    public void removeAllCellElements() {
        getCurrentReport().removeAllCellElements();
    }

    /**
     * Whenever there is a cell element added/removed, added/removed
     * listeners will respond to the event.
     * 
     * @param listener specified cell element listener
     */
    public void addCellElementListener(CellElementListener listener) {
        getCurrentReport().addCellElementListener(listener);
    }

    /**
     * Removes a cell element listener.
     * 
     * @param listener target listener to be removed
     */
    public void removeCellElementListener(CellElementListener listener) {
        getCurrentReport().removeCellElementListener(listener);
    }

    /**
     * Returns all cell element listeners
     * 
     * @return all cell element listeners
     */
    public CellElementListener[] getCellElementListeners() {
        return getCurrentReport().getCellElementListeners();
    }

    /**
     * Inserts a column at specified position and changes the column
     * position of the cell elements which has the column position bigger
     * than specified column.
     * 
     * @param column specified position
     */
    public void insertColumn(int column) {
        getCurrentReport().insertColumn(column);
    }

    /**
     * Inserts a row at specified position and changes the row position
     * of the cell elements which has the row position bigger than specified
     * row.
     * 
     * @param row specified position
     */
    public void insertRow(int row) {
        getCurrentReport().insertRow(row);
    }

    /**
     * Removes a column at specified position and changes the column
     * position of the cell elements which has the column position bigger
     * than specified column.
     * 
     * @param column specified position
     * @return 返回多删掉的格子数目
     */
    public int removeColumn(int column) {
        return getCurrentReport().removeColumn(column);
    }

    /**
     * Removes a column range at specified position and changes the column
     * position of the cell elements which has the column position bigger
     * than specified column.
     * 
     * @param start specified position
     * @param end end position
     * @return 返回多删掉的格子数目
     */
    public int removeColumnRange(int start, int end) {
        return getCurrentReport().removeColumnRange(start, end);
    }

    /**
     * Removes a row at specified position and changes the row position of
     * the cell elements which has the row position bigger than specified
     * row.
     * 
     * @param row specified position
     * @return 返回多删掉的格子数目
     */
    public int removeRow(int row) {
        return getCurrentReport().removeRow(row);
    }

    /**
     * Removes a row range at specified position and changes the row
     * position of the cell elements which has the row position bigger than
     * specified row.
     * 
     * @param start specified position
     * @param end end position
     * @return 返回多删掉的格子数目
     */
    public int removeRowRange(int start, int end) {
        return getCurrentReport().removeRowRange(start, end);
    }

    /**
     * 添加Column事件监听器.
     * 
     * @param listerner 监听器
     */
    public void addColumnListener(ColumnListener listerner) {
        getCurrentReport().addColumnListener(listerner);
    }

    /**
     * 除去某个Column事件监听器.
     * 
     * @param listerner 监听器
     */
    public void removeColumnListener(ColumnListener listerner) {
        getCurrentReport().removeColumnListener(listerner);
    }

    /**
     * 取得所有的Column事件监听器.
     * 
     * @return 监听器数组.
     */
    public ColumnListener[] getColumnListeners() {
        return getCurrentReport().getColumnListeners();
    }

    /**
     * 加入Row事件监听器.
     * 
     * @param listerner Row事件监听器
     */
    public void addRowListener(RowListener listerner) {
        getCurrentReport().addRowListener(listerner);
    }

    /**
     * 去除Row事件监听器.
     * 
     * @param listerner 事件监听器
     */
    public void removeRowListener(RowListener listerner) {
        getCurrentReport().removeRowListener(listerner);
    }

    /**
     * 取得所有的Row事件监听器.
     * 
     * @return 所有的Row事件监听器
     */
    public RowListener[] getRowListeners() {
        return getCurrentReport().getRowListeners();
    }

    /**
     * 添加列宽监听器.
     * 
     * @param listerner 添加监听器.
     */
    public void addColumnWidthListener(ColumnWidthListener listerner) {
        getCurrentReport().addColumnWidthListener(listerner);
    }

    /**
     * 去除列宽监听器.
     * 
     * @param listerner 监听器
     */
    public void removeColumnWidthListener(ColumnWidthListener listerner) {
        getCurrentReport().removeColumnWidthListener(listerner);
    }

    /**
     * 返回列宽监听器.
     * 
     * @return 所有的列宽监听器
     */
    public ColumnWidthListener[] getColumnWidthListeners() {
        return getCurrentReport().getColumnWidthListeners();
    }

    /**
     * 添加行高事件监听器.
     * 
     * @param listerner 行高事件监听器
     */
    public void addRowHeightListener(RowHeightListener listerner) {
        getCurrentReport().addRowHeightListener(listerner);
    }

    /**
     * 去除行高监听器.
     * 
     * @param listerner 行高监听器
     */
    public void removeRowHeightListener(RowHeightListener listerner) {
        getCurrentReport().removeRowHeightListener(listerner);
    }

    /**
     * 返回所有的行高事件监听器.
     * 
     * @return 所有的行高事件监听器
     */
    public RowHeightListener[] getRowHeightListeners() {
        return getCurrentReport().getRowHeightListeners();
    }

    /**
     * 自适应行高.
     * 
     */
    public void shrinkToFitRowHeight() {
        getCurrentReport().shrinkToFitRowHeight();
    }

    /**
     * 根据名字得到float元素.
     * 
     * @param name 名字
     * @return Float元素
     */
    public FloatElement getFloatElement(String name) {
        return getCurrentReport().getFloatElement(name);
    }

    /**
     * 删除名字为name 的float元素.
     * 
     * @param name 名字
     * @return Float元素
     */
    public FloatElement removeFloatElement(String name) {
        return getCurrentReport().removeFloatElement(name);
    }

    /**
     * 删除指定的Float元素.
     * 
     * @param floatElement 指定的Float元素
     * @return boolean 是否移除
     */
    public boolean removeFloatElement(FloatElement floatElement) {
        return getCurrentReport().removeFloatElement(floatElement);
    }
    
    /**
     * 删除所有Float元素
     */    
    public void removeAllFloatElements() {
        getCurrentReport().removeAllFloatElements();
    }

    /**
     * 返回FloatElement的个数.
     * 
     * @return Float元素的个数
     */
    public int getFloatElementCount() {
        return getCurrentReport().getFloatElementCount();
    }

    /**
     * 返回指定的FloatElement.
     * 
     * @param i 指定的编号
     * @return Float元素
     */
    public FloatElement getFloatElement(int i) {
        return getCurrentReport().getFloatElement(i);
    }

    /**
     * 添加float元素
     * 
     * @param floatElement float元素
     */
    public void addFloatElement(FloatElement floatElement) {
        getCurrentReport().addFloatElement(floatElement);
    }

    /**
     * 获得公式中的参数.
     * 
     * @return 参数.
     */
    public Parameter[] getFormulaParameters() {
        return getCurrentReport().getFormulaParameters();
    }

    /**
     * 设置公式的参数.
     * 
     * @param fps 参数
     */
    public void setFormulaParameters(Parameter[] fps) {
        getCurrentReport().setFormulaParameters(fps);
    }

    /**
     * Gathers parameters from all sheets, not only the selected one. Returns null rather than an
     * empty array when no sheet defines any.
     */
    public Parameter[] getParameters() throws Exception {
        ArrayList pl = new ArrayList();
        int count = getReportCount();
        for (int i = 0; i < count; i++) {
            Report report = getReport(i);
            ParameterHelper.addParametersToParameterList(pl, report.getParameters());
        }
        // 将参数列表转成数组.
        if (pl.size() > 0) {
            Parameter[] prs = new Parameter[pl.size()];
            pl.toArray(prs);
            return prs;
        }
        return null;
    }

    /**
     * 获取报表的分页函数.
     * 
     * @return 分页函数名称.
     */

    public String getPaginateScript() {
        return getCurrentReport().getPaginateScript();
    }

    /**
     * 设置报表的分页函数.
     * 
     * @param paginate 分页函数名称.
     */
    public void setPaginateScript(String paginate) {
        getCurrentReport().setPaginateScript(paginate);
    }

    /**
     * 获取某行的行高.
     * 
     * @param r 行索引
     * @return 行高.
     */
    public double getRowHeight(int r) {
        return getCurrentReport().getRowHeight(r);
    }

    /**
     * 设置某行的行高.
     * 
     * @param r 行索引
     * @param height 行高
     */
    public void setRowHeight(int r, double height) {
        getCurrentReport().setRowHeight(r, height);
    }

    /**
     * 获取某列的列宽.
     * 
     * @param c 列索引.
     * @return 列宽.
     */
    public double getColumnWidth(int c) {
        return getCurrentReport().getColumnWidth(c);
    }

    /**
     * 设置某列的列宽.
     * 
     * @param c 列索引
     * @param width 列宽
     */
    public void setColumnWidth(int c, double width) {
        getCurrentReport().setColumnWidth(c, width);
    }

    /**
     * Bring given float element to the front of all float elements. If the
     * given float element is not in the current sheet, nothing will be
     * done.
     * 
     * @param floatElement float element to be bring to front
     */
    public void bringFloatElementToFront(FloatElement floatElement) {
        getCurrentReport().bringFloatElementToFront(floatElement);
    }

    /**
     * Send given float element to the back of all float elements. If given
     * float element is not in the base work sheet, nothing will be done.
     * 
     * @param floatElement float element to be send to back
     */
    public void sendFloatElementToBack(FloatElement floatElement) {
        getCurrentReport().sendFloatElementToBack(floatElement);
    }

    /**
     * Bring given float element to forward by one position of all float
     * elements. It is forward by one position from the former position. If
     * the given float element is not in the current sheet, nothing will be
     * done.
     * 
     * @param floatElement float element to be bring forward
     */
    public void bringFloatElementForward(FloatElement floatElement) {
        getCurrentReport().bringFloatElementForward(floatElement);
    }

    /**
     * Send given float element backward by one position of all float
     * elements. It is backward by one position from the former position. If
     * the given float element is not in the current sheet, nothing will be
     * done.
     * 
     * @param floatElement float element to be send backward
     */
    public void sendFloatElementBackward(FloatElement floatElement) {
        getCurrentReport().sendFloatElementBackward(floatElement);
    }

    /**
     * 从模板取得最大的列号.
     *  
     */

    public int getLastColumn() {
        return getCurrentReport().getLastColumn();
    }

    /**
     * 从模板取得最大的行号.
     *  
     */
    public int getLastRow() {
        return getCurrentReport().getLastRow();
    }

    /**
     * Runs every sheet and stores each sheet's result back in its own slot, so the list ends up
     * holding executed reports in place of the templates. It returns this same workbook, not a
     * copy; callers that need the template afterwards must clone it first.
     */
    public Report execute() {
        WorkBook wb = this;

        // Only a top-level workbook, one with no enclosing workbook set, clears the cached result
        // of every Formula cell before executing. That way each run starts from fresh values. A
        // nested workbook keeps the cached results its parent may already have computed.
        if (wb.getWorkBook() == null) {
            for (int i = 0; i < wb.getReportCount(); i++) {
                Report report = wb.getReport(i);
                for (int j = 0, count = report.getCellElementCount(); j < count; j++) {
                    CellElement ce = report.getCellElement(j);
                    Object val = ce.getValue();
                    if (val instanceof Formula) {
                        ((Formula)val).setResult(null);
                    }
                }
            }
        }

        for (int i = 0; i < wb.getReportCount(); i++) {
            // setReport also sets this workbook as the owner of the executed report, which keeps
            // the ownership link across execution.
            wb.setReport(i, wb.getReport(i).execute());
        }
        return wb;
    }

    /**
     * 生成报表的页面迭代器.
     * 
     * @return 生成的迭代器
     */
    public Iterator generateReportPageIterator() {
        // Executes first, so the page iterators come from the executed sheets; the templates in
        // this workbook are replaced as a side effect. A null report is skipped and yields no
        // iterator.
        WorkBook wb = (WorkBook) this.execute();

        int count = wb.getReportCount();
        ArrayList al = new ArrayList();
        for (int i = 0; i < count; i++) {
            Report rep = wb.getReport(i);
            if (rep != null) {
                al.add(rep.generateReportPageIterator());
            }
        }
        return new MultiIterator(al);
    }

    /**
     * 把数据写到模板.
     * 
     * @return 返回是否成功写数据.
     * @throws Exception 写数据中的异常
     */
    public boolean writeData() throws Exception {
        // Stops at the first sheet that reports failure; later sheets are not written. Null
        // entries are skipped.
        for (int i = 0; i < reportList.size(); i++) {
            Report report = (Report) reportList.get(i);
            if (report != null) {
                if (!report.writeData()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 将报表默认设置的打印格式.
     * 
     * @throws PrinterException 打印错误
     */
    public void print() throws PrinterException {
        print(false);
    }

    /**
     * 将报表的打印格式按用户选择设计
     * 
     * @param isSetup boolean 是否按用户选择设计
     * @throws PrinterException 打印错误
     */

    public void print(boolean isSetup) throws PrinterException {
        print(isSetup, null);
    }

    public void print(boolean isSetup, String printerName) throws PrinterException {
        print(isSetup, printerName, 0);
    }

    public void print(boolean isSetup, String printerName, int attribute) throws PrinterException {
        getPrintExecutor().print(this, isSetup, printerName, attribute);
    }

    /**
     * Reads the work book from an XML element.
     * 
     * @param workBook element of the work book
     */
    public void readXML(Element workBook) {
        // Reads child elements in document order. Sheets are appended after any reports already
        // present, so reading into a non-empty workbook adds to it.
        NodeList list = workBook.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);
            if (node instanceof Element) {
                Element element = (Element) node;
                String name = element.getTagName();

                if ("Report".equals(name)) {
                    String attr;
                    Report report = null;
                    // A Report element without a class attribute leaves report null, and the
                    // readXML call below then throws.
                    if ((attr = BaseUtils.getAttrValue(element, "class")) != null) {
                        report = ReportXMLUtils.readReportFromClassName(attr);
                    }
                    report.readXML(element);
                    String title = "";
                    if ((attr = BaseUtils.getAttrValue(element, "title")) != null) {
                        title = attr;
                    }
                    // The name attribute wins over title when both are present. With neither
                    // present the sheet name is the empty string, which getSheetName later shows
                    // as "Sheet" plus its index.
                    if ((attr = BaseUtils.getAttrValue(element, "name")) != null) {
                        title = attr;
                    }

                    addReport(title, report);
                    // addReport already sets the owner, so this second call changes nothing.
                    report.setWorkBook(this);

                } else if (name.equals("WorkBookAttributes")) {
                    String attr;
                    // Both attribute spellings are accepted. If both appear, the second one read
                    // wins. Either way the flag goes to the currently selected sheet only.
                    if ((attr = BaseUtils.getAttrValue(element, "autoRecalculate")) != null) {
                        setAutoRecalculate(Boolean.valueOf(attr).booleanValue());
                    }
                    
                    if ((attr = BaseUtils.getAttrValue(element, "autoRecalcaculate")) != null) {
                        setAutoRecalculate(Boolean.valueOf(attr).booleanValue());
                    }
                    
                } else if ("XMLable".equals(name)) {
                    
                	String className = null;
                    XMLable xml = null;
                    // A missing class or a failed load still calls setXMLable with null, clearing
                    // any earlier value. Load errors are logged, not thrown.
                    if ((className = BaseUtils.getAttrValue(element, "class")) != null) {
                        try {
                            Class wc = FRCoreContext.classForName(className);
                            xml = (XMLable) wc.newInstance();
                            xml.readXML(element);
                        } catch (Exception e) {
                            FRCoreContext.log(e);
                        }
                    }
                    setXMLable(xml);
                }else if("TemporaryObject".equals(name)){
                	String className = null;
                    XMLable ld = null;
                    if ((className = BaseUtils.getAttrValue(element, "class")) != null) {
                        try {
                            Class wc = FRCoreContext.classForName(className);
                            ld = (XMLable) wc.newInstance();
                            ld.readXML(element);
                        } catch (Exception e) {
                            FRCoreContext.log(e);
                        }
                    }
                    // Only XMLable objects round-trip here; writeXML skips a temporary object of
                    // any other type.
                    setTemporaryObject(ld);                	
                }
            }

        }
    }

    /**
     * Writes the work book as XML.
     * 
     * @param writer writer for the xml output
     * @see #readXML(Element)
     */
    public void writeXML(PrintWriter writer) {
        int count = getReportCount();
        for (int i = 0; i < count; i++) {
            Report report = getReport(i);
            if (report != null) {
                // The sheet name is escaped before it goes into the attribute. Null reports are
                // skipped, which shifts sheet positions when the XML is read back.
                writer.println("<Report class=\"" + report.getClass().getName() + "\"" + " name=\"" + BaseXMLUtils.xmlAttrEncode(getSheetName(i)) + "\">");
                report.writeXML(writer);
                writer.println("</Report>");
            }
        }

        if (getXMLable() != null) {
            writer.println("<XMLable class=\"" + getXMLable().getClass().getName()
                    + "\">");
            getXMLable().writeXML(writer);
            writer.println("</XMLable>");
        }
        
        // An instanceof check is already false for null, so the null test here adds nothing.
        if (this.temporaryObject!= null && this.temporaryObject instanceof XMLable) {
            writer.println("<TemporaryObject class=\"" + temporaryObject.getClass().getName()
                    + "\">");
            ((XMLable)temporaryObject).writeXML(writer);
            writer.println("</TemporaryObject>");
        }
    }

    /**
     * Returns a clone of this object
     * 
     * @return clone of this object
     */
    public Object clone() throws CloneNotSupportedException {
        // The shallow clone shares every field. The sheet lists are then rebuilt with cloned
        // reports owned by the copy, and the xmlable is cloned. temporaryObject, nameSpace, group
        // and printExecutor stay shared with the original.
        WorkBook wb = (WorkBook) super.clone();

        List mySheetNameList = new ArrayList();
        List myReportList = new ArrayList();
        for (int i = 0; i < getReportCount(); i++) {
            // getSheetName stores the resolved name, so an empty or null name becomes "Sheet" plus
            // its index in the copy.
            mySheetNameList.add(getSheetName(i));
            Report report = ((Report) getReport(i).clone());
            myReportList.add(report);
            report.setWorkBook(wb);
        }
        wb.sheetNameList = mySheetNameList;
        wb.reportList = myReportList;
        
        if(getXMLable() != null){
        	wb.setXMLable((XMLable)getXMLable().clone());
        }
        return wb;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // 弱化的sheet对象

    /**
     * Returns execute row index of a template row.
     * 
     * @param templateRowIndex template row index
     * @return execute row index
     */
    public int getExecuteRowIndex(int templateRowIndex) {
        return getCurrentReport().getExecuteRowIndex(templateRowIndex);
    }

    /**
     * Sets execute row index of a template row.
     * 
     * @param templateRowIndex template row index
     * @param executeRowIndex execute row index
     */
    public void setExecuteRowIndex(int templateRowIndex, int executeRowIndex) {
        getCurrentReport().setExecuteRowIndex(templateRowIndex, executeRowIndex);
    }

    private ReportPrintExecutor printExecutor;

    public void setPrintExecutor(ReportPrintExecutor ex) {
        this.printExecutor = ex;
    }

    public ReportPrintExecutor getPrintExecutor() {
        // A default executor is created lazily on first use. Setting null makes the next call
        // create a new default.
        if (printExecutor == null) {
            printExecutor = new DefaultReportPrintExecutor();
        }
        return printExecutor;
    }

}
