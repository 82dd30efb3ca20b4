/*
 * Holds the display settings for a stock chart and saves and loads them as XML. The settings are a
 * subtype code, one category axis, two value axes, and the line, color, marker and background
 * settings for volume bars, high-low lines, the close line and markers, up and down candle bars
 * and plot grid lines. Setters store the given references as they are, and clone replaces the
 * axes, marker and backgrounds with copies. writeXML writes the parent's content, a Plot element
 * and a StockStyle element, and readXML reads those same element names back through the setters.
 * readXML picks the Y and Y2 axes by their position, so it depends on writeXML writing Y before
 * Y2.
 */
package com.fr.chart.style;

import com.fr.base.BaseUtils;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.chart.axis.Axis;
import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.style.marker.DowJonesMarker;
import com.fr.chart.style.marker.Marker;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stock图样式
 */
public class StockChartStyle extends AbstractChartStyle implements PlotableStyle {
    /**
     * Starts as HIGH_LOW_CLOSE (0), one of the four subtype constants below, numbered 0 to 3.
     * Neither setSubType nor readXML checks the range, so any parsed integer is stored here.
     */
    private int subType = HIGH_LOW_CLOSE;

    /**
     * Each style gets its own axis objects, which clone copies. The setters accept null, and clone
     * and writeXML then leave that axis out.
     */
    private CategoryAxis xAxis = new CategoryAxis();
    /**
     * The first value axis. readXML fills it from the first ValueAxis element it finds inside
     * StockStyle.
     */
    private ValueAxis yAxis = new ValueAxis();
    /**
     * The second value axis. readXML fills it from each ValueAxis element that follows the first
     * one.
     */
    private ValueAxis y2Axis = new ValueAxis();

    /*Volume柱的边框线样式*/
    private int volumeBarBorderLineStyle = 1;
    /*Volume柱的边框线颜色*/
    private Color volumeBarBorderLineColor = Color.black;
    /*Volume柱体的背景*/
    private Background volumeBarBackground = new ColorBackground(new Color(204, 255, 255));
    /*波动线样式*/
    private int highLowLineStyle = 1;
    /*波动线颜色*/
    private Color highLowLineColor = Color.black;
    /*收盘线样式*/
    private int closeLineStyle = 0;
    /*收盘线颜色*/
    private Color closeLineColor = Color.black;
    /*散点形状*/
    private Marker closeMarker = new DowJonesMarker();
    /*散点颜色*/
    private Color closeMarkerColor = Color.black;
    /*散点大小*/
    private int closeMarkerSize = 5;
    /*收盘价高于开盘价时，蜡烛柱的边框线样式*/
    private int upBarBorderLineStyle = 1;
    /*收盘价高于开盘价时，蜡烛柱的边框线颜色*/
    private Color upBarBorderLineColor = Color.black;
    /*收盘价高于开盘价时，蜡烛柱的背景颜色*/
    private Background upBarBackground = new ColorBackground(Color.white);
    /*收盘价低于开盘价时，蜡烛柱的边框线样式*/
    private int downBarBorderLineStyle = 1;
    /*收盘价低于开盘价时，蜡烛柱的边框线颜色*/
    private Color downBarBorderLineColor = Color.black;
    /*收盘价低于开盘价时，蜡烛柱的背景颜色*/
    private Background downBarBackground = new ColorBackground(Color.black);
    /*绘图区域的网格线样式*/
    private int plotGridLineStyle = 1;
    /*绘图区域的网格线颜色*/
    private Color plotGridLineColor = Color.black;

    /**
     * 最高价 最低价 收盘价
     */
    public static final int HIGH_LOW_CLOSE = 0;
    /**
     * 开盘价 最高价 最低价 收盘价
     */
    public static final int OPEN_HIGH_LOW_CLOSE = 1;
    /**
     * Volumn 最高价 最低价 收盘价
     */
    public static final int VOLUMN_HIGH_LOW_CLOSE = 2;
    /**
     * Volumn 开盘价 最高价 最低价 收盘价
     */
    public static final int VOLUMN_OPEN_HIGH_LOW_CLOSE = 3;

    /**
     * 构造函数.
     */
    public StockChartStyle() {

    }

    /**
     * 返回subType
     * @return subType
     */
    public int getSubType() {
        return subType;
    }

