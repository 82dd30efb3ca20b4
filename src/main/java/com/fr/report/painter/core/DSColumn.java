/*
 * Describes a cell bound to one column of a named data set: the data set and Column, an optional
 * filter condition, how matching values are processed (plain value, grouped, summarised, or passed
 * through a DataFunction), plus sort, group-calculator, summary-count and formula settings.
 * Getters and setters only store these values. toString turns the type, reselect flag and display
 * names into the short label that paint draws in the cell. readXML and writeXML persist the same
 * state: writeXML leaves out values still at their defaults and readXML keeps field defaults when
 * an element or attribute is absent, so the two must change together.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.condition.Condition;
import com.fr.data.condition.ListCondition;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.util.function.DataFunction;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.PaintUtil;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.painter.AbstractPainter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.io.PrintWriter;
import java.util.Comparator;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 基于数据库的列定义. 仅定义列, 不判断其所在行.
 */
public class DSColumn extends AbstractPainter implements FormulaResult {

    private String dsName;                  //数据来源名称
    private Column column;                   //数据列
    private String dsDisplayName;           //维度节点显示名称
    private String columnDisplayName;       //度量节点显示名称
    private Condition liteCondition;          //列判断条件

    /**
     * 简单.
     */
    public static final int DEFAULT = 0;    //只拿默认值(根据dataset不同,有可能返回第一行,也可能返回当前行)
    /**
     * toString gives GROUP, SELECT and FUNCTION their own labels; DEFAULT, ADVANCE and any other
     * number fall to the plain "ds.column" form.
     */
    public static final int GROUP = 1;      //分组
    public static final int SELECT = 2;     //汇总
    public static final int FUNCTION = 3;  //数据处理
    //高级,这个类型就用来做判断用.
    public static final int ADVANCE = 4;

    /**
     * GROUP is the default, which is why writeXML omits the type attribute for it and readXML
     * keeps it when the attribute is absent.
     */
    private int type = GROUP;               //处理方法   
    private boolean reselect = false;       //处理方法是对分组单元格的汇总时,是否合并相同的值
    private GroupCalculator groupCalculator = null;
    private DataFunction dataFunction = null;//分组单元格数据处理实现类
    private SelectCount selectCount = null; //分组汇总
    /**
     * 0 is the default order, so it is likewise not written.
     */
    private int order = 0;                  //排序.
    private Formula sortFormula = null;  //排序公式
    private Comparator sortComparator = null;   //排序比较.
    private Formula formula;

    public DSColumn() {
        super();
        // Every new column starts with the formula "$$$" with reserve execute turned off; writeXML
        // skips a formula whose content is "=$$$", and a column read back without a formula
        // element keeps this default.
        formula = new Formula("$$$");
        formula.setReserveExecute(false);
    }

    public String getDSName() {
        return this.dsName;
    }

    public void setDSName(String dsName) {
        this.dsName = dsName;
    }

    /**
     * 取得数据列名
     */
    @Deprecated
    public String getColumnName() {
        // Returns the name for a ColumnName, the "#n" label for a ColumnIndex, and null when no
        // column is set.
        return Column.getColumnName(column);
    }

    /**
     * 数据列名
     */
    @Deprecated
    public void setColumnName(String columnName) {
        // Always stores a ColumnName, replacing any index-based column.
        this.column = Column.createColumn(columnName);
    }

    /**
     * 数据列.
     */
    public Column getColumn() {
        return column;
    }

    /**
     * 数据列
     */
    public void setColumn(Column column) {
        this.column = column;
    }

    public String getDSDisplayName() {
        return dsDisplayName;
    }

    public void setDSDisplayName(String dsDisplayName) {
        this.dsDisplayName = dsDisplayName;
    }

    public String getColumnDisplayName() {
        return columnDisplayName;
    }

    public void setColumnDisplayName(String columnDisplayName) {
        this.columnDisplayName = columnDisplayName;
    }

    /**
     * 返回此列的筛选条件
     */
    public Condition getLiteCondition() {
        return this.liteCondition;
    }

    /**
     * 设置筛选条件
     */
    public void setLiteCondition(Condition liteCondition) {
        this.liteCondition = liteCondition;
    }


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * 排序公式
     *
     * @return 排序公式
     */
    public Formula getSortFormula() {
        return sortFormula;
    }

    /**
     * 设置排序公式
     *
     * @param formula 排序公式
     */
    public void setSortFormula(Formula formula) {
        this.sortFormula = formula;
    }

    /**
     * 排序比较
     *
     * @return 排序比较
     */
    public Comparator getSortComparator() {
        return sortComparator;
    }

