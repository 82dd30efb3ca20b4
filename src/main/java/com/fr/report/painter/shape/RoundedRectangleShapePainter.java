package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

/**
 * A rectangle with corners rounded by a fifth of its shorter side.
 */
public class RoundedRectangleShapePainter extends ShapePainter {

    public RoundedRectangleShapePainter() {
    }

    protected Shape createShape(double w, double h) {
        // arc is the corner's diameter, so the radius is a fifth of the shorter side. A 100 x 50
        // area gives arc 20 and radius 10.
        double arc = Math.min(w, h) / 5 * 2;
        return new RoundRectangle2D.Double(0, 0, w, h, arc, arc);
    }
}
