package com.fr.chart.plot;

import com.fr.data.ChartData;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints the data of a chart into its plot area.
 */
public interface Plot {
	public void paint(Graphics2D g2d, Rectangle2D rect, ChartData data);
}
