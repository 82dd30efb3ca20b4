/*
 * Paints one report cell onto a Graphics2D in three steps: an optional background, then content
 * chosen by the type of the cell value, then the border. Each step uses the element's style, or
 * the context's default style when none is set. The content step draws painters and images with
 * the origin moved to the paint rectangle, and formats any other value as text. The value field is
 * transient, so it is written and read by hand after the default fields, with images wrapped in
 * ImageSerializable so they can be stored.
 */
package com.fr.report.core.paint;

import com.fr.base.FRContext;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.serializable.ImageSerializable;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.UploadedImage;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 单元格绘制元素
 *
 */
public class CellPaintElement extends AbstractPaintElement {
    /**
     * Cell position and span; spans start at 1, so a cell whose spans are never set covers one row
     * and one column.
     */
    private int column = 0;
    private int row = 0;
    private int columnSpan = 1;
    private int rowSpan = 1;

    /**
     * Transient because it may hold an Image; writeObject and readObject carry it as one extra
     * stream object after the default fields.
     */
    private transient Object value;
    private CellElement cellElement;
    /**
     * When false, paint skips the background step and draws only content and border.
     */
    private boolean isPrintBackground = true;

    private String tooltipText = null;


    public CellPaintElement() {

    }

    /**
     * Constructor
     *
     * @param paintRectangle 绘制矩形
     * @param clipRectangle  剪切矩形
     * @param column         副列
     * @param row            副行
     * @param value          单元格值
     */
    public CellPaintElement(Rectangle2D paintRectangle, Rectangle2D clipRectangle, int column, int row, Object value) {
        // Spans keep their defaults of 1 here; a caller sets them separately for a merged cell.
        super(paintRectangle, clipRectangle);
        setColumn(column);
        setRow(row);
        setValue(value);
    }

    /**
     * @return the column
     */
    public int getColumn() {
        return column;
    }

    /**
     * @param column the column to set
     */
    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * @return the row
     */
    public int getRow() {
        return row;
    }

    /**
     * @param row the row to set
     */
    public void setRow(int row) {
        this.row = row;
    }

    /**
     * @return the columnSpan
     */
    public int getColumnSpan() {
        return columnSpan;
    }

    /**
     * @param columnSpan the columnSpan to set
     */
    public void setColumnSpan(int columnSpan) {
        this.columnSpan = columnSpan;
    }

    /**
     * @return the rowSpan
     */
    public int getRowSpan() {
        return rowSpan;
    }

    /**
     * @param rowSpan the rowSpan to set
     */
    public void setRowSpan(int rowSpan) {
        this.rowSpan = rowSpan;
    }

