/*
 * Draws a plus shape through (x, y) from one horizontal and one vertical segment, each 2 *
 * markerSize long; size 3 spans x-3 to x+3.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class CrossMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.drawLine(g, x - markerSize, y, x + markerSize, y);
		GraphHelper.drawLine(g, x, y + markerSize, x, y - markerSize);
	}

}
