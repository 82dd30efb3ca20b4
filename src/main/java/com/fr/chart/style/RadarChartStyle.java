/*
 * Holds the options of a radar chart (the RadarAxis, area fill and its alpha, line, markers and
 * marker size), plus the plot area's border, background and grid line settings required by
 * PlotableStyle, and moves all of them to and from XML. writeXML emits the base settings, then a
 * Plot element from writePlotableXML, then a RadarStyle element whose attributes hold the chart
 * flags and which nests the axis's own XML. readXML dispatches by child element name: Values goes
 * to the base reader, Plot goes to readPlotableXML, and RadarStyle is read here. The axis inside
 * RadarStyle is rebuilt by reflection from its class attribute. clone deep-copies the axis so
 * copies can change it independently.
 */
package com.fr.chart.style;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.chart.axis.Axis;
import com.fr.chart.axis.RadarAxis;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 定制统计图风格。
 * <p/>
 * 用于配置雷达统计图。
 */
public class RadarChartStyle extends AbstractChartStyle implements PlotableStyle {
    /**
     * The field starts as a fresh RadarAxis. readXML replaces it only when the nested Axis element
     * instantiates to a RadarAxis, and clone gives each copy its own instance.
     */
    private RadarAxis radarAxis = new RadarAxis();  //  辐射轴（雷达状统计图）。
    private boolean isFilled = false;               //  是否填充分类区域。
    /**
     * Neither setAlpha nor readXML clamps this value, so a value outside 0.0 to 1.0 is kept as
     * given.
     */
    private float alpha = 0.5f;                     //  分类区域透明度（0.0-1.0）。
    private boolean isShowLine = true;              //  是否绘制折线。
    private boolean isShowMarker = true;            //  是否显示标志点。
    private int markerSize = 5;                     //  标记点的大小。

    /**
     * The grid line settings belong to the PlotableStyle contract and are written and read only
     * through the Plot element.
     */
    private int plotGridLineStyle = 1; //  网格线样式。
    private Color plotGridLineColor = Color.black;      //  网格线颜色。

    /**
     * 构建雷达状统计图风格。
     */
    public RadarChartStyle() {
        super();
        // These calls run after super(), replacing the base defaults for the plot background and
        // border style.
        this.setPlotBackground(null);
        this.setPlotBorderLineStyle(0);
    }

    /**
     * 取得辐射轴（雷达状统计图）。
     *
     * @return 辐射轴。
     */

    public RadarAxis getRadarAxis() {
        return this.radarAxis;
    }

    /**
     * 设置辐射轴（雷达状统计图）。
     *
     * @param radarAxis 辐射轴。
     */

    public void setRadarAxis(RadarAxis radarAxis) {
        this.radarAxis = radarAxis;
    }

    /**
     * 取得是否填充分类区域。
     *
     * @return 是否填充分类区域。
     */

    public boolean isFilled() {
        return this.isFilled;
    }

    /**
     * 设置是否填充分类区域。
     *
     * @param filled 是否填充分类区域。
     */

    public void setFilled(boolean filled) {
        this.isFilled = filled;
    }

    /**
     * 取得透明度（0.0-1.0）。其中1-完全不透明、0-完全透明。
     *
     * @return 透明度。
     */

    public float getAlpha() {
        return this.alpha;
    }

    /**
     * 设置透明度（0.0-1.0）。其中1-完全不透明、0-完全透明。
     *
     * @param alpha 透明度。
     */

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * 取得是否绘制折线（针对RadarChart、Radar3DChart有效）。
     *
     * @return 是否绘制折线。
     */

    public boolean isShowLine() {
        return this.isShowLine;
    }

    /**
     * 设置是否绘制折线（针对RadarChart、Radar3DChart有效）。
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
        this.markerSize = markerSize;
    }

    /**
     * 取得主统计图网格线样式（整型）。
     *
     * @return 网格线样式。
     */
    public int getPlotGridLineStyle() {
        return this.plotGridLineStyle;
    }

    /**
     * 设置主统计图网格线样式。
     *
     * @param plotGridLineStyle 网格线样式。
     */
    public void setPlotGridLineStyle(int plotGridLineStyle) {
        this.plotGridLineStyle = plotGridLineStyle;
    }

    /**
     * 取得主统计图网格线颜色（Color对象）。
     *
     * @return 网格线颜色。
     */
    public Color getPlotGridLineColor() {
        return this.plotGridLineColor;
    }

    /**
     * 设置主统计图网格线颜色。
     *
     * @param plotGrideLineColor 网格线颜色。
     */
    public void setPlotGridLineColor(Color plotGrideLineColor) {
        this.plotGridLineColor = plotGrideLineColor;
    }
    
