/*
 * Chart subclass that decides where its chart data comes from and keeps the data definition in
 * step through XML and cloning. getChartData prefers data already set on Chart; otherwise model 0
 * yields built-in design data, and any other model builds data from the stored definition. readXML
 * lets Chart read first, then takes a definition from child elements, turning an old ChartBind
 * element into a ChartDataDefinition with table data and a filter. writeXML writes the definition
 * after Chart's own output, the same order readXML expects, and clone gives the copy its own
 * definition.
 */
package com.fr.chart.core;

import com.fr.base.BaseUtils;
import com.fr.base.core.NameObject;
import com.fr.chart.Chart;
import com.fr.data.ChartData;
import com.fr.data.TableData;
import com.fr.data.condition.ListCondition;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.DesignModelChartData;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.FilterDefinition;
import com.fr.data.core.define.LineJoinCondition;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.impl.NameTableData;
import com.fr.report.io.xml.ReportDeprecatedXMLUtils;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// This class is used for Chart painting.
public class ChartPainter extends Chart {

	// Filter chart data definition.
	private FilterDefinition definition;

	// 0: design model, otherwise the data is created from the definition.
	private int model = 0;

	public ChartPainter() {
	}

	public ChartPainter(FilterDefinition definition) {
		setDefinition(definition);
	}

	/**
	 * Lookup order: data stored on Chart, then design data when model is 0, then data built from
	 * the definition. With model 1, a null definition or one that is neither a ChartDataDefinition
	 * nor a ReportDataDefinition yields null.
	 */
	public ChartData getChartData() {
		if (super.getChartData() != null) {
			// If the super chartData exists, directly return it.
			return super.getChartData();
		}

		if (getModel() == 0) { // For desiging model.
			return DesignModelChartData.getDesignChartData();
		} else { // For printing model.
			try {
				if (definition instanceof ChartDataDefinition) {
					ChartDataDefinition def = (ChartDataDefinition) definition;
					return def.createChartData();
				} else if (definition instanceof ReportDataDefinition) {
					ReportDataDefinition def = (ReportDataDefinition) definition;
					return def.createChartData();
				}
			} catch (Exception ex) {
				// Any failure while building the data is rethrown unchecked with its message and
				// cause kept, so callers of getChartData need no throws clause.
				throw new RuntimeException(ex.getMessage(), ex);
			}

			return null;
		}
	}

	public void setDefinition(FilterDefinition definition) {
		this.definition = definition;
	}

