/*
 * Fills a shape with a repeating 8x8 two-color tile chosen from a built-in table, where each
 * pattern is eight consecutive bytes, one byte per pixel row. On each paint, createPattern takes
 * the eight bytes for patternIndex and builds a fresh RGB image, mapping clear bits to the
 * foreground color and set bits to the background color. It wraps the image in a TexturePaint,
 * which paint applies before restoring the previous paint. Out-of-range indexes and null colors
 * are replaced only while drawing, and the stored values stay as set.
 */
package com.fr.base.background;

import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GraphHelper;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * 模式背景
 * <p/>
 * 每个模式 8 个字节，一个字节的 8 个点表示一行像素
 */
public class PatternBackground extends AbstractBackground {

    private int patternIndex = 0;    // 模式索引
    private Color foreground = null; // 值为 0 的点着色
    private Color background = null; // 值为 1 的点着色
    /**
     * Indexed as patternIndex * 8 + row. createPattern accepts indexes 0 through 47, one for each
     * 8-byte group in this table. The array is package-visible and mutable, so changing it changes
     * how every instance paints.
     */
    static byte[] patternData =
            new byte[]{
                    (byte) 0xaa, 0x55, (byte) 0xaa, 0x55, (byte) 0xaa, 0x55, (byte) 0xaa, 0x55,
                    (byte) 0xbb, (byte) 0xee, (byte) 0xbb, (byte) 0xee, (byte) 0xbb, (byte) 0xee, (byte) 0xbb, (byte) 0xee,
                    0x22, (byte) 0x88, 0x22, (byte) 0x88, 0x22, (byte) 0x88, 0x22, (byte) 0x88,
                    0x00, (byte) 0xff, (byte) 0xff, 0x00, 0x00, (byte) 0xff, (byte) 0xff, 0x00,
                    0x66, 0x66, 0x66, 0x66, 0x66, 0x66, 0x66, 0x66,
                    0x38, 0x1c, 0x0e, 0x07, (byte) 0x83, (byte) 0xc1, (byte) 0xe0, 0x70,
                    0x07, 0x0e, 0x1c, 0x38, 0x70, (byte) 0xe0, (byte) 0xc1, (byte) 0x83,
                    0x66, 0x66, (byte) 0x99, (byte) 0x99, 0x66, 0x66, (byte) 0x99, (byte) 0x99,
                    (byte) 0x99, (byte) 0xff, 0x66, (byte) 0xff, (byte) 0x99, (byte) 0xff, 0x66, (byte) 0xff,
                    0x00, (byte) 0xff, 0x00, 0x00, 0x00, (byte) 0xff, 0x00, 0x00,
                    0x44, 0x44, 0x44, 0x44, 0x44, 0x44, 0x44, 0x44,
                    0x11, (byte) 0x88, 0x44, 0x22, 0x11, (byte) 0x88, 0x44, 0x22,
                    0x22, 0x44, (byte) 0x88, 0x11, 0x22, 0x44, (byte) 0x88, 0x11,
                    (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0xff, (byte) 0x88, (byte) 0x88, (byte) 0x88, (byte) 0xff,
                    0x44, (byte) 0xaa, 0x11, (byte) 0xaa, 0x44, (byte) 0xaa, 0x11, (byte) 0xaa,
                    0x00, 0x22, 0x00, (byte) 0x88, 0x00, 0x22, 0x00, (byte) 0x88,
                    0x00, (byte) 0x80, 0x00, 0x08, 0x00, (byte) 0x80, 0x00, 0x08,
                    0x00, 0x00, 0x00, (byte) 0x80, 0x00, 0x00, 0x00, 0x08,
                    0x15, (byte) 0xaa, 0x55, (byte) 0xaa, 0x51, (byte) 0xaa, 0x55, (byte) 0xaa,
                    (byte) 0xaa, (byte) 0xdd, (byte) 0xaa, 0x77, (byte) 0xaa, (byte) 0xdd, (byte) 0xaa, 0x77,
                    (byte) 0xff, (byte) 0xee, (byte) 0xff, (byte) 0xbb, (byte) 0xff, (byte) 0xee, (byte) 0xff, (byte) 0xbb,
                    (byte) 0xff, (byte) 0xfd, (byte) 0xff, (byte) 0xdf, (byte) 0xff, (byte) 0xfd, (byte) 0xff, (byte) 0xdf,
                    (byte) 0xfe, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xef, (byte) 0xff, (byte) 0xff, (byte) 0xff,
                    (byte) 0xf0, 0x0f, 0x0f, 0x0f, 0x0f, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0,
                    (byte) 0x80, (byte) 0xff, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80,
                    0x00, (byte) 0xaa, 0x00, 0x20, 0x00, 0x20, 0x00, 0x20,
                    0x10, (byte) 0xff, 0x01, 0x01, 0x01, (byte) 0xff, 0x10, 0x10,
                    0x40, (byte) 0x80, 0x01, 0x03, (byte) 0x84, 0x48, 0x30, 0x20,
                    (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa, (byte) 0xaa,
                    0x00, (byte) 0xff, 0x00, (byte) 0xff, 0x00, (byte) 0xff, 0x00, (byte) 0xff,
                    0x08, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80, 0x08, 0x08, 0x08,
                    0x00, 0x00, 0x00, (byte) 0xf0, 0x00, 0x00, 0x00, 0x0f,
                    (byte) 0x99, (byte) 0xcc, 0x66, 0x33, (byte) 0x99, (byte) 0xcc, 0x66, 0x33,
                    0x66, (byte) 0xcc, (byte) 0x99, 0x33, 0x66, (byte) 0xcc, (byte) 0x99, 0x33,
                    0x11, 0x00, 0x00, 0x00, 0x00, (byte) 0x88, 0x44, 0x22,
                    0x00, 0x00, 0x00, 0x11, 0x22, 0x44, (byte) 0x88, 0x00,
                    0x00, 0x10, 0x38, 0x7c, (byte) 0xfe, 0x7c, 0x38, 0x10,
                    0x44, (byte) 0x82, 0x01, (byte) 0x82, 0x44, 0x28, 0x10, 0x28,
                    0x00, (byte) 0x88, 0x00, 0x02, 0x00, (byte) 0x88, 0x00, 0x20,
                    (byte) 0xd8, 0x1b, 0x03, 0x30, (byte) 0xb1, (byte) 0x8d, 0x0c, (byte) 0xc0,
                    0x10, 0x02, 0x40, 0x08, (byte) 0x80, 0x04, 0x20, 0x01,
                    0x48, (byte) 0x84, 0x03, 0x30, 0x48, (byte) 0x84, 0x03, 0x30,
                    0x20, 0x40, 0x20, 0x00, 0x04, 0x02, 0x04, 0x00,
                    0x18, 0x00, 0x03, (byte) 0xa4, 0x18, 0x00, 0x03, (byte) 0xa4,
                    0x0c, 0x03, (byte) 0x80, 0x40, 0x40, (byte) 0xc0, 0x21, 0x12,
                    (byte) 0x82, 0x44, 0x2a, 0x11, (byte) 0x8a, 0x44, (byte) 0xa8, 0x11,
                    0x1e, 0x55, (byte) 0xaa, 0x55, (byte) 0xaa, 0x1e, 0x1e, 0x1e,
                    0x3e, (byte) 0xdd, 0x62, (byte) 0xe3, (byte) 0xe3, (byte) 0xdd, 0x26, 0x3e
            };

    public PatternBackground() {
        // Defaults are pattern 0 with a light gray foreground and a black background.
        this(0, Color.lightGray, Color.black);
    }

    public PatternBackground(int patternIndex, Color foreground, Color background) {
        setPatternIndex(patternIndex);
        setForeground(foreground);
        setBackground(background);
    }

    private TexturePaint createPattern(int patternIndex) {
        // The fallback is local to this call: index 60 or -1 draws pattern 0, while
        // getPatternIndex still returns 60 or -1.
        if (patternIndex < 0 || patternIndex > 47) {
            patternIndex = 0;
        }
        // A null foreground draws as light gray and a null background as black, the same colors
        // the no-argument constructor sets.
        Color c0 = this.getForeground();
        if (c0 == null) {
            c0 = Color.lightGray;
        }
        Color c1 = this.getBackground();
        if (c1 == null) {
            c1 = Color.black;
        }
        int irgb0 = createColorInt(c0);
        int irgb1 = createColorInt(c1);
        // One tile only; TexturePaint repeats it across the filled area.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        int offset = patternIndex * 8;
        for (int line = 0; line < 8; line++) {
            // The cast sign-extends bytes of 0x80 and above, but the test below looks only at bits
            // 0 to 7, so the extra high bits never matter.
            int bit = (int) patternData[offset + line];
            int xp = 7;  // 从右向左填充，最低位在最右
            // Bit bp goes to column 7 - bp, so the lowest bit is the rightmost pixel. For example,
            // a row byte of 0x03 has bits 0 and 1 set, so columns 7 and 6 get the background color
            // and columns 0 to 5 get the foreground color.
            for (int bp = 0; bp < 8; bp++) {
                boolean b = (bit & (1 << bp)) != 0; //第bp位是否为1
                image.setRGB(xp--, line, b ? irgb1 : irgb0);
            }
        }
        // The anchor rectangle sits at the user-space origin, so the tile repeats every 8 pixels
        // from there and not from the shape's corner; neighbouring shapes with the same pattern
        // line up.
        Rectangle rect = new Rectangle(0, 0, 8, 8);
        return new TexturePaint(image, rect);
    }


    /**
     * Packs the color as 0xRRGGBB and drops alpha, which a TYPE_INT_RGB image would ignore anyway.
     * For example, Color(255, 128, 0) gives 0xFF0000 | 0x8000 | 0x00 = 0xFF8000.
     */
    private int createColorInt(Color c) {
        return (c.getRed() << 16) | (c.getGreen() << 8) | c.getBlue();
    }


    public int getPatternIndex() {
        return patternIndex;
    }

    /**
     * Any int is stored; range checking happens only in createPattern at paint time.
     */
    public void setPatternIndex(int patternIndex) {
        this.patternIndex = patternIndex;
    }

    public Color getForeground() {
        return foreground;
    }

    public void setForeground(Color foreground) {
        this.foreground = foreground;
    }

    public Color getBackground() {
        return background;
    }

    public void setBackground(Color background) {
        this.background = background;
    }

    /**
     * 背景画法
     *
     * @param g     画笔
     * @param shape 背景图形
     */
    public void paint(Graphics g, Shape shape) {
        // The tile is rebuilt on every paint and nothing is cached, so a change to the index or
        // colors shows at the next paint.
        TexturePaint tp = createPattern(this.getPatternIndex());
        if (tp == null) {
            return;
        }
        Graphics2D g2d = (Graphics2D) g;
        Paint prevPaint = g2d.getPaint();
        g2d.setPaint(tp);
        GraphHelper.fill(g2d, shape);
        g2d.setPaint(prevPaint);
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof PatternBackground)) {
            return false;
        }
        PatternBackground pb = (PatternBackground) obj;
        // Compares the stored values, not the ones used for drawing, so backgrounds that paint the
        // same are still unequal: index 50 against 0, or a null foreground against light gray.
        if (pb.getPatternIndex() == this.getPatternIndex()
                && ComparatorUtils.equals(pb.getForeground(), this.getForeground())
                && ComparatorUtils.equals(pb.getBackground(), this.getBackground())
                ) {
            return true;
        } else {
            return false;
        }
    }

}
