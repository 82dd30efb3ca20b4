/*
 * Holds conditions, each tied to a column position, and tests a row by giving each condition the
 * value at its position. The row passes only if all hold, and evaluation stops at the first that
 * fails.
 */
package com.fr.data.util;

import com.fr.data.condition.Condition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一组对行数据的条件, 全部满足时该行满足。条件按行数据中列的位置取值。
 */
public class ConditionGroup implements Cloneable, Serializable {

	// Condition, 列序号(0开始)成对存放
	private List conditionList = new ArrayList();
	private List columnIndexList = new ArrayList();

	/**
	 * 加入对第columnIndex列的条件。
	 */
	public void addCondition(int columnIndex, Condition condition) {
		columnIndexList.add(new Integer(columnIndex));
		conditionList.add(condition);
	}

	/**
	 * 行数据是否满足所有条件; 没有条件时总是满足, 列超出行数据的按空值判断。
	 */
	public boolean eval(Object[] rowData) {
		for (int i = 0; i < conditionList.size(); i++) {
			int columnIndex = ((Integer)columnIndexList.get(i)).intValue();
			// An index outside the row, such as 5 on a row of 3 values or a negative one, gives
			// null.
			Object value = columnIndex >= 0 && columnIndex < rowData.length ? rowData[columnIndex] : null;
			if (!((Condition)conditionList.get(i)).eval(value, null)) {
				return false;
			}
		}
		return true;
	}
}
