/*
 * Draws one diagonal line as a shape, with a single flag choosing which diagonal; writeXML stores
 * that flag as the positiveArrow attribute of a Line element, and readXML looks for it in Line
 * children.
 */
package com.fr.report.painter.shape;

import com.fr.base.BaseUtils;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A straight line across the area: from bottom-left to top-right when positiveArrow, otherwise
 * from top-left to bottom-right.
 */
public class LineShapePainter extends ShapePainter {

    /**
     * With false the line runs from top-left to bottom-right, and this default stays whenever
     * readXML finds no attribute.
     */
    private boolean positiveArrow = false;

    public LineShapePainter() {
    }

    public boolean isPositiveArrow() {
        return positiveArrow;
    }

    public void setPositiveArrow(boolean positiveArrow) {
        this.positiveArrow = positiveArrow;
    }

    protected Shape createShape(double w, double h) {
        // Example: with w=100 and h=40 and positiveArrow set, the line runs from (0,40) to
        // (100,0).
        return positiveArrow ? new Line2D.Double(0, h, w, 0) : new Line2D.Double(0, 0, w, h);
    }

    public void readXML(Element element) {
        NodeList nodeList = element.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            String tmp;
            // A missing attribute leaves the flag unchanged; with several Line children, the last
            // one read wins.
            if (node instanceof Element && "Line".equals(node.getNodeName())
                    && (tmp = BaseUtils.getAttrValue((Element) node, "positiveArrow")) != null) {
                // Boolean.valueOf gives true only for "true" in any letter case; any other text
                // gives false.
                setPositiveArrow(Boolean.valueOf(tmp).booleanValue());
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        writer.println("<Line positiveArrow=\"" + positiveArrow + "\"/>");
    }
}
