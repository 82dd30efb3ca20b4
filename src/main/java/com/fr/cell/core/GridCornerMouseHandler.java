/*
 * Handles clicks on the grid's top-left corner: a click selects the whole used area of the report,
 * then rewires the row and column headers so their multi-select range runs from index 0 to the
 * last column or row. The two last-handler fields hold the header handlers this object installed,
 * so a repeat click detaches them before adding fresh ones.
 */
package com.fr.cell.core;

import com.fr.base.ColumnRow;
import com.fr.cell.CellSelection;
import com.fr.cell.GridColumn;
import com.fr.cell.GridCorner;
import com.fr.cell.GridRow;
import com.fr.cell.ReportPane;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class GridCornerMouseHandler extends MouseInputAdapter {	
	GridCorner gridCorner;
	private GridColumnMouseHandler lastColumnHandler;
	private GridRowMouseHandler lastRowHandler;

	public GridCornerMouseHandler(GridCorner gridCorner) {
		this.gridCorner = gridCorner;
	}

	public void mouseClicked(MouseEvent e) {
		if (!gridCorner.isEnabled()) {
			return;
		}
		ReportPane reportPane = gridCorner.getReportPane();
		doSelectAll();
        
        // Each scroll bar is given back its current value, so the visible position stays where it
        // was after the selection change.
        reportPane.getHorizontalScrollBar().setValue(reportPane.getHorizontalScrollBar().getValue());
        reportPane.getVerticalScrollBar().setValue(reportPane.getVerticalScrollBar().getValue());
	}
	
	private void doSelectAll() {
		ReportPane reportPane = gridCorner.getReportPane();
		// The adjusted last column and row are passed as the selection's range extents and are
		// also used as the end indexes of both header handlers below.
		ColumnRow mr = GridUtils.getAdjustLastColumnRowOfReportPane(reportPane);
		CellSelection cs = new CellSelection(0,0,1,1,0,0,mr.getColumn(),mr.getRow());
        
        reportPane.setCellSelection(cs);
		GridUtils.dealCellSelection(reportPane);

		GridColumn gridColumn = gridCorner.getReportPane().getGridColumn();
		// Only handlers that this object added earlier are removed, so repeated clicks don't stack
		// listeners on the header.
		if (lastColumnHandler != null) {
			gridColumn.removeMouseListener(lastColumnHandler);
			gridColumn.removeMouseMotionListener(lastColumnHandler);
		}
		GridColumnMouseHandler columnHandler = new GridColumnMouseHandler(gridColumn);
		// Presetting start 0 and end at the last column means a later header gesture, such as the
		// multi-row height copy on release, works on the whole-sheet range.
		columnHandler.setStartMultiSelectIndex(0);
		columnHandler.setEndMultiSelectIndex(mr.getColumn());
		gridColumn.addMouseListener(columnHandler);
		gridColumn.addMouseMotionListener(columnHandler);
		lastColumnHandler = columnHandler;
		
		GridRow gridRow = gridCorner.getReportPane().getGridRow();
		if (lastRowHandler != null) {
			gridRow.removeMouseListener(lastRowHandler);
			gridRow.removeMouseMotionListener(lastRowHandler);
		}
		GridRowMouseHandler rowHandler = new GridRowMouseHandler(gridRow);
		rowHandler.setStartMultiSelectIndex(0);
		rowHandler.setEndMultiSelectIndex(mr.getRow());
		gridRow.addMouseListener(rowHandler);
		gridRow.addMouseMotionListener(rowHandler);
		lastRowHandler = rowHandler;
	}

	public void mouseMoved(MouseEvent e) {
        if (!gridCorner.isEnabled()) {
            return;
        }
        gridCorner.setCursor(GUIConstants.CellDefaultCursor);
	}
}
