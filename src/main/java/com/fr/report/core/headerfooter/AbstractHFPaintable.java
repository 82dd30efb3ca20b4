/*
 * Holds the position where a header/footer paintable is drawn and carries it through Java
 * serialization even though the field is transient. writeObject appends the location, wrapped in
 * Point2DSerializable, after the default fields only when it is non-null. readObject reads that
 * trailing object through SerializableUtil.readOptionalObject and keeps the location null when
 * nothing comes back.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.core.serializable.Point2DSerializable;
import com.fr.base.core.serializable.SerializableUtil;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public abstract class AbstractHFPaintable implements HFPaintable {

	/**
	 * Stays null until a caller or ReportHFPaintable's layout assigns it; subclasses read it in
	 * paint.
	 */
	private transient Point2D paintLocation = null;

	public AbstractHFPaintable() {
	}

	public AbstractHFPaintable(Point2D location) {
		setPaintLocation(location);
	}

	public Point2D getPaintLocation() {
		return paintLocation;
	}

	public void setPaintLocation(Point2D location) {
		paintLocation = location;
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		Object o = SerializableUtil.readOptionalObject(in);
		if(o != null){
			paintLocation = ((Point2DSerializable)o).getPoint2D();
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// A null location writes nothing extra, so the stream carries no placeholder for it.
		if(paintLocation != null){
			out.writeObject(new Point2DSerializable(paintLocation));
		}
	}
}
