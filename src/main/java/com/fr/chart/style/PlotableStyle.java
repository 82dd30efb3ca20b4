package com.fr.chart.style;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 统计图区是否“可以绘制”。
 * <p/>
 * 注意：    统计图区的绘制包括统计图的<br>
 * 背景颜色，边框，网格线。        <br>
 * 最终实现绘制时所需的参数获取。  <br>
 */
public interface PlotableStyle {
    /**
     * 取得主统计图网格线样式（整型）。
     *
     * @return 网格线样式。
     */
    public int getPlotGridLineStyle();

    /**
     * 设置主统计图网格线样式。
     *
     * @param gridLineStyle 网格线样式。
     */
    public void setPlotGridLineStyle(int gridLineStyle);

    /**
     * 取得主统计图网格线颜色（Color对象）。
     *
     * @return 网格线颜色。
     */
    public Color getPlotGridLineColor();

    /**
     * 设置主统计图网格线颜色。
     *
     * @param gridLineColor 网格线颜色。
     */
    public void setPlotGridLineColor(Color gridLineColor);


    /**
     * 由xml元素对象中读取统计图区绘图配置。
     *
     * @param ele Plot元素对象。
     */
    public void readPlotableXML(Element ele);

    /**
     * 将统计图样式中配置写出至XML输出流。
     *
     * @param writer 文件输出流。
     */
    public void writePlotableXML(PrintWriter writer);
}
