package com.fr.data;

import java.util.Map;

/**
 * 值接口
 * 
 */
public interface Value {
	
	/**
	 * 由键值对映射表得到real的值
	 * 
	 * @param cm 键值对映射表
	 * @return real的值
	 */
	public Object getValue(Map cm);
}
