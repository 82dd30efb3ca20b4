/*
 * Fills a circle by passing GraphHelper the box corner (x - markerSize, y - markerSize), width and
 * height markerSize, and a 0 to 360 sweep.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class CircleFilledMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.fillArc(g, x - markerSize, y - markerSize, markerSize,
				markerSize, 0, 360);

	}
}
