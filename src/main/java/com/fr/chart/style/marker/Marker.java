package com.fr.chart.style.marker;

import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * The symbol drawn at a point of a line or scatter chart.
 */
public interface Marker extends Cloneable, Serializable {
	/**
	 * Paints the symbol for the point (x, y) with the given size.
	 */
	public void paint(Graphics2D g, double x, double y, double markerSize);

	/**
	 * Redeclared so clone is public and callable through the interface.
	 */
	public Object clone() throws CloneNotSupportedException;
}
