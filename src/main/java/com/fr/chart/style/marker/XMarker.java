/*
 * Draws both diagonals of the box spanning x ± markerSize and y ± markerSize, crossing at (x, y);
 * size 3 runs from (x-3, y-3) to (x+3, y+3).
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class XMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.drawLine(g, x - markerSize, y - markerSize, x + markerSize, y
				+ markerSize);
		GraphHelper.drawLine(g, x - markerSize, y + markerSize, x + markerSize, y
				- markerSize);

	}
}
