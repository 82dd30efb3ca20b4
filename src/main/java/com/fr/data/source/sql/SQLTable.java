/*
 * Names a table or view, with a type that defaults to TABLE; SelectSQL writes only the name into
 * FROM.
 */
package com.fr.data.source.sql;

import java.io.Serializable;

/**
 * 数据库中的表或视图。
 */
public class SQLTable implements Serializable {

	private String name;
	// 表类型, 如TABLE, VIEW
	private String type;

	public SQLTable(String name) {
		this(name, "TABLE");
	}

	public SQLTable(String name, String type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	/**
	 * 表名, 用于在下拉框和列表中显示。
	 */
	public String toString() {
		return name;
	}
}
