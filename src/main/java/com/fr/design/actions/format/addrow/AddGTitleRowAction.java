/*
 * Adds a report header row to the active group report, through the execution and enabling logic of
 * the base class.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * This class create Report Header row .
 */
public class AddGTitleRowAction extends AbstractGAddRowAction {

    public AddGTitleRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Report_Header") + "...");
        this.setMnemonic('T');
    }

    /**
     * Called by the base action only after the report has been confirmed as a group report.
     */
    public void addCellElementRow(GroupReport tempReport) {
        tempReport.addReportHeaderRow();
    }
}