    /**
     * 设置排序比较
     *
     * @param comparator 排序比较
     */
    public void setSortComparator(Comparator comparator) {
        this.sortComparator = comparator;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isReselect() {
        return reselect;
    }

    public void setReselect(boolean reselect) {
        this.reselect = reselect;
    }

    public DataFunction getDataFunction() {
        return dataFunction;
    }

    public void setDataFunction(DataFunction dataFunction) {
        this.dataFunction = dataFunction;
    }

    public SelectCount getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(SelectCount selectCount) {
        this.selectCount = selectCount;
    }

    /**
     * 返回公式
     */
    public Formula getFormula() {
        return this.formula;
    }

    public void setFormula(Formula formula) {
        this.formula = formula;
    }

    /**
     * 小组计算实现类.
     */
    public GroupCalculator getGroupCalculator() {
        return groupCalculator;
    }

    public void setGroupCalculator(GroupCalculator groupCalculator) {
        this.groupCalculator = groupCalculator;
    }

    public void paint(Graphics g, double x, double y, Style style) {
        // Draws the toString label with the cell style, so changing toString changes what the cell
        // shows.
        PaintUtil.paintCellStyleString((Graphics2D) g, x, y, this.toString(), style, false);
    }

    public String toString() {
        StringBuffer stb = new StringBuffer();

        // With dsName "ds1", no display names and ColumnIndex(0), GROUP gives "ds1.G(#1)" and with
        // reselect "ds1.(R)G(#1)"; SELECT swaps G for S.
        if (getType() == GROUP) {
            if (!reselect) {
                stb.append(displayDSName()).append(".G(").append(displayColumn()).append(")");
            } else {
                stb.append(displayDSName()).append(".(R)G(").append(displayColumn()).append(")");
            }
        } else if (getType() == SELECT) {
            if (!reselect) {
                stb.append(displayDSName()).append(".S(").append(displayColumn()).append(")");
            } else {
                stb.append(displayDSName()).append(".(R)S(").append(displayColumn()).append(")");
            }
        } else if (getType() == FUNCTION) {
            // Function columns show the function's display name from DataUtils with the column in
            // braces, such as "ds1.NAME{#1}"; reselect inserts "(R)" after the dot.
            if (!reselect) {
                stb.append(displayDSName()).append(".")
                        .append(DataUtils.getFunctionDisplayName(this.getDataFunction()))
                        .append("{").append(displayColumn()).append("}");
            } else {
                stb.append(displayDSName()).append(".(R)")
                        .append(DataUtils.getFunctionDisplayName(this.getDataFunction()))
                        .append("{").append(displayColumn()).append("}");
            }
        } else {//默认
            stb.append(displayDSName()).append(".").append(displayColumn());
        }
        return stb.toString();
    }

    private String displayDSName() {
        // A display name, when set, takes precedence over the stored data set name in the label.
        return (getDSDisplayName() != null) ? getDSDisplayName() : getDSName();
    }

    private String displayColumn() {
        // Falls back from the display name to Column.toString, and to the literal text "null" when
        // no column is set.
        return (getColumnDisplayName() != null) ? getColumnDisplayName() : (getColumn() != null ? getColumn().toString() : "null");
    }

    public void readXML(Element element) {
        String tmp;
        NodeList childs = element.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            Node node = childs.item(i);
            if (!(node instanceof Element)) {
                continue;
            }

            Element ele = (Element) node;
            String tagName = ele.getNodeName();

            if ("Attributes".equals(tagName)) {
                // dbName is read before dsName, so when both are present dsName wins.
                if ((tmp = BaseUtils.getAttrValue(ele, "dbName")) != null) {
                    setDSName(tmp);
                }
                if ((tmp = BaseUtils.getAttrValue(ele, "dsName")) != null) {
                    setDSName(tmp);
                }
                if ((tmp = BaseUtils.getAttrValue(ele, "dsDisplayName")) != null) {
                    setDSDisplayName(tmp);
                }
                if ((tmp = BaseUtils.getAttrValue(ele, "columnDisplayName")) != null) {
                    setColumnDisplayName(tmp);
                }
                // Called for every Attributes element, so one without columnName or columnIndex
                // sets the column to null.
                setColumn(Column.readXML(ele));
            } else if ("Condition".equals(tagName)) {
                // Condition and LineJoinConditions both set the filter; whichever element comes
                // later in the document wins.
                this.liteCondition = ReportXMLUtils.readLiteCondition(ele);
            } else if (tagName.equals("LineJoinConditions")) {
                this.liteCondition = ReportXMLUtils.readOldLineJionConditionListToLiteCondition(ele);
            } else if (tagName.equals("Complex")) {
                if ((tmp = BaseUtils.getAttrValue(ele, "order")) != null) {
                    // A non-numeric order or type throws NumberFormatException out of readXML.
                    setOrder(Integer.parseInt(tmp));
                }
                if ((tmp = BaseUtils.getAttrValue(ele, "type")) != null) {
                    setType(Integer.parseInt(tmp));
                }
                if ((tmp = BaseUtils.getAttrValue(ele, "reselect")) != null) {
                    // Any value other than true, ignoring case, turns reselect off.
                    setReselect(tmp.equalsIgnoreCase("true") ? true : false);
                }
                if ((tmp = BaseUtils.getAttrValue(ele, "function")) != null) {
                    setDataFunction(DataXMLUtils.readXMLDataFunction(tmp));
                }
            } else if ("Object".equals(tagName) || "O".equals(tagName)) {
                // Both Object and its short form O carry the formula.
                formula = (Formula) ReportXMLUtils.readObject(ele);
            } else if ("SortFormula".equals(tagName)) {
                NodeList nl = ele.getChildNodes();
                for (int j = 0; j < nl.getLength(); j++) {
                    Node n = nl.item(j);
                    if (!(n instanceof Element)) {
                        continue;
                    }

                    Element e = (Element) n;
                    String tn = e.getNodeName();

                    // Only Object or O children inside SortFormula are read; if several appear the
                    // last one is kept.
                    if ("Object".equals(tn) || "O".equals(tn)) {
                        sortFormula = (Formula) ReportXMLUtils.readObject(e);
                    }
                }
            } else if ("Comparator".equals(tagName)) {
                sortComparator = DataXMLUtils.readXMLComparator(ele);
            } else if ("SelectCount".equals(tagName)) {
                // A fresh SelectCount is built for each element, discarding any earlier one.
                selectCount = new SelectCount();
                selectCount.readXML(ele);
            } else if ("GC".equals(tagName)) {//分组的个性配置
                // GC and SpecifiedGroupAttr both set the group calculator; the latter wraps its
                // GroupAttr in a DefaultGroupCalculator, and whichever element comes later wins.
                groupCalculator = DataXMLUtils.readXMLGroupCalculator(ele);
            } else if ("SpecifiedGroupAttr".equals(tagName)) {
                GroupAttr groupAttr = new GroupAttr();
                groupAttr.readXML(ele);
                setGroupCalculator(new DefaultGroupCalculator(groupAttr));
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // Attributes is always written first, and the column attribute is added inside this tag
        // before it is closed.
        writer.print("<Attributes dsName=\"" + BaseXMLUtils.xmlAttrEncode(getDSName()) + "\"");
        Column col = getColumn();
        Column.writeXML(writer, col);
        if (getDSDisplayName() != null) {
            writer.print(" dsDisplayName=\"" + BaseXMLUtils.xmlAttrEncode(getDSDisplayName()) + "\"");
        }
        if (getColumnDisplayName() != null) {
            writer.print(" columnDisplayName=\"" + BaseXMLUtils.xmlAttrEncode(getColumnDisplayName()) + "\"");
        }
        writer.println(" />");
        // A ListCondition with no join conditions is treated as no filter and is not written.
        if (liteCondition != null && (!(liteCondition instanceof ListCondition) || ((ListCondition) liteCondition).getJoinConditionCount() != 0)) {
            liteCondition.writeXML(writer);
        }
        StringBuffer sb = new StringBuffer();
        // Each Complex attribute is added only when it differs from its default, and no Complex
        // element is written if none do; for example type SELECT with order 0 gives a Complex
        // element with only type="2".
        if (this.getOrder() != 0) {
            sb.append(" order=\"").append(this.getOrder()).append("\"");
        }
        if (this.getType() != GROUP) {
            sb.append(" type=\"").append(this.getType()).append("\"");
        }
        if (this.isReselect()) {
            sb.append(" reselect=\"true\"");
        }
        if (this.getType() == FUNCTION && this.getDataFunction() != null) {
            // The function is stored by class name and only for FUNCTION columns, so a
            // DataFunction set on another type is not saved.
            sb.append(" function=\"").append(this.getDataFunction().getClass().getName()).append("\"");
        }
        if (sb.toString().length() > 0) {
            writer.print("<Complex");
            writer.print(sb);
            writer.println(" />");
        }
        if (groupCalculator != null) {
            DataXMLUtils.writeXMLGroupCalculator(writer, groupCalculator);
        }

        if (sortFormula != null) {
            writer.println("<SortFormula>");
            ReportXMLUtils.writeObject(writer, getSortFormula());
            writer.println("</SortFormula>");
        }
        // Comparators that do not implement XMLable are not written, so readXML cannot restore
        // them.
        if (sortComparator instanceof XMLable) {
            DataXMLUtils.writeXMLComparator(writer, sortComparator);
        }
        if (selectCount != null) {
            selectCount.writeXML(writer);
        }
        if (!formula.getContent().equals("=$$$")) {
            ReportXMLUtils.writeObject(writer, getFormula());
        }

    }
}