    /**
     * 克隆
     *
     * @return 克隆对象
     * @throws CloneNotSupportedException 异常
     */
    public Object clone() throws CloneNotSupportedException {
        // The axis is cloned because super.clone copies only the reference, and a shared axis
        // would let edits to a copy alter this style.
        RadarChartStyle rs = (RadarChartStyle) super.clone();

        if (this.getRadarAxis() != null) {
            rs.setRadarAxis((RadarAxis) this.getRadarAxis().clone());
        }

        return rs;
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
                Element child = (Element) node;
                String name = node.getNodeName();

                // Only these three child names are handled; a child element with any other name is
                // skipped without error.
                if (name.equals("Values")) {
                    super.readXML(child);
                } else if (name.equals("Plot")) {
                    this.readPlotableXML(child);
                } else if (name.equals("RadarStyle")) {
                    String attrValue = null;

                    if ((attrValue = BaseUtils.getAttrValue(child, "isFilled")) != null) {
                        this.setFilled(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "alpha")) != null) {
                        // Float.parseFloat accepts forms such as "0.5" or "5e-1" and throws
                        // NumberFormatException on text it cannot parse.
                        this.setAlpha(Float.parseFloat(attrValue));
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "isShowLine")) != null) {
                        this.setShowLine(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "isShowMarker")) != null) {
                        this.setShowMarker(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "markerSize")) != null) {
                        this.setMarkerSize(Integer.parseInt(attrValue));
                    }

                    NodeList childNl = child.getChildNodes();

                    for (int j = 0; j < childNl.getLength(); j++) {
                        Node nd = childNl.item(j);

                        if (nd instanceof Element ) {
                            Element elem = (Element) nd;
                            String nm = elem.getNodeName();

                            if (nm.equals("Axis")) {
                                // The axis type comes from the class attribute; without that
                                // attribute the Axis element is skipped and the current axis
                                // stays.
                                attrValue = BaseUtils.getAttrValue(elem, "class");
                                if (attrValue != null) {
                                    Axis tmp = null;

                                    try {
                                        // newInstance needs a public no-argument constructor. Any
                                        // failure, including a class that is not an Axis, is
                                        // caught and rethrown as a RuntimeException carrying the
                                        // original message and cause.
                                        tmp = (Axis) FRCoreContext.classForName(attrValue).newInstance();
                                    } catch (Exception ex) {
                                        throw new RuntimeException(ex.getMessage(), ex);
                                    }

                                    if (tmp != null) {
                                        tmp.readXML(elem);

                                        // An Axis of another type is still read from the element
                                        // but then discarded, so only a RadarAxis replaces the
                                        // field.
                                        if (tmp instanceof RadarAxis) {
                                            this.setRadarAxis((RadarAxis) tmp);
                                        }
                                    }
                                }
                            }
                        }
                    }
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
        this.writePlotableXML(writer);
        // alpha is written in Float's text form, so the default 0.5f appears as alpha="0.5" and
        // parses back to the same float.
        writer.println("<RadarStyle isFilled=\"" + this.isFilled() + "\"" +
                " alpha=\"" + this.getAlpha() + "\"" +
                " isShowLine=\"" + this.isShowLine() + "\"" +
                " isShowMarker=\"" + this.isShowMarker() + "\"" +
                " markerSize=\"" + this.getMarkerSize() + "\">");

        // The axis is nested inside RadarStyle because readXML looks for the Axis element only
        // among RadarStyle's children.
        if (this.getRadarAxis() != null) {
            this.getRadarAxis().writeXML(writer);
        }
        writer.println("</RadarStyle>");

    }

    /**
     * 由xml元素对象中读取统计图区绘图配置。
     *
     * @param ele Plot元素对象。
     */
    public void readPlotableXML(Element ele) {
        // Border, Background and GridLine are matched by name, so their order inside Plot does not
        // matter; other names are skipped.
        NodeList children = ele.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);

            if (node instanceof Element ) {
                Element child = (Element) node;
                String name = child.getNodeName();

                if (name.equals("Border")) {
                    String attrValue = null;

                    if ((attrValue = BaseUtils.getAttrValue(child, "style")) != null) {
                        this.setPlotBorderLineStyle(Integer.parseInt(attrValue));
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "color")) != null) {
                        // Colours are ARGB ints from getRGB; the true flag keeps the alpha byte,
                        // so a half-transparent colour written out comes back half-transparent.
                        this.setPlotBorderLineColor(new Color(Integer.parseInt(attrValue), true));
                    }

                } else if (name.equals("Background")) {
                    // The result replaces the current background unconditionally, unlike the
                    // attribute-based settings, which change only when their attribute is present.
                    this.setPlotBackground(BaseXMLUtils.readBackground(child));

                } else if (name.equals("GridLine")) {
                    String attrValue = null;

                    if ((attrValue = BaseUtils.getAttrValue(child, "style")) != null) {
                        this.setPlotGridLineStyle(Integer.parseInt(attrValue));
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "color")) != null) {
                        this.setPlotGridLineColor(new Color(Integer.parseInt(attrValue), true));
                    }

                }
            }
        }
    }

    /**
     * 将统计图样式中配置写出至XML输出流。
     *
     * @param writer 文件输出流。
     */
    public void writePlotableXML(PrintWriter writer) {
        writer.println("<Plot>");
        writer.print("<Border style=\"" + this.getPlotBorderLineStyle() + "\"");
        // A null colour is left out of the element rather than written, and readPlotableXML then
        // keeps the colour already set.
        if (this.getPlotBorderLineColor() != null) {
            writer.println(" color=\"" + this.getPlotBorderLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
        writer.print("<GridLine style=\"" + this.getPlotGridLineStyle() + "\"");
        if (this.getPlotGridLineColor() != null) {
            writer.println(" color=\"" + this.getPlotGridLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
        // The background is written last, after Border and GridLine, whatever its value; how a
        // null background is written is left to writeBackground.
        BaseXMLUtils.writeBackground(writer, this.getPlotBackground());
        writer.println("</Plot>");
    }
}
