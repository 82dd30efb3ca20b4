/*
 * Bar-chart style that adds the bar outline, 3D modes, transparency, overlap and spacing to the
 * category chart settings. readXML consumes the BarStyle child and passes every other child of the
 * container to CategoryChartStyle. writeXML emits the parent's elements first and BarStyle last,
 * with all bar settings as attributes of that one element.
 */
package com.fr.chart.style;

import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

//条形图表
public class BarChartStyle extends CategoryChartStyle {

    //是否画条形边框
    private boolean isDrawBorder = true;

    //柱(圆锥)边框颜色
    private java.awt.Color borderLineColor = java.awt.Color.black;

    //是否3D
    private boolean is3D = false;

    //是否立体3D
    private boolean isCubic3D = false;

    //是3D的话，是否是伪3D
    private boolean is3DSimulation = true;

    //是否重叠
    private boolean isCascade = false;

    //是否透明
    private boolean isTransparency = false;

    //间距
    private double barSpace = 0.0;

    public BarChartStyle() {
    	super();
    }

    /*
     * 是否画圆锥的边框
     */
    public boolean isDrawBorder() {
        return isDrawBorder;
    }

    /*
     * 设置是否画圆锥的边框
     */
    public void setDrawBorder(boolean isDrawBorder) {
        this.isDrawBorder = isDrawBorder;
    }

    /*
     * 条形(圆锥)边框颜色
     */
    public java.awt.Color getBorderLineColor() {
        return this.borderLineColor;
    }

    /*
     * 设置条形(圆锥)边框颜色
     */
    public void setBorderLineColor(java.awt.Color borderLineColor) {
        this.borderLineColor = borderLineColor;
    }

    /*
     * 是否3D
     */
    public boolean is3D() {
        return this.is3D;
    }

    /*
     * 设置是否3D
     */
    public void set3D(boolean is3D) {
        // The 3D flags are stored independently; nothing here makes isCubic3D or is3DSimulation
        // depend on is3D, so the code reading them decides how they combine.
        this.is3D = is3D;
    }

    /*
     * 设置是否立体3D
     */
    public void setIsCubic3D(boolean isCubic3D) {
        this.isCubic3D = isCubic3D;
    }

    /*
     * 是否立体3D
     */
    public boolean isCubic3D() {
        return this.isCubic3D;
    }

    /*
     * 设置是否伪3D
     */
    public void setIs3DSimulation(boolean isSimulation) {
        this.is3DSimulation = isSimulation;
    }

    /*
     * 是否伪3D
     */
    public boolean is3DSimulation() {
        return this.is3DSimulation;
    }

    /*
     * 设置是否透明
     */
    public void setTransparency(boolean isTransparency) {
        this.isTransparency = isTransparency;
    }

    /*
     * 是否透明
     */
    public boolean isTransparency() {
        return this.isTransparency;
    }

    /*
     * 设置两个条形间的宽度
     */
    public void setBarSpace(double barSpace) {
        // Stored as given with no range check, so a negative or very large spacing is kept and
        // written out unchanged.
        this.barSpace = barSpace;
    }

    /*
     * 获得两个条形间的宽度
     */
    public double getBarSpace() {
        return this.barSpace;
    }

    /*
     * 设置是否重叠
     */
    public void setIsCascade(boolean isCascade) {
        this.isCascade = isCascade;
    }

    /*
     * 是否重叠
     */
    public boolean isCascade() {
        return this.isCascade;
    }

    /**
     * 读取XML数据
     */
    public void readXML(Element element) {

        // Attributes absent from BarStyle keep their current values; for a new instance these are
        // the initializers: border drawn, black, not 3D, simulated 3D, not transparent, not
        // overlapping, spacing 0.0. If BarStyle appears twice, both are applied and the later one
        // wins for each attribute it carries.
        String tempString = null;
        NodeList children = element.getChildNodes();
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            if (!(child instanceof Element))
                continue;
            Element ele = (Element)child;
            String eleName = child.getNodeName();
            if (eleName.equals("BarStyle")) {
                if ((tempString = BaseUtils.getAttrValue(ele, "isDrawBorder")) != null) {
                    setDrawBorder(Boolean.valueOf(tempString).booleanValue());
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "borderLineColor")) != null) {
                    setBorderLineColor(new java.awt.Color(Integer.parseInt(tempString), true));
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "is3D")) != null) {
                    // Boolean.valueOf treats anything but "true" (ignoring case) as false, so a
                    // misspelled value clears the flag without an error.
                    set3D(Boolean.valueOf(tempString).booleanValue());
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "isCubic3D")) != null) {
                    setIsCubic3D(Boolean.valueOf(tempString).booleanValue());
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "is3DSimulation")) != null) {
                    setIs3DSimulation(Boolean.valueOf(tempString).booleanValue());
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "isTransparency")) != null) {
                    setTransparency(Boolean.valueOf(tempString).booleanValue());
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "isCascade")) != null) {
                    setIsCascade(Boolean.valueOf(tempString).booleanValue());
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "barSpace")) != null) {
                    // barSpace is written in double's default text form, e.g. 0.0 becomes "0.0"
                    // and 0.25 becomes "0.25", which Double.valueOf parses back exactly.
                    setBarSpace(Double.valueOf(tempString).doubleValue());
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

        super.writeXML(writer);
        // Unlike the other attributes, borderLineColor is optional. It is emitted last, and only
        // when it is non-null, as the ARGB int from getRGB.
        writer.print("<BarStyle isDrawBorder=\"" + isDrawBorder() + "\"" + " is3D=\"" + is3D() + "\"" + " isCubic3D=\""
                + isCubic3D() + "\"" + " is3DSimulation=\"" + is3DSimulation() + "\"" + " isTransparency=\""
                + isTransparency() + "\"" + " isCascade=\"" + isCascade() + "\"" + " barSpace=\"" + getBarSpace()
                + "\"");
        if (getBorderLineColor() != null) {
            writer.print(" borderLineColor=\"" + getBorderLineColor().getRGB() + "\" />");
        } else {
            writer.print(" />");
        }
    }
}
