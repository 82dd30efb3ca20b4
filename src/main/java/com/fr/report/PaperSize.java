/*
 * Describes a paper by its width and height in inches, with shared constants for common sizes;
 * metric sizes are their millimetre values divided by 25.4. Equality and hashing go only by the
 * two dimensions, so new PaperSize(8.5, 11) equals both PAPERSIZE_LETTER and PAPERSIZE_NOTE. The
 * constants are ordinary mutable instances, so calling a setter on one changes it for every holder
 * of that reference.
 */
package com.fr.report;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 纸张大小, width and height in inches (portrait). B4 and B5 are the JIS sizes.
 */
public class PaperSize implements Cloneable, Serializable {

    public static final PaperSize PAPERSIZE_LETTER = new PaperSize(8.5, 11);
    public static final PaperSize PAPERSIZE_HALFLETTER = new PaperSize(5.5, 8.5);
    public static final PaperSize PAPERSIZE_TABLOID = new PaperSize(11, 17);
    /**
     * Ledger is tabloid turned sideways, 17 wide by 11 high, so the two constants are not equal.
     */
    public static final PaperSize PAPERSIZE_LEDGER = new PaperSize(17, 11);
    public static final PaperSize PAPERSIZE_LEGAL = new PaperSize(8.5, 14);
    /**
     * Dividing by the double literal 25.4 keeps the fraction: 297 / 25.4 ≈ 11.69 and 420 / 25.4 ≈
     * 16.54 inches.
     */
    public static final PaperSize PAPERSIZE_A3 = new PaperSize(297 / 25.4, 420 / 25.4);
    /**
     * Not final: the print client replaces it with the A4 size its print service reports.
     */
    public static PaperSize PAPERSIZE_A4 = new PaperSize(210 / 25.4, 297 / 25.4);
    public static final PaperSize PAPERSIZE_A5 = new PaperSize(148 / 25.4, 210 / 25.4);
    public static final PaperSize PAPERSIZE_A6 = new PaperSize(105 / 25.4, 148 / 25.4);
    public static final PaperSize PAPERSIZE_B4 = new PaperSize(257 / 25.4, 364 / 25.4);
    public static final PaperSize PAPERSIZE_B5 = new PaperSize(182 / 25.4, 257 / 25.4);
    public static final PaperSize PAPERSIZE_NOTE = new PaperSize(8.5, 11);

    private double width;
    private double height;

    /**
     * A4.
     */
    public PaperSize() {
        // Uses the same numbers as the initial PAPERSIZE_A4 but builds a new instance, so it stays
        // A4 even if that static field is reassigned.
        this(210 / 25.4, 297 / 25.4);
    }

    public PaperSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public boolean equals(Object obj) {
        return obj instanceof PaperSize && ((PaperSize) obj).width == width && ((PaperSize) obj).height == height;
    }

    public int hashCode() {
        return Arrays.hashCode(new double[]{width, height});
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String toString() {
        return "PaperSize[width=" + width + ",height=" + height + "]";
    }
}
