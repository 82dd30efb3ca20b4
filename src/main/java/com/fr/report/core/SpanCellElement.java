package com.fr.report.core;

/**
 * A cell element spanning several rows and columns.
 */
public abstract class SpanCellElement {
    /**
     * Package-private fields, read and set directly within com.fr.report.core.
     */
    int rowSpan;
    int colSpan;
    PlanarElement spanElement;
}
