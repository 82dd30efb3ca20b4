/*
 * Maps a chart style to the icon for its type, read from the classpath on every call; a style that
 * matches none of the seven types gets the blank icon.
 */
package com.fr.design.gui2.chart;

import com.fr.base.BaseUtils;
import com.fr.cell.core.GUIConstants;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.PieChartStyle;
import com.fr.chart.style.RadarChartStyle;
import com.fr.chart.style.StockChartStyle;
import com.fr.chart.style.XYScatterChartStyle;

import javax.swing.Icon;

public class ChartGUIUtils {
    
    public static Icon getStyleImageIcon(ChartStyle style){
        
        // Tests run in order and the first instanceof match wins; a null style fails every test
        // and falls through to the blank icon.
        if(style instanceof BarChartStyle){
            
        	return BaseUtils.readIcon("/com/fr/design/gui2/images/chart/barStyle.png");
        }else if(style instanceof LineChartStyle){
        	
        	return BaseUtils.readIcon("/com/fr/design/gui2/images/chart/lineStyle.png");
        }else if(style instanceof AreaChartStyle){
        	
        	return BaseUtils.readIcon("/com/fr/design/gui2/images/chart/areaStyle.png");
        }else if(style instanceof PieChartStyle){
        	
        	return BaseUtils.readIcon("/com/fr/design/gui2/images/chart/pieStyle.png");
        }else if(style instanceof XYScatterChartStyle){
        	
        	return BaseUtils.readIcon("/com/fr/design/gui2/images/chart/xyScatterStyle.png");
        }else if(style instanceof RadarChartStyle){
        	
        	return BaseUtils.readIcon("/com/fr/design/gui2/images/chart/radarStyle.png");
        }else if(style instanceof StockChartStyle){
        	
        	return BaseUtils.readIcon("/com/fr/design/gui2/images/chart/stockStyle.png");
        }
        
        return GUIConstants.getBlankIcon();
    }

}
