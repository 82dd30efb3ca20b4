/*
 * Holds the styling shared by chart styles: how data value labels look (visibility, number format,
 * background, font, text orientation, rotation, border) and the plot area's background and border.
 * The constructor seeds the label font from the context defaults, and clone deep-copies the
 * mutable members. readXML and writeXML map the label settings to a Values element whose children
 * are Format and TextAttributes. The plot-area fields are stored here but writeXML does not write
 * them; CategoryChartStyle serializes them in its own Plot element.
 */
package com.fr.chart.style;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.Format;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 图表样式
 */
public abstract class AbstractChartStyle implements ChartStyle {

    //显示数字
    private boolean     isShowValues      = false;

    //数字格式，默认为DecimalFormat("0")
    private Format      valuesFormat      = new DecimalFormat("0");

    //数字背景，默认为null
    private Background  valuesBackground  = null;

    //数字字体，默认取自DefaultValues
    private FRFont      valuesFRFont;

    //文字方向（横向、竖向）
    private int         isVerticalText    = 0;
    
    //文字方向
    private int         textDirection = 0;

    //数字的旋转角度
    private int         valuesRotation    = 0;

    //数字的 边框
    private int         valuesBorderStyle = 0;

    //数字边框颜色，默认为黑色
    private java.awt.Color valuesBorderColor = java.awt.Color.black;

    //图表区背景，默认为ColorBackground
    private Background  plotBackground    = new ColorBackground(new java.awt.Color(0xab, 0xde, 0xef));

    //图表边框样式
    private int         plotBorderLineStyle  = 1;

    //图表边框，默认颜色值
    private java.awt.Color plotBorderLineColor  = new java.awt.Color(82, 185, 219);

    //数字字体取默认值
    public AbstractChartStyle() {
        // The label font is taken from the shared context's default values at construction rather
        // than from a field initializer, so each new style gets whatever default the context holds
        // at that moment.
        FRContext context = FRContext.getFRContext();
        DefaultValues values = context.getDefaultValues();
        valuesFRFont = values.getFRFont();
    }

    /*
     * 是否显示数字
     */
    public boolean isShowValues() {
        return isShowValues;
    }

    /*
     * 设置是否显示数字
     */
    public void setShowValues(boolean isShowValues) {
        this.isShowValues = isShowValues;
    }

    /*
     * 数字的文本格式
     */
    public Format getValuesFormat() {
        return this.valuesFormat;
    }

    /*
     * 设置数字的文本格式
     */
    public void setValuesFormat(Format format) {
        this.valuesFormat = format;
    }

    /*
     * 数字的背景
     */
    public Background getValuesBackground() {
        return this.valuesBackground;
    }

    /*
     * 设置数字的背景
     */
    public void setValuesBackground(Background background) {
        this.valuesBackground = background;
    }

    /*
     * 数字字体
     */
    public FRFont getValuesFRFont() {
        return this.valuesFRFont;
    }

    /*
     * 设置数字字体
     */
    public void setValuesFRFont(FRFont fRFont) {
        this.valuesFRFont = fRFont;
    }

    /*
     * 数字是否竖排
     */
    public void setIsVerticalText(int isVertical) {
        this.isVerticalText = isVertical;
    }

    /*
     * 数字是否竖排
     */
    public int getIsVerticalText() {
        return this.isVerticalText;
    }
    
    /*
     * 文字方向
     */
    public void setTextDirection(int textDirection) {
    	this.textDirection = textDirection;
    }
    
    /*
     * 文字方向
     */
    public int getTextDirection() {
    	return this.textDirection;
    }

    /*
     * 数字的旋转角度
     */
    public int getValuesRotation() {
        return valuesRotation;
    }

    /*
     * 设置数字的旋转角度
     */
    public void setValuesRotation(int valuesRotation) {
        this.valuesRotation = valuesRotation;
    }

    /*
     * 数字边框样式值
     */
    public int getValuesBorderStyle() {
        return this.valuesBorderStyle;
    }

    /*
     * 设置数字边框样式值
     */
    public void setValuesBorderStyle(int valuesBorderStyle) {
        this.valuesBorderStyle = valuesBorderStyle;
    }

    /*
     * 数字边框颜色值
     */
    public java.awt.Color getValuesBorderColor() {
        return this.valuesBorderColor;
    }

    /*
     * 设置数字边框颜色值
     */
    public void setValuesBorderColor(java.awt.Color valuesBorderColor) {
        this.valuesBorderColor = valuesBorderColor;
    }

    /*
     * 图表区背景
     */
    public Background getPlotBackground() {
        return plotBackground;
    }

    /*
     * 设置图表区背景
     */
    public void setPlotBackground(Background plotBackground) {
        this.plotBackground = plotBackground;
    }

    /*
     * 图表边框样式值
     */
    public int getPlotBorderLineStyle() {
        return this.plotBorderLineStyle;
    }

    /*
     * 设置图表边框样式值
     */
    public void setPlotBorderLineStyle(int plotBorderLineStyle) {
        this.plotBorderLineStyle = plotBorderLineStyle;
    }

    /*
     * 图表边框颜色值
     */
    public java.awt.Color getPlotBorderLineColor() {
        return this.plotBorderLineColor;
    }

    /*
     * 设置图表边框颜色值
     */
    public void setPlotBorderLineColor(java.awt.Color plotBorderLineColor) {
        this.plotBorderLineColor = plotBorderLineColor;
    }

