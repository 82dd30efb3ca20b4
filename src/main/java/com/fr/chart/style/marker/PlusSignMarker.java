/*
 * Draws a horizontal and a vertical segment crossing at (x, y), each reaching markerSize on both
 * sides; size 2 spans x-2 to x+2.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class PlusSignMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.drawLine(g, x - markerSize, y, x + markerSize, y);
		GraphHelper.drawLine(g, x, y + markerSize, x, y - markerSize);
	}
}
