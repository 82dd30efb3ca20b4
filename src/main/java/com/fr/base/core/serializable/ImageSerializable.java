/*
 * Serializes an image by writing its width, height and pixel array. On reading it rebuilds an ARGB
 * BufferedImage, whatever class the original was. The image field is transient, so only this
 * custom data travels.
 */
package com.fr.base.core.serializable;

import com.fr.base.core.GraphHelper;
import com.fr.util.Utils;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Carries an Image through Java serialization as its size and ARGB pixels.
 */
public class ImageSerializable implements Serializable {
	private transient Image image;

	public ImageSerializable(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// The size is read only after this call returns, since Image.getWidth(null) gives -1 while
		// the width is not yet known.
		GraphHelper.waitForImage(image);
		int width = image.getWidth(null);
		int height = image.getHeight(null);
		out.writeInt(width);
		out.writeInt(height);
		out.writeObject(Utils.grabImagePixelsArray(image, width, height));
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		int width = in.readInt();
		int height = in.readInt();
		int[] pixels = (int[]) in.readObject();
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		// The pixels are taken as rows of width ints, so the array needs width * height entries in
		// row order.
		bi.setRGB(0, 0, width, height, pixels, 0, width);
		image = bi;
	}
}
