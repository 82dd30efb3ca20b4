package com.fr.report.painter;

import com.fr.base.core.serializable.Point2DSerializable;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/*
 * BiasLineSpan 斜线跨度
 */
class BiasLineSpan implements Cloneable, Serializable{

    private Point2D startPoint;
    private Point2D endPoint;
    private double lineWidth;

    BiasLineSpan(Point2D stPoint, Point2D endPoint){
        startPoint = stPoint;
        this.endPoint = endPoint;
        // The usable width is the horizontal distance between the two points, e.g. x from 10 to 70
        // gives 60.
        setLineWidth(endPoint.getX() - stPoint.getX());
    }

    public Point2D getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(Point2D startPoint) {
        this.startPoint = startPoint;
    }

    public Point2D getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(Point2D endPoint) {
        this.endPoint = endPoint;
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    // 起止点额外借助Point2DSerializable进行读写
    private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException {
        // Both points are read after the default fields in the same order as they were written; a
        // null point was written as null and is left unset.
        s.defaultReadObject();
        Object tmp = s.readObject();
        if (tmp != null) {
            this.startPoint = ((Point2DSerializable) tmp).getPoint2D();
        }
        tmp = s.readObject();
        if (tmp != null) {
            this.endPoint = ((Point2DSerializable) tmp).getPoint2D();
        }
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        // Each point goes through Point2DSerializable, and a null point writes null.
        s.defaultWriteObject();
        s.writeObject(this.startPoint != null ? new Point2DSerializable(this.startPoint) : null);
        s.writeObject(this.endPoint != null ? new Point2DSerializable(this.endPoint) : null);
    }
}
