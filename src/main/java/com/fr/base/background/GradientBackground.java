/*
 * Fills a shape with a GradientPaint and handles its serialization by hand. writeObject writes
 * both end points wrapped in Point2DSerializable, then both colors and the cyclic flag. readObject
 * reads them back in the same order and rebuilds the paint. A null gradient writes nothing.
 * Equality compares the gradients field by field.
 */
package com.fr.base.background;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.Point2DSerializable;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;

/**
 * 渐变背景
 * 
 */
public class GradientBackground extends AbstractBackground {

	/**
	 * Transient because the gradient is serialized through writeObject and readObject.
	 */
	private transient GradientPaint gradientPaint = null;

	public GradientBackground() {
		this(null);
	}
	
	public GradientBackground(GradientPaint gradientPaint) {
		setGradientPaint(gradientPaint);
	}

	public GradientPaint getGradientPaint() {
        return gradientPaint;
    }

    public void setGradientPaint(GradientPaint gradientPaint) {
        this.gradientPaint = gradientPaint;
    }

	/**
	 * 背景画法
	 *
	 * @param g 画笔
	 * @param shape 背景图形
	 */
	public void paint(Graphics g, Shape shape) {
		GradientPaint gp = this.getGradientPaint();
		if (gp == null) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		Paint prevPaint = g2d.getPaint();
		g2d.setPaint(gp);
		GraphHelper.fill(g2d, shape);
		g2d.setPaint(prevPaint);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof GradientBackground)) {
			return false;
		}
		GradientBackground gb = (GradientBackground) obj;
		return gradientPaintEquals(this.getGradientPaint(), gb
				.getGradientPaint());
	}

    /**
     * Two nulls are equal and a single null is unequal; otherwise both colors, both end points and
     * the cyclic flag must all match.
     */
    private boolean gradientPaintEquals(GradientPaint gp1,
    		GradientPaint gp2) {
    	if (gp1 != null && gp2 != null) {
	        if (ComparatorUtils.equals(gp1.getColor1(), gp2.getColor1())
	        		&& ComparatorUtils.equals(gp1.getColor2(), gp2.getColor2())
	        		&& ComparatorUtils.equals(gp1.getPoint1(), gp2.getPoint1())
	        		&& ComparatorUtils.equals(gp1.getPoint2(), gp2.getPoint2())
	        		&& gp1.isCyclic() == gp2.isCyclic()) {
	        	return true;
	        } else {
	        	return false;
	        }
    	} else if (gp1 == null && gp2 == null) {
    		return true;
    	} else {
    		return false;
    	}
    }

    /**
     * Reads must follow the write order in writeObject: point 1, point 2, color 1, color 2, cyclic
     * flag.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException,
    		IOException {
    	Point2DSerializable ps1;
    	try {
    		// When writeObject wrote nothing, the first read hits the end of this object's custom
    		// data and raises OptionalDataException with eof set, leaving the gradient null. Any
    		// other OptionalDataException means unexpected primitive data and is rethrown.
    		ps1 = (Point2DSerializable) in.readObject();
    	} catch (OptionalDataException e) {
    		if (!e.eof) {
    			throw e;
    		}
    		// 渐变为空时没有写出任何数据
    		return;
    	}
    	Point2DSerializable ps2 = (Point2DSerializable) in.readObject();
    	// Arguments are evaluated left to right, so the first color in the stream becomes color 1
    	// and the second becomes color 2, matching writeObject.
    	this.gradientPaint = new GradientPaint(ps1.getPoint2D(), (Color) in
    			.readObject(), ps2.getPoint2D(), (Color) in.readObject(), in
    			.readBoolean());
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
    	// Writing nothing for a null gradient is what makes readObject see eof and leave the field
    	// null.
    	if (gradientPaint == null) {
    		return;
    	}
    	out.writeObject(new Point2DSerializable(gradientPaint.getPoint1()));
    	out.writeObject(new Point2DSerializable(gradientPaint.getPoint2()));
    	out.writeObject(gradientPaint.getColor1());
    	out.writeObject(gradientPaint.getColor2());
    	out.writeBoolean(gradientPaint.isCyclic());
    }

}
