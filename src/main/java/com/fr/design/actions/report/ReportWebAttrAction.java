/*
 * Edits the report's web attributes through a dialog filled with the report's current
 * ReportWebAttr. On OK, the object returned by dlg.update() replaces the report's attribute
 * through setReportWebAttr.
 */
package com.fr.design.actions.report;

import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.dialog.ReportWebAttrDialog;
import com.fr.report.Report;

import java.util.EventObject;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class ReportWebAttrAction extends UndoableAction {

	public ReportWebAttrAction() {
		super();

		this.setName(Inter.getLocText("M_Report-Report_Web_Attributes") + "...");
		this.setMnemonic('W');
	}

	/**
	 * Opens the web attribute dialog and sets the result on the report on OK.
	 * 
	 * @param e
	 *            Event
	 */
	@Override
	public boolean executeAction(EventObject e) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}

		Report report = reportPane.getReport();
		ReportWebAttrDialog dlg = ReportWebAttrDialog.showWindow(DesignerContext.getDesignerFrame());
		// Whatever getReportWebAttr returns goes to the dialog unchanged.
		dlg.populate(report.getReportWebAttr());
		dlg.setVisible(true);

		int reture = dlg.getReturnValue();
		if (reture == JOptionPane.OK_OPTION) {
			// The report gets a new reference rather than an in-place edit; cancelling skips this
			// line and keeps the old attribute.
			report.setReportWebAttr(dlg.update());
			return true;
		}
		return false;
	}

	@Override
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
	}
}
