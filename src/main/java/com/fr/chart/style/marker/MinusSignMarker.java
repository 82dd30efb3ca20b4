/*
 * Draws one horizontal segment centered on (x, y), reaching markerSize to each side.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;

public class MinusSignMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		GraphHelper.drawLine(g, x - markerSize, y, x + markerSize, y, 6);
	}
}
