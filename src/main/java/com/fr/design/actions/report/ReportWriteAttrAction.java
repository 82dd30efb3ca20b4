/*
 * Edits a report's write attributes through a dialog that reads from the Report object and, on OK,
 * updates it directly. update() narrows the enablement that ActionUtils gives, so the action stays
 * enabled only while the designer's current report frame holds a WorkSheet or a WorkBook.
 */
package com.fr.design.actions.report;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.design.dialog.ReportWriteAttrDialog;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.util.EventObject;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class ReportWriteAttrAction extends UndoableAction {

	public ReportWriteAttrAction() {
		super();

		this.setName(Inter.getLocText("M_Report-Report_Write_Attributes") + "...");
		this.setMnemonic('R');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_report/reportWriteAttr.png"));
	}

	/**
	 * Opens the write attribute dialog and applies it to the report on OK.
	 * 
	 */
	@Override
	public boolean executeAction(EventObject e) {
		ReportPane reportPane = this.getReportPane();
		if (reportPane == null) {
			return false;
		}

		Report report = reportPane.getReport();
		// The dialog's parent is the designer frame, and it is filled from the whole report, with
		// no switch to a workbook's selected sheet.
		ReportWriteAttrDialog dlg = ReportWriteAttrDialog.showWindow(DesignerContext.getDesignerFrame());

		dlg.populate(report);
		dlg.setVisible(true);

		int reture = dlg.getReturnValue();
		// Any return value other than OK leaves the report unchanged and returns false.
		if (reture == JOptionPane.OK_OPTION) {
			dlg.update(report);

			return true;
		}

		return false;
	}

	@Override
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		// This runs only when ActionUtils has already enabled the action, so it can disable the
		// action but not enable it. A null report, or any type other than the two listed, disables
		// it.
		if (isEnabled()) {
			DesignerFrame jf = DesignerContext.getDesignerFrame();
			JReportInternalFrame jrif = DesignerHelper.getReportFrame(jf);
			ReportPane reportPane = jrif.getReportPane();
			Report report = reportPane.getReport();
			if (report != null && (report instanceof WorkSheet || report instanceof WorkBook)) {
				this.setEnabled(true);
			} else {
				this.setEnabled(false);
			}
		}
	}

}
