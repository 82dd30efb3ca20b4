/*
 * Writes a shape as a flag followed by either a rectangle's x, y, width and height or a path. A
 * path is its winding rule, then each segment as its type and six coordinates, ending with -1.
 * Reading follows the same layout, so a change to one method must be made in the other.
 */
package com.fr.base.core.serializable;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Carries a Shape through Java serialization: a Rectangle2D comes back as a Rectangle2D, any
 * other shape as a path with the same outline.
 */
public class ShapeSerializable implements Serializable {
	private transient Shape shape;

	public ShapeSerializable(Shape shape) {
		this.shape = shape;
	}

	public Shape getShape() {
		return shape;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Any Rectangle2D subclass, the integer Rectangle included, comes back as a
		// Rectangle2D.Double.
		if (shape instanceof Rectangle2D) {
			Rectangle2D r = (Rectangle2D) shape;
			out.writeBoolean(true);
			out.writeDouble(r.getX());
			out.writeDouble(r.getY());
			out.writeDouble(r.getWidth());
			out.writeDouble(r.getHeight());
			return;
		}
		out.writeBoolean(false);
		// A null transform gives the outline's own coordinates.
		PathIterator it = shape.getPathIterator(null);
		out.writeInt(it.getWindingRule());
		double[] coords = new double[6];
		for (; !it.isDone(); it.next()) {
			int type = it.currentSegment(coords);
			out.writeInt(type);
			// All six coordinates are written for every segment, used or not, so each record has a
			// fixed size.
			for (int i = 0; i < 6; i++) {
				out.writeDouble(coords[i]);
			}
		}
		// -1 is no segment type, so it marks the end.
		out.writeInt(-1);
	}

	private void readObject(ObjectInputStream in) throws IOException {
		if (in.readBoolean()) {
			shape = new Rectangle2D.Double(in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble());
			return;
		}
		Path2D.Double path = new Path2D.Double(in.readInt());
		double[] c = new double[6];
		for (int type = in.readInt(); type != -1; type = in.readInt()) {
			for (int i = 0; i < 6; i++) {
				// All six values are read before the switch so the stream stays aligned for the
				// next record.
				c[i] = in.readDouble();
			}
			switch (type) {
				case PathIterator.SEG_MOVETO:
					path.moveTo(c[0], c[1]);
					break;
				case PathIterator.SEG_LINETO:
					path.lineTo(c[0], c[1]);
					break;
				case PathIterator.SEG_QUADTO:
					path.quadTo(c[0], c[1], c[2], c[3]);
					break;
				case PathIterator.SEG_CUBICTO:
					path.curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
					break;
				default:
					// SEG_CLOSE, the remaining type, lands here and closes the current subpath.
					path.closePath();
			}
		}
		shape = path;
	}
}
