package com.fr.report.core.headerfooter;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.io.Serializable;

/**
 * A header/footer element placed at a location on the page, ready to paint.
 */
public interface HFPaintable extends Serializable {

    HFElement getHFElement();

    Point2D getPaintLocation();

    void setPaintLocation(Point2D location);

    void paint(Graphics2D g);
}
