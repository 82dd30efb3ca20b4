/*
 * Fills a background shape with a texture paint and handles Java serialization by hand, since
 * TexturePaint itself is not serializable. writeObject stores a presence flag followed by the
 * texture's image and anchor rectangle wrapped in serializable holders, and readObject rebuilds
 * the paint from them in the same order.
 */
package com.fr.base.background;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;
import com.fr.base.core.serializable.ShapeSerializable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 纹理背景
 */
public class TextureBackground extends AbstractBackground {

	/**
	 * Transient; writeObject writes its image and anchor rectangle instead.
	 */
	private transient TexturePaint texturePaint = null;

	public TextureBackground() {
		this(null);
	}

	public TextureBackground(TexturePaint texturePaint) {
		setTexturePaint(texturePaint);
	}

	public TexturePaint getTexturePaint() {
		return texturePaint;
	}

	public void setTexturePaint(TexturePaint texturePaint) {
		this.texturePaint = texturePaint;
	}

	public void paint(Graphics g, Shape shape) {
		if (texturePaint == null) {
			return;
		}
		Graphics2D g2d = (Graphics2D) g;
		// The earlier paint is put back afterwards so that later drawing on the same Graphics is
		// not textured.
		Paint prevPaint = g2d.getPaint();
		g2d.setPaint(texturePaint);
		GraphHelper.fill(g2d, shape);
		g2d.setPaint(prevPaint);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof TextureBackground)) {
			return false;
		}
		TexturePaint tp = ((TextureBackground) obj).texturePaint;
		// Two backgrounds without a paint are equal; one with a paint and one without are not.
		if (texturePaint == null || tp == null) {
			return texturePaint == tp;
		}
		return ComparatorUtils.equals(texturePaint.getAnchorRect(), tp.getAnchorRect())
				&& ComparatorUtils.imageEquals(texturePaint.getImage(), tp.getImage());
	}

	private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		// Must read exactly what writeObject wrote: the flag first, then the image, then the
		// anchor. The image goes through createBufferedImageFromImage because TexturePaint needs a
		// BufferedImage.
		if (in.readBoolean()) {
			ImageSerializable image = (ImageSerializable) in.readObject();
			ShapeSerializable anchor = (ShapeSerializable) in.readObject();
			texturePaint = new TexturePaint(GraphHelper.createBufferedImageFromImage(image.getImage()),
					(Rectangle2D) anchor.getShape());
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		out.writeBoolean(texturePaint != null);
		if (texturePaint != null) {
			out.writeObject(new ImageSerializable(texturePaint.getImage()));
			out.writeObject(new ShapeSerializable(texturePaint.getAnchorRect()));
		}
	}
}
