/*
 * Outlines the circle the filled variant fills: the same box corner (x - markerSize, y -
 * markerSize), side markerSize and sweep 0 to 360.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class CircleMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.drawArc(g, x - markerSize, y - markerSize, markerSize,
				markerSize, 0, 360);
	}

}
