/*
 * Holds an Image together with an integer layout value, 3 by default, and writes the image through
 * custom serialization hooks because the image field is transient.
 */
package com.fr.report.painter;

import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ImagePainter {

    private transient Image image = null;
    private int layout = 3;

    /**
     * ImagePainter
     */
    public ImagePainter() {
    }

    /**
     * ImagePainter
     * @param newImage 新图片
     */
    public ImagePainter(Image newImage) {
        this.setImage(newImage);

        // Stores the image first, then passes it to GraphHelper.waitForImage.
        GraphHelper.waitForImage(newImage);
    }

    /**
     * getImage
     * @return 图片
     */
    public Image getImage() {
        return image;
    }

    /**
     * setImage
     * @param newImage 新图片
     */
    public void setImage(Image newImage) {
        this.image = newImage;
    }

    public int getLayout() {
        return this.layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    /**
     * 读取对象
     * @param in 输入流
     * @exception ClassNotFoundException
     * @exception IOException
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        // Expects the default fields followed by one ImageSerializable wrapper from writeObject. A
        // null object leaves image null.
        in.defaultReadObject();
        Object obj = in.readObject();
        if (obj != null) {
            image = ((ImageSerializable) obj).getImage();
        }
    }


    /**
     * 写对象
     * @param out 输出流
     * @exception IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The wrapper is written only when an image is set, after the default fields, matching the
        // order readObject reads.
        if (image != null) {
            com.fr.base.core.serializable.ImageSerializable obj =
                new com.fr.base.core.serializable.ImageSerializable(image);

            out.writeObject(obj);
        }
    }


}
