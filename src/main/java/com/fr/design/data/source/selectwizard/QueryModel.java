package com.fr.design.data.source.selectwizard;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT statement as the query builder edits it: the select items, the FROM tables and the
 * WHERE, GROUP BY, HAVING and ORDER BY parts, each kept as SQL text.
 */
public class QueryModel {
	private List selectList = new ArrayList();
	private List fromList = new ArrayList();
	private String where = "";
	private List groupByList = new ArrayList();
	private String having = "";
	private List orderByList = new ArrayList();

	public List getSelectList() {
		return selectList;
	}

	public List getFromList() {
		return fromList;
	}

	public String getWhere() {
		return where;
	}

	public void setWhere(String where) {
		this.where = where == null ? "" : where.trim();
	}

	public List getGroupByList() {
		return groupByList;
	}

	public String getHaving() {
		return having;
	}

	public void setHaving(String having) {
		this.having = having == null ? "" : having.trim();
	}

	public List getOrderByList() {
		return orderByList;
	}

	/**
	 * The SQL of the query; when pretty, each clause starts a new line. Without select items the
	 * query selects *.
	 */
	public String toString(boolean pretty) {
		String sep = pretty ? "\n" : " ";
		StringBuffer sb = new StringBuffer("SELECT ");
		sb.append(selectList.isEmpty() ? "*" : join(selectList));
		sb.append(sep).append("FROM ").append(join(fromList));
		if (where.length() > 0) {
			sb.append(sep).append("WHERE ").append(where);
		}
		if (!groupByList.isEmpty()) {
			sb.append(sep).append("GROUP BY ").append(join(groupByList));
		}
		if (having.length() > 0) {
			sb.append(sep).append("HAVING ").append(having);
		}
		if (!orderByList.isEmpty()) {
			sb.append(sep).append("ORDER BY ").append(join(orderByList));
		}
		return sb.toString();
	}

	public String toString() {
		return toString(false);
	}

	private static String join(List list) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append(i > 0 ? ", " : "").append(list.get(i));
		}
		return sb.toString();
	}
}