    /**
     * @return the value
     */
    public Object getValue() {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * @return the cellElement
     */
    public CellElement getCellElement() {
        return cellElement;
    }

    /**
     * @param cellElement the cellElement to set
     */
    public void setCellElement(CellElement cellElement) {
        this.cellElement = cellElement;
    }

    /**
     * @return the isPrintBackground
     */
    public boolean isPrintBackground() {
        return isPrintBackground;
    }

    /**
     * @param printBackground the isPrintBackground to set
     */
    public void setPrintBackground(boolean printBackground) {
        this.isPrintBackground = printBackground;
    }

    public String getTooltipText() {
        return tooltipText;
    }

    public void setTooltipText(String tooltipText) {
        this.tooltipText = tooltipText;
    }

    /**
     * {@inheritDoc}
     *
     * @see com.fr.report.core.paint.PaintElement#paint(java.awt.Graphics2D)
     */
    public void paint(Graphics2D g2d) {
        // Works on a copy of the graphics so that clip and translation changes made by the steps
        // below never reach the caller's graphics; the copy is disposed at the end.
        Graphics2D g2dt = (Graphics2D) g2d.create();
        Style style = getStyle();
        if (style == null) {
            FRContext context = FRContext.getFRContext();
            style = context.getDefaultValues().getStyle();
        }

        if (isPrintBackground()) {
            paintBackground(g2dt, this.getPaintRectangle(), getClipRectangle());
        }

        paintContent(g2dt, this.getPaintRectangle(), this.getClipRectangle());

        // The border is drawn last so it sits on top of background and content.
        PaintUtil.paintBorder(g2dt, this.getPaintRectangle(), this.getClipRectangle(), style);
        g2dt.dispose();
    }

    public void paintBackground(Graphics2D g2d, Rectangle2D paintRectangle, Rectangle2D clipRectangle){
        // Resolves the style the same way as paint before filling the background.
        Style style = getStyle();
        if (style == null) {
            FRContext context = FRContext.getFRContext();
            style = context.getDefaultValues().getStyle();
        }
        PaintUtil.paintBackground(g2d, this.getPaintRectangle(), this.getClipRectangle(), style);
    }

    public void paintContent(Graphics2D g2d, Rectangle2D paintRectangle, Rectangle2D clipRectangle){
        Style style = getStyle();
        if (style == null) {
            FRContext context = FRContext.getFRContext();
            style = context.getDefaultValues().getStyle();
        }
        // a formula is replaced by its result
        if (value instanceof Formula) {
            // The formula's result replaces the stored value itself, so later paints and
            // serialization see the result rather than the Formula.
            value = ((Formula) value).getResult();
        }
        Object val = value;
        if(value instanceof Painter){
            // Saves the clip, moves the origin to the paint rectangle's corner and narrows the
            // clip, so the painter draws from 0,0 in local coordinates; both changes are undone
            // afterwards so later drawing sees the earlier state.
            Shape shape = g2d.getClip();
            g2d.translate(paintRectangle.getX(), paintRectangle.getY());
            g2d.clip(clipRectangle);

            ((Painter) val).paint(g2d, paintRectangle.getWidth(), paintRectangle.getHeight(), style);

            g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
            g2d.setClip(shape);
        }
        else if (val instanceof Image){
            Shape shape = g2d.getClip();
            g2d.translate(paintRectangle.getX(), paintRectangle.getY());
            g2d.clip(clipRectangle);

            // The image is drawn into the truncated integer size of the paint rectangle, so 80.6
            // by 20.9 becomes 80 by 20, laid out by the style's image layout.
            GraphHelper.paintImage(g2d, (int)paintRectangle.getWidth(), (int)paintRectangle.getHeight(), (Image) val, style, style.getImageLayout(), -1, -1);

            g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
            g2d.setClip(shape);
        }
        else if (val instanceof UploadedImage){
            Shape shape = g2d.getClip();
            g2d.translate(paintRectangle.getX(), paintRectangle.getY());
            g2d.clip(clipRectangle);

            // Same drawing as a plain Image, using the image held by the UploadedImage.
            GraphHelper.paintImage(g2d, (int)paintRectangle.getWidth(), (int)paintRectangle.getHeight(), ((UploadedImage)val).getImage(), style, style.getImageLayout(), -1, -1);

            g2d.translate(-paintRectangle.getX(), -paintRectangle.getY());
            g2d.setClip(shape);
        }
        else{
            boolean isNumber = false;
            // Flags numeric values for paintCellStyleString; the text itself comes from formatting
            // the value with the style's format.
            if (val instanceof Number || (val instanceof Formula && ((Formula) val).getResult() instanceof Number)) {
                isNumber = true;
            }
            String txt = PaintUtil.valueToText(val, style.getFormat());
            PaintUtil.paintCellStyleString(g2d, paintRectangle, clipRectangle, txt, style, isNumber);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // For column 2 and row 3 with default spans this gives CellPaintElement[2,3,1,1].
        return new StringBuilder("CellPaintElement[").append(getColumn()).append(",").append(getRow()).append(",").append(getColumnSpan()).append(",").append(getRowSpan()).append("]").toString();
    }

    /**
     * 序列化
     *
     * @param in
     * @throws ClassNotFoundException
     * @throws IOException
     */
    private void readObject(ObjectInputStream in) throws ClassNotFoundException, IOException {
        in.defaultReadObject();
        // Reads the single object that writeObject put after the default fields; an
        // ImageSerializable is unwrapped back to its image, and null leaves value null.
        Object obj = in.readObject();
        if (obj != null) {
            if (obj instanceof ImageSerializable) {
                value = ((ImageSerializable) obj).getImage();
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
        // Null and non-image values are written as they are, so a non-null one must itself be
        // serializable; an Image is wrapped first. readObject expects exactly this one object at
        // this position.
        if (value == null || !(value instanceof Image)) {
            out.writeObject(value);
        } else {
            ImageSerializable obj = new ImageSerializable((Image) value);
            out.writeObject(obj);
        }
    }
}