    /**
     * 设置subType
     * @param subType subType
     */
    public void setSubType(int subType) {
        // The value is stored without checking that it is one of the subtype constants.
        this.subType = subType;
    }

    /**
     * 获得XAxis格式
     * @return 返回XAxis.
     */
    public CategoryAxis getXAxis() {
        return xAxis;
    }

    /**
     * 设置XAxis格式
     * @param xAxis  XAxis
     */
    public void setXAxis(CategoryAxis xAxis) {
        // Stores the reference without copying it. Two styles given the same axis share changes to
        // it until one of them is cloned.
        this.xAxis = xAxis;
    }

    /**
     * 获得YAxis格式
     * @return 返回YAxis.
     */
    public ValueAxis getYAxis() {
        return yAxis;
    }

    /**
     * 设置YAxis格式
     * @param yAxis  YAxis
     */
    public void setYAxis(ValueAxis yAxis) {
        this.yAxis = yAxis;
    }

    /**
     * 获得Y2Axis格式
     * @return 返回Y2Axis.
     */
    public ValueAxis getY2Axis() {
        return y2Axis;
    }

    /**
     * 设置Y2Axis格式
     * @param y2Axis  Y2Axis
     */
    public void setY2Axis(ValueAxis y2Axis) {
        this.y2Axis = y2Axis;
    }

    /**
     * 返回Volume柱的边框线样式
     * @return 样式
     */
    public int getVolumeBarBorderLineStyle() {
        return volumeBarBorderLineStyle;
    }

    /**
     * 设置Volume柱的边框线样式
     * @param volumeBarBorderLineStyle Volume柱的边框线样式
     */
    public void setVolumeBarBorderLineStyle(int volumeBarBorderLineStyle) {
        this.volumeBarBorderLineStyle = volumeBarBorderLineStyle;
    }

    /**
     * 返回Volume柱的边框线颜色
     * @return 颜色
     */
    public Color getVolumeBarBorderLineColor() {
        return volumeBarBorderLineColor;
    }

    /**
     * 设置Volume柱的边框线颜色
     * @param volumeBarBorderLineColor Volume柱的边框线颜色
     */
    public void setVolumeBarBorderLineColor(Color volumeBarBorderLineColor) {
        this.volumeBarBorderLineColor = volumeBarBorderLineColor;
    }

    /**
     * 返回Volume柱体的背景
     * @return 背景
     */
    public Background getVolumeBarBackground() {
        return volumeBarBackground;
    }

    /**
     * 设置Volume柱体的背景
     * @param volumeBarBackground Volume柱体的背景
     */
    public void setVolumeBarBackground(Background volumeBarBackground) {
        this.volumeBarBackground = volumeBarBackground;
    }

    /**
     * 返回波动线样式
     * @return 样式
     */
    public int getHighLowLineStyle() {
        return highLowLineStyle;
    }

    /**
     * 设置波动线样式
     * @param highLowLineStyle 波动线样式
     */
    public void setHighLowLineStyle(int highLowLineStyle) {
        this.highLowLineStyle = highLowLineStyle;
    }

    /**
     * 返回波动线颜色
     * @return 颜色
     */
    public Color getHighLowLineColor() {
        return highLowLineColor;
    }

    /**
     * 设置波动线颜色
     * @param highLowLineColor 波动线颜色
     */
    public void setHighLowLineColor(Color highLowLineColor) {
        this.highLowLineColor = highLowLineColor;
    }

    /**
     * 返回收盘线样式
     * @return 样式
     */
    public int getCloseLineStyle() {
        return closeLineStyle;
    }

    /**
     * 设置收盘线样式
     * @param closeLineStyle 收盘线样式
     */
    public void setCloseLineStyle(int closeLineStyle) {
        this.closeLineStyle = closeLineStyle;
    }

    /**
     * 返回收盘线颜色
     * @return 颜色
     */
    public Color getCloseLineColor() {
        return closeLineColor;
    }

    /**
     * 设置收盘线颜色
     * @param closeLineColor 收盘线颜色
     */
    public void setCloseLineColor(Color closeLineColor) {
        this.closeLineColor = closeLineColor;
    }

    /**
     * 返回散点形状
     * @return 散点形状
     */
    public Marker getCloseMarker() {
        return closeMarker;
    }

