/*
 * Holds the drawing options of a line-type category chart (line, markers, marker size, the
 * startFromZero switch and 3D) on top of the settings of CategoryChartStyle, and moves them to and
 * from XML. writeXML emits the base settings first and then one LineStyle element that carries all
 * five options as attributes. readXML walks the child elements, reads LineStyle itself and hands
 * each other child element to the base readXML one at a time, so the order of elements in the
 * input does not matter.
 */
package com.fr.chart.style;

import com.fr.base.BaseUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 定制统计图风格。
 * <p/>
 * 用于配置线状统计图。
 */
public class LineChartStyle extends CategoryChartStyle {
    /**
     * These are the defaults of the five options; readXML only overwrites an option whose
     * attribute is present, so an absent attribute leaves these values in place.
     */
    private boolean isShowLine = true;      //  是否绘制折线（针对Bar、Cat有效）。
    private boolean isShowMarker = true;    //  是否显示标志点。
    private int markerSize = 5;             //  标记点的大小。
    private boolean startFromZero = false;  //   是否从负坐标开始（针对Area、Stackeda、Percentage有效）
    private boolean is3D = false;           //   是否采用3D效果（针对Bar、Stackeda、Area等有效）。

    /**
     * 构建折线风格。
     */
    public LineChartStyle() {
        super();
    }

    /**
     * 取得是否绘制折线（针对BarChart、CatChart有效）。
     *
     * @return 是否绘制折线。
     */

    public boolean isShowLine() {
        return this.isShowLine;
    }

    /**
     * 设置是否绘制折线（针对BarChart、CatChart有效）。
     *
     * @param showLine 是否绘制折线。
     */

    public void setShowLine(boolean showLine) {
        this.isShowLine = showLine;
    }

    /**
     * 取得是否显示标志点。
     *
     * @return 是否显示标志点。
     */

    public boolean isShowMarker() {
        return this.isShowMarker;
    }

    /**
     * 设置是否显示标志点。
     *
     * @param showMarker 是否显示标志点。
     */

    public void setShowMarker(boolean showMarker) {
        this.isShowMarker = showMarker;
    }

    /**
     * 取得标记点的大小。
     *
     * @return 标记点的大小。
     */

    public int getMarkerSize() {
        return this.markerSize;
    }

    /**
     * 设置标记点的大小。
     *
     * @param markerSize 标记点的大小。
     */

    public void setMarkerSize(int markerSize) {
        // The value is stored unchecked, so a zero or negative size is kept as given and written
        // out as such.
        this.markerSize = markerSize;
    }

    /**
     * 取得是否从负坐标开始（针对Area、Stacked、Percentage有效）。
     *
     * @return 是否从负坐标开始（针对Area、Stacked、Percentage有效）。
     */

    public boolean isStartFromZero() {
        return this.startFromZero;
    }

    /**
     * 设置是否从负坐标开始（针对Area、Stacked、Percentage有效）。
     *
     * @param startFromZero 是否从负坐标开始（针对Area、Stacked、Percentage有效）。
     */

    public void setStartPos(boolean startFromZero) {
        // Despite its name, this is the setter for startFromZero, and readXML uses it for the
        // startFromZero attribute.
        this.startFromZero = startFromZero;
    }

    /**
     * 设置是否采用3D效果（针对Bar、Stacked、Area等有效）。
     *
     * @param is3D 是否采用3D效果（针对Bar、Stacked、Area等有效）。
     */

    public void setIs3D(boolean is3D) {
        this.is3D = is3D;
    }

    /**
     * 是否采用3D效果（针对Bar、Stacked、Area等有效）。
     *
     * @return 是否采用3D效果（针对Bar、Stacked、Area等有效）。
     */

    public boolean is3D() {
        return this.is3D;
    }

    /**
     * 由xml元素节点中得到主应用数据参数对象。
     * <p/>
     * <b>Note:</b> 子类沿用此函数时，必须注意属性的覆盖。
     *
     * @param ele XML格式Element对象。
     */

    public void readXML(Element ele) {
        NodeList children = ele.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);

            if (node instanceof Element ) {
                Element child = (Element)node;
                String name = node.getNodeName();

                if (name.equals("LineStyle")) {

                    String attrValue = null;
                    if ((attrValue = BaseUtils.getAttrValue(child, "isShowLine")) != null) {
                        // Boolean.valueOf yields true only for the text "true" in any letter case,
                        // so a value such as "yes" or "1" turns the option off rather than
                        // failing.
                        this.setShowLine(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "is3D")) != null) {
                        this.setIs3D(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "isShowMarker")) != null) {
                        this.setShowMarker(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "markerSize")) != null) {
                        // Integer.parseInt throws NumberFormatException on non-numeric text such
                        // as "5.0", which ends the read with the options before it already set.
                        this.setMarkerSize(Integer.parseInt(attrValue));
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "startFromZero")) != null) {
                        this.setStartPos(Boolean.valueOf(attrValue).booleanValue());
                    }

                } else {
                    // Each child element other than LineStyle is passed to the base reader on its
                    // own, not the whole parent element, so the base reader receives that single
                    // element as its argument.
                    super.readXML(child);
                }
            }
        }
    }

    /**
     * 将该对象的所有属性以XML的形式输出至流。
     * <p/>
     * <b>Note:</b> 子类沿用此函数时，必须注意属性的覆盖。
     *
     * @param writer xml输出流。
     */

    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);
        // println ends the self-closing element with a line break; with the defaults the output is
        // <LineStyle isShowLine="true" is3D="false" isShowMarker="true" markerSize="5"
        // startFromZero="false" />.
        writer.println("<LineStyle isShowLine=\"" + this.isShowLine() + "\"" +
                " is3D=\"" + this.is3D() + "\"" +
                " isShowMarker=\"" + this.isShowMarker() + "\"" +
                " markerSize=\"" + this.getMarkerSize() + "\"" +
                " startFromZero=\"" + this.isStartFromZero() +
                "\" />");
    }
}
