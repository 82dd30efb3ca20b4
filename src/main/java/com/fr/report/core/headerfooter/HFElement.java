package com.fr.report.core.headerfooter;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

/**
 * An element of a header or footer list (text, page number, date, image, new line ...).
 */
public interface HFElement extends Cloneable, Serializable {

    /**
     * The size the element takes when painted.
     */
    Dimension2D getSize();

    /**
     * Declared public so holders of an HFElement can copy it.
     */
    Object clone() throws CloneNotSupportedException;
}