    /**
     * 设置散点形状
     * @param closeMarker 散点形状
     */
    public void setCloseMarker(Marker closeMarker) {
        // writeXML writes this marker's class name without a null check, so the marker has to be
        // non-null before the style is written.
        this.closeMarker = closeMarker;
    }

    /**
     * 返回散点颜色
     * @return 颜色
     */
    public Color getCloseMarkerColor() {
        return closeMarkerColor;
    }

    /**
     * 设置散点颜色
     * @param closeMarkerColor 散点颜色
     */
    public void setCloseMarkerColor(Color closeMarkerColor) {
        this.closeMarkerColor = closeMarkerColor;
    }

    /**
     * 返回散点大小
     * @return 散点大小
     */
    public int getCloseMarkerSize() {
        return closeMarkerSize;
    }

    /**
     * 设置散点大小
     * @param closeMarkerSize 散点大小
     */
    public void setCloseMarkerSize(int closeMarkerSize) {
        this.closeMarkerSize = closeMarkerSize;
    }

    /**
     * 返回收盘价高于开盘价时，蜡烛柱的边框线样式
     * @return 收盘价高于开盘价时，蜡烛柱的边框线样式
     */
    public int getUpBarBorderLineStyle() {
        return upBarBorderLineStyle;
    }

    /**
     * 设置收盘价高于开盘价时，蜡烛柱的边框线样式
     * @param upBarBorderLineStyle 收盘价高于开盘价时，蜡烛柱的边框线样式
     */
    public void setUpBarBorderLineStyle(int upBarBorderLineStyle) {
        this.upBarBorderLineStyle = upBarBorderLineStyle;
    }

    /**
     * 返回收盘价高于开盘价时，蜡烛柱的边框线颜色
     * @return 收盘价高于开盘价时，蜡烛柱的边框线颜色
     */
    public Color getUpBarBorderLineColor() {
        return upBarBorderLineColor;
    }

    /**
     * 设置收盘价高于开盘价时，蜡烛柱的边框线颜色
     * @param upBarBorderLineColor 收盘价高于开盘价时，蜡烛柱的边框线颜色
     */
    public void setUpBarBorderLineColor(Color upBarBorderLineColor) {
        this.upBarBorderLineColor = upBarBorderLineColor;
    }

    /**
     * 返回收盘价高于开盘价时，蜡烛柱的背景颜色
     * @return 蜡烛柱的背景颜色
     */
    public Background getUpBarBackground() {
        return upBarBackground;
    }

    /**
     * 设置收盘价高于开盘价时，蜡烛柱的背景颜色
     * @param upBarBackground 收盘价高于开盘价时，蜡烛柱的背景颜色
     */
    public void setUpBarBackground(Background upBarBackground) {
        this.upBarBackground = upBarBackground;
    }

    /**
     * 返回收盘价低于开盘价时，蜡烛柱的边框线样式
     * @return 收盘价低于开盘价时，蜡烛柱的边框线样式
     */
    public int getDownBarBorderLineStyle() {
        return downBarBorderLineStyle;
    }

    /**
     * 设置收盘价低于开盘价时，蜡烛柱的边框线样式
     * @param downBarBorderLineStyle 收盘价低于开盘价时，蜡烛柱的边框线样式
     */
    public void setDownBarBorderLineStyle(int downBarBorderLineStyle) {
        this.downBarBorderLineStyle = downBarBorderLineStyle;
    }

    /**
     * 返回收盘价低于开盘价时，蜡烛柱的边框线颜色
     * @return 收盘价低于开盘价时，蜡烛柱的边框线颜色
     */
    public Color getDownBarBorderLineColor() {
        return downBarBorderLineColor;
    }

    /**
     * 设置收盘价低于开盘价时，蜡烛柱的边框线颜色
     * @param downBarBorderLineColor 收盘价低于开盘价时，蜡烛柱的边框线颜色
     */
    public void setDownBarBorderLineColor(Color downBarBorderLineColor) {
        this.downBarBorderLineColor = downBarBorderLineColor;
    }

    /**
     * 返回收盘价低于开盘价时，蜡烛柱的背景颜色
     * @return 蜡烛柱的背景颜色
     */
    public Background getDownBarBackground() {
        return downBarBackground;
    }

