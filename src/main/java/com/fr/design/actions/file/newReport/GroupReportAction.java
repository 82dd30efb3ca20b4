package com.fr.design.actions.file.newReport;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.data.core.BlankTableData;
import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;
import com.fr.report.GroupReport;

import java.awt.event.ActionEvent;

// 新建分组报表: a group report on blank table data
public class GroupReportAction extends UpdateAction {

	public GroupReportAction() {
		this.setName(Inter.getLocText("M-New_GroupReport"));
		this.setMnemonic('G');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/report/groupReport.png"));
	}

	public void actionPerformed(ActionEvent evt) {
		GroupReport report = new GroupReport();
		report.setAutoRecalculate(false);
		// Must come before generateTagElements, which builds the bands from this data.
		report.setTableData(new BlankTableData());
		// the band rows are generated from the table data set above
		report.generateTagElements();
		// The report is opened only once it is fully set up.
		DesignerContext.getDesignerFrame().newReport(report);
	}
}
