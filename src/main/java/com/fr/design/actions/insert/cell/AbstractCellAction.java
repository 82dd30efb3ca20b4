/*
 * Shared base for the insert-cell actions. Each subclass names a cell value class, and after the
 * undoable step runs, the base opens the grid's cell editor for that class at the current edit
 * cell. For the data-column and serial-number subclasses it first recalculates default parent
 * cells on the affected sheet. Enablement follows whether a report is open.
 */
package com.fr.design.actions.insert.cell;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.SheetHelper;

import java.util.EventObject;

public abstract class AbstractCellAction extends UndoableAction {
	
	/**
	 * Returns false on both paths, whether or not a report pane exists.
	 */
	public boolean executeAction(EventObject evt){
		ReportPane editor = getReportPane();
		if (editor == null){
			return false;
		}
		
		return false;
	}
	
	/**
	 * Subclasses return the value type that decides which cell editor executeUndoAction opens.
	 */
	public abstract Class getCellValueClass();

	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
	
	/**
	 * 点击按钮之后的动作
	 * @param evt 事件
	 */
	protected void executeUndoAction(EventObject evt){
		// The inherited undo step runs first; only then are parents recalculated and the editor
		// opened.
		super.executeUndoAction(evt);
        DesignerFrame dzFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(dzFrame);
		
		if(frame == null) {
			return;	
		}
		
		ReportPane editor = frame.getReportPane();
		Report report = editor.getReport();	
		
		// 数据列与序号需要重新计算默认父格
		boolean needDefaultParent = this instanceof LinearDSColumnCellAction || this instanceof ExpandNumberCellAction;
		if(report instanceof WorkSheet && needDefaultParent) {
			SheetHelper.calculateDefaultParent((WorkSheet)report);
		} else if(report instanceof WorkBook
				&& ((WorkBook) report).getSelectedReport() instanceof WorkSheet
				&& needDefaultParent) {
			SheetHelper.calculateDefaultParent((WorkSheet)((WorkBook) report).getSelectedReport());
		}

		CellSelection cs = editor.getCellSelection();
		// Without a selection there is no cell to edit, so the editor is not opened.
		if(cs == null){
			return;
		}

		// 显示单元格编辑器.
		DesignUtils.gridStartCellEditingAt(
						editor.getGrid(),
						cs.getEditColumn(),
						cs.getEditRow(),
						getCellValueClass());
	}
}
