/*
 * Adds a category X axis, a value Y axis, stacking, grid lines and background striping to the
 * shared chart style, and handles serialization of the plot area. Its readXML is a dispatcher for
 * one child element at a time, chosen by tag name: Values goes to AbstractChartStyle, Plot to
 * readPlotableXML, and CategoryStyle sets the flags and axes. Concrete subclasses therefore
 * iterate their container's children and pass each one in. writeXML emits those three elements in
 * that order, and subclasses then follow with their own element.
 */
package com.fr.chart.style;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.chart.axis.Axis;
import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.ValueAxis;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract, so only subclasses such as the area and bar styles are instantiated; both axes start
 * as fresh default instances from the field initializers.
 */
public abstract class CategoryChartStyle extends AbstractChartStyle implements PlotableStyle {

    //X轴
    private CategoryAxis xAxis = new CategoryAxis();
    //Y轴
    private ValueAxis yAxis = new ValueAxis();

    //是否堆积
    private boolean isStacked = false;

    //图表网格网络线样式
    private int plotGridLineStyle = 0;
    //图表网格网络线颜色
    private java.awt.Color plotGridLineColor = new java.awt.Color(82, 185, 219);

    private boolean bgStagger = false;  //背景交错显示
    private boolean isHorizontal = false;//背景水平还是竖直

    public CategoryChartStyle() {
    	super();
    }

    /*
     * 得到X轴
     *
     */
    public CategoryAxis getXAxis() {
        return this.xAxis;
    }

    /*
     * 设置X轴
     */
    public void setXAxis(CategoryAxis xAxis) {
        this.xAxis = xAxis;
    }

    /*
     * 得到Y轴
     */
    public ValueAxis getYAxis() {
        return this.yAxis;
    }

    /*
     * 设置Y轴
     */
    public void setYAxis(ValueAxis yAxis) {
        this.yAxis = yAxis;
    }

    /*
     * 是否堆积
     */
    public boolean isStacked() {
        return this.isStacked;
    }

    /*
     * 设置是否堆积
     */
    public void setStacked(boolean isStacked) {
        this.isStacked = isStacked;
    }

    /*
     * 图表网格网络线
     */
    public int getPlotGridLineStyle() {
        return this.plotGridLineStyle;
    }

    /*
     * 设置图表网格网络线
     */
    public void setPlotGridLineStyle(int grigLineStyle) {
        this.plotGridLineStyle = grigLineStyle;
    }

    /*
     * 图表网格网络线颜色
     */
    public java.awt.Color getPlotGridLineColor() {
        return this.plotGridLineColor;
    }

    /*
     * 设置图表网格网络线颜色
     */
    public void setPlotGridLineColor(java.awt.Color gridColor) {
        this.plotGridLineColor = gridColor;
    }

    /*
     * 背景交错显示
     */
    public void setbgStagger(boolean bgStagger) {
        this.bgStagger = bgStagger;
    }

    /*
     * 背景交错显示
     */
    public boolean getbgStagger() {
        return this.bgStagger;
    }

    /*
     * 背景是水平还是竖直
     */
    public void setIsHorizontal(boolean isHorizontal) {
        this.isHorizontal = isHorizontal;
    }

    /*
     * 背景是水平还是竖直
     */
    public boolean isHorizontal() {
        return this.isHorizontal;
    }


    /**
     * Extends the parent's deep copy by cloning both axes, so a copied style can change its axes
     * without altering the original; a null axis stays null.
     */
    public Object clone() throws CloneNotSupportedException {
        CategoryChartStyle series = (CategoryChartStyle)super.clone();
        if(this.getXAxis() != null)
            series.setXAxis((CategoryAxis)this.getXAxis().clone());
        if(this.getYAxis() != null)
            series.setYAxis((ValueAxis)this.getYAxis().clone());

        return series;
    }

