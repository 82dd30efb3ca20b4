package com.fr.design.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.EtchedBorder;

/**
 * An etched border drawn only along the top edge, for titled separators.
 */
public class EtchedTopBorder extends EtchedBorder {

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(getShadowColor(c));
		// A shadow line over a highlight line, one pixel each, draws the etched groove.
		g.drawLine(x, y, x + width - 1, y);
		g.setColor(getHighlightColor(c));
		g.drawLine(x, y + 1, x + width - 1, y + 1);
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		// Only the top reserves space, one pixel per drawn line.
		insets.set(2, 0, 0, 0);
		return insets;
	}
}
