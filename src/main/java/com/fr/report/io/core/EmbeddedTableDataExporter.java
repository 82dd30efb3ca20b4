/*
 * Copies a report, replaces the TableData sources it can reach with EmbeddedTableData holding the
 * same columns and rows, and writes the copy as a template through TemplateExporter. exportReport
 * works on a clone and runs convertReportWithoutBook on each sheet of a WorkBook, or on the single
 * report otherwise. That conversion walks, in order, a GroupReport's own table data, the report's
 * named table data, the parameter table data read by reflection, and the data of chart painters.
 * convertTableDataToEmbbed does the copying and passes null and already embedded data through
 * unchanged.
 */
package com.fr.report.io.core;

import com.fr.base.core.FRCoreContext;
import com.fr.chart.Chart;
import com.fr.chart.core.ChartPainter;
import com.fr.chart.core.ChartUtil;
import com.fr.data.TableData;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.core.ReportHelper;
import com.fr.report.io.AbstractExporter;
import com.fr.report.io.TemplateExporter;
import com.fr.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 对于一个以WorkSheet为元素的WorkBook, 将其中的TableData, 与非EmbeddedTableData
 * 导出使其成为EmbeddedTableData
 */
public class EmbeddedTableDataExporter extends AbstractExporter {

	/**
	 * Opening the FileOutputStream creates or truncates the file as soon as the exporter is built,
	 * before any export runs.
	 */
	public EmbeddedTableDataExporter(String reportName) throws IOException {
		this(new File(reportName));
	}

	public EmbeddedTableDataExporter(File outputReport) throws IOException {
		this(new FileOutputStream(outputReport));
	}

	public EmbeddedTableDataExporter(OutputStream out) {
		super(out);
	}

	public void exportReport(Report report) throws Exception {
		// All conversions and the final write act on the object returned by clone(), not on the
		// argument.
		Report rbook = (Report) report.clone();

		// A WorkBook is converted sheet by sheet; any other report is treated as one sheet.
		if (rbook instanceof WorkBook) {
			WorkBook book = (WorkBook) rbook;
			int count = book.getReportCount();
			for (int i = 0; i < count; i++) {
				Report tmplRp = book.getReport(i);
				convertReportWithoutBook(tmplRp);
			}
		} else { // 单个WorkSheet
			convertReportWithoutBook(rbook);
		}
		
		// 导出到templte文件中
		TemplateExporter templateExporter = new TemplateExporter(this.getOutputStream());
		// The converted clone is written to the same stream this exporter was built with.
		templateExporter.exportReport(rbook);
	}

	/**
	 * 将report中的包装的TableData转换为EmbeddedTableData
	 * 
	 * @param report
	 *            WorkSheet
	 */
	private void convertReportWithoutBook(Report report) throws Exception {

		// A GroupReport carries its own TableData outside the named map, so it is converted
		// separately.
		if (report instanceof GroupReport) {
			GroupReport grouprp = (GroupReport) report;
			TableData obj = grouprp.getTableData();
			grouprp.setTableData(convertTableDataToEmbbed(obj));
		}

		// Each named TableData is converted and stored back under its own key.
		Iterator it1 = report.getTableDataNameIterator();
		while (it1.hasNext()) {
			String key = (String) it1.next();
			TableData tabledata = report.getTableData(key);
			tabledata = convertTableDataToEmbbed(tabledata);
			report.putTableData(key, tabledata);
		}

		report.getParameters();

		// The parameter map has no accessor used here, so it is read by reflection. Any exception
		// from the lookup or the read is logged and ends only this step, so the charts below are
		// still processed.
		try {
			// 获取parameterTableDataMap
			Field field = Utils.getDeclaredField(report.getClass(),
					"parameterTableDataMap");
			field.setAccessible(true);
			Map parameterTableDataMap = (Map) field.get(report);
			
			Iterator iterator = parameterTableDataMap.keySet().iterator();
			while (iterator.hasNext()) {
				String parameterName = (String) iterator.next();
				TableData tableData = (TableData)parameterTableDataMap.get(parameterName);
				tableData = convertTableDataToEmbbed(tableData);
				// Converted parameter data is stored through putTableData under the parameter
				// name, that is into the report's named table data, not back into
				// parameterTableDataMap.
				report.putTableData(parameterName, tableData);
			}
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		
		//将图表的TableData嵌入
		//通过ReportHelper获取所有的图表
		ArrayList list = new ArrayList();
		// ReportHelper fills the list in place with the charts of this single report.
		ReportHelper.getAllChartsOfReportWithOutWorkBook(report, list);
		if (list == null || list.size() <= 0) {
			return;
		} else {
			Chart chart;
			ChartPainter chartPainter;
			for (int i = 0; i < list.size(); i++) {
				chart = (Chart) list.get(i);
				//只处理ChartPainter的
				if (chart instanceof ChartPainter) {
					chartPainter = (ChartPainter) chart;
					
					TableData tabledata = ChartUtil
							.getTableDataOfChart(chartPainter);
					tabledata = convertTableDataToEmbbed(tabledata);
					
					// The converted data is written back only when the definition is a
					// ChartDataDefinition; otherwise the copy made above is dropped.
					if (chartPainter.getDefinition() instanceof ChartDataDefinition) {
						((ChartDataDefinition)chartPainter.getDefinition()).setTableData(tabledata);
					}
				}
			}
		}
	}

	/**
	 * 将TableData转为EmbeddedTableData, 已经是EmbeddedTableData的或为null的不会做转换
	 * 
	 * @param tabledata
	 *            原始的TableData. 如SQL, Server数据源对应的TableData
	 * @return EmbeddedTableData
	 */
	private TableData convertTableDataToEmbbed(TableData tabledata) {

		// Returning null and embedded data as they are means a source converted once is not copied
		// again.
		if (tabledata == null || tabledata instanceof EmbeddedTableData) {
			return tabledata;
		}

		// 转换
		EmbeddedTableData etabletada = new EmbeddedTableData();

		// a.列信息
		int colcount = tabledata.getColumnCount();
		// Columns are added first so that each row added below lines up with the column names and
		// classes by index.
		for (int j = 0; j < colcount; j++) {
			etabletada.addColumn(tabledata.getColumnName(j), tabledata
					.getColumnClass(j));
		}

		// b. 行信息
		int rowcount = tabledata.getRowCount();
		// Every cell is read once through getValueAt. For example, a source with 3 rows and 2
		// columns yields three two-element rows in the same order.
		for (int i = 0; i < rowcount; i++) {
			ArrayList row = new ArrayList();
			for (int j = 0; j < colcount; j++) {
				row.add(tabledata.getValueAt(i, j));
			}
			etabletada.addRow(row);
		}
		return etabletada;
	}
}
