package com.fr.base.background;

import java.awt.Graphics;
import java.awt.Shape;
import java.io.Serializable;

/**
 * 图形或图表背景
 * 
 */
public interface Background extends Cloneable, Serializable {

	/**
	 * 背景画法
	 *
	 * @param g 画笔
	 * @param shape 背景图形
	 */
    void paint(Graphics g, Shape shape);

	/**
	 * Redeclared so implementations compare by content rather than identity.
	 */
	boolean equals(Object obj);
	
	Object clone() throws CloneNotSupportedException;

}
