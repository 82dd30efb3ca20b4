/*
 * Draws a short horizontal segment rightward from (x, y) for half of markerSize; size 8 reaches x
 * + 4.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class DowJonesMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		markerSize /= 2;

		GraphHelper.drawLine(g, x, y, x + markerSize, y, 2);

	}
}
