package com.fr.data.impl;

import com.fr.data.Value;
import com.fr.report.script.Primitive;

import java.util.Map;

/**
 * 空值，总是返回 Primitive.NULL。
 * <p>
 */

public class BlankValue extends Object implements Value {
    
	/**
	 * 获取值。
	 * @param paraMap 参数
	 * @return Primitive.NULL
	 */

	public Object getValue(Map paraMap) {
		// The same value is returned whatever paraMap holds, including null.
		return Primitive.NULL;
	}
}
