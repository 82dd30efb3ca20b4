/*
 * Turns the rows of a TableData into chart data: a list of category labels, a list of series
 * labels, and one cloned DataFunction per category-series pair that collects the values for that
 * cell. The constructor picks one of three setups, which fill the index, sort and function fields.
 * No table is read until the first getter calls checkInData. checkInData may wrap the table in a
 * SortAlter, walks every row once and caches the result. The getters then look cells up in
 * valueFunctionHash through XlabelSeriesMultiKey, and ObjectName wraps each label so that blank
 * values get their own placeholder.
 */
package com.fr.data.impl;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.list.BoolList;
import com.fr.base.core.list.IntList;
import com.fr.chart.plot.PlotUtil;
import com.fr.data.AbstractChartData;
import com.fr.data.TableData;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.alter.SortAlter;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.NoneFunction;
import com.fr.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TableChartData extends AbstractChartData {
    private TableData baseTableData;

    private int categoryLabelIndex;
    private SortOrder categoryLabelSortOrder;

    private int seriesIndex;
    private int[] seriesIndexArray;
    private SortOrder seriesSortOrder;

    /**
     * With -1, checkInData still creates the cell functions but adds no data to them.
     */
    private int summaryColumnIndex = -1;
    private int[] summaryColumnIndexArray = {-1};
    private DataFunction[] summaryFunctionArray;

    /**
     * Filled by checkInData in the order labels are first seen, after any sort, with no two
     * entries equal under ObjectName.equals; valueFunctionHash maps each XlabelSeriesMultiKey to
     * the DataFunction collecting that cell.
     */
    private List categoryLabelMultiNameList = new ArrayList();
    private List seriesMultiNameList = new ArrayList();
    private Hashtable valueFunctionHash = new Hashtable();
    /**
     * Set once checkInData has run; calling a setter afterwards does not rebuild the lists.
     */
    private boolean isCheckedIn = false;
    /**
     * True only for the setup with one category column and one value column, where every row falls
     * into a single series named after the value column.
     */
    private boolean isthird = false;

    /**
     * 给图形报表使用，根据分类列、系列列及值列构造图表数据
     * 
     * @param tableData TableData的一个实例.
     * @param columnNameIndex 列名称的index
     * @param columnNameOrder 列名称排序方式
     * @param valueIndex 值的index
     * @param valueFunction 函数
     */
    public TableChartData(TableData tableData, int[] columnNameIndex, SortOrder[] columnNameOrder,
            int[] valueIndex, DataFunction[] valueFunction) {
        // If the category index array or the value index array is empty, no setup runs,
        // summaryFunctionArray stays null and checkInData yields no categories or series.
        // columnNameOrder and valueFunction are read at the same positions as the indexes, so they
        // must be at least as long.
        if (columnNameIndex.length > 0 && valueIndex.length > 0) {
            // One category column with one value column gives the single-series setup, and one
            // category column with several value columns gives one series per value column. Two or
            // more category columns use the first for categories and the second for series, and
            // only valueIndex[0] is aggregated.
            if (columnNameIndex.length == 1) {
                if (valueIndex.length == 1) {
                    this.thirdChartData(tableData, columnNameIndex[0], columnNameOrder[0], valueIndex[0],
                            valueFunction[0]);
                } else {
                    this.firstChartData(tableData, columnNameIndex[0], columnNameOrder[0], valueIndex, valueFunction);
                }
            } else {
                this.secondChartData(tableData, columnNameIndex, columnNameOrder, valueIndex[0], valueFunction[0]);
            }
        }
    }

    /**
     * 得到根TableData.
     * 
     * @return 根 TableData
     * 
     */
    public TableData getRootTableData() {
        return DataUtils.getRootTableData(this.getBaseTableData());
    }

    /**
     * 得到Base TableData.
     * 
     * @return 得到Base TableData
     * 
     */
    public TableData getBaseTableData() {
        return baseTableData;
    }

    /**
     * The value columns act both as series sources and as summary columns. When
     * summaryFunctionArray has other than one entry, checkInData pairs seriesIndexArray[j] with
     * summaryFunctionArray[j], so it needs at least as many functions as value columns.
     */
    private void firstChartData(TableData tableData, int categoryLabelIndex, SortOrder labelIndexNameSort,
            int[] valueColumnNameIndex, DataFunction[] sumValueColumnFunction) {
        this.baseTableData = tableData;
        // 设置x轴索引
        this.setCategoryLabelIndex(categoryLabelIndex);
        // 设置x轴索引的排序
        this.setCategoryLabelSortOrder(labelIndexNameSort);
        // 设置y轴索引
        this.setSeriesIndexArray(valueColumnNameIndex);
        this.setSummaryColumnIndexArray(valueColumnNameIndex);
        this.setSummaryFunctionArray(sumValueColumnFunction);
    }

    /**
     * Series are the distinct values of the second column. The single function is wrapped in a
     * one-element array, so checkInData takes its single-function branch.
     */
    private void secondChartData(TableData tableData, int[] columnNameIndex, SortOrder[] columnNameOrder,
            int valueColumnNameIndex, DataFunction valueColumnFunction) {
        this.baseTableData = tableData;

        // 设置x轴索引
        this.setCategoryLabelIndex(columnNameIndex[0]);
        // 设置x轴索引的排序
        this.setCategoryLabelSortOrder(columnNameOrder[0]);
        // 设置y轴索引
        this.setSeriesIndex(columnNameIndex[1]);
        this.setSeriesSortOrder(columnNameOrder[1]);
        // 设置离散列
        this.setSummaryColumnIndex(valueColumnNameIndex);

        DataFunction[] sumValueColumnFunction = { valueColumnFunction };
        this.setSummaryFunctionArray(sumValueColumnFunction);
    }

    // 系列索引和值索引相同的情况的构造方法
    private void thirdChartData(TableData tableData, int columnNameIndex, SortOrder orderColumnNameIndex,
            int valueColumnNameIndex, DataFunction valueColumnFunction) {

        // The value column also serves as the series index, but checkInData builds the series name
        // from the column name rather than from the cell, so all rows land in one series; this
        // flag also caps getSeriesCount at one.
        this.isthird = true;
        this.baseTableData = tableData;

        // 设置x轴索引
        this.setCategoryLabelIndex(columnNameIndex);
        // 设置x轴索引的排序
        this.setCategoryLabelSortOrder(orderColumnNameIndex);
        // 设置y轴索引
        this.setSeriesIndex(valueColumnNameIndex);
        // 设置离散列
        this.setSummaryColumnIndex(valueColumnNameIndex);

        DataFunction[] sumValueColumnFunction = { valueColumnFunction };
        this.setSummaryFunctionArray(sumValueColumnFunction);
    }

    public int getCategoryLabelIndex() {
        return categoryLabelIndex;
    }

    public void setCategoryLabelIndex(int categoryLabelIndex) {
        this.categoryLabelIndex = categoryLabelIndex;
    }

    /**
     * 返回SortOrder，排序的方式
     * 
     * @return SortOrder， 排序的方式
     * 
     */
    public SortOrder getCategoryLabelSortOrder() {
        return categoryLabelSortOrder;
    }

    /**
     * 设置分类的排序方式.
     * 
     * @param categoryLabelSortOrder
     *        SortOrder,排序的方式
     * 
     */
    public void setCategoryLabelSortOrder(SortOrder categoryLabelSortOrder) {
        this.categoryLabelSortOrder = categoryLabelSortOrder;
    }

    /**
     * 返回Series列索引
     * 
     * @return Series列索引
     * 
     */
    public int getSeriesIndex() {
        return seriesIndex;
    }

    /**
     * 设置Series列索引
     * 
     * @param seriesIndex
     *        Series列索引
     * 
     */
    public void setSeriesIndex(int seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    /**
     * 返回Series列索引
     * 
     * @return Series列索引
     * 
     */
    public int[] getSeriesIndexArray() {
        return seriesIndexArray;
    }

    /**
     * 设置Series列索引
     * 
     * @param seriesIndexArray
     *        Series列索引
     * 
     */
    public void setSeriesIndexArray(int[] seriesIndexArray) {
        this.seriesIndexArray = seriesIndexArray;
    }

    /*
     * 设置系列的排序方式
     */
    public void setSeriesSortOrder(SortOrder seriesSortOrder) {
        this.seriesSortOrder = seriesSortOrder;
    }

    public SortOrder getSeriesSortOrder() {
        return seriesSortOrder;
    }

    /**
     * 返回统计列索引.
     * @return  返回统计列索引
     *
     */
    public int getSummaryColumnIndex() {
        return summaryColumnIndex;
    }

    /**
     * 设置统计列索引.
     * @param summaryColumnIndex 待设置的统计列索引
     *
     */
    public void setSummaryColumnIndex(int summaryColumnIndex) {
        this.summaryColumnIndex = summaryColumnIndex;
    }

    public int[] getSummaryColumnIndexArray() {
        return summaryColumnIndexArray;
    }

    public void setSummaryColumnIndexArray(int[] summaryColumnIndexArray) {
        this.summaryColumnIndexArray = summaryColumnIndexArray;
    }

    public DataFunction[] getSummaryFunctionArray() {
        return summaryFunctionArray;
    }

    /**
     * Null entries are replaced in place with NoneFunction, so the caller's array changes too, and
     * checkInData can clone and test every entry.
     */
    public void setSummaryFunctionArray(DataFunction[] summaryFunctionArray) {
        int length = summaryFunctionArray.length;
        for (int i = 0; i < length; i++) {
            if (summaryFunctionArray[i] == null) {
                summaryFunctionArray[i] = new NoneFunction();
            }
        }
        this.summaryFunctionArray = summaryFunctionArray;
    }

    public int getXLabelCount() {
        return getCategoryLabelCount();
    }

    /**
     * Triggers the one-time aggregation before counting.
     */
    public int getCategoryLabelCount() {
        this.checkInData();
        if (categoryLabelMultiNameList == null) {
            return 0;
        } else {
            return categoryLabelMultiNameList.size();
        }
    }

    public int getSeriesCount() {
        this.checkInData();
        if (seriesMultiNameList == null) {
            return 0;
        }
        // In the single-series setup every row yields the same series name, so the list holds at
        // most one entry; the result is 1, or 0 for a table with no rows.
        if (this.isthird) {
            return Math.min(seriesMultiNameList.size(), 1);
        }

        return seriesMultiNameList.size();
    }

    public Object getXLabel(int xIndex) {
        return getCategoryLabel(xIndex);
    }

    public Object getCategoryLabel(int xIndex) {
        this.checkInData();

        // Blank category values were stored by ObjectName as NULL_VALUE plus a counter, so each
        // blank row is a separate category that shows as empty text.
        Object thing = ((ObjectName) categoryLabelMultiNameList.get(xIndex)).getObjectThing();
        // 空值占位符显示为空字符串
        return thing.toString().startsWith(NULL_VALUE) ? "" : thing;
    }

    public Object getSeriesLabel(int seriesIndex) {
        this.checkInData();

        // Returns the stored value as is, so a blank series value comes back as its placeholder
        // string and not as empty text.
        return ((ObjectName) seriesMultiNameList.get(seriesIndex)).getObjectThing();
    }

    /**
     * Builds a fresh key and finds the cell through equals. It returns the function's result, or
     * null when no row fed that category-series pair; an index outside either list throws from
     * List.get.
     */
    private Object innerGetValueAt(int seriesIndex, int xIndex) {
        this.checkInData();

        ObjectName sClicked = (ObjectName) categoryLabelMultiNameList.get(xIndex);
        ObjectName vClicked = (ObjectName) seriesMultiNameList.get(seriesIndex);

        XlabelSeriesMultiKey key = this.getXlabelSeriesMultiKey(sClicked, vClicked);

        DataFunction df = (DataFunction) valueFunctionHash.get(key);
        if (df == null) {
            return null;
        }
        return df.getResult();
    }

    public Number getValueAt(int seriesIndex, int xIndex) {
        Object value = innerGetValueAt(seriesIndex, xIndex);
        // A cell that no row reached is charted as 0.
        if (value == null) {
            return new Integer(0);
        }

        if (value instanceof Number) {
            return (Number) value;
        }
        // A non-numeric result is parsed as a double from its string form, so "3.5" gives 3.5. If
        // parsing throws, the value is fetched again and passed to PlotUtil.dateToNumber.
        try {
            return Double.valueOf(Utils.objectToString(value));
        } catch (Exception e) {
            return PlotUtil.dateToNumber(this.innerGetValueAt(seriesIndex, xIndex));
        }
    }

    /**
     * 得到Y轴的值
     * @param seriesIndex 第几层系列
     * @param xIndex      x轴的分类轴
     * @return Y轴的值
     */
    public Object getYLabel(int seriesIndex, int xIndex) {
        return getRangeLabel(seriesIndex, xIndex);
    }

    public Object getRangeLabel(int seriesIndex, int xIndex) {
        return this.innerGetValueAt(seriesIndex, xIndex);
    }

    // 空值的占位前缀
    private static final String NULL_VALUE = "_N_U_L_L_V_A_L_U_E_$";
    /**
     * One counter for all ObjectName instances of this chart data. Each blank label takes the
     * current value and then increments it, so every placeholder differs; checkInData does not
     * reset it when it clears the lists.
     */
    private int null_index = 0;

    /**
     * 根据列索引汇总数据，生成分类、系列及对应的汇总函数.
     */
    private void checkInData() {
        // Aggregation runs at most once per instance, and the first getter pays for reading the
        // whole table.
        if (isCheckedIn) {
            return;
        }

        categoryLabelMultiNameList.clear();
        seriesMultiNameList.clear();
        valueFunctionHash.clear();

        // No setup ran because the constructor arrays were empty, so the lists stay empty.
        if (summaryFunctionArray == null) {
            isCheckedIn = true;
            return;
        }

        TableData tableData = this.getBaseTableData();

        // With one function, categories and series come from columns and summaryColumnIndex
        // supplies the values. Otherwise each column in seriesIndexArray becomes its own series,
        // using the function at the same position.
        if (summaryFunctionArray.length == 1) {
            IntList collist = new IntList();
            BoolList orderList = new BoolList();
            DataFunction df = null;

            // getOrder 0 means this column is not sorted. Order 1 adds true to orderList and any
            // other nonzero order adds false; the category is added first, so it is the primary
            // sort key when both columns are sorted.
            if (categoryLabelSortOrder != null && categoryLabelSortOrder.getOrder() != 0) {
                collist.add(categoryLabelIndex);
                if (categoryLabelSortOrder.getOrder() == 1) {
                    orderList.add(true);
                } else {
                    orderList.add(false);
                }
            }

            if (seriesSortOrder != null && seriesSortOrder.getOrder() != 0) {
                collist.add(seriesIndex);
                if (seriesSortOrder.getOrder() == 1) {
                    orderList.add(true);
                } else {
                    orderList.add(false);
                }
            }

            // The table is wrapped only when a sort key exists. Later reads in this method go
            // through the sorted view, which sets the order in which labels are first seen.
            if (collist.size() > 0) {
                tableData = new SortAlter(tableData, collist.toArray(), orderList.toArray());
            }

            int len = tableData.getRowCount();
            for (int i = 0; i < len; i++) {
                Object vo = tableData.getValueAt(i, categoryLabelIndex);

                Object so = tableData.getValueAt(i, seriesIndex);
                // A new ObjectName is made for each row. Equal non-blank values match earlier
                // labels through equals, while each blank cell gets a fresh placeholder.
                ObjectName sClicked = new ObjectName(vo);
                ObjectName vClicked;
                // Here the cell is ignored: with a function the label is its display name followed
                // by the column name in brackets, and with NoneFunction it is just the column
                // name, so every row shares one series.
                if (isthird) {
                    StringBuffer ret = new StringBuffer();
                    if (!(summaryFunctionArray[0] instanceof NoneFunction)) {
                        ret.append(DataUtils.getFunctionDisplayName(summaryFunctionArray[0]));
                        ret.append("[");
                    }
                    ret.append(tableData.getColumnName(seriesIndex));
                    if (!(summaryFunctionArray[0] instanceof NoneFunction)) {
                        ret.append("]");
                    }
                    vClicked = new ObjectName(ret.toString());
                } else {
                    vClicked = new ObjectName(so == null ? null : so.toString());
                }
                // XlabelSeriesMultiKey returns a constant hashCode, so Hashtable lookups fall back
                // to equals on both ObjectNames.
                XlabelSeriesMultiKey key = this.getXlabelSeriesMultiKey(sClicked, vClicked);

                df = (DataFunction) valueFunctionHash.get(key);
                // The first time this pair is seen, any new labels are registered and the template
                // function is cloned, so each cell collects its values separately.
                if (df == null) {
                    if (!categoryLabelMultiNameList.contains(sClicked)) {
                        categoryLabelMultiNameList.add(sClicked);
                    }
                    if (!seriesMultiNameList.contains(vClicked)) {
                        seriesMultiNameList.add(vClicked);
                    }

                    try {
                        df = (DataFunction) summaryFunctionArray[0].clone();
                    } catch (CloneNotSupportedException ce) {
                        // If cloning fails, the row is skipped. Labels added just above stay in
                        // their lists, and the pair has no entry unless a later row clones
                        // successfully, so getValueAt gives 0 for it.
                        continue;
                    }

                    valueFunctionHash.put(key, df);
                }

                // Values are added only when summaryColumnIndex lies inside the column range of
                // the possibly sorted table. A NullPointerException from addData is swallowed, so
                // one cell does not stop the loop.
                if (summaryColumnIndex >= 0 && summaryColumnIndex < tableData.getColumnCount()) {
                    try {
                        df.addData(tableData.getValueAt(i, summaryColumnIndex));
                    } catch (NullPointerException nex) {
                        // 忽略空指针
                    }
                }
            }

        } else {

            // Only the category column is sorted here; series follow the order of
            // seriesIndexArray.
            int keArr[] = { categoryLabelIndex };
            boolean orderList[] = null;
            DataFunction df = null;

            if (categoryLabelSortOrder != null && categoryLabelSortOrder.getOrder() != 0) {

                if (categoryLabelSortOrder.getOrder() == 1) {
                    orderList = new boolean[1];
                    orderList[0] = true;
                } else {
                    orderList = new boolean[1];
                    orderList[0] = false;
                }
            }

            if (orderList != null && orderList.length > 0) {
                tableData = new SortAlter(tableData, keArr, orderList);
            }

            int seriesLen = seriesIndexArray.length;
            int rowLen = tableData.getRowCount();

            for (int i = 0; i < rowLen; i++) {
                Object vo = tableData.getValueAt(i, categoryLabelIndex);
                ObjectName sClicked = new ObjectName(vo);

                // Each row adds one value to every series column. Example: with functions f0 on
                // column A and f1 on column B, the series are named from f0's display name and A
                // and from f1's and B, and each category cell collects its column's values over
                // rows with that category.
                for (int j = 0; j < seriesLen; j++) {
                    StringBuffer ret = new StringBuffer();
                    if (!(summaryFunctionArray[j] instanceof NoneFunction)) {
                        ret.append(DataUtils.getFunctionDisplayName(summaryFunctionArray[j]));
                        ret.append("[");
                    }
                    ret.append(tableData.getColumnName(seriesIndexArray[j]));
                    if (!(summaryFunctionArray[j] instanceof NoneFunction)) {
                        ret.append("]");
                    }

                    ObjectName vClicked = new ObjectName(ret.toString());

                    XlabelSeriesMultiKey key = this.getXlabelSeriesMultiKey(sClicked, vClicked);

                    df = (DataFunction) valueFunctionHash.get(key);
                    if (df == null) {

                        if (!categoryLabelMultiNameList.contains(sClicked)) {
                            categoryLabelMultiNameList.add(sClicked);
                        }
                        if (!seriesMultiNameList.contains(vClicked)) {
                            seriesMultiNameList.add(vClicked);
                        }

                        try {
                            df = (DataFunction) summaryFunctionArray[j].clone();
                        } catch (CloneNotSupportedException ce) {
                            continue;
                        }

                        valueFunctionHash.put(key, df);
                    }

                    // seriesIndexArray entries are used directly as column indexes here, without
                    // the range test used in the single-function branch.
                    df.addData(tableData.getValueAt(i, seriesIndexArray[j]));
                }
            }
        }

        // Set after both branches. An exception thrown earlier leaves the flag false, so the next
        // getter clears the lists and starts over.
        isCheckedIn = true;
    }

    private XlabelSeriesMultiKey getXlabelSeriesMultiKey(ObjectName sClicked, ObjectName vClicked) {
        return new XlabelSeriesMultiKey(sClicked, vClicked);
    }

    /**
     * Hashtable key for one category-series cell; two keys are equal when both ObjectNames match
     * under ComparatorUtils.equals.
     */
    class XlabelSeriesMultiKey implements Serializable {
        private ObjectName XlabelObjectName;
        private ObjectName SeriesMultiName;

        /**
         * 构造函数
         * 
         * @param sclicked
         *        ObjectName
         * @param vclicked
         *        ObjectName
         * 
         */
        public XlabelSeriesMultiKey(ObjectName sclicked, ObjectName vclicked) {
            this.setXlabelObjectName(sclicked);
            this.setSeriesMultiName(vclicked);
        }

        public ObjectName getXlabelObjectName() {
            return XlabelObjectName;
        }

        public void setXlabelObjectName(ObjectName XlabelObjectName) {
            this.XlabelObjectName = XlabelObjectName;
        }

        public ObjectName getSeriesMultiName() {
            return SeriesMultiName;
        }

        public void setSeriesMultiName(ObjectName SeriesMultiName) {
            this.SeriesMultiName = SeriesMultiName;
        }

        /**
         * A constant hash puts every key in the same bucket, so matching depends entirely on
         * equals.
         */
        public int hashCode() {
            return -1;
        }

        public boolean equals(Object obj) {
            if (!(obj instanceof XlabelSeriesMultiKey)) {
                return false;
            }

            XlabelSeriesMultiKey objm = (XlabelSeriesMultiKey) obj;
            return ComparatorUtils.equals(objm.getXlabelObjectName(), this.getXlabelObjectName())
                    && ComparatorUtils.equals(objm.getSeriesMultiName(), this.getSeriesMultiName());
        }

        /**
         * Text form is the category label, a space, then the series label, each from
         * ObjectName.toString.
         */
        public String toString() {
            StringBuffer showStr = new StringBuffer();
            showStr.append(this.getXlabelObjectName().toString());
            showStr.append(" ");
            showStr.append(this.getSeriesMultiName().toString());
            return showStr.toString();

        }
    }

    /**
     * Label wrapper that gives each null or blank value its own placeholder, so blank cells do not
     * merge into one label.
     */
    class ObjectName implements Serializable {
        private Object objectThing;

        /**
         * 构造函数
         * 
         * @param oName
         *        对象名
         */
        public ObjectName(Object oName) {
            this.setObjectThing(oName);
        }

        public Object getObjectThing() {
            return objectThing;
        }

        public void setObjectThing(Object thing) {
            // Blank means null, or text that is empty after trim. Example: with null_index at 2, a
            // null value becomes NULL_VALUE followed by 2, and the counter moves to 3.
            if (thing == null || thing.toString().trim().length() == 0) {
                StringBuffer temp = new StringBuffer(NULL_VALUE);
                temp.append(null_index);
                null_index++;

                this.objectThing = temp.toString();

            } else {
                this.objectThing = thing;
            }
        }

        /**
         * Compares the wrapped values with ComparatorUtils.equals; both the lists' contains and
         * XlabelSeriesMultiKey.equals rely on this.
         */
        public boolean equals(Object obj) {
            return (obj instanceof ObjectName) && ComparatorUtils.equals(((ObjectName) obj).getObjectThing(), this.getObjectThing());

        }

        public String toString() {
            if (objectThing == null) {
                return "";
            }
            StringBuffer vstr = new StringBuffer();
            vstr.append(objectThing.toString());
            return vstr.toString();
        }

    }

}
