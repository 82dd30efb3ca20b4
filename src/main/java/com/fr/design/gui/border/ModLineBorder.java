package com.fr.design.gui.border;

import com.fr.base.core.GUICoreUtils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

/**
 * A line border in the title line color drawn only on the sides whose bits are set in the
 * modifiers: TOP 1, LEFT 2, BOTTOM 4, RIGHT 8 (so 1 is a top rule, 15 a full box).
 */
public class ModLineBorder extends LineBorder {
	public static final int TOP = 1;
	public static final int LEFT = 2;
	public static final int BOTTOM = 4;
	public static final int RIGHT = 8;

	private int modifiers;

	/**
	 * Bits other than these four are ignored.
	 */
	public ModLineBorder(int modifiers) {
		super(GUICoreUtils.getTitleLineBorderColor());
		this.modifiers = modifiers;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(getLineColor());
		if ((modifiers & TOP) != 0) {
			// Lines lie on the last pixel inside the bounds, hence width - 1 and height - 1.
			g.drawLine(x, y, x + width - 1, y);
		}
		if ((modifiers & LEFT) != 0) {
			g.drawLine(x, y, x, y + height - 1);
		}
		if ((modifiers & BOTTOM) != 0) {
			g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
		}
		if ((modifiers & RIGHT) != 0) {
			g.drawLine(x + width - 1, y, x + width - 1, y + height - 1);
		}
	}

	public Insets getBorderInsets(Component c, Insets insets) {
		// One pixel of inset per drawn side, e.g. modifiers 5 (TOP | BOTTOM) gives insets 1, 0, 1,
		// 0.
		insets.set((modifiers & TOP) != 0 ? 1 : 0, (modifiers & LEFT) != 0 ? 1 : 0,
				(modifiers & BOTTOM) != 0 ? 1 : 0, (modifiers & RIGHT) != 0 ? 1 : 0);
		return insets;
	}
}
