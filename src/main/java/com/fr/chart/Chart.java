/*
 * Holds a chart's data, background, title, legend, descriptor and border settings, and paints them
 * into a w by h area as a Painter. paint narrows a working rectangle step by step: background, an
 * inset margin, a title strip at the top, then the legend. The plot built by PlotFactory from the
 * descriptor fills what is left, and the border and a shadow are drawn last. readXML and writeXML
 * convert the same parts to and from XML child elements.
 */
package com.fr.chart;

import com.fr.base.BaseUtils;
import com.fr.base.Painter;
import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.GraphHelper;
import com.fr.chart.core.ChartCoreConstants;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.plot.Plot;
import com.fr.chart.plot.PlotFactory;
import com.fr.data.ChartData;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Chart implements Painter {

    /**
     * When this is null, paint returns before drawing anything, including the background and
     * border.
     */
    private ChartData chartData = null;
    private Background background = new ColorBackground(Color.white);
    private Title title = new Title();
    private Legend legend = new Legend();
    private ChartDescriptor chartDescriptor = new ChartDescriptor();

    /**
     * Passed to GraphHelper.draw; 0 suppresses the outline in paint.
     */
    private int borderStyle = 1;
    private Color borderColor = Color.black;


    public Chart() {
        this(null);
    }

    public Chart(ChartData chartData) {
        setChartData(chartData);
    }

    public ChartData getChartData() {
        return chartData;
    }

    public void setChartData(ChartData chartData) {
        this.chartData = chartData;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setLegend(Legend legend) {
        this.legend = legend;
    }

    public ChartDescriptor getChartDescriptor() {
        return chartDescriptor;
    }

    public void setChartDescriptor(ChartDescriptor descriptor) {
        this.chartDescriptor = descriptor;
    }

    public int getBorderStyle() {
        return borderStyle;
    }

    public void setBorderStyle(int borderStyle) {
        this.borderStyle = borderStyle;
    }

    public Color getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    public void paint(Graphics g, double w, double h, Style style) {
        Graphics2D g2d = (Graphics2D) g;

        ChartData data = getChartData();
        if (data == null) {
            return;
        }
        Rectangle2D box = new Rectangle2D.Double(0, 0, w, h);

        Background background = getBackground();
        if (background != null) {
            background.paint(g2d, box);
        }
        // leave a 4px margin on every side
        box = new Rectangle2D.Double(box.getX() + 4, box.getY() + 4, box.getWidth() - 8, box.getHeight() - 8);
        // scale relative to a 500 x 270 reference size, never above 1
        double scale = Math.min(Math.min(box.getWidth() / 500, box.getHeight() / 270), 1d);

        // Example of the scale above: a 408 x 208 chart gives a 400 x 200 inner box, so scale is
        // min(0.8, 0.741, 1) = 0.741, while any chart at least 508 x 278 keeps scale 1.
        Title title = getTitle();
        if (title != null) {
            // A zero width or height skips the title entirely and leaves the box unchanged.
            Dimension2D dim = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle());
            if (dim.getWidth() != 0 && dim.getHeight() != 0) {
                Rectangle2D.Double rect = new Rectangle2D.Double((box.getWidth() - dim.getWidth()) / 2, box.getY(), dim.getWidth(), dim.getHeight());
                ChartUtil.paintText(g2d, rect, title.getText(), title.getBackground(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(),
                        title.getBorderStyle(), title.getBorderColor(), scale);
                // The box now starts 4px below the title and loses the title height plus 4px, so a
                // 200-high box with a 30-high title becomes 166 high.
                box = new Rectangle2D.Double(box.getX(), box.getY() + dim.getHeight() + 4, box.getWidth(), box.getHeight() - (dim.getHeight() + 4));
            }
        }

        Legend legend = getLegend();
        if (legend != null) {
            // the legend is laid out in unscaled size, then the remaining area is scaled back
            box.setRect(box.getX(), box.getY(), box.getWidth() / scale, box.getHeight() / scale);
            // Only width and height are rescaled, and x and y pass through unchanged; with scale
            // 0.741, a 400 x 166 box is passed as about 540 x 224.
            box = ChartUtil.paintLegend(legend, g2d, box, data, getChartDescriptor(), scale);
            box.setRect(box.getX(), box.getY(), box.getWidth() * scale, box.getHeight() * scale);
        }
        // The plot gets only 1/1.1 of the remaining height, about 91%, so a 220-high area is
        // plotted 200 high with a strip left free at the bottom.
        box.setRect(box.getX(), box.getY(), box.getWidth(), box.getHeight() / 1.1);
        getChartDescriptor().clearShapMap();
        Plot plot = PlotFactory.createPlot(getChartDescriptor());
        plot.paint(g2d, box, data);
        // The outline covers the full w x h area rather than the inset box, and it is drawn after
        // the plot so it sits on top.
        int style2 = getBorderStyle();
        if (style2 != 0) {
            Rectangle2D.Double outline1 = new Rectangle2D.Double(0, 0, w - 1, h - 1);
            g2d.setPaint(getBorderColor());
            GraphHelper.draw(g2d, outline1, style2);
        }
        // shadow along the right and bottom edges
        g2d.setPaint(ChartCoreConstants.CHART_SHALLOW_COLOR);
        // The two 2px shadow strips lie just outside the painted area, at x = w and y = h, each
        // offset 2px from the top or left.
        Rectangle2D.Double
                rect = new Rectangle2D.Double(w, 2, 2, h);
        GraphHelper.fill(g2d, rect);
        rect = new Rectangle2D.Double(2, h, w, 2);
        GraphHelper.fill(g2d, rect);

    }

    /**
     * Only element children are read and unknown tags are ignored. A Title, Legend or
     * ChartDescriptor tag replaces the current part with a freshly read one, and chart data is
     * never read here.
     */
    public void readXML(Element xmlTree) {
        NodeList nodeList = xmlTree.getChildNodes();
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node instanceof Element) {
                Element ele = (Element) node;
                String tag = ele.getNodeName();
                if (tag.equals("Background")) {
                    setBackground(BaseXMLUtils.readBackground(ele));
                } else if (tag.equals("Title")) {
                    Title title = new Title();
                    title.readXML(ele);
                    setTitle(title);
                } else if (tag.equals("Legend")) {
                    Legend legend = new Legend();
                    legend.readXML(ele);
                    setLegend(legend);
                } else if (tag.equals("ChartDescriptor")) {
                    ChartDescriptor descriptor = new ChartDescriptor();
                    descriptor.readXML(ele);
                    setChartDescriptor(descriptor);
                } else if (tag.equals("Border")) {
                    String value;
                    if ((value = BaseUtils.getAttrValue(ele, "style")) != null) {
                        // Integer.parseInt throws NumberFormatException on a non-numeric
                        // attribute.
                        setBorderStyle(Integer.parseInt(value));
                    }
                    if ((value = BaseUtils.getAttrValue(ele, "color")) != null) {
                        // The colour is a packed ARGB int, and passing true keeps its alpha byte,
                        // matching the getRGB value written by writeXML.
                        setBorderColor(new Color(Integer.parseInt(value), true));
                    }
                }
            }
        }
    }

    /**
     * Parts are written in the order background, title, legend, descriptor, border, skipping null
     * parts; the Border element is written on every call.
     */
    public void writeXML(PrintWriter writer) {
        if (getBackground() != null) {
            BaseXMLUtils.writeBackground(writer, getBackground());
        }
        if (getTitle() != null) {
            getTitle().writeXML(writer);
        }
        if (getLegend() != null) {
            getLegend().writeXML(writer);
        }
        if (getChartDescriptor() != null) {
            getChartDescriptor().writeXML(writer);
        }
        writer.print("<Border style=\"" + getBorderStyle() + "\"");
        if (getBorderColor() != null) {
            writer.println(" color=\"" + getBorderColor().getRGB() + "\" />");
        } else {
            writer.println(" />");
        }
    }

    /**
     * Object.clone copies the fields first, so chartData and the border colour stay shared with
     * the original while the four non-null parts are replaced by their clones.
     */
    public Object clone() throws CloneNotSupportedException {
        Chart newChart = (Chart) super.clone();
        if (getBackground() != null) {
            newChart.setBackground((Background) getBackground().clone());
        }
        if (getTitle() != null) {
            newChart.setTitle((Title) getTitle().clone());
        }
        if (getLegend() != null) {
            newChart.setLegend((Legend) getLegend().clone());
        }
        if (getChartDescriptor() != null) {
            newChart.setChartDescriptor((ChartDescriptor) getChartDescriptor().clone());
        }
        return newChart;
    }
}
