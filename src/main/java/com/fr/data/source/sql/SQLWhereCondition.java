/*
 * One WHERE term. SelectSQL ignores the join of the first condition, writes AND for 0 and OR for
 * any other value, then the column and the comparison's SQL.
 */
package com.fr.data.source.sql;

import com.fr.data.core.Compare;

import java.io.Serializable;

/**
 * where 子句中的一个条件: 列, 比较及与前一条件的连接方式(0为and, 其它为or)。
 */
public class SQLWhereCondition implements Serializable {

	private int join;
	private SQLColumn column;
	private Compare compare;

	public SQLWhereCondition(int join, SQLColumn column, Compare compare) {
		this.join = join;
		this.column = column;
		this.compare = compare;
	}

	public int getJoin() {
		return join;
	}

	public SQLColumn getColumn() {
		return column;
	}

	public Compare getCompare() {
		return compare;
	}
}
