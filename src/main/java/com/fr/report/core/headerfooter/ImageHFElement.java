/*
 * Header/footer element that shows an image at a stored width and height. setImage waits for the
 * image to load and then adopts its natural pixel size; the three-argument constructor then
 * replaces that size with explicit values. The image is transient and is serialized as an
 * ImageSerializable after the default fields, which already carry width and height.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;
import com.fr.base.core.serializable.SerializableUtil;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.geom.Dimension2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ImageHFElement extends AbstractHFElement {

    private transient Image image = null;
    private int width = 0;
    private int height = 0;

    public ImageHFElement() {
        this(null);
    }

    public ImageHFElement(Image image) {
        setImage(image);
    }

    /**
     * Order matters: setImage overwrites width and height, so the explicit size must be set after
     * it.
     */
    public ImageHFElement(Image image, int width, int height) {
        setImage(image);
        setWidth(width);
        setHeight(height);
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image newImage) {
        image = newImage;
        if (newImage != null) {
            // AWT reports -1 for width and height until an image's dimensions are known, so
            // waiting first keeps the stored size meaningful.
            GraphHelper.waitForImage(image);
            setWidth(image.getWidth(null));
            setHeight(image.getHeight(null));
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int newWidth) {
        width = newWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int newHeight) {
        height = newHeight;
    }

    /**
     * Truncates to integer pixels; layout in ReportHFPaintable uses this size for advancing x and
     * for row height.
     */
    public Dimension2D getSize() {
        return new Dimension(getWidth(), getHeight());
    }

    /**
     * The image field is set directly rather than through setImage, so the deserialized width and
     * height stay as saved instead of resetting to the image's natural size.
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
        Object o = SerializableUtil.readOptionalObject(in);
        if(o != null){
            image = ((ImageSerializable)o).getImage();
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        if(image != null){
            ImageSerializable s = new ImageSerializable( image );
            out.writeObject(s);
        }
    }
}
