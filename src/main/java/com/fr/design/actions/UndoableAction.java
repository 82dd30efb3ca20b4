/*
 * Runs a subclass's executeAction inside an undo step of the current ReportPane: actionPerformed
 * calls executeUndoAction, which finds the pane, starts the undo, runs executeAction and, on a
 * true result, stops the undo and fires a data change.
 */
package com.fr.design.actions;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.SwingUtilities;

/**
 * 可撤销的动作
 */
public abstract class UndoableAction extends UpdateAction {

	private ReportPane reportPane;

	
	/**
	 * A pane set explicitly takes precedence; otherwise the designer's current report frame
	 * supplies it, and the result is null when no report frame is open.
	 */
	public ReportPane getReportPane() {
		if (reportPane == null) {
			DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
			JReportInternalFrame reportFrame = DesignerHelper
					.getReportFrame(designerFrame);
			if(reportFrame == null)
				return null;
			return reportFrame.getReportPane();
		} else
			return reportPane;
	}

	public void setReportPane(ReportPane reportPane) {
		this.reportPane = reportPane;
	}
	
	public  abstract boolean executeAction(EventObject e);


	public void actionPerformed(ActionEvent e) {
		executeUndoAction(e);
	}


	protected  void executeUndoAction(final EventObject e) {
		final ReportPane reportPane = getReportPane();
		if (reportPane == null)
			return;
		reportPane.startUndo();
		boolean isAdjust = executeAction(e);
		if (isAdjust) {
			reportPane.stopUndo();
			reportPane.fireReportDataChanged();
		}
		
		// 焦点返回到reportPane
        SwingUtilities.invokeLater(new Runnable() {
			// Deferred with invokeLater so focus returns to the pane after the current event has
			// been handled.
			public void run() {
				reportPane.requestFocus();
			}
		});

	}

	
	
}
