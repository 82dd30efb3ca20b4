/*
 * Pairs a column name with the Java class of its values; the String default is always replaced by
 * whatever class the constructor receives, null included.
 */
package com.fr.report.core;

public class ColumnNameClass {
	private String columnName = null;
	private Class columnClass = String.class;

	public ColumnNameClass(String name, Class clazz) {
		setColumnName(name);
		setColumnClass(clazz);
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public Class getColumnClass() {
		return columnClass;
	}

	public void setColumnClass(Class columnClass) {
		this.columnClass = columnClass;
	}
}
