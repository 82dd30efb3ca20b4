package com.fr.report.highlight;

import com.fr.base.XMLable;
import com.fr.report.CellElement;
import com.fr.report.script.Calculator;

import java.io.Serializable;

/**
 * 条件动作接口.
 */
public interface Highlight extends Cloneable, Serializable, XMLable {
	
	/**
	 * 判断动作触发条件是否满足
	 * @param ce 单元格
	 * @param calculator 计算器
	 * @return 是否满足条件
	 */
	public boolean eval(CellElement ce, Calculator calculator);
	
	/**
	 * 响应的动作
	 * @param ce 单元格
	 * @param calculator 计算器
	 */
	public void action(CellElement ce, Calculator calculator);
}
