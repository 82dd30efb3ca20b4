/*
 * Holds the options of a pie chart (percentage display and its Format, labels, 3D, border drawing
 * and border colour) on top of AbstractChartStyle, and moves them to and from XML. The constructor
 * clears the plot background and sets plot border style 0 after the base defaults. writeXML emits
 * the base settings, then a PieStyle element whose attributes hold the flags and colour and whose
 * optional nested Format element holds the percentage format. readXML reads PieStyle back,
 * including that nested Format, and hands every other child element to the base reader. clone
 * copies the Format so the copy can change it independently.
 */
package com.fr.chart.style;

import com.fr.base.BaseUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.text.Format;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 定制统计图风格。
 * <p/>
 * 用于配置统计图。
 */
public class PieChartStyle extends AbstractChartStyle {
    private boolean isShowPercentages = false;  //  是否显示百分比。
    /**
     * Null means no percentage format is set; writeXML then writes no Format element and clone
     * leaves the field null.
     */
    private Format percentagesFormat = null;    //  显示格式。
    private boolean isShowLabels = false;       //  是否显示标签。
    private boolean is3D = false;               //  是否采用3D效果。
    private boolean isDrawBorder = false;       //  是否绘制边框。
    /**
     * The colour is stored and written as an ARGB int: Color.black gives getRGB() = -16777216,
     * which readXML turns back into opaque black with new Color(value, true).
     */
    private Color borderLineColor = Color.black;   //  边框颜色。

    /**
     * 构建饼状统计图风格。
     */
    public PieChartStyle() {
        super();
        // These calls run after super(), so they replace whatever the base constructor set for the
        // plot background and border style.
        this.setPlotBackground(null);
        this.setPlotBorderLineStyle(0);
    }

    /**
     * 取得是否显示百分比。
     *
     * @return 是否显示百分比。
     */

    public boolean isShowPercentages() {
        return this.isShowPercentages;
    }

    /**
     * 设置是否显示百分比。
     *
     * @param showPercentages 是否显示百分比。
     */

    public void setShowPercentages(boolean showPercentages) {
        this.isShowPercentages = showPercentages;
    }

    /**
     * 取得显示百分比的格式。如："#%"、"#.#%"等。
     *
     * @return 显示百分比的格式。
     */

    public Format getPercentagesFormat() {
        return this.percentagesFormat;
    }

    /**
     * 设置显示百分比的格式。如："#%"、"#.#%"等。
     *
     * @param percentagesFormat 显示百分比的格式。
     */

    public void setPercentagesFormat(Format percentagesFormat) {
        this.percentagesFormat = percentagesFormat;
    }

    /**
     * 取得是否显示标签。
     *
     * @return 是否显示标签。
     */

    public boolean isShowLabels() {
        return this.isShowLabels;
    }

    /**
     * 设置是否显示标签。
     *
     * @param showLabels 是否显示标签。
     */

    public void setShowLabels(boolean showLabels) {
        this.isShowLabels = showLabels;
    }

    /**
     * 取得是否绘制边框。
     *
     * @return 是否绘制边框。
     */

    public boolean isDrawBorder() {
        return this.isDrawBorder;
    }

    /**
     * 设置是否绘制边框。
     *
     * @param drawBorder 是否绘制边框。
     */

    public void setDrawBorder(boolean drawBorder) {
        this.isDrawBorder = drawBorder;
    }

    /**
     * 取得边框颜色
     *
     * @return 边框颜色。
     */
    public Color getBorderLineColor() {
        return borderLineColor;
    }

    /**
     * 设置边框颜色。
     *
     * @param borderLineColor 颜色。
     */
    public void setBorderLineColor(Color borderLineColor) {
        this.borderLineColor = borderLineColor;
    }

    /**
     * 是否采用3D效果。
     *
     * @return 是否采用3D效果
     */

    public boolean is3D() {
        return this.is3D;
    }


    /**
     * 设置是否采用3D效果。
     *
     * @param set3D 是否采用3D效果。
     */

    public void set3D(boolean set3D) {
        this.is3D = set3D;
    }


    /**
     * 克隆
     *
     * @return 克隆对象
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field references. The Format is mutable and is cloned, so changing
        // the copy's format leaves this one intact, while Color is immutable and may be shared.
        PieChartStyle cs = (PieChartStyle) super.clone();

        if (this.getPercentagesFormat() != null) {
            cs.setPercentagesFormat((Format) this.getPercentagesFormat().clone());
        }

        return cs;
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

                if (name.equals("PieStyle")) {
                    String attrValue = null;

                    if ((attrValue = BaseUtils.getAttrValue(child, "isShowPercentages")) != null) {
                        this.setShowPercentages(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "isShowLabels")) != null) {
                        this.setShowLabels(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "isDrawBorder")) != null) {
                        this.setDrawBorder(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "is3D")) != null) {
                        this.set3D(Boolean.valueOf(attrValue).booleanValue());
                    }
                    if ((attrValue = BaseUtils.getAttrValue(child, "borderLineColor")) != null) {
                        // The second argument keeps the alpha byte of the stored int, so
                        // transparency written by getRGB survives the round trip.
                        this.setBorderLineColor(new Color(Integer.parseInt(attrValue), true));
                    }

                    NodeList childNl = child.getChildNodes();

                    // Scans the children of PieStyle for Format elements; if several are present,
                    // the last one read wins.
                    for (int j = 0; j < childNl.getLength(); j++) {
                        Node nd = childNl.item(j);

                        if (nd instanceof Element ) {
                            Element elem = (Element) nd;
                            String nm = elem.getNodeName();

                            if (nm.equals("Format")) {
                                this.setPercentagesFormat(ReportXMLUtils.readFormat(elem));
                            }
                        }
                    }

                } else {
                    // Any child element other than PieStyle goes to the base reader one element at
                    // a time.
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
        // print, not println, leaves the start tag open so the optional borderLineColor attribute
        // and the closing > can follow on the same line.
        writer.print("<PieStyle isShowPercentages=\"" + this.isShowPercentages() + "\"" +
                " isShowLabels=\"" + this.isShowLabels() + "\"" +
                " is3D=\"" + this.is3D() + "\"" +
                " isDrawBorder=\"" + this.isDrawBorder() + "\"");
        if (this.getBorderLineColor() != null) {
            writer.println(" borderLineColor=\"" + this.getBorderLineColor().getRGB() + "\">");
        } else {
            // With a null colour the attribute is omitted; readXML then keeps the colour the
            // object already has instead of setting null.
            writer.println(">");
        }

        if (this.getPercentagesFormat() != null) {
            ReportXMLUtils.writeFormat(writer, this.getPercentagesFormat());
        }

        // The element is closed with a separate end tag because a nested Format may come before
        // it.
        writer.println("</PieStyle>");
    }
}
