package com.fr.report.painter.shape;

import java.awt.Shape;
import java.awt.geom.GeneralPath;

/**
 * An isosceles triangle: apex at the top middle, base along the bottom.
 */
public class IssoscelesTriangleShapePainter extends ShapePainter {

    public IssoscelesTriangleShapePainter() {
    }

    protected Shape createShape(double w, double h) {
        GeneralPath path = new GeneralPath();
        // For w = 100 and h = 50 the corners are (50, 0), (100, 50) and (0, 50). GeneralPath takes
        // float coordinates.
        path.moveTo((float) (w / 2), 0);
        path.lineTo((float) w, (float) h);
        path.lineTo(0, (float) h);
        path.closePath();
        return path;
    }
}
