package com.fr.data.condition;

import com.fr.base.XMLable;
import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.report.script.Calculator;

import java.io.Serializable;

/**
 * 条件
 * 
 */
public interface Condition extends Cloneable, Serializable, XMLable {

	/**
	 * 属性不属列名
	 * 
	 * @param obj 列属性原值
	 * @param calc 计算器
	 * @return 是否满足条件
	 */
	public boolean eval(Object obj, Calculator calc);

	/**
	 * 判断行是否满足条件
	 * @param td 表数据
	 * @param row 被判断的行
	 * @param calc 计算器
	 * @return 是否满足
	 */
	public boolean eval(TableData td, Object[] row, Calculator calc);
	
	/**
	 * 判断数据表中的行是否都满足条件
	 * @param td 数据
	 * @param il 被判断的行组
	 * @param calc 计算器
	 * @return 满足条件返回的行
	 */
	public IntList evalTableData(TableData td, IntList il, Calculator calc);

	/**
	 * clone 方法.
	 * @return 条件
	 * @throws CloneNotSupportedException 复制异常
	 */
	public Object clone() throws CloneNotSupportedException;

}
