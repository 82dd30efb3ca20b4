/*
 * Draws a barcode for a text and BarcodeAttr into a w by h area. paint gets a BarcodeImpl from
 * BarCodeUtils for this painter, falls back to a default BarcodeAttr when that fails, copies the
 * cell style's font, font colour and plain background colour onto it, and draws it centred.
 */
package com.fr.report.painter;

import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.report.cellElement.BarcodeAttr;
import com.fr.report.core.barcode.BarCodeUtils;
import com.fr.report.core.barcode.BarcodeException;
import com.fr.report.core.barcode.BarcodeImpl;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * Description: 条形码的绘制方法
 */
public class BarcodePainter extends AbstractPainter {
    private String text;
    private BarcodeAttr barcodeAttr;

    public BarcodePainter(BarcodeAttr barcodeAttr, String text) {
        super();
        this.barcodeAttr = barcodeAttr;
        this.text = text;
    }

    public BarcodeAttr getBarcodeAttr() {
        return barcodeAttr;
    }

    public void setBarcodeAttr(BarcodeAttr barcodeAttr) {
        this.barcodeAttr = barcodeAttr;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 将Painter 绘入graphics内
     *
     * @param g     绘制目标．
     * @param w     绘制的矩形宽.
     * @param h     绘制的矩形高．
     * @param style 单元格的画笔样式．
     */

    public void paint(Graphics g, double w, double h, Style style) {

        BarcodeImpl barcodeImpl;
        try {
            // A BarcodeException means this painter's attribute and text could not build a
            // barcode; the catch substitutes a default rather than failing the paint.
            barcodeImpl = BarCodeUtils.getBarcodeImpl(this);
        } catch (BarcodeException ex) {
            try {
                // 请注意这个try catch!!因为下面的方法是取默认的Barcode对象
                // 如果在默认对象无法构建的情况下，下面的方法可能会抛出Exception
                barcodeImpl = BarCodeUtils.getBarcodeImpl(new BarcodePainter(new BarcodeAttr(), null));
            } catch (BarcodeException ex2) {
                // 取默认的BarcodePainter对象如果出错，什么都不绘制了。
                return;
            }
        }
        // Font and foreground change only when the style has an FRFont.
        if (style.getFRFont() != null) {
            barcodeImpl.setFont(style.getFRFont());
            barcodeImpl.setForeground(style.getFRFont().getForeground());
        }
        Background background = style.getBackground();
        // Only a ColorBackground maps to a barcode background colour; other kinds leave the
        // implementation's own.
        if (background != null && background instanceof ColorBackground) {
            barcodeImpl.setBackground(((ColorBackground) background).getColor());
        }
        // Centres the barcode: w 200 and a barcode 120 wide give x 40; a barcode wider than the
        // cell gives a negative offset, truncated toward zero by the int cast.
        double x = (w - barcodeImpl.getWidth()) / 2d;
        double y = (h - barcodeImpl.getHeight()) / 2d;
        barcodeImpl.draw((Graphics2D) g, (int) x, (int) y);
    }

    public String toString() {
    	return "";
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
