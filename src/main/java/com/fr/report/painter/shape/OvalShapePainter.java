/*
 * Draws an ellipse inscribed in the w x h area given to createShape, filled and outlined by
 * ShapePainter.
 */
package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

/**
 * An ellipse filling the area.
 */
public class OvalShapePainter extends ShapePainter {

    public OvalShapePainter() {
    }

    protected Shape createShape(double w, double h) {
        return new Ellipse2D.Double(0, 0, w, h);
    }
}
