package com.fr.report.core.paint;

import com.fr.base.Style;
import com.fr.base.core.serializable.ShapeSerializable;
import com.fr.report.hyperlink.Hyperlink;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Base for paint elements. The two rectangles are transient and are written by hand in
 * writeObject/readObject, each wrapped in a ShapeSerializable. Style and hyperlink go through
 * default serialization.
 */
public abstract class AbstractPaintElement implements PaintElement {
    /**
     * Not written by default serialization. writeObject stores it as a presence flag plus a
     * ShapeSerializable wrapper.
     */
    private transient Rectangle2D paintRectangle;
    private transient Rectangle2D clipRectangle;
    private Style style;
    private Hyperlink hyperlink;

    /**
     * Constructor
     */
    public AbstractPaintElement() {

    }

    /**
     * Constructor
     *
     * @param paintRectangle 绘制矩形
     */
    public AbstractPaintElement(Rectangle2D paintRectangle) {
        // The element starts with no clip rectangle.
        this(paintRectangle, null);
    }

    /**
     * Constructor
     *
     * @param paintRectangle 绘制矩形
     * @param clipRectangle  剪切矩形
     */
    public AbstractPaintElement(Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
        setPaintRectangle(paintRectangle);
        setClipRectangle(clipRectangle);
    }

    /**
     * @return the paintRectangle
     */
    public Rectangle2D getPaintRectangle() {
        return paintRectangle;
    }

    /**
     * @param paintRectangle the paintRectangle to set
     */
    public void setPaintRectangle(Rectangle2D paintRectangle) {
        this.paintRectangle = paintRectangle;
    }

    /**
     * @return the clipRectangle
     */
    public Rectangle2D getClipRectangle() {
        return clipRectangle;
    }

    /**
     * @param clipRectangle the clipRectangle to set
     */
    public void setClipRectangle(Rectangle2D clipRectangle) {
        this.clipRectangle = clipRectangle;
    }

    /**
     * @return the style
     */
    public Style getStyle() {
        return style;
    }

    /**
     * @param style the style to set
     */
    public void setStyle(Style style) {
        this.style = style;
    }

    /**
     * @return the hyperlink
     */
    public Hyperlink getHyperlink() {
        return hyperlink;
    }

    /**
     * @param hyperlink the hyperlink to set
     */
    public void setHyperlink(Hyperlink hyperlink) {
        this.hyperlink = hyperlink;
    }

    /**
     * Do paint
     *
     * @param g2d 图形上下文
     */
    public abstract void paint(Graphics2D g2d);

    /**
     * 序列化
     *
     * @param in
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
        // Each rectangle is a boolean flag, then the wrapped shape only when the flag is true. The
        // paint-then-clip order must match writeObject. A false flag leaves the field null.
        boolean has = in.readBoolean();
        if (has) {
            ShapeSerializable dd = (ShapeSerializable) in.readObject();
            // The cast holds because writeObject only ever wraps the Rectangle2D fields.
            paintRectangle = (Rectangle2D) dd.getShape();
        }
        has = in.readBoolean();
        if (has) {
            ShapeSerializable dd = (ShapeSerializable) in.readObject();
            clipRectangle = (Rectangle2D) dd.getShape();
        }
    }

    /**
     * 序列化
     *
     * @param out
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The order and flags here must mirror readObject exactly, or the stream cannot be read
        // back.
        if (paintRectangle != null) {
            out.writeBoolean(true);
            out.writeObject(new ShapeSerializable(paintRectangle));
        } else {
            out.writeBoolean(false);
        }
        if (clipRectangle != null) {
            out.writeBoolean(true);
            out.writeObject(new ShapeSerializable(clipRectangle));
        } else {
            out.writeBoolean(false);
        }
    }
}
