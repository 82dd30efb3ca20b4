/*
 * Undoable insert action that adds as many columns as the current cell selection spans, starting
 * at the selection's first column; it stays enabled only while a report is open.
 */
package com.fr.design.actions.insert;

import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.report.Report;

import java.util.EventObject;

public class ColumnsAction extends UndoableAction {

	public ColumnsAction(){
		  this.setName(Inter.getLocText("M_Insert-Columns"));
		  this.setMnemonic('C');
	}
    /**
     * 选中列前插入新列.
     * @param evt 事件
     * @return 是否成功
     */
	public boolean executeAction(EventObject evt){
		ReportPane editor = getReportPane();
		if (editor == null){
			return false;
		}

		Report report = editor.getReport();
		CellSelection cs = editor.getCellSelection();
		// With no selection nothing is inserted and false is returned.
		if (cs != null) {
			int column = cs.getColumn();
			// The loop runs once per selected column and inserts at the same index each time, so a
			// 3-column selection starting at column 2 makes three insertions at index 2.
			for(int i= cs.getColumnSpan() -1; i >= 0; i--){
				report.insertColumn(column);
			}
			return true;
		}

		return false;
	}

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
