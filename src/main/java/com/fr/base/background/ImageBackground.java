/*
 * Draws an image inside a shape's bounds, clipped to the shape, and leaves placement to
 * GraphHelper.paintImage using the layout code and the specified width and height. The image is
 * transient. Serialization writes the default fields first, then an ImageSerializable wrapper only
 * when an image is set, and reading restores it if that wrapper is present. Equality requires the
 * same layout, equal images by ComparatorUtils.imageEquals, and exactly equal specified sizes.
 */
package com.fr.base.background;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;
import com.fr.base.core.serializable.SerializableUtil;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 图片背景
 * 
 */
public class ImageBackground extends AbstractBackground {

	private transient Image image = null;

	/**
	 * Every constructor ends in setLayout, so this initial 3 is always overwritten; the
	 * no-argument and image-only constructors store 0.
	 */
	private int layout = 3;

	/**
	 * Passed to paintImage truncated to int, so fractional sizes are dropped: 12.7 becomes 12, and
	 * the default -1.0 becomes -1.
	 */
	private double specifiedImageWidth = -1.0;

	private double specifiedImageHeight = -1.0;

	public ImageBackground() {
		this(null);
	}

	public ImageBackground(Image image) {
		this(image, 0);
	}

	public ImageBackground(Image image, int layout) {
		setImage(image);
		setLayout(layout);
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public int getLayout() {
		return layout;
	}

	public void setLayout(int layout) {
		this.layout = layout;
	}

	public double getSpecifiedImageWidth() {
		return specifiedImageWidth;
	}
	
	public void setSpecifiedImageWidth(double w) {
		this.specifiedImageWidth = w;
	}
	
	public double getSpecifiedImageHeight() {
		return specifiedImageHeight;
	}
	
	public void setSpecifiedImageHeight(double h) {
		this.specifiedImageHeight = h;
	}

	/**
	 * 背景画法
	 *
	 * @param g     画笔
	 * @param shape 背景图形
	 */
	public void paint(Graphics g, Shape shape) {
		if (getImage() == null) {
			return;
		}
		Rectangle2D bounds = shape.getBounds2D();
		Graphics2D g2d = (Graphics2D) g;
		// The clip is intersected with the shape so a non-rectangular shape never shows image
		// outside its outline. The translation lets paintImage draw from the origin. Both are
		// undone afterwards, so the caller's Graphics is left as it was.
		Shape prevClip = g2d.getClip();
		g2d.clip(shape);
		g2d.translate(bounds.getX(), bounds.getY());

        // The bounds are truncated to whole pixels: a 100.9-wide shape gives paintImage a width of
        // 100.
        GraphHelper.paintImage(
                g2d, (int)bounds.getWidth(), (int)bounds.getHeight(),
                getImage(), null, getLayout(),
                (int)getSpecifiedImageWidth(), (int)getSpecifiedImageHeight()
        );

		g2d.translate(-bounds.getX(), -bounds.getY());
		g2d.setClip(prevClip);
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException,
			IOException {
		// Default fields are read first, matching writeObject, which writes them before the
		// optional image.
		in.defaultReadObject();
		Object obj = SerializableUtil.readOptionalObject(in);
		if (obj != null) {
			image = ((ImageSerializable) obj).getImage();
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// Nothing follows the default fields when there is no image, so readObject checks the
		// optional object for null before unwrapping it.
		if (image != null) {
			ImageSerializable is = new ImageSerializable(image);
			out.writeObject(is);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ImageBackground)) {
			return false;
		}
		ImageBackground ib = (ImageBackground) obj;
		// The specified sizes are compared with ==, so 10.0 and 10.000001 count as different.
		if (getLayout() == ib.getLayout()
                && ComparatorUtils.imageEquals(getImage(), ib.getImage())
                && getSpecifiedImageWidth() == ib.getSpecifiedImageWidth()
                && getSpecifiedImageHeight() == ib.getSpecifiedImageHeight()) {
			return true;
		} else {
			return false;
		}
	}

}