    /**
     * Starts from Object.clone's shallow copy, then replaces the format, label background, label
     * font and plot background with their own clones, so edits to the copy leave the original
     * untouched; a null member is skipped and stays null. Colors stay shared, which is harmless
     * because java.awt.Color is immutable, and primitives are copied by value.
     */
    public Object clone() throws CloneNotSupportedException {
        AbstractChartStyle series = (AbstractChartStyle)super.clone();
        if(this.getValuesFormat() != null)
            series.setValuesFormat((Format)this.getValuesFormat().clone());
        if(this.getValuesBackground() != null)
            series.setValuesBackground((Background)this.getValuesBackground().clone());
        if(this.getValuesFRFont() != null)
            series.setValuesFRFont((FRFont)this.getValuesFRFont().clone());
        if(this.getPlotBackground() != null)
            series.setPlotBackground((Background)this.getPlotBackground().clone());
        return series;
    }

    /**
     * 读取XML
     */
    public void readXML(Element element) {

        // Expects the Values element that writeXML produces: isShowValues is an attribute of the
        // element itself, and the loop handles its Format and TextAttributes children. Any other
        // child, and any absent attribute, leaves the current value in place. Boolean.valueOf
        // yields true only for "true" in any letter case, so a value such as "yes" turns labels
        // off.
        String tempString = null;

        if ((tempString = BaseUtils.getAttrValue(element, "isShowValues")) != null) {
            setShowValues(Boolean.valueOf(tempString).booleanValue());
        }
        NodeList children = element.getChildNodes();
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            // Whitespace text and comment nodes also appear among child nodes, so only Element
            // children are examined.
            if (!(child instanceof Element))
                continue;
            Element ele = (Element)child;
            String eleName = ele.getNodeName();
            if (eleName.equals("Format")) {
                setValuesFormat(ReportXMLUtils.readFormat(ele));
            } else if (eleName.equals("TextAttributes")) {
                readStyleValuesAttributes(ele);
            }
        }
    }

    private void readStyleValuesAttributes(Element element) {

        String tempString = null;

        // Each numeric attribute goes through Integer.parseInt, so a malformed value throws
        // NumberFormatException out of readXML after the earlier setters have already been
        // applied.
        if ((tempString = BaseUtils.getAttrValue(element, "isVerticalText")) != null) {
            setIsVerticalText(Integer.parseInt(tempString));
        }
        if ((tempString = BaseUtils.getAttrValue(element, "textDirection")) != null) {
        	setTextDirection(Integer.parseInt(tempString));
        }
        if ((tempString = BaseUtils.getAttrValue(element, "rotation")) != null) {
            setValuesRotation(Integer.parseInt(tempString));
        }

        NodeList children = element.getChildNodes();
        for (int i = 0, len = children.getLength(); i < len; i++) {
            Node child = children.item(i);
            if (!(child instanceof Element))
                continue;
            Element ele = (Element)child;
            String eleName = ele.getNodeName();
            if (eleName.equals("Border")) {
                if ((tempString = BaseUtils.getAttrValue(ele, "style")) != null) {
                    setValuesBorderStyle(Integer.parseInt(tempString));
                }
                if ((tempString = BaseUtils.getAttrValue(ele, "color")) != null) {
                    // The color attribute holds the signed ARGB int that writeXML got from
                    // Color.getRGB, and the true flag keeps its alpha byte; opaque black, for
                    // example, is written as -16777216 (0xFF000000) and read back as the same
                    // color.
                    setValuesBorderColor(new java.awt.Color(Integer.parseInt(tempString), true));
                }
            } else if (eleName.equals("Background")) {
                setValuesBackground(BaseXMLUtils.readBackground(ele));
            } else if (BaseXMLUtils.isFRFontTagName(eleName)) {
                setValuesFRFont(BaseXMLUtils.readReportFont(ele));
            }

        }
    }

    /**
     * 写入XML
     */
    public void writeXML(PrintWriter writer) {

        // Writes the structure that readXML and readStyleValuesAttributes parse: Values with an
        // optional Format, then TextAttributes carrying the orientation, direction and rotation
        // attributes, with Border, the label background and the font nested inside it. A null
        // format, border color or font is simply left out, so reading that output back keeps
        // whatever value the receiving instance already holds.
        writer.println("<Values isShowValues=\"" + isShowValues() + "\">");
        if (this.getValuesFormat() != null) {
            ReportXMLUtils.writeFormat(writer, this.getValuesFormat());
        }
        writer.println("<TextAttributes isVerticalText=\"" + getIsVerticalText() + "\"" + " textDirection=\"" + getTextDirection() + "\""
                + " rotation=\"" + this.getValuesRotation() + "\">");
        writer.print("<Border style=\"" + this.getValuesBorderStyle() + "\"");
        if (this.getValuesBorderColor() != null) {
            writer.println(" color=\"" + this.getValuesBorderColor().getRGB() + "\" />");
        } else
            writer.println(" />");

        BaseXMLUtils.writeBackground(writer, this.getValuesBackground());
        if (this.getValuesFRFont() != null) {
            BaseXMLUtils.writeFRFont(writer, this.getValuesFRFont());
        }
        writer.println("</TextAttributes>");
        writer.println("</Values>");
    }

}
