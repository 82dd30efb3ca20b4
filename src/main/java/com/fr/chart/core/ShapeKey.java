/*
 * Key that identifies one drawn chart shape by its x label, y value, series and chart style. Two
 * keys are equal when all four match: objects through ComparatorUtils and the y value through ==.
 * Cloning copies the style so a copy can be restyled alone.
 */
package com.fr.chart.core;

import com.fr.base.core.ComparatorUtils;
import com.fr.chart.style.ChartStyle;

import java.io.Serializable;

public class ShapeKey implements Serializable, Cloneable {
    private Object xLabel = null;
    private double yValue = 0d;
    private Object series = null;
    private ChartStyle chartStyle;
    
    public Object getXLabel() {
    	return xLabel;
    }
    
    public void setXLabel(Object xLabel) {
    	this.xLabel = xLabel;
    }
    
    public double getYValue() {
    	return yValue;
    }
    
    public void setYValue(double yValue) {
    	this.yValue = yValue;
    }
    
    public Object getSeries() {
    	return series;
    }
    
    public void setSeries(Object series) {
    	this.series = series;
    }
    
    public void setChartStyle(ChartStyle chartStyle) {
    	this.chartStyle = chartStyle;
    }
    
    public ChartStyle getChartStyle() {
    	return chartStyle;
    }
    
    /**
     * A constant satisfies the equals contract for any field values; in hash tables all keys share
     * one bucket and are told apart by equals.
     */
    public int hashCode() {
    	return 100;
    }
    
    /**
     * Because y is compared with ==, a NaN y value never matches, while 0.0 and -0.0 do match.
     */
    public boolean equals(Object obj) {
    	if (!(obj instanceof ShapeKey)) return false;
    	ShapeKey shapeKey = (ShapeKey)obj;
    	// The label, series and style are compared by value.
    	if (ComparatorUtils.equals(getXLabel(), shapeKey.getXLabel()) && getYValue() == shapeKey.getYValue() && ComparatorUtils.equals(getSeries(), shapeKey.getSeries()) && ComparatorUtils.equals(getChartStyle(), shapeKey.getChartStyle())) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Label and series stay shared references after the shallow clone; only a non-null style is
     * cloned.
     */
    public Object clone() throws CloneNotSupportedException {
    	ShapeKey sk = (ShapeKey)super.clone();
    	if(getChartStyle() != null){
    		sk.setChartStyle((ChartStyle)getChartStyle().clone());
    	}
        return sk;
    }
    
    /**
     * Prints series, then a space, then the label; it throws NullPointerException when either one
     * is still null.
     */
    public String toString() {
    	return series.toString() + " " + xLabel.toString();
    }
}
