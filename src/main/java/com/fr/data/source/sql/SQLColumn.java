/*
 * Describes a database column by its name, optional display name, Java class type and table.
 * SelectSQL writes the name and table name into queries and uses the class type to choose quoting.
 */
package com.fr.data.source.sql;

import java.io.Serializable;

/**
 * 数据库表中的列。
 */
public class SQLColumn implements Serializable {

	/**
	 * The name is what goes into SQL; displayName only changes toString.
	 */
	private String name;
	private String displayName;
	private Class classType;
	private String tableName;
	private String segment;
	private String schema;

	public SQLColumn(String name, String displayName, Class classType, String tableName, String segment, String schema) {
		this.name = name;
		this.displayName = displayName;
		this.classType = classType;
		this.tableName = tableName;
		this.segment = segment;
		this.schema = schema;
	}

	public String getName() {
		return name;
	}

	public Class getClassType() {
		return classType;
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * 有显示名时显示显示名, 否则显示列名。
	 */
	public String toString() {
		return displayName != null ? displayName : name;
	}
}
