package com.fr.dialog.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the visible components out top to bottom at their preferred sizes, vgap apart, the column
 * placed at the TOP, CENTER or BOTTOM of the container; each component is placed across the width
 * (less hgap on each side) by its alignmentX.
 */
public class VerticalFlowLayout implements LayoutManager {
	public static final int TOP = 0;
	public static final int CENTER = 1;
	public static final int BOTTOM = 2;

	private int align, hgap, vgap;

	public VerticalFlowLayout(int align, int hgap, int vgap) {
		this.align = align;
		this.hgap = hgap;
		this.vgap = vgap;
	}

	/**
	 * Components are read from the container on every layout, so nothing is recorded here.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public Dimension preferredLayoutSize(Container parent) {
		Insets insets = parent.getInsets();
		int width = 0, height = 0;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				width = Math.max(width, d.width);
				height += d.height + vgap;
			}
		}
		// One vgap per visible component plus one more leaves a gap above the first and below the
		// last.
		return new Dimension(width + hgap * 2 + insets.left + insets.right, height + vgap + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		Insets insets = parent.getInsets();
		// Negative when the container is shorter than preferred; CENTER and BOTTOM then start the
		// column above the top edge.
		int free = parent.getHeight() - preferredLayoutSize(parent).height;
		int y = insets.top + vgap + (align == CENTER ? free / 2 : align == BOTTOM ? free : 0);
		int width = parent.getWidth() - insets.left - insets.right - hgap * 2;
		for (int i = 0; i < parent.getComponentCount(); i++) {
			Component c = parent.getComponent(i);
			if (c.isVisible()) {
				Dimension d = c.getPreferredSize();
				// A component wider than the room is narrowed to fit; its height stays preferred.
				int w = Math.min(d.width, width);
				// alignmentX spreads the spare width: 0 left, 0.5 centred, 1 right; e.g. room 200,
				// w 100, 0.5 gives an offset of 50.
				c.setBounds(insets.left + hgap + (int) ((width - w) * c.getAlignmentX()), y, w, d.height);
				y += d.height + vgap;
			}
		}
	}
}
