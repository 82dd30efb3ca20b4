/*
 * Draws four segments through (x, y): horizontal, vertical and both diagonals. Each ends
 * markerSize away along each axis, so size 2 fits the box x-2..x+2, y-2..y+2.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class StarMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.drawLine(g, x - markerSize, y, x + markerSize, y);
		GraphHelper.drawLine(g, x, y + markerSize, x, y - markerSize);
		GraphHelper.drawLine(g, x - markerSize, y - markerSize, x + markerSize,
				y + markerSize);
		GraphHelper.drawLine(g, x - markerSize, y + markerSize, x + markerSize,
				y - markerSize);
	}
}
