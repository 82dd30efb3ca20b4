/*
 * Defines chart data over a TableData and turns it into a TableChartData. createChartData filters
 * the source, then resolves each grouping column and each summary column from its name to a column
 * index, pairing grouping indexes with sort orders and summary indexes with their functions.
 * readXML and writeXML keep the same four parts as child elements, and clone copies the column
 * arrays so a copy can be edited without touching the original.
 */
package com.fr.data.core.define;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.ChartData;
import com.fr.data.TableData;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.filter.TableDataFilter;
import com.fr.data.impl.TableChartData;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.DataFunction;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 以TableData为数据源的图表数据定义: 数据经过滤器后, 按分类(及系列)字段分组, 汇总字段用各自的函数汇总。
 */
public class ChartDataDefinition implements FilterDefinition {

	private TableData tableData;
	private TableDataFilter tableDataFilter;
	// 分类字段, 第二个为系列字段
	private SortColumn[] onChangeColumnArray;
	/**
	 * Each entry names a column and the DataFunction that summarizes it; the function may be null.
	 */
	private ChartSummaryColumn[] chartSummaryColumnArray;

	public TableData getTableData() {
		return tableData;
	}

	public void setTableData(TableData tableData) {
		this.tableData = tableData;
	}

	public TableDataFilter getTableDataFilter() {
		return tableDataFilter;
	}

	public void setTableDataFilter(TableDataFilter tableDataFilter) {
		this.tableDataFilter = tableDataFilter;
	}

	public SortColumn[] getOnChangeColumnArray() {
		return onChangeColumnArray;
	}

	public void setOnChangeColumnArray(SortColumn[] onChangeColumnArray) {
		this.onChangeColumnArray = onChangeColumnArray;
	}

	public ChartSummaryColumn[] getChartSummaryColumnArray() {
		return chartSummaryColumnArray;
	}

	public void setChartSummaryColumnArray(ChartSummaryColumn[] chartSummaryColumnArray) {
		this.chartSummaryColumnArray = chartSummaryColumnArray;
	}

	/**
	 * 由过滤后的数据生成TableChartData; 字段按名字找列, 找不到时抛出IllegalArgumentException。
	 */
	public ChartData createChartData() {
		// The filtered result goes into a local, so tableData stays the unfiltered source and each
		// call filters it again.
		TableData data = tableData;
		if (data != null && tableDataFilter != null) {
			data = tableDataFilter.createTableData(data);
		}
		// A null array or null data gives a count of zero, so TableChartData then receives empty
		// index arrays rather than a lookup failure.
		int onChangeCount = onChangeColumnArray == null || data == null ? 0 : onChangeColumnArray.length;
		int summaryCount = chartSummaryColumnArray == null || data == null ? 0 : chartSummaryColumnArray.length;
		int[] columnIndex = new int[onChangeCount];
		SortOrder[] columnOrder = new SortOrder[onChangeCount];
		for (int i = 0; i < onChangeCount; i++) {
			// For columns [area, year, sales], a grouping column named year resolves to index 1
			// and a summary column named sales to index 2.
			columnIndex[i] = columnIndexOf(data, onChangeColumnArray[i].getName());
			columnOrder[i] = onChangeColumnArray[i].getSortOrder();
		}
		int[] valueIndex = new int[summaryCount];
		DataFunction[] valueFunction = new DataFunction[summaryCount];
		for (int i = 0; i < summaryCount; i++) {
			valueIndex[i] = columnIndexOf(data, chartSummaryColumnArray[i].getName());
			valueFunction[i] = chartSummaryColumnArray[i].getFunction();
		}
		return new TableChartData(data, columnIndex, columnOrder, valueIndex, valueFunction);
	}

	private static int columnIndexOf(TableData data, String name) {
		// Names must match exactly and the first match wins; a name that matches nothing,
		// including null, ends in the exception.
		for (int i = 0, count = data.getColumnCount(); i < count; i++) {
			if (data.getColumnName(i).equals(name)) {
				return i;
			}
		}
		throw new IllegalArgumentException("No column named \"" + name + "\".");
	}

