/*
 * Area-chart style that adds fill transparency and the area outline (whether it is drawn, and its
 * color) to the category chart settings. readXML handles the AreaStyle child itself and hands
 * every other child to CategoryChartStyle. writeXML appends AreaStyle after the parent's output,
 * so reading expects the enclosing element that holds all of these children.
 */
package com.fr.chart.style;

import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//面积图表
public class AreaChartStyle extends CategoryChartStyle {

    //透明度
    private float alpha = 0.5f;
    //是否画区域的边框
    private boolean isDrawBorder = true;

    // 区域边框颜色
    private java.awt.Color borderLineColor = java.awt.Color.black;

    public AreaChartStyle() {
    	super();
    }

    /*
     * 透明度
     */
    public float getAlpha() {
        return alpha;
    }

    /*
     * 设置透明度
     */
    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /*
     * 是否画区域的边框
     */
    public boolean isDrawBorder() {
        return isDrawBorder;
    }

    /*
     * 设置是否画区域的边框
     */
    public void setDrawBorder(boolean isDrawBorder) {
        this.isDrawBorder = isDrawBorder;
    }

    /*
     * 区域边框颜色
     */
    public java.awt.Color getBorderLineColor() {
        return this.borderLineColor;
    }

    /*
     * 设置区域边框颜色
     */
    public void setBorderLineColor(java.awt.Color borderLineColor) {
        this.borderLineColor = borderLineColor;
    }

    /**
     * 读取XML数据
     */
    public void readXML(Element element) {

        // Walks the children of the container element. Each child that is not AreaStyle is passed
        // whole to super.readXML, which picks a handler by that child's tag name (Values, Plot or
        // CategoryStyle) and ignores any other name.
        String tempString = null;
        NodeList children = element.getChildNodes();
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            if (!(child instanceof Element))
                continue;
            Element ele = (Element)child;
            String eleName = child.getNodeName();
            if (eleName.equals("AreaStyle")) {
                if ((tempString = BaseUtils.getAttrValue(ele, "alpha")) != null) {
                    // alpha is written in Float's string form, e.g. 0.5f becomes "0.5", which
                    // Float.parseFloat reads back unchanged.
                    setAlpha(Float.parseFloat(tempString));
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "isDrawBorder")) != null) {
                    setDrawBorder(Boolean.valueOf(tempString).booleanValue());
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "borderLineColor")) != null) {
                    setBorderLineColor(new java.awt.Color(Integer.parseInt(tempString), true));
                }
            } else {
                super.readXML(ele);
            }
        }
    }

    /**
     * 写入XML数据
     */
    public void writeXML(PrintWriter writer) {

        // The parent's elements are written first and AreaStyle last; a null border color drops
        // that attribute, and reading then keeps the existing color.
        super.writeXML(writer);
        writer.print("<AreaStyle alpha=\"" + getAlpha() + "\"" + " isDrawBorder=\"" + isDrawBorder() + "\"");
        if (getBorderLineColor() != null) {
            writer.println(" borderLineColor=\"" + getBorderLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
    }
}
