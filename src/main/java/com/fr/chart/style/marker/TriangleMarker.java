/*
 * Outlines the triangle with three separate lines: a base from (x - markerSize, y + markerSize) to
 * (x + markerSize, y + markerSize) and two sides meeting at apex (x, y - markerSize).
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class TriangleMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.drawLine(g, x - markerSize, y + markerSize, x + markerSize,
				y + markerSize);
		GraphHelper.drawLine(g, x - markerSize, y + markerSize, x, y
				- markerSize);
		GraphHelper.drawLine(g, x, y - markerSize, x + markerSize, y
				+ markerSize);

	}
}
