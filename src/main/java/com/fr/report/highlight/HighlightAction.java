package com.fr.report.highlight;

import com.fr.base.XMLable;
import com.fr.report.CellElement;
import com.fr.report.script.Calculator;

import java.io.Serializable;

/**
 * Highlight Action.
 */
public interface HighlightAction extends Serializable, Cloneable, XMLable {

	/**
	 *响应动作
	 * @param ce 单元格
	 * @param calculator 计算器
	 */
	public void action(CellElement ce, Calculator calculator);

}
