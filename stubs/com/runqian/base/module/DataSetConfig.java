// Stand-in for the RunQian report API class of this name, as far as RQImporter uses it.
package com.runqian.base.module;

import java.io.Serializable;

/**
 * A data set of a report: its SQL (or, of SQL type 8, its embedded data), data source and rows.
 */
public class DataSetConfig implements Serializable {
	private String name;
	private String dataSourceName;
	private int beginRow;
	private int endRow;
	private String sql;
	private int sqlType;
	private String[] sqlArguments = new String[0];

	public String getName() {
		return name;
	}

	public String getDataSourceName() {
		return dataSourceName;
	}

	public int getBeginRow() {
		return beginRow;
	}

	public int getEndRow() {
		return endRow;
	}

	public String getSQL() {
		return sql;
	}

	public int getSQLType() {
		return sqlType;
	}

	public String[] getSqlArguments() {
		return sqlArguments;
	}

	public static String getSqlTypeName(int sqlType) {
		return sqlType == 8 ? "embedded data" : "SQL";
	}

	public String toString() {
		return name + ": " + sql;
	}
}
