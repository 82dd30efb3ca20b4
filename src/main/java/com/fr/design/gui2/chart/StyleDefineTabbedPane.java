/*
 * Swing tabbed pane that shows one editing tab for the chart style currently chosen.
 * ajustTabbedPane clears every tab and adds back only the pane for that style's exact class. The
 * style panes are created lazily by their getters and kept in fields, so switching back to a style
 * shows the same instance with the values it last held. populate and update do not read or write
 * the tab contents.
 */
package com.fr.design.gui2.chart;

import com.fr.base.Inter;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/*
    shows the style tab that belongs to the selected chart style
 */
public class StyleDefineTabbedPane extends JTabbedPane {				
	/**
	 * Each field stays null until its getter first runs, and from then on it holds the one
	 * instance reused across style switches.
	 */
	private BarPane barPane;
	private LineStylePane lineStylePane;
	private AreaStylePane areaStylePane;
	private PieStylePane pieStylePane;
	private XYScatterStylePane xyScatterStylePane;
	private RadarStylePane radarStylePane;
	private StockStylePane stockStylePane;

	private AxisPane xAxisPane;
	private AxisPane xValueAxisPane;
	private RadarAxisPane radarAxisPane;
	private AxisPane yAxisPane;
	private PlotAreaPane plotAreaPane;
	private ValuesPane valuesPane;
	
	/**
	 * Lazy getter: builds the pane on the first call and returns the cached instance on every
	 * later call; the getters below follow the same pattern.
	 */
	protected BarPane getBarPane(){
		if(barPane == null)
            barPane = new BarPane();
		return barPane;
	}

	protected LineStylePane getLineStylePane(){
		if(lineStylePane == null)
            lineStylePane = new LineStylePane();
		return lineStylePane;
	}
	
	protected AreaStylePane getAreaStylePane(){
		if(areaStylePane == null)
            areaStylePane = new AreaStylePane();
		return areaStylePane;
	}
	
	protected PieStylePane getPieStylePane(){
		if(pieStylePane == null)
            pieStylePane = new PieStylePane();
		return pieStylePane;
	}
	
	protected XYScatterStylePane getXYScatterStylePane(){
		if(xyScatterStylePane == null)
			xyScatterStylePane = new XYScatterStylePane();
		return xyScatterStylePane;
	}
	
	private RadarStylePane getRadarStylePane(){
		if(radarStylePane == null)
			radarStylePane = new RadarStylePane();
		return radarStylePane;
	}
	
	private StockStylePane getStockStylePane(){
		if(stockStylePane == null)
			stockStylePane = new StockStylePane();
		return stockStylePane;
	}
	
	private AxisPane getXAxisPane(){
		if(xAxisPane == null){
			xAxisPane = new AxisPane();
		}
		return xAxisPane;
	}
	
	private AxisPane getXValueAxisPane(){
		if(xValueAxisPane == null){
			xValueAxisPane = new AxisPane();
		}
		return xValueAxisPane;
	}
	
	private RadarAxisPane getRadarAxisPane(){
		if(radarAxisPane == null){
			radarAxisPane = new RadarAxisPane();
		}
		return radarAxisPane;
	}
	
	private AxisPane getYAxisPane(){
		if(yAxisPane == null){
			yAxisPane = new AxisPane();
		}
		return yAxisPane;
	}
	
	private AxisPane getY2AxisPane(){
		if(yAxisPane == null){
			yAxisPane = new AxisPane();	
		}
		return yAxisPane;
	}
		
	private ValuesPane getValuesPane(){
		if(valuesPane == null){
			valuesPane = new ValuesPane();
		}
		return valuesPane;
	}
	
	private PlotAreaPane getPlotAreaPane(){
		if(plotAreaPane == null){
			plotAreaPane = new PlotAreaPane();
		}
		return plotAreaPane;
	}
	
	/**
	 * Matching uses getClass().equals, not instanceof, so a subclass of, for example,
	 * BarChartStyle matches no branch and leaves the pane with no tabs at all.
	 */
	public void ajustTabbedPane(ChartStyle chartStyle){			
		// Clearing first keeps at most one style tab showing; without it each call would append
		// another tab.
		this.removeAll();
		if(chartStyle == null){
			// A null style gets a placeholder tab whose content is just the same "no style" text
			// as a label.
			this.addTab(Inter.getLocText("ChartF-No_Style"), new JLabel(Inter.getLocText("ChartF-No_Style")));
		} else if(chartStyle.getClass().equals(BarChartStyle.class)){
			this.addTab(Inter.getLocText("ChartF-Bar"), getBarPane());
		} else if(chartStyle.getClass().equals(LineChartStyle.class)){
			this.addTab(Inter.getLocText("ChartF-Line"),getLineStylePane());
		} else if(chartStyle.getClass().equals(AreaChartStyle.class)) {
			this.addTab(Inter.getLocText("ChartF-Area"),getAreaStylePane());
		} else if(chartStyle.getClass().equals(PieChartStyle.class)){	
			this.addTab(Inter.getLocText("ChartF-Pie"),getPieStylePane());
		} else if(chartStyle.getClass().equals(XYScatterChartStyle.class)){
			this.addTab(Inter.getLocText("ChartF-XYScatter"),getXYScatterStylePane());
		} else if(chartStyle.getClass().equals(RadarChartStyle.class)){	
			this.addTab(Inter.getLocText("ChartF-Radar"),getRadarStylePane());
		} else if(chartStyle.getClass().equals(StockChartStyle.class)){		
			this.addTab(Inter.getLocText("ChartF-Stock"), getStockStylePane());
		}
		// Revalidates so the layout picks up the tab that was swapped in.
		this.revalidate();
	}
	
	/**
	 * Empty body: the lazily built style panes are not filled from the given style.
	 */
	public void populate(ChartStyle chartStyle){
	}
	
	/**
	 * Returns the argument unchanged, so callers get back exactly the instance they passed in.
	 */
	public ChartStyle update(ChartStyle chartStyle){
		return chartStyle;
	}	
}
