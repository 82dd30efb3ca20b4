package com.fr.design.core.properties;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Shows a color as a swatch followed by its red, green and blue values; nothing for null.
 */
public class ColorViewLabel extends JLabel {
	private Color color;

	public ColorViewLabel() {
		// The 22-pixel left inset keeps the text clear of the swatch, which spans x 3 to 19.
		this.setBorder(BorderFactory.createEmptyBorder(0, 22, 0, 0));
	}

	public void updateColor(Color color) {
		this.color = color;
		this.setText(color == null ? "" : color.getRed() + "," + color.getGreen() + "," + color.getBlue());
		this.repaint();
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (color != null) {
			g.setColor(color);
			// Inset 3 pixels at top and bottom: in a 20-pixel-high label the swatch is 16 by 14.
			g.fillRect(3, 3, 16, getHeight() - 6);
			g.setColor(Color.gray);
			g.drawRect(3, 3, 16, getHeight() - 6);
		}
	}
}