	/**
	 * Only direct child elements are read and unknown tags are skipped; a part absent from the XML
	 * keeps its current value.
	 */
	public void readXML(Element element) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element child = (Element)node;
			String tagName = child.getNodeName();
			if ("TableData".equals(tagName)) {
				setTableData(DataXMLUtils.readXMLTableData(child));
			} else if ("TableDataFilter".equals(tagName)) {
				setTableDataFilter(ReportXMLUtils.readTableDataFilter(child));
			} else if ("OnChangeColumnArray".equals(tagName)) {
				List list = new ArrayList();
				List elements = childElements(child, "SortColumn");
				for (int j = 0; j < elements.size(); j++) {
					Element e = (Element)elements.get(j);
					// A missing order attribute means order 1; a non-numeric one throws
					// NumberFormatException.
					String order = BaseUtils.getAttrValue(e, "order");
					list.add(new SortColumn(BaseUtils.getAttrValue(e, "name"),
							new SortOrder(order == null ? 1 : Integer.parseInt(order))));
				}
				setOnChangeColumnArray((SortColumn[])list.toArray(new SortColumn[list.size()]));
			} else if ("ChartSummaryColumnArray".equals(tagName)) {
				List list = new ArrayList();
				List elements = childElements(child, "ChartSummaryColumn");
				for (int j = 0; j < elements.size(); j++) {
					Element e = (Element)elements.get(j);
					// Without a function attribute the column gets a null function.
					String function = BaseUtils.getAttrValue(e, "function");
					list.add(new ChartSummaryColumn(BaseUtils.getAttrValue(e, "name"),
							function == null ? null : DataXMLUtils.readXMLDataFunction(function)));
				}
				setChartSummaryColumnArray((ChartSummaryColumn[])list.toArray(new ChartSummaryColumn[list.size()]));
			}
		}
	}

	private static List childElements(Element element, String tagName) {
		List list = new ArrayList();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Only direct children are checked, so nested elements with the same tag are not
			// collected.
			if (children.item(i) instanceof Element && tagName.equals(children.item(i).getNodeName())) {
				list.add(children.item(i));
			}
		}
		return list;
	}

	public void writeXML(PrintWriter writer) {
		writer.println("<ChartDataDefinition>");
		// The table data is passed on even when null; the filter and each array are written only
		// when set.
		DataXMLUtils.writeXMLTableData(writer, tableData);
		if (tableDataFilter != null) {
			tableDataFilter.writeXML(writer);
		}
		if (onChangeColumnArray != null) {
			writer.println("<OnChangeColumnArray>");
			for (int i = 0; i < onChangeColumnArray.length; i++) {
				SortOrder order = onChangeColumnArray[i].getSortOrder();
				// A null sort order is written with no order attribute, which readXML turns into
				// order 1, so it does not come back as null.
				writer.println("<SortColumn name=\"" + BaseXMLUtils.xmlAttrEncode(onChangeColumnArray[i].getName()) + "\""
						+ (order == null ? "" : " order=\"" + order.getOrder() + "\"") + "/>");
			}
			writer.println("</OnChangeColumnArray>");
		}
		if (chartSummaryColumnArray != null) {
			writer.println("<ChartSummaryColumnArray>");
			for (int i = 0; i < chartSummaryColumnArray.length; i++) {
				DataFunction function = chartSummaryColumnArray[i].getFunction();
				// The function is stored as its class name, which readXML hands back to
				// DataXMLUtils.readXMLDataFunction.
				writer.println("<ChartSummaryColumn name=\"" + BaseXMLUtils.xmlAttrEncode(chartSummaryColumnArray[i].getName()) + "\""
						+ (function == null ? "" : " function=\"" + function.getClass().getName() + "\"") + "/>");
			}
			writer.println("</ChartSummaryColumnArray>");
		}
		writer.println("</ChartDataDefinition>");
	}

	/**
	 * 字段数组和过滤器逐个克隆; 数据共用。
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies references first; the steps below replace the ones that must not be
		// shared.
		ChartDataDefinition definition = (ChartDataDefinition)super.clone();
		if (onChangeColumnArray != null) {
			definition.onChangeColumnArray = new SortColumn[onChangeColumnArray.length];
			for (int i = 0; i < onChangeColumnArray.length; i++) {
				definition.onChangeColumnArray[i] = (SortColumn)onChangeColumnArray[i].clone();
			}
		}
		if (chartSummaryColumnArray != null) {
			definition.chartSummaryColumnArray = new ChartSummaryColumn[chartSummaryColumnArray.length];
			for (int i = 0; i < chartSummaryColumnArray.length; i++) {
				definition.chartSummaryColumnArray[i] = (ChartSummaryColumn)chartSummaryColumnArray[i].clone();
			}
		}
		// A filter that is not FCloneable stays the same object in both definitions.
		if (tableDataFilter instanceof FCloneable) {
			definition.tableDataFilter = (TableDataFilter)((FCloneable)tableDataFilter).clone();
		}
		return definition;
	}
}
