/*
 * Fills a triangle with base corners (x - markerSize, y + markerSize) and (x + markerSize, y +
 * markerSize) and apex (x, y - markerSize).
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class TriangleFilledMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		double[] markerXs = new double[] { x - markerSize, x + markerSize, x };
		double[] markerYs = new double[] { y + markerSize, y + markerSize,
				y - markerSize };

		GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO,
				markerXs.length);

		// Moving to the apex first lets the loop over all three vertices end back on it, closing
		// the outline; size 2 at (5, 5) gives (3, 7), (7, 7), (5, 3).
		path.moveTo((float) markerXs[markerXs.length - 1],
				(float) markerYs[markerXs.length - 1]);

		for (int i = 0; i < markerXs.length; i++) {
			path.lineTo((float) markerXs[i], (float) markerYs[i]);
		}
		
		GraphHelper.fill(g, path);
	}
}
