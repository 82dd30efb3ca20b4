/*
 * Contract for chart editor panes: populate loads a Chart into the controls, and update writes
 * them back.
 */
package com.fr.design.gui2.chart;

import com.fr.chart.Chart;
import com.fr.dialog.core.BasePane;

 /**
  * Base class for chart pane. 
  *  
  */
public abstract class BaseChartPane extends BasePane {
	
	public abstract void populate(Chart chart);

	public abstract void update();
}
