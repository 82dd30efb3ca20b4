package com.fr.report.core;

import com.fr.base.core.serializable.ImageSerializable;
import com.fr.base.core.serializable.SerializableUtil;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A toolbar icon name together with its image.
 */

public class ToolbarIconNameImage implements Cloneable, Serializable {
    private String iconName;
    private transient Image image;

    public ToolbarIconNameImage(String iconName, Image image) {
        // Goes through the setters so both fields are set the same way as later updates.
        setIconName(iconName);
        setImage(image);
    }

    /**
     * Returns the icon name.
     *
     * @return the icon name
     */
    public String getIconName() {
        return iconName;
    }

    /**
     * Sets the icon name.
     *
     * @param iconName the icon name
     */
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    /**
     * Returns the image.
     *
     * @return the icon image
     */
    public Image getImage() {
        return this.image;
    }

    /**
     * Sets the image.
     *
     * @param image the icon image
     */
    public void setImage(Image image) {
        this.image = image;
    }


    /**
     * Reads the fields and the image, which is stored as an ImageSerializable.
     *
     * @param stream the input stream
     * @throws ClassNotFoundException if a serialized class cannot be found
     * @throws IOException            if reading fails
     */
    private void readObject(ObjectInputStream stream)
            throws ClassNotFoundException, IOException {
        // Must read in writeObject's order: default fields first, then the image wrapper.
        stream.defaultReadObject();
        // The extra object is expected to be an ImageSerializable. Null or absent leaves the image unset.
        Object tmp = SerializableUtil.readOptionalObject(stream);
        if (tmp != null) {
            this.image = ((ImageSerializable) tmp).getImage();
        }
    }

    /**
     * Writes the fields and, if present, the image as an ImageSerializable.
     *
     * @param stream the output stream
     * @throws IOException if writing fails
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        // Default fields first, then the image. readObject depends on this order.
        stream.defaultWriteObject();
        // Without an image, nothing is written after the default fields.
        if (image != null) {
            stream.writeObject(new ImageSerializable(image));
        }
    }
}
