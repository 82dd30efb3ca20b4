package com.fr.design.gui2.editor;

import com.fr.cell.Grid;
import com.fr.chart.Chart;
import com.fr.chart.core.ChartPainter;
import com.fr.design.gui2.core.ChartDialog;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Edits a cell chart in the chart dialog; a cell without a chart starts from a new one.
 */
public class ChartCellEditor extends DialogCellEditor {

	protected Object edit(Grid grid, Object value) {
		return editChart(grid, value);
	}

	/**
	 * Shared with ChartFloatEditor. A value that is not a chart opens on a new ChartPainter, and
	 * anything but OK returns null.
	 */
	static Chart editChart(Grid grid, Object value) {
		ChartDialog dlg = ChartDialog.showWindow(SwingUtilities.getWindowAncestor(grid), grid.getReportPane().getReport());
		dlg.populate(value instanceof Chart ? (Chart) value : new ChartPainter());
		dlg.setVisible(true);
		return dlg.getReturnValue() == JOptionPane.OK_OPTION ? dlg.update() : null;
	}
}
