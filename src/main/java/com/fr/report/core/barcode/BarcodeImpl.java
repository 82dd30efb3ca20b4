package com.fr.report.core.barcode;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * An encoded barcode ready to draw: the module widths (bar, space, bar ...), the width of one
 * module and the bar height in pixels, the text drawn under the bars, font and colors.
 */
public class BarcodeImpl {

    /**
     * Held as given, so later changes to the array change what is drawn.
     */
    private int[] modules;
    private String text;
    private int moduleWidth;
    private int barHeight;
    private boolean isDrawingText;
    private Font font = new Font("Dialog", Font.PLAIN, 10);
    private Color foreground = Color.black;
    private Color background = null;

    /**
     * @param modules widths of the bars and spaces, starting with a bar, in modules
     */
    public BarcodeImpl(int[] modules, String text, int moduleWidth, int barHeight, boolean isDrawingText) {
        this.modules = modules;
        this.text = text;
        // Widths below 1 become 1, so a barcode with modules never has zero width.
        this.moduleWidth = Math.max(1, moduleWidth);
        this.barHeight = barHeight;
        this.isDrawingText = isDrawingText;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    /**
     * Null leaves the area under the barcode unpainted.
     */
    public void setBackground(Color background) {
        this.background = background;
    }

    public int getWidth() {
        int width = 0;
        for (int i = 0; i < modules.length; i++) {
            width += modules[i];
        }
        // For example, an EAN-13 has 95 modules, so moduleWidth 2 gives 190 pixels.
        return width * moduleWidth;
    }

    public int getHeight() {
        return barHeight + (isDrawingText ? textHeight() : 0);
    }

    private int textHeight() {
        // Measured without a Graphics, so getHeight works before drawing. It can differ from the
        // metrics used in draw.
        return (int) Math.ceil(font.getLineMetrics(text, new java.awt.font.FontRenderContext(null, true, true)).getHeight());
    }

    /**
     * Draws the barcode with its top-left corner at x, y.
     */
    public void draw(Graphics2D g, int x, int y) {
        if (background != null) {
            g.setColor(background);
            g.fillRect(x, y, getWidth(), getHeight());
        }
        // A null foreground falls back to black.
        g.setColor(foreground == null ? Color.black : foreground);
        int position = x;
        for (int i = 0; i < modules.length; i++) {
            int width = modules[i] * moduleWidth;
            // Even indexes are bars and odd ones are spaces, since modules start with a bar.
            if (i % 2 == 0) {
                g.fillRect(position, y, width, barHeight);
            }
            position += width;
        }
        if (isDrawingText) {
            g.setFont(font);
            FontMetrics fm = g.getFontMetrics();
            // Centred under the bars; text wider than the bars starts left of x.
            g.drawString(text, x + (getWidth() - fm.stringWidth(text)) / 2, y + barHeight + fm.getAscent());
        }
    }
}