    /**
     * 读取XML
     */
    public void readXML(Element element) {
        // The element passed in must be the child itself, not its container; an element with any
        // other name matches none of the branches and is ignored.
        String eleName = element.getNodeName();
        if(eleName.equals("Values")){
            super.readXML(element);
        }else if(eleName.equals("Plot")){
            this.readPlotableXML(element);
        }else if(eleName.equals("CategoryStyle")){
            String tempString = null;
            if ((tempString = BaseUtils.getAttrValue(element, "isStacked")) != null) {
                this.setStacked(Boolean.valueOf(tempString).booleanValue());
            }
            if ((tempString = BaseUtils.getAttrValue(element, "bgStagger")) != null) {
                this.setbgStagger(Boolean.valueOf(tempString).booleanValue());
            }
            if ((tempString = BaseUtils.getAttrValue(element, "isHorizontal")) != null){
                this.setIsHorizontal(Boolean.valueOf(tempString).booleanValue());
            }

            NodeList children = element.getChildNodes();
            for (int i = 0, len = children.getLength(); i < len; i++) {
                Node child = children.item(i);
                if (!(child instanceof Element))
                    continue;
                Element ele = (Element)child;
                String childName = ele.getNodeName();

                if (childName.equals("Axis")) {
                    // The axis object is created from the class named in the class attribute,
                    // loaded through FRCoreContext.classForName and built with its no-argument
                    // constructor. Any failure, including an unknown class or a class that is not
                    // an Axis, is rethrown as a RuntimeException that aborts the read. An Axis
                    // element without a class attribute is skipped.
                    if ((tempString = BaseUtils.getAttrValue(ele, "class")) != null) {
                        Axis axis = null;
                        try{
                             axis = (Axis)FRCoreContext.classForName(tempString).newInstance();
                        }catch(Exception exp){
                            throw new RuntimeException(exp.getMessage(), exp);
                        }
                        if (axis != null) {
                            axis.readXML(ele);
                            // The exact runtime class picks the slot: a plain CategoryAxis becomes
                            // the X axis and a plain ValueAxis the Y axis. Any other class,
                            // including subclasses of either, is read and then discarded. When
                            // several Axis children have the same class, the last one wins.
                            if(axis.getClass().equals(CategoryAxis.class)){
                                this.setXAxis((CategoryAxis)axis);
                            }else if(axis.getClass().equals(ValueAxis.class)){
                                this.setYAxis((ValueAxis)axis);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 写入XML
     */
    public void writeXML(PrintWriter writer) {
        // Output order is Values (from the parent), Plot, then CategoryStyle with the X and Y axes
        // nested inside, matching the branches readXML dispatches on.
        super.writeXML(writer);
        this.writePlotableXML(writer);
        writer.println("<CategoryStyle isStacked=\"" + this.isStacked() + "\"" + " bgStagger=\""
                + this.getbgStagger() + "\"" + " isHorizontal=\"" + this.isHorizontal() + "\">");
        if (this.getXAxis() != null) {
            this.getXAxis().writeXML(writer);
        }
        if (this.getYAxis() != null) {
            this.getYAxis().writeXML(writer);
        }
        writer.println("</CategoryStyle>");
    }

    /**
     * 读取图表样式中关于Plotable的属性
     */
    public void readPlotableXML(Element element) {
        // Reads the Plot element written by writePlotableXML. Border sets the plot border style
        // and color held in AbstractChartStyle, Background replaces the plot background, and
        // GridLine sets this class's grid style and color; other children are ignored.
        String tempString = null;
        NodeList children = element.getChildNodes();
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            if (!(child instanceof Element))
                continue;
            Element ele = (Element) child;
            String eleName = ele.getNodeName();
            if (eleName.equals("Border")) {
                if ((tempString = BaseUtils.getAttrValue(ele, "style")) != null) {
                    this.setPlotBorderLineStyle(Integer.parseInt(tempString));
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "color")) != null) {
                    // Colors are signed ARGB ints from getRGB, and the true flag keeps their
                    // alpha; the default border color (82, 185, 219), opaque, is written as
                    // -11355685 (0xFF52B9DB) and read back as the same color.
                    this.setPlotBorderLineColor(new java.awt.Color(Integer.parseInt(tempString), true));
                }
            } else if (eleName.equals("Background")) {
                this.setPlotBackground(BaseXMLUtils.readBackground(ele));
            } else if (eleName.equals("GridLine")) {
                if ((tempString = BaseUtils.getAttrValue(ele, "style")) != null) {
                    this.setPlotGridLineStyle(Integer.parseInt(tempString));
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "color")) != null) {
                    this.setPlotGridLineColor(new java.awt.Color(Integer.parseInt(tempString), true));
                }
            }
        }
    }

    /**
     * 写入图表样式中关于Plotable的属性
     */
    public void writePlotableXML(PrintWriter writer) {
        // Border and GridLine are written every time, but each omits its color attribute when the
        // color is null, so reading keeps the earlier color; the plot background is written last.
        writer.println("<Plot>");
        writer.print("<Border style=\"" + this.getPlotBorderLineStyle() + "\"");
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
        BaseXMLUtils.writeBackground(writer, this.getPlotBackground());
        writer.println("</Plot>");
    }

}
