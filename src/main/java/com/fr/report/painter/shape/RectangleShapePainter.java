/*
 * Draws a rectangle covering the whole w x h area given to createShape, filled and outlined by
 * ShapePainter.
 */
package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle filling the area.
 */
public class RectangleShapePainter extends ShapePainter {

    public RectangleShapePainter() {
    }

    protected Shape createShape(double w, double h) {
        return new Rectangle2D.Double(0, 0, w, h);
    }
}