    /**
     * 设置收盘价低于开盘价时，蜡烛柱的背景颜色
     * @param downBarBackground 收盘价低于开盘价时，蜡烛柱的背景颜色
     */
    public void setDownBarBackground(Background downBarBackground) {
        this.downBarBackground = downBarBackground;
    }

    /**
     * 获得绘图区域网格线样式.<br>
     * @return 整型.
     */
    public int getPlotGridLineStyle() {
        return plotGridLineStyle;
    }

    /**
     * 设置绘图区域网格线样式
     * @param style 整型.
     */
    public void setPlotGridLineStyle(int style) {
        this.plotGridLineStyle = style;

    }

    /**
     * 获得绘图区域网格线颜色.<br>
     * @return 网格线颜色.
     */
    public Color getPlotGridLineColor() {
        return plotGridLineColor;
    }

    /**
     * 设置绘图区域网格线颜色.<br>
     * @param color 网格线颜色
     */
    public void setPlotGridLineColor(Color color) {
        this.plotGridLineColor = color;
    }

    /**
     * 克隆
     * @return 返回克隆的对象.
     * @exception CloneNotSupportedException 无法克隆时抛出.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone gives a shallow copy. The mutable members are then replaced below so that
        // editing the copy's axes, marker or backgrounds leaves this style unchanged. Colors are
        // immutable java.awt.Color objects and ints are values, so sharing them is harmless.
        StockChartStyle cs = (StockChartStyle) super.clone();

        // Each copy is guarded by a null check, so a null member stays null in the clone instead
        // of causing a NullPointerException.
        if (getXAxis() != null) {
            cs.setXAxis((CategoryAxis) getXAxis().clone());
        }

        if (getYAxis() != null) {
            cs.setYAxis((ValueAxis) getYAxis().clone());
        }

        if (getY2Axis() != null) {
            cs.setY2Axis((ValueAxis) getY2Axis().clone());
        }

        if (getVolumeBarBackground() != null) {
            cs.setVolumeBarBackground((Background) getVolumeBarBackground().clone());
        }

        if (getCloseMarker() != null) {
            cs.setCloseMarker((Marker) getCloseMarker().clone());
        }

        if (getUpBarBackground() != null) {
            cs.setUpBarBackground((Background) getUpBarBackground().clone());
        }

        if (getDownBarBackground() != null) {
            cs.setDownBarBackground((Background) getDownBarBackground().clone());
        }

        return cs;
    }

    /**
     * 从xml文件中读入styleModel的所有属性.
     * @param pNode XML节点
     */
    public void readXML(Element pNode) {

        /*从XML中读出各种信息*/
        NodeList list = pNode.getChildNodes();// Values、Plot、StockStyle等子节点

        // Sends each child element to a reader by name. Values goes to the parent reader, Plot to
        // readPlotableXML and StockStyle to the code below. Any other name falls through to the
        // parent reader at the end of the loop.
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            // Skips text, whitespace and comment nodes, which getChildNodes also returns between
            // elements.
            if (!(child instanceof Element)) {
                continue;
            }
            Element ele = (Element) child;
            String name = child.getNodeName();
            if (name.equals("Values")) {
                super.readXML(ele);
                continue;
            }
            if (name.equals("Plot")) {
                readPlotableXML(ele);
                continue;
            }
            if (name.equals("StockStyle")) {
                String value;
                // Integer.parseInt throws NumberFormatException on text that is not a number,
                // which stops the whole read. If the attribute is missing, the current subtype is
                // kept.
                if ((value = BaseUtils.getAttrValue(ele, "subType")) != null) {
                    setSubType(Integer.parseInt(value));
                }
                // 第一个ValueAxis作为Y轴，其后的作为Y2轴
                boolean isYAxis = true;
                NodeList list1 = ele.getChildNodes();
                for (int j = 0; j < list1.getLength(); j++) {
                    Node child1 = list1.item(j);
                    if (!(child1 instanceof Element)) {
                        continue;
                    }
                    Element ele1 = (Element) child1;
                    String name1 = ele1.getNodeName();
                    if (name1.equals("Axis")) {
                        String classStr;
                        // The class attribute names the concrete Axis class, which is loaded
                        // through FRCoreContext and built with its no-argument constructor. An
                        // Axis element without this attribute is ignored. If loading or building
                        // fails, the exception is wrapped in a RuntimeException and the read
                        // stops.
                        if ((classStr = BaseUtils.getAttrValue(ele1, "class")) != null) {
                            Axis axis = null;
                            try {
                                axis = (Axis) FRCoreContext.classForName(classStr).newInstance();
                            } catch (Exception e) {
                                throw new RuntimeException(e.getMessage(), e);
                            }
                            if (axis != null) {
                                axis.readXML(ele1);
                                // CategoryAxis is tested first. Each one found replaces xAxis, so
                                // if there are several, the last one wins. For value axes, the
                                // first goes to Y and each later one goes to Y2, so a third value
                                // axis replaces the second. An axis of neither type is read and
                                // then dropped.
                                if (axis instanceof CategoryAxis) {
                                    setXAxis((CategoryAxis) axis);
                                } else if (axis instanceof ValueAxis) {
                                    if (isYAxis) {
                                        setYAxis((ValueAxis) axis);
                                        isYAxis = false;
                                    } else {
                                        setY2Axis((ValueAxis) axis);
                                    }
                                }

                            }
                        }
                    } else if (name1.equals("Volumn")) {
                        // The element is spelled Volumn, the same as in writeXML, so the two have
                        // to change together.
                        if ((value = BaseUtils.getAttrValue(ele1, "volumeBarBorderLineStyle")) != null) {
                            setVolumeBarBorderLineStyle(Integer.parseInt(value));
                        }
                        if ((value = BaseUtils.getAttrValue(ele1, "volumeBarBorderLineColor")) != null) {
                            // Color(int, true) reads the number as ARGB with alpha in the top
                            // byte, which is the inverse of the getRGB value that writeXML writes.
                            // For example, opaque black is written as -16777216 (0xFF000000) and
                            // read back with alpha 255.
                            setVolumeBarBorderLineColor(new Color(Integer.parseInt(value), true));
                        }
                        // Only Background children are used. If there are several, each replaces
                        // the last, and if there are none, the existing volume background is kept.
                        NodeList list2 = ele1.getChildNodes();
                        for (int k = 0; k < list2.getLength(); k++) {
                            Node child2 = list2.item(k);
                            if (!(child2 instanceof Element)) {
                                continue;
                            }
                            Element ele2 = (Element) child2;
                            String name2 = ele2.getNodeName();
                            if (name2.equals("Background")) {
                                setVolumeBarBackground(BaseXMLUtils.readBackground(ele2));
                            }
                        }
                    } else if (name1.equals("HighLow")) {
                        // HighLow has only attributes. A missing attribute leaves the current
                        // style or color unchanged.
                        if ((value = BaseUtils.getAttrValue(ele1, "highLowLineStyle")) != null) {
                            setHighLowLineStyle(Integer.parseInt(value));
                        }
                        if ((value = BaseUtils.getAttrValue(ele1, "highLowLineColor")) != null) {
                            setHighLowLineColor(new Color(Integer.parseInt(value), true));
                        }
                    } else if (name1.equals("Close")) {
                        if ((value = BaseUtils.getAttrValue(ele1, "closeLineStyle")) != null) {
                            setCloseLineStyle(Integer.parseInt(value));
                        }
                        if ((value = BaseUtils.getAttrValue(ele1, "closeLineColor")) != null) {
                            setCloseLineColor(new Color(Integer.parseInt(value), true));
                        }
                        // Only the marker's class is restored. A new instance is built with its
                        // no-argument constructor, and this element is not passed to it. A class
                        // that cannot be loaded or built throws a RuntimeException, as in the axis
                        // case.
                        if ((value = BaseUtils.getAttrValue(ele1, "closeMarkerClass")) != null) {
                            Marker marker = null;
                            try {
                                marker = (Marker) FRCoreContext.classForName(value).newInstance();
                            } catch (Exception e) {
                                throw new RuntimeException(e.getMessage(), e);
                            }
                            if (marker != null) {
                                setCloseMarker(marker);
                            }
                        }
                        if ((value = BaseUtils.getAttrValue(ele1, "closeMarkerColor")) != null) {
                            setCloseMarkerColor(new Color(Integer.parseInt(value), true));
                        }
                        // The marker size is read as a plain integer with no range check, so zero
                        // or negative values are stored as given.
                        if ((value = BaseUtils.getAttrValue(ele1, "closeMarkerSize")) != null) {
                            setCloseMarkerSize(Integer.parseInt(value));
                        }
                    } else if (name1.equals("Up")) {
                        // Reads the settings for bars where the close is above the open. It works
                        // like the Volumn branch: attributes first, then the last Background
                        // child, if any.
                        if ((value = BaseUtils.getAttrValue(ele1, "upBarBorderLineStyle")) != null) {
                            setUpBarBorderLineStyle(Integer.parseInt(value));
                        }
                        if ((value = BaseUtils.getAttrValue(ele1, "upBarBorderLineColor")) != null) {
                            setUpBarBorderLineColor(new Color(Integer.parseInt(value), true));
                        }
                        NodeList list2 = ele1.getChildNodes();
                        for (int k = 0; k < list2.getLength(); k++) {
                            Node child2 = list2.item(k);
                            if (!(child2 instanceof Element)) {
                                continue;
                            }
                            Element ele2 = (Element) child2;
                            String name2 = ele2.getNodeName();
                            if (name2.equals("Background")) {
                                setUpBarBackground(BaseXMLUtils.readBackground(ele2));
                            }
                        }
                    } else if (name1.equals("Down")) {
                        // Reads the settings for bars where the close is below the open, the same
                        // way as the Up branch. Unknown children of StockStyle are ignored.
                        if ((value = BaseUtils.getAttrValue(ele1, "downBarBorderLineStyle")) != null) {
                            setDownBarBorderLineStyle(Integer.parseInt(value));
                        }
                        if ((value = BaseUtils.getAttrValue(ele1, "downBarBorderLineColor")) != null) {
                            setDownBarBorderLineColor(new Color(Integer.parseInt(value), true));
                        }
                        NodeList list2 = ele1.getChildNodes();
                        for (int k = 0; k < list2.getLength(); k++) {
                            Node child2 = list2.item(k);
                            if (!(child2 instanceof Element)) {
                                continue;
                            }
                            Element ele2 = (Element) child2;
                            String name2 = ele2.getNodeName();
                            if (name2.equals("Background")) {
                                setDownBarBackground(BaseXMLUtils.readBackground(ele2));
                            }
                        }
                    }
                }
                // Skips the parent fallback below, because StockStyle has been fully handled here.
                continue;
            }
            // Unrecognized elements go to the parent reader one element at a time. The parent
            // receives the child element, not pNode.
            super.readXML(ele);
        }
    }

    /**
     * 写入XML.
     * @param writer 输出对象
     */
    public void writeXML(PrintWriter writer) {
        // The parent's content is written first, then the Plot block, then StockStyle. readXML
        // takes these blocks by name, so their order does not matter on reading.
        super.writeXML(writer);
        writePlotableXML(writer);
        // Opens StockStyle. Its subType attribute is the only one that readXML reads from this
        // element.
        writer.println("<StockStyle subType=\"" + getSubType() + "\">");
        // Axes are written in X, Y, Y2 order. The reader assigns value axes by position, so if
        // yAxis is null and y2Axis is not, that single value axis is read back as Y.
        if (getXAxis() != null) {
            getXAxis().writeXML(writer);
        }
        if (getYAxis() != null) {
            getYAxis().writeXML(writer);
        }
        if (getY2Axis() != null) {
            getY2Axis().writeXML(writer);
        }
        // Each start tag is written in two steps. The color attribute is optional, so each branch
        // closes the tag with ">" or " />". That keeps the tag well formed whether or not the
        // color is null.
        writer.print("<Volumn volumeBarBorderLineStyle=\"" + getVolumeBarBorderLineStyle() + "\"");
        if (getVolumeBarBorderLineColor() != null) {
            writer.println(" volumeBarBorderLineColor=\"" + getVolumeBarBorderLineColor().getRGB() + "\">");
        } else {
            writer.println(">");
        }
        // The background is written between the Volumn tags, where readXML looks for a Background
        // child.
        BaseXMLUtils.writeBackground(writer, getVolumeBarBackground());
        writer.println("</Volumn>");
        // HighLow has no children, so both branches end it as an empty tag.
        writer.print("<HighLow highLowLineStyle=\"" + getHighLowLineStyle() + "\"");
        if (getHighLowLineColor() != null) {
            writer.println(" highLowLineColor=\"" + getHighLowLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
        // Close is built with several print calls. The println for closeMarkerSize ends the empty
        // tag.
        writer.print("<Close closeLineStyle=\"" + getCloseLineStyle() + "\"");
        if (getCloseLineColor() != null) {
            writer.print(" closeLineColor=\"" + getCloseLineColor().getRGB() + "\"");
        }
        // Writes the marker's class name, which readXML loads back with its no-argument
        // constructor.
        writer.print(" closeMarkerClass=\"" + getCloseMarker().getClass().getName() + "\"");
        if (getCloseMarkerColor() != null) {
            writer.print(" closeMarkerColor=\"" + getCloseMarkerColor().getRGB() + "\"");
        }
        writer.println(" closeMarkerSize=\"" + getCloseMarkerSize() + "\" />");
        // Up and Down follow the Volumn pattern: an optional color attribute, then a Background
        // child, then an end tag.
        writer.print("<Up upBarBorderLineStyle=\"" + getUpBarBorderLineStyle() + "\"");
        if (getUpBarBorderLineColor() != null) {
            writer.println(" upBarBorderLineColor=\"" + getUpBarBorderLineColor().getRGB() + "\">");
        } else {
            writer.println(">");
        }
        BaseXMLUtils.writeBackground(writer, getUpBarBackground());
        writer.println("</Up>");
        writer.print("<Down downBarBorderLineStyle=\"" + getDownBarBorderLineStyle() + "\"");
        if (getDownBarBorderLineColor() != null) {
            writer.println(" downBarBorderLineColor=\"" + getDownBarBorderLineColor().getRGB() + "\">");
        } else {
            writer.println(">");
        }
        BaseXMLUtils.writeBackground(writer, getDownBarBackground());
        writer.println("</Down>");

        // Ends StockStyle after all its children, keeping the nesting that readXML walks.
        writer.println("</StockStyle>");
    }

    /**
     * 从XML中读取Plot XML
     * @param pNode PlotXML定义
     */
    public void readPlotableXML(Element pNode) {
        // Border and Background set the plot settings inherited from the parent, and GridLine sets
        // this class's grid settings. Other child names are ignored, and missing attributes keep
        // the current values.
        NodeList list = pNode.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node child = list.item(i);
            if (!(child instanceof Element)) {
                continue;
            }
            Element ele = (Element) child;
            String name = ele.getNodeName();
            String value;
            if (name.equals("Border")) {
                if ((value = BaseUtils.getAttrValue(ele, "style")) != null) {
                    setPlotBorderLineStyle(Integer.parseInt(value));
                }
                if ((value = BaseUtils.getAttrValue(ele, "color")) != null) {
                    setPlotBorderLineColor(new Color(Integer.parseInt(value), true));
                }
            } else if (name.equals("Background")) {
                // If several Background elements are present, each replaces the last, so the last
                // one wins.
                setPlotBackground(BaseXMLUtils.readBackground(ele));
            } else if (name.equals("GridLine")) {
                if ((value = BaseUtils.getAttrValue(ele, "style")) != null) {
                    setPlotGridLineStyle(Integer.parseInt(value));
                }
                if ((value = BaseUtils.getAttrValue(ele, "color")) != null) {
                    setPlotGridLineColor(new Color(Integer.parseInt(value), true));
                }
            }
        }
    }

    /**
     * 写入PlotXML到 一个打印流中
     * @param writer 输出流
     */
    public void writePlotableXML(PrintWriter writer) {
        // Writes Border, then GridLine, then Background. readPlotableXML matches by name, so this
        // order is not needed for reading.
        writer.println("<Plot>");
        writer.print("<Border style=\"" + getPlotBorderLineStyle() + "\"");
        if (getPlotBorderLineColor() != null) {
            writer.println(" color=\"" + getPlotBorderLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
        writer.print("<GridLine style=\"" + getPlotGridLineStyle() + "\"");
        if (getPlotGridLineColor() != null) {
            writer.println(" color=\"" + getPlotGridLineColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
        // The plot background is written as a child of Plot, which readPlotableXML reads back.
        BaseXMLUtils.writeBackground(writer, getPlotBackground());
        writer.println("</Plot>");
    }


}
