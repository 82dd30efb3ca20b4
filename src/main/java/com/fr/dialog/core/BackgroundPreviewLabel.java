/*
 * Previews a Background by painting it across the label's full bounds, and shows the localized
 * "None" text when no background is set.
 */
package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.base.background.Background;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Shows a background painted over the whole label, or "None" when there is none.
 */
public class BackgroundPreviewLabel extends JLabel {
	private Background background;

	public BackgroundPreviewLabel() {
		this.setHorizontalAlignment(SwingConstants.CENTER);
		this.setPreferredSize(new Dimension(80, 40));
		// Starts with no background, so a new label shows the "None" text.
		setBackgroundObject(null);
	}

	public Background getBackgroundObject() {
		return background;
	}

	public void setBackgroundObject(Background background) {
		this.background = background;
		// The text is cleared whenever a background is present, so only the painted background
		// shows.
		this.setText(background == null ? Inter.getLocText("None") : "");
		this.repaint();
	}

	protected void paintComponent(Graphics g) {
		if (background != null) {
			background.paint(g, new Rectangle(0, 0, getWidth(), getHeight()));
		}
		// Runs after the background paint so that any label text lands on top of it.
		super.paintComponent(g);
	}
}
