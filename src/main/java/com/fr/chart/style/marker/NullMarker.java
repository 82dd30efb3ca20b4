/*
 * Meets the marker painting contract while drawing nothing, whatever the arguments.
 */
package com.fr.chart.style.marker;

import java.awt.Graphics2D;

public class NullMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		// do nothing
	}
}
