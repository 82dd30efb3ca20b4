/*
 * Keeps an uploaded image's raw bytes alongside the Image decoded from them. The constructor
 * decodes once and stores the default image if reading throws IOException. The setters change
 * either field on its own, so bytes and image are not kept in step.
 */
package com.fr.report.core;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseCoreConstants;

import java.awt.Image;
import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Holds the bytes of an uploaded image together with the decoded image.
 */

public class UploadedImage {
    private byte[] bytes;
    private Image image;

    public UploadedImage(byte[] bytes) {
        this.bytes = bytes;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        try {
            this.image = BaseUtils.readImage(byteArrayInputStream);
            byteArrayInputStream.close();
        } catch (IOException e) {
            this.image = BaseCoreConstants.getDefaultImage();
        }
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
