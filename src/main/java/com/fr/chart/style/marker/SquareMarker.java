/*
 * Outlines a square of side markerSize with the same corner as the filled square, (x - markerSize,
 * y - markerSize).
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class SquareMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.drawRect(g, x - markerSize, y - markerSize, markerSize,
				markerSize);
	}
}
