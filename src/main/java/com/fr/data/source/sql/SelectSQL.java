/*
 * Gathers query parts through the add methods and writes them in createSQLString as one SELECT
 * string, each list in the order it was added. Column names get a table prefix only when more than
 * one table is listed. When a database is set and conditions exist, the tables' column types are
 * read from it to decide how each compared value is written.
 */
package com.fr.data.source.sql;

import com.fr.base.core.FRCoreContext;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.Database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 由所选的列, 表, 条件, 分组列和排序列生成select语句。
 */
public class SelectSQL {

	private List selectColumnList = new ArrayList();
	private List tableList = new ArrayList();
	private List whereConditionList = new ArrayList();
	private List groupByColumnList = new ArrayList();
	private List orderByColumnList = new ArrayList();
	private Database database;

	public void addSelectColumn(SQLColumn column) {
		selectColumnList.add(column);
	}

	public void addSQLTable(SQLTable table) {
		tableList.add(table);
	}

	public void addWhereCondition(SQLWhereCondition condition) {
		whereConditionList.add(condition);
	}

	public void addGroupByColumn(SQLColumn column) {
		groupByColumnList.add(column);
	}

	public void addOrderByColumn(SQLOrderByColumn column) {
		orderByColumnList.add(column);
	}

	/**
	 * 设置数据库后, 条件中的值按数据库中列的真实类型决定是否加引号。
	 */
	public void setDatabase(Database database) {
		this.database = database;
	}

	public String createSQLString() {
		StringBuffer sb = new StringBuffer("SELECT ");
		if (selectColumnList.isEmpty()) {
			sb.append("*");
		} else {
			appendColumns(sb, selectColumnList);
		}
		sb.append(" FROM ");
		for (int i = 0; i < tableList.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(((SQLTable)tableList.get(i)).getName());
		}
		Map columnTypeMap = readColumnTypes();
		for (int i = 0; i < whereConditionList.size(); i++) {
			SQLWhereCondition wc = (SQLWhereCondition)whereConditionList.get(i);
			// The first condition opens WHERE whatever its join; joins 0, 0, 1 on columns a, b, c
			// give WHERE a … AND b … OR c ….
			sb.append(i == 0 ? " WHERE " : (wc.getJoin() == 0 ? " AND " : " OR "));
			sb.append(columnName(wc.getColumn())).append(' ');
			// A type read from the database wins; the column's own class type is used only when
			// the database gave none for that name.
			Object type = columnTypeMap.get(wc.getColumn().getName());
			if (type == null) {
				type = wc.getColumn().getClassType();
			}
			// Passes true to toSQLString only when the resolved type is String.class.
			sb.append(wc.getCompare().toSQLString(type == String.class));
		}
		if (!groupByColumnList.isEmpty()) {
			sb.append(" GROUP BY ");
			appendColumns(sb, groupByColumnList);
		}
		for (int i = 0; i < orderByColumnList.size(); i++) {
			SQLOrderByColumn oc = (SQLOrderByColumn)orderByColumnList.get(i);
			sb.append(i == 0 ? " ORDER BY " : ", ");
			sb.append(columnName(oc.getColumn())).append(oc.isAscending() ? " ASC" : " DESC");
		}
		return sb.toString();
	}

	private void appendColumns(StringBuffer sb, List columnList) {
		for (int i = 0; i < columnList.size(); i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(columnName((SQLColumn)columnList.get(i)));
		}
	}

	/**
	 * 多表时列名前加表名。
	 */
	private String columnName(SQLColumn column) {
		// With tables t1 and t2, column x of t1 is written t1.x; with one table, or no table name,
		// just x.
		if (tableList.size() > 1 && column.getTableName() != null) {
			return column.getTableName() + "." + column.getName();
		}
		return column.getName();
	}

	/**
	 * 有数据库和条件时, 从数据库读出各表的列名 -> 列类型; 读取失败则用条件中列自带的类型。
	 */
	private Map readColumnTypes() {
		Map typeMap = new HashMap();
		if (database == null || whereConditionList.isEmpty()) {
			return typeMap;
		}
		// All tables share one map keyed by bare column name, so a name present in two tables
		// keeps the type from the later table.
		for (int i = 0; i < tableList.size(); i++) {
			try {
				SQLColumn[] columns = DataUtils.readSQLColumns(database, ((SQLTable)tableList.get(i)).getName(), null, null);
				for (int j = 0; columns != null && j < columns.length; j++) {
					typeMap.put(columns[j].getName(), columns[j].getClassType());
				}
			} catch (Exception e) {
				FRCoreContext.log(e);
			}
		}
		return typeMap;
	}
}
