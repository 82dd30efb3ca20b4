package com.fr.base.background;

/**
 * 背景抽象类
 * 
 */
public abstract class AbstractBackground implements Background {

	/**
	 * Clone
	 * @return Object 对象
	 * @throws CloneNotSupportedException
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: referenced objects such as colors or images are shared with the clone.
		return super.clone();
	}
}
