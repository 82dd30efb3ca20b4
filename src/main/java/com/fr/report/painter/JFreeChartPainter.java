/*
 * Draws a JFreeChart into a rectangle at the origin of the given Graphics, sized by the two
 * numeric paint arguments. The style argument is not used.
 */
package com.fr.report.painter;

import com.fr.base.Style;
import com.fr.base.core.serializable.ShapeSerializable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.jfree.chart.JFreeChart;

public class JFreeChartPainter extends AbstractPainter {
    private transient Rectangle2D paintRectangle2D = new Rectangle2D.Double(0, 0, 0, 0);
    private JFreeChart jFreeChart;


    public JFreeChartPainter(JFreeChart jFreeChart) {
        this.jFreeChart = jFreeChart;
    }

    public void paint(Graphics g, double x, double y, Style style) {
        // x and y act as width and height. The single rectangle is overwritten on every call, so
        // its serialized value is the last painted size.
        paintRectangle2D.setRect(0, 0, x, y);
        // g must be a Graphics2D or the cast throws.
        jFreeChart.draw((Graphics2D) g, paintRectangle2D);
    }


    /**
     * The transient rectangle is restored from the ShapeSerializable that writeObject appends
     * after the default fields.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
        Object obj = in.readObject();
        if (obj != null) {
            paintRectangle2D = (Rectangle2D) ((ShapeSerializable) obj).getShape();
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        com.fr.base.core.serializable.ShapeSerializable obj =
                new com.fr.base.core.serializable.ShapeSerializable(paintRectangle2D);
        out.writeObject(obj);
    }

}
