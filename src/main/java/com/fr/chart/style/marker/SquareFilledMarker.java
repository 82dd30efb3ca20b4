/*
 * Fills a square of side markerSize, passing (x - markerSize, y - markerSize) as its corner.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class SquareFilledMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.fillRect(g, x - markerSize, y - markerSize, markerSize,
				markerSize);
	}
}