	public FilterDefinition getDefinition() {
		return this.definition;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public int getModel() {
		return this.model;
	}

	/**
	 * Chart reads its own content first; then only direct child elements are scanned. Each
	 * definition element replaces the one before it, so with a ReportDataDefinition followed by a
	 * ChartBind, the definition built from ChartBind wins.
	 */
	public void readXML(Element element) {
		super.readXML(element);
		NodeList list = element.getChildNodes();

		for (int i = 0; i < list.getLength(); i++) {
			Node child = list.item(i);
			if (!(child instanceof Element)) {
				continue;
			}

			Element e = (Element) child;
			String nodeName = e.getNodeName();

			if (nodeName.equals("ChartDataDefinition")) {
				// ChartData Definition
				ChartDataDefinition d = new ChartDataDefinition();
				d.readXML(e);
				setDefinition(d);
			} else if (nodeName.equals("ReportDataDefinition")) {
				// Report ChartData Definition
				ReportDataDefinition d = new ReportDataDefinition();
				d.readXML(e);
				setDefinition(d);
			} else if (nodeName.equals("ChartBind")) {
				// If the chart is an old report element.
				readOldChartBindXML(e);
			}
		}
	}

	// If the chart is an old report element, construct a ChartDataDefinition
	// object from the ChartBind node.
	private void readOldChartBindXML(Element bindE) {
		// SourceDataDefinition.
		TableData d = null;
		// Values gathered from the ChartBind children; they are combined into the final definition
		// only after the whole loop has run.
		SelectionColumn[] columnArray = null;
		java.util.List lineJoinCondition = new ArrayList();

		// FormatChartDataDefinition.
		ChartDataDefinition fd = null;

		NodeList bindList = bindE.getChildNodes();

		// Loop for ChartBind.
		for (int i = 0; i < bindList.getLength(); i++) {
			Node bindChild = bindList.item(i);
			if (!(bindChild instanceof Element)) {
				continue;
			}

			Element child = (Element) bindChild;
			String nodeName = child.getNodeName();

			if (nodeName.equals("SourceOuterDefinition")
					|| nodeName.equals("SourceInnerDefinition")) {
				// Data Source Definition.
				if (nodeName.equals("SourceOuterDefinition")) {
					// Starts as null and is replaced by each name attribute found, so the last
					// SourceDefinitionAttr or Attributes element in document order wins; if none
					// carries a name, NameTableData is built with null.
					String name = null;
					NodeList sourceList = child.getChildNodes();
					// Loop for SourceOuterDefinition.
					for (int j = 0; j < sourceList.getLength(); j++) {
						Node sourceChild = sourceList.item(j);
						if (!(sourceChild instanceof Element)) {
							continue;
						}

						Element source = (Element) sourceChild;
						String sourceNodeName = source.getNodeName();

						// Get SourceDefinitionAttr or Attributes node.
						if (sourceNodeName.equals("SourceDefinitionAttr")) {
							String oldName;
							if ((oldName = BaseUtils.getAttrValue(source,
									"name")) != null) {
								name = oldName;
							}
						} else if (sourceNodeName.equals("Attributes")) {
							String oldName;
							if ((oldName = BaseUtils.getAttrValue(source,
									"datasourceName")) != null) {
								name = oldName;
							}
						}
					}

					// An outer source sets d here, and a later inner source can overwrite it, so
					// the last source element decides the table data.
					d = new NameTableData(name);
				} else {
					// SourceInnerDefinition.
					NodeList sourceList = child.getChildNodes();
					// Loop for SourceInnerDefinition.
					for (int j = 0; j < sourceList.getLength(); j++) {
						Node sourceChild = sourceList.item(j);
						if (!(sourceChild instanceof Element)) {
							continue;
						}

						Element source = (Element) sourceChild;
						String sourceNodeName = source.getNodeName();

						// A TableData element is read directly; a NamedDatasource is used only
						// when its wrapped object is a TableData, otherwise d keeps its earlier
						// value.
						if (sourceNodeName.equals("TableData")) {
							d = DataXMLUtils.readXMLTableData(source);
						} else if (sourceNodeName.equals("NamedDatasource")) {
							NameObject nameObject = ReportDeprecatedXMLUtils
									.readNamedDatasource_2006_02(source);
							if (nameObject != null) {
								Object object = nameObject.getObject();
								if (object != null && object instanceof TableData) {
									d = (TableData) object;
								}
							}
						}

					}
				}
			} else if (nodeName.equals("ColumnSelectionTableDataFilterDefinition")) {
				// ColumnSelectFilter Definition.
				NodeList columnList = child.getChildNodes();

				// Loop for ColumnSelectionTableDataFilterDefinition.
				for (int j = 0; j < columnList.getLength(); j++) {
					Node columnChild = columnList.item(j);
					if (!(columnChild instanceof Element)) {
						continue;
					}

					Element column = (Element) columnChild;
					String columnNodeName = column.getNodeName();

					// Each SelectionColumnArray replaces columnArray. One with no SelectionColumn
					// children gives a zero-length array rather than null, and that empty array is
					// still handed to the filter later.
					if (columnNodeName.equals("SelectionColumnArray")) {
						java.util.List scList1 = new ArrayList();
						// Loop for SelectionColumnArray.
						NodeList scList2 = column.getChildNodes();
						for (int k = 0; k < scList2.getLength(); k++) {
							Node scChild = scList2.item(k);
							if (!(scChild instanceof Element)) {
								continue;
							}

							Element sc = (Element) scChild;
							String scNodeName = sc.getNodeName();

							if (scNodeName.equals("SelectionColumn")) {
								SelectionColumn sectionColumn = new SelectionColumn();
								sectionColumn.readXML(sc);
								scList1.add(sectionColumn);
							}
						}

						columnArray = new SelectionColumn[scList1.size()];
						scList1.toArray(columnArray);
					}
				}
			} else if (nodeName.equals("ConditionsDefinition")) {
				// Conditions Definition.
				NodeList ljList = child.getChildNodes();

				// Loop for ConditionsDefinition.
				for (int j = 0; j < ljList.getLength(); j++) {
					Node ljChild = ljList.item(j);
					if (!(ljChild instanceof Element)) {
						continue;
					}

					Element lj = (Element) ljChild;
					String lineJoinCNodeName = lj.getNodeName();

					// Join conditions from every ConditionsDefinition element build up in one
					// list, kept in document order.
					if (lineJoinCNodeName.equals("LineJoinCondition")) {
						LineJoinCondition lineJoinCondition1 = new LineJoinCondition();
						lineJoinCondition1.readXML(lj);
						lineJoinCondition.add(lineJoinCondition1);
					}
				}
			} else if ("ChartDataDefinition".equals(nodeName)
					|| "ChartDataFilterDefinition".equals(nodeName)) {
				// FormatChartData Definition
				fd = new ChartDataDefinition();
				// Both tag names are parsed as a ChartDataDefinition; a later one replaces an
				// earlier one.
				fd.readXML(child);
			}
		}

		// Back-Level compatible: if definition does not exist, create
		// a ChartDataDefinition.
		if (fd == null) {
			// Older files may hold only source data, so an empty definition is made to ensure
			// legacy binding always ends with a ChartDataDefinition.
			fd = new ChartDataDefinition();
		}
		// The definition is stored before its table data and filter are filled in; setDefinition
		// keeps this same object, so the later changes show up on the painter.
		this.setDefinition(fd);

		// Set SourceDefinition for FormatChartDataDefinition.
		try {
			// Source data from the bind fills in only when the parsed definition has no table data
			// of its own, so an explicit definition takes precedence.
			if (fd.getTableData() == null && d != null) {
				fd.setTableData(d);
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}

		// Columns and conditions collected above are applied only when the definition has no
		// filter yet; when it already has one, they are ignored.
		if (fd.getTableDataFilter() == null) {
			// Set TableDateFilter for FormatChartDataDefinition.
			DefaultTableDataFilter tdFilter = new DefaultTableDataFilter();
			fd.setTableDataFilter(tdFilter);

			// Set SelectionColumns for TableDateFilter.
			if (columnArray != null) {
				tdFilter.setSelectionColumnArray(columnArray);
			}

			// Set Condition for TableDateFilter.
			if (lineJoinCondition != null && lineJoinCondition.size() > 0) {
				// The condition list is attached to the filter before it is filled, and conditions
				// are added in the order they were read.
				ListCondition listCondition = new ListCondition();
				tdFilter.setLiteCondition(listCondition);
				for (int i = 0; i < lineJoinCondition.size(); i++) {
					listCondition
							.addLineJoinCondition((LineJoinCondition) lineJoinCondition
									.get(i));
				}
			}
		}
	}

	/**
	 * Chart's output comes first and the definition follows, matching readXML, which lets Chart
	 * read before looking for definition elements.
	 */
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);

		// Write definition for CP, if user need to define the definition.
		if (this.getDefinition() != null) {
			this.getDefinition().writeXML(writer);
		}
	}

	/**
	 * The copy gets the same model and a cloned definition, so editing one painter's definition
	 * does not change the other's; a null definition is not cloned.
	 */
	public Object clone() throws CloneNotSupportedException {
		ChartPainter cp = (ChartPainter) super.clone();
		cp.setModel(getModel());
		if (getDefinition() != null) {
			cp.setDefinition((FilterDefinition) getDefinition().clone());
		}
		return cp;
	}
}
