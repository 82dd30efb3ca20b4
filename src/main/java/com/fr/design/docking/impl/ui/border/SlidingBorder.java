/*
 * Paints a 5-pixel raised bevel strip along one side of a component, and reports insets on that
 * same side so the content leaves room for it. The side depends on the anchor given to setAnchor,
 * which has to be called before painting or layout because both methods read it.
 */
package com.fr.design.docking.impl.ui.border;

import com.fr.design.docking.ViewWindowAnchor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

public class SlidingBorder implements Border
{

	private ViewWindowAnchor anchor;

	private Border border;

	public SlidingBorder()
	{
		border = BorderFactory.createRaisedBevelBorder();
	}

	public boolean isBorderOpaque()
	{
		return true;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		if (anchor.equals(ViewWindowAnchor.LEFT))
		{
			// A LEFT anchor puts the strip on the component's right edge: with a width of 200 it
			// starts at x + 195.
			border.paintBorder(c, g, x + c.getWidth() - 5, y, 5, h);
		}
		else if (anchor.equals(ViewWindowAnchor.RIGHT))
		{
			border.paintBorder(c, g, x, y, 5, h);
		}
		else if (anchor.equals(ViewWindowAnchor.TOP))
		{
			border.paintBorder(c, g, x, y + c.getHeight() - 5, w, 5);
		}
		else if (anchor.equals(ViewWindowAnchor.BOTTOM))
		{
			border.paintBorder(c, g, x, y, w, 5);
		}
	}

	public Insets getBorderInsets(Component c)
	{
		// Each inset matches the side that paintBorder draws on for the same anchor.
		if (anchor.equals(ViewWindowAnchor.LEFT))
		{
			return new Insets(0, 0, 0, 5);
		}
		else if (anchor.equals(ViewWindowAnchor.RIGHT))
		{
			return new Insets(0, 5, 0, 0);
		}
		else if (anchor.equals(ViewWindowAnchor.TOP))
		{
			return new Insets(0, 0, 5, 0);
		}
		else if (anchor.equals(ViewWindowAnchor.BOTTOM))
		{
			return new Insets(5, 0, 0, 0);
		}
		else
		{
			// Reached when the anchor is none of the four sides; for such an anchor, paintBorder
			// paints nothing instead.
			throw new IllegalStateException();
		}
	}

	public void setAnchor(ViewWindowAnchor anchor)
	{
		this.anchor = anchor;
	}

}
