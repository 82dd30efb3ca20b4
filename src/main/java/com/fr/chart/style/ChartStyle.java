/*
 * Contract for chart style objects: accessors for value-label and plot-area appearance, plus
 * cloning and XML reading and writing, all implemented by AbstractChartStyle.
 */
package com.fr.chart.style;

import com.fr.base.FRFont;
import com.fr.base.background.Background;

import java.io.PrintWriter;
import java.text.Format;

import org.w3c.dom.Element;

/**
 * Extending Cloneable lets implementations call Object.clone for the field copy without
 * CloneNotSupportedException. Serializable allows Java serialization, which also needs the field
 * types to be serializable.
 */
public interface ChartStyle extends java.lang.Cloneable, java.io.Serializable {


    /*
     * 是否显示数字
     */
    public boolean isShowValues();
    
    /*
     * 设置是否显示数字
     */
    public void setShowValues(boolean isShowValues);
    
    /*
     * 数字的文本格式
     */
    public Format getValuesFormat();
    
    /*
     * 设置数字的文本格式
     */
    public void setValuesFormat(Format format);
    
    /*
     * 数字的背景
     */
    public Background getValuesBackground();
    
    /*
     * 设置数字的背景
     */
    public void setValuesBackground(Background background);
    
    /*
     * 数字字体
     */
    public FRFont getValuesFRFont();
    
    /*
     * 设置数字字体
     */
    public void setValuesFRFont(FRFont fRFont);
    
    /*
     * 数字是否竖排
     */
    public int getIsVerticalText() ;
    
    /*
     * 数字是否竖排
     */
    public void setIsVerticalText(int isVertical) ;
    
    /*
     * 数字的旋转角度
     */
    public int getValuesRotation() ;
    
    /*
     * 设置数字的旋转角度
     */
    public void setValuesRotation(int valuesRotation);
    
    /*
     * 数字边框样式值
     */
    public int getValuesBorderStyle();
    
    /*
     * 设置数字边框样式值
     */
    public void setValuesBorderStyle(int valuesBorderStyle);
    
    /*
     * 数字边框颜色值
     */
    public java.awt.Color getValuesBorderColor();
    
    /*
     * 设置数字边框颜色值
     */
    public void setValuesBorderColor(java.awt.Color valuesBorderColor);
    
    /*
     * 图表区背景
     */
    public Background getPlotBackground();
    
    /*
     * 设置图表区背景
     */
    public void setPlotBackground(Background plotBackground);
    
    /*
     * 图表边框样式值
     */
    public int getPlotBorderLineStyle();
    
    /*
     * 设置图表边框样式值
     */
    public void setPlotBorderLineStyle(int plotBorderLineStyle) ;
    
    /*
     * 图表边框颜色值
     */
    public java.awt.Color getPlotBorderLineColor() ;
    
    /*
     * 设置图表边框颜色值
     */
    public void setPlotBorderLineColor(java.awt.Color plotBorderLineColor);
    
    /**
     * Redeclared public because Object.clone is protected; AbstractChartStyle's version
     * deep-copies its mutable members.
     */
    public Object clone() throws CloneNotSupportedException; 
    
    /**
     * Paired with writeXML: the element given to readXML has the shape writeXML produces, which is
     * a Values element in AbstractChartStyle and a container of several elements in the area and
     * bar styles.
     */
    public void readXML(Element element);
    
    public void writeXML(PrintWriter writer);
}
