package com.fr.design.drag;

import com.fr.base.ColumnRow;
import com.fr.base.core.FRCoreContext;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.cell.core.GridUtils;
import com.fr.design.core.dnd.ArrayListTransferable;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.SheetHelper;

import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.util.List;

/**
 * Makes the grid of a report pane accept the cells dragged out of the data source tree: the first
 * lands on the cell under the pointer, the others to its right, as one undoable edit.
 */
public class ReportPaneDropTarget extends DropTargetAdapter {

	private final ReportPane reportPane;

	public ReportPaneDropTarget(ReportPane reportPane) {
		this.reportPane = reportPane;
		new DropTarget(reportPane.getGrid(), DnDConstants.ACTION_COPY_OR_MOVE, this, true);
	}

	public void drop(DropTargetDropEvent dtde) {
		Transferable transferable = dtde.getTransferable();
		if (!reportPane.isEditable() || !transferable.isDataFlavorSupported(ArrayListTransferable.ARRAY_LIST_FLAVOR)) {
			dtde.rejectDrop();
			return;
		}
		dtde.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			List cellList = (List) transferable.getTransferData(ArrayListTransferable.ARRAY_LIST_FLAVOR);
			Point location = dtde.getLocation();
			ColumnRow columnRow = GridUtils.getAdjustEventColumnRow(reportPane, location.getX(), location.getY());
			reportPane.startUndo();
			Report report = reportPane.getReport();
			for (int i = 0; i < cellList.size(); i++) {
				CellElement cellElement = (CellElement) cellList.get(i);
				cellElement.setColumn(columnRow.getColumn() + i);
				cellElement.setRow(columnRow.getRow());
				report.addCellElement(cellElement);
			}
			// 数据列需要重新计算默认父格
			Report sheet = report instanceof WorkBook ? ((WorkBook) report).getSelectedReport() : report;
			if (sheet instanceof WorkSheet) {
				SheetHelper.calculateDefaultParent((WorkSheet) sheet);
			}
			reportPane.setCellSelection(new CellSelection(columnRow.getColumn(), columnRow.getRow(),
					columnRow.getColumn(), columnRow.getRow(), Math.max(cellList.size(), 1), 1));
			reportPane.stopUndo();
			reportPane.fireReportDataChanged();
			dtde.dropComplete(true);
		} catch (Exception e) {
			FRCoreContext.log(e);
			dtde.dropComplete(false);
		}
	}
}
