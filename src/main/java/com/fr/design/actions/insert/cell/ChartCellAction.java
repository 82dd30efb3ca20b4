/*
 * Insert action for a chart cell; it opens the cell editor for the chart painter type at the
 * current edit cell.
 */
package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.chart.core.ChartPainter;

public class ChartCellAction extends AbstractCellAction {

	public ChartCellAction() {
    	this.setName(Inter.getLocText("M_Insert-Chart"));
    	this.setMnemonic('C');
    	this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/chart.png"));
	}
	
	public Class getCellValueClass() {
		return ChartPainter.class;
	}
}
