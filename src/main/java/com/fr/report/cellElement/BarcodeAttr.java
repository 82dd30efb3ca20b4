/*
 * Holds a cell's barcode settings and moves them to and from a single BarcodeAttr XML element.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 条形码属性 of a cell: the barcode type (see BarCodeUtils), the width of the narrowest bar and the
 * bar height in pixels, and whether the text is drawn under the bars.
 */
public class BarcodeAttr implements XMLable {

    /**
     * Defaults are type 0, narrowest bar 1 pixel, height 40 pixels and text drawn; readXML keeps
     * these for any attribute that is not present.
     */
    private int type = 0;
    private int barWidth = 1;
    private int barHeight = 40;
    private boolean isDrawingText = true;

    public BarcodeAttr() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
    }

    public boolean isDrawingText() {
        return isDrawingText;
    }

    public void setDrawingText(boolean isDrawingText) {
        this.isDrawingText = isDrawingText;
    }

    public void readXML(Element element) {
        String tmp;
        if ((tmp = BaseUtils.getAttrValue(element, "type")) != null) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException.
            setType(Integer.parseInt(tmp));
        }
        if ((tmp = BaseUtils.getAttrValue(element, "barWidth")) != null) {
            setBarWidth(Integer.parseInt(tmp));
        }
        if ((tmp = BaseUtils.getAttrValue(element, "barHeight")) != null) {
            setBarHeight(Integer.parseInt(tmp));
        }
        if ((tmp = BaseUtils.getAttrValue(element, "drawingText")) != null) {
            // Any value other than "true", in any letter case, turns the text off.
            setDrawingText(Boolean.valueOf(tmp).booleanValue());
        }
    }

    public void writeXML(PrintWriter writer) {
        // All four attributes are always written, defaults included, so reading the element back
        // never depends on this class's defaults.
        writer.println("<BarcodeAttr type=\"" + type + "\" barWidth=\"" + barWidth + "\" barHeight=\"" + barHeight
                + "\" drawingText=\"" + isDrawingText + "\"/>");
    }

    /**
     * A shallow copy is enough, because every field is a primitive.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
