/*
 * Base class for plots that holds the ChartDescriptor a plot reads its chart style from and writes
 * its shape data into.
 */
package com.fr.chart.plot;

import com.fr.chart.ChartDescriptor;

public abstract class AbstractPlot implements Plot{
 	
    private ChartDescriptor chartDescriptor = null;
 	
    /**
     * A plot built without arguments gets a new ChartDescriptor of its own.
     */
    public AbstractPlot(){
        this(new ChartDescriptor());
    }
 	
    /**
     * The given descriptor is stored as is, without a null check.
     */
    public AbstractPlot(ChartDescriptor descriptor){
        setChartDescriptor(descriptor);
    }
 	
    /**
     * 获取设置属性
     * @return 设置属性
     */
    public ChartDescriptor getChartDescriptor(){
        return chartDescriptor;
    }
 	
    /**
     * 设置设置属性
     * @param descriptor 设置属性
     */
    public void setChartDescriptor(ChartDescriptor descriptor){
        this.chartDescriptor = descriptor;
    }
}
