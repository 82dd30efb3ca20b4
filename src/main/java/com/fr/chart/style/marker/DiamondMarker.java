/*
 * Outlines the same four-vertex diamond as the filled variant, built the same way but stroked
 * instead of filled.
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class DiamondMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		double[] markerXs = new double[] { x - markerSize, x, x + markerSize, x };
		double[] markerYs = new double[] { y, y - markerSize, y,
				y + markerSize };

		GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO,
				markerXs.length);

		// Starting at the bottom vertex lets the loop finish on it again, so the stroked outline
		// gets all four sides.
		path.moveTo((float) markerXs[markerXs.length - 1],
				(float) markerYs[markerXs.length - 1]);

		for (int i = 0; i < markerXs.length; i++) {
			path.lineTo((float) markerXs[i], (float) markerYs[i]);
		}

		GraphHelper.draw(g, path);
	}
}
