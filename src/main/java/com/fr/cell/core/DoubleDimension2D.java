/*
 * Holds a width and a height as doubles, changed only through setSize, and compares two sizes by
 * those values.
 */
package com.fr.cell.core;

import java.awt.geom.Dimension2D;
import java.io.Serializable;

/**
 * Dimension2D with double precision; two are equal when both sizes match.
 */
public class DoubleDimension2D extends Dimension2D implements Serializable {
    private double width;
    private double height;

    /**
     * Both sizes start at zero.
     */
    public DoubleDimension2D() {
        this(0, 0);
    }

    public DoubleDimension2D(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public void setSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Any Dimension2D with the same width and height counts as equal, not only this class; because
     * == is used, a NaN size never matches.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof Dimension2D)) {
            return false;
        }
        Dimension2D d = (Dimension2D) obj;
        return d.getWidth() == width && d.getHeight() == height;
    }

    /**
     * Combines the boxed doubles' hash codes, weighting width by 31 so the order of the two sizes
     * matters.
     */
    public int hashCode() {
        return Double.valueOf(width).hashCode() * 31 + Double.valueOf(height).hashCode();
    }

    public String toString() {
        return "DoubleDimension2D[width=" + width + ",height=" + height + "]";
    }
}
