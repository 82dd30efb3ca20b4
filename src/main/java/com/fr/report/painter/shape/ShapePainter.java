package com.fr.report.painter.shape;

import com.fr.base.Style;
import com.fr.report.painter.AbstractPainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * A shape drawn as a float element: filled with the style's background and outlined in the color
 * of the style's font.
 */
public abstract class ShapePainter extends AbstractPainter {

    /**
     * The shape inside a w x h area.
     */
    protected abstract Shape createShape(double w, double h);

    public void paint(Graphics g, double w, double h, Style style) {
        // Draws on a copy, so the antialiasing hint and color never reach the caller's Graphics. A
        // width or height below 1 gives a shape of size 0, not a negative one.
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // the outline is kept inside the area
        Shape shape = createShape(Math.max(0, w - 1), Math.max(0, h - 1));
        // Without a background there is no fill, but the outline is still drawn.
        if (style != null && style.getBackground() != null) {
            style.getBackground().paint(g2d, shape);
        }
        // Without a style or a font, the outline is black.
        g2d.setColor(style != null && style.getFRFont() != null ? style.getFRFont().getForeground() : Color.black);
        g2d.draw(shape);
        g2d.dispose();
    }
}
