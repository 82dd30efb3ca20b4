/*
 * Chooses the Plot implementation for a chart descriptor by testing its chart style against each
 * style class in turn, then hands the descriptor to the chosen plot's constructor.
 */
package com.fr.chart.plot;

import com.fr.chart.ChartDescriptor;
import com.fr.chart.style.CategoryChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;

public class PlotFactory {
 	
	public PlotFactory(){
	}
	
	public static Plot createPlot(ChartDescriptor descriptor){
		ChartStyle chartStyle = descriptor.getChartStyle();
		
		// The tests run in order and the first match wins.
		if (chartStyle instanceof CategoryChartStyle){
			return new CategoryPlot(descriptor);
		}
		else if (chartStyle instanceof PieChartStyle){
			return new PiePlot(descriptor);
		}
		else if (chartStyle instanceof XYScatterChartStyle){
			return new XYScatterPlot(descriptor);
		}
		else if (chartStyle instanceof RadarChartStyle){
			return new RadarPlot(descriptor);
		}
		else if (chartStyle instanceof StockChartStyle){
			return new StockPlot(descriptor);
		}
		else{
			return new CategoryPlot(descriptor);
		}
	}
}
