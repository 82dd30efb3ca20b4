/*
 * Fills a diamond whose four vertices lie markerSize to the left of, above, to the right of and
 * below (x, y).
 */
package com.fr.chart.style.marker;

import com.fr.base.core.GraphHelper;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

public class DiamondFilledMarker extends AbstractMarker {

	@Override
	public void paint(Graphics2D g, double x, double y, double markerSize) {
		double[] markerXs = new double[] { x - markerSize, x, x + markerSize, x };
		double[] markerYs = new double[] { y, y - markerSize, y,
				y + markerSize };

		GeneralPath path = new GeneralPath(GeneralPath.WIND_NON_ZERO,
				markerXs.length);

		// The path starts at the last vertex so that the loop, which visits every vertex including
		// that one, ends back at the start and closes the outline without closePath.
		path.moveTo((float) markerXs[markerXs.length - 1],
				(float) markerYs[markerXs.length - 1]);

		for (int i = 0; i < markerXs.length; i++) {
			path.lineTo((float) markerXs[i], (float) markerYs[i]);
		}
		
		GraphHelper.fill(g, path);
	}
}
