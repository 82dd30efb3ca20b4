/*
 * Fills a shape with one solid color. The previous paint of the Graphics is restored afterwards, a
 * null color draws nothing, and two instances are equal when their colors are equal.
 */
package com.fr.base.background;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;

/**
 * 纯色背景
 * 
 */
public class ColorBackground extends AbstractBackground {

	private Color color = null;

	public ColorBackground() {
		this(null);
	}
	
	public ColorBackground(Color color) {
		setColor(color);
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * 背景画法
	 *
	 * @param g 画笔
	 * @param shape 背景图形
	 */
	@Override
    public void paint(Graphics g, Shape shape) {
		Color c = this.getColor();
		if (c == null) {
			return;
		}
		// The cast means a Graphics that is not a Graphics2D raises ClassCastException.
		Graphics2D g2d = (Graphics2D) g;
		// Restoring the previous paint keeps later drawing on the same Graphics from picking up
		// this color.
		Paint prevPaint = g2d.getPaint();
		g2d.setPaint(c);
		GraphHelper.fill(g2d, shape);
		g2d.setPaint(prevPaint);
	}

	@Override
    public boolean equals(Object obj) {
		if (!(obj instanceof ColorBackground)) {
			return false;
		}
		ColorBackground cg = (ColorBackground) obj;
		return ComparatorUtils.equals(cg.getColor(), getColor());
	}

}
