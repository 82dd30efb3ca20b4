/*
 * Paints a floating element whose value is an image, a painter, or any other value shown as
 * formatted text, inside its paint rectangle. The background is filled on the caller's graphics.
 * The content is drawn on a copy moved to the rectangle's corner and clipped when a clip rectangle
 * is set. The border is then drawn last on the caller's graphics. The transient value is carried
 * through serialization as one extra object, with images wrapped in ImageSerializable.
 */
package com.fr.report.core.paint;

import com.fr.base.FRContext;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * <p>
 * 浮动图像元素
 * 
 */
public class FloatPaintElement extends AbstractPaintElement {
    /**
     * Transient because it may hold an Image; the custom writeObject and readObject carry it.
     */
    private transient Object value = null;

    /**
     * Constructor
     * 
     * @param paintRectangle 绘制矩形
     */
    public FloatPaintElement(Rectangle2D paintRectangle) {
        super(paintRectangle);
    }

    /**
     * Constructor
     * 
     * @param paintRectangle 绘制矩形
     * @param clipRectangle 剪切矩形
     */
    public FloatPaintElement(Rectangle2D paintRectangle, Rectangle2D clipRectangle) {
        super(paintRectangle, clipRectangle);
    }

    /**
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.fr.report.core.paint.PaintElement#paint(java.awt.Graphics2D)
     */
    public void paint(Graphics2D g2d) {
        Style style = getStyle();
		if (style == null) {
            FRContext context = FRContext.getFRContext();
			style = context.getDefaultValues().getStyle();
		}

        PaintUtil.paintBackground(g2d, this.getPaintRectangle(), this.getClipRectangle(), style);

        // The copy takes the translation and clip, so once it is disposed the caller's graphics is
        // unchanged for the border call below.
        Graphics2D g2dt = (Graphics2D) g2d.create();
        g2dt.translate(this.getPaintRectangle().getX(), this.getPaintRectangle().getY());
        // With no clip rectangle the inherited clip is kept as it is.
        if (this.getClipRectangle() != null) {
            g2dt.clip(this.getClipRectangle());
        }
        double width = this.getPaintRectangle().getWidth();
        double height = this.getPaintRectangle().getHeight();
        if (value instanceof Image) {
            // Scaled to the truncated rectangle size, so a 100.7 by 50.2 rectangle draws the image
            // at 100 by 50 from the moved origin.
            g2dt.drawImage((Image) value, 0, 0, (int) this.getPaintRectangle().getWidth(), (int) this.getPaintRectangle().getHeight(), null);
        } else if(value instanceof Painter){
            ((Painter) value).paint(g2dt, this.getPaintRectangle().getWidth(), this.getPaintRectangle().getHeight(), getStyle());
        } 
        else {
            // Anything that is neither an image nor a painter, including null, is drawn as
            // formatted text.
            this.paintString(g2dt, width, height);
        }
        g2dt.dispose();
        PaintUtil.paintBorder(g2d, this.getPaintRectangle(), this.getClipRectangle(), style);
    }

    private void paintString(Graphics g2d, double width, double height) {
        Graphics2D g2dt = (Graphics2D) g2d;
		boolean isNumber = false;

        Object obj = this.getValue();
		// Only a Number counts as numeric here.
		if(obj instanceof Number) {
			isNumber = true;
		}
		
		Style style = getStyle();
		if (style == null) {
            FRContext context = FRContext.getFRContext();
			style = context.getDefaultValues().getStyle();
		}
		
		String txt = PaintUtil.valueToText(obj, style.getFormat());
        // Uses the overload that takes width and height because the graphics is already moved to
        // the rectangle's corner.
        PaintUtil.paintCellStyleString(g2dt, width, height, txt, style, isNumber);
    }

    /**
     * 序列化反序列化
     *
     * @param in
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
        // Mirrors writeObject: one object after the default fields, unwrapped when it is an
        // ImageSerializable.
        Object obj = in.readObject();
        if (obj != null) {
            if (obj instanceof ImageSerializable) {
                value = ((ImageSerializable)obj).getImage();
            } else {
                value = obj;
            }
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
        // Null and non-image values are written directly; images are wrapped in ImageSerializable
        // before writing.
        if (value == null || (!(value instanceof Image))) {
            out.writeObject(value);
        } else {
            ImageSerializable obj = new ImageSerializable((Image) value);
            out.writeObject(obj);
        }
    }
}
