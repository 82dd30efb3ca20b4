/*
 * Undoable insert action that adds as many rows as the current cell selection spans, starting at
 * the selection's first row; it stays enabled only while a report is open.
 */
package com.fr.design.actions.insert;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.Report;

import java.util.EventObject;

public class RowsAction extends UndoableAction {
	
	public RowsAction() {
		  this.setName(Inter.getLocText("M_Insert-Rows"));
		  this.setMnemonic('R');
	}

    /**
     * 选中行前插入新行.
     * @param evt 事件
     * @return 是否成功
     */
	public boolean executeAction(EventObject evt) {
		ReportPane editor = getReportPane();
		if (editor == null){
			return false;
		}
		Report report = editor.getReport();
		CellSelection cs = editor.getCellSelection();
		// With no selection nothing is inserted and false is returned.
		if (cs != null) {
			int row = cs.getRow();
			// The loop runs once per selected row and inserts at the same index each time, so a
			// 2-row selection starting at row 4 makes two insertions at index 4.
			for(int i = cs.getRowSpan() - 1; i >= 0; i--){
				report.insertRow(row);
			}
			return true;
		}

		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
