package com.fr.report.core.paint;

import java.awt.Graphics2D;
import java.io.Serializable;

/**
 * An element placed on a ReportPage (a cell or a float element) that paints itself.
 */
public interface PaintElement extends Serializable {

    void paint(Graphics2D g2d);
}
