/*
 * Pairs a column name with the DataFunction that summarizes it. Two instances are equal when both
 * their names and their functions match by ComparatorUtils.equals, and clone gives the copy its
 * own clone of the function.
 */
package com.fr.data.core.define;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.util.function.DataFunction;

import java.io.Serializable;

/**
 * 图表的汇总字段及其汇总函数。
 */
public class ChartSummaryColumn implements Cloneable, Serializable {

	private String name;
	private DataFunction function;

	public ChartSummaryColumn(String name, DataFunction function) {
		this.name = name;
		this.function = function;
	}

	public String getName() {
		return name;
	}

	public DataFunction getFunction() {
		return function;
	}

	public void setFunction(DataFunction function) {
		this.function = function;
	}

	public boolean equals(Object obj) {
		return obj instanceof ChartSummaryColumn
				&& ComparatorUtils.equals(((ChartSummaryColumn)obj).getName(), this.getName())
				&& ComparatorUtils.equals(((ChartSummaryColumn)obj).getFunction(), this.getFunction());
	}

	public Object clone() throws CloneNotSupportedException {
		ChartSummaryColumn column = (ChartSummaryColumn)super.clone();
		// The function is cloned so that resetting or feeding the copy's function leaves the
		// original's results untouched; a null function stays null in the copy.
		if (this.function != null) {
			column.function = (DataFunction)this.function.clone();
		}
		return column;
	}
}
