// Stand-in for the RunQian report API class of this name, as far as RQImporter uses it.
package com.runqian.report.usermodel;

import com.runqian.base.util.NStringMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * A report definition, read from a stream holding a serialized ReportDefine.
 * Cells are indexed from 1; row 0 and column 0 are the headers.
 */
public class ReportDefine implements Serializable {
	int reportType;
	ReportDataSetConfigs dataSetConfigs;
	int dbType;
	NStringMap connections;
	NStringMap macros;
	NStringMap params;
	/** [row][col] the cell values */
	Object[][] values;
	/** [row][col] the cell properties: property code (Short) to value */
	Map[][] properties;

	public ReportDefine(InputStream in) throws IOException, ClassNotFoundException {
		ReportDefine read = (ReportDefine)new ObjectInputStream(in).readObject();
		this.reportType = read.reportType;
		this.dataSetConfigs = read.dataSetConfigs;
		this.dbType = read.dbType;
		this.connections = read.connections;
		this.macros = read.macros;
		this.params = read.params;
		this.values = read.values;
		this.properties = read.properties;
	}

	public ReportDataSetConfigs getDataSetConfigs() {
		return dataSetConfigs;
	}

	public int getReportType() {
		return reportType;
	}

	public int getRowCount() {
		return values.length;
	}

	public int getColCount() {
		return values.length == 0 ? 0 : values[0].length;
	}

	public Object getValue(int row, int col) {
		return values[row][col];
	}

	/**
	 * The value of a cell property; an Integer comes back as Integer.valueOf, like the CellPropertyDefine constants.
	 */
	public Object getValue(int row, int col, short property) {
		Map cellProperties = properties[row][col];
		Object value = cellProperties == null ? null : cellProperties.get(Short.valueOf(property));
		return value instanceof Integer ? Integer.valueOf(((Integer)value).intValue()) : value;
	}

	public String getExp(int row, int col, short property) {
		return (String)getValue(row, col, property);
	}
}
