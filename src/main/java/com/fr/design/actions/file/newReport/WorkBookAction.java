package com.fr.design.actions.file.newReport;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.report.PrivateDataSourceAction;
import com.fr.design.core.DesignerContext;
import com.fr.design.env.DesignerEnvManager;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.event.ActionEvent;

// 新建工作簿: a work book with one empty sheet
public class WorkBookAction extends UpdateAction {

	public WorkBookAction() {
		this.setName(Inter.getLocText("M-New_WorkBook"));
		this.setMnemonic('W');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/report/workBook.png"));
	}

	/**
	 * Opens the new work book; the private data sets are asked for next unless the user switched
	 * that off.
	 */
	public void actionPerformed(ActionEvent evt) {
		WorkBook workBook = new WorkBook();
		// One sheet is added before opening, so the new work book never opens empty.
		workBook.addReport(new WorkSheet());
		DesignerContext.getDesignerFrame().newReport(workBook);
		// Runs after newReport, once the work book is open. It gets the same event.
		if (DesignerEnvManager.getEnvManager().isShowPrivateDataDialogAtCreatingNewLinearReport()) {
			new PrivateDataSourceAction().actionPerformed(evt);
		}
	}
}
