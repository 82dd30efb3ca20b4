/*
 * Adds a report footer row to the active group report, through the execution and enabling logic of
 * the base class.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * This class create  Report Footer row .
 */
public class AddGReportFooterRowAction extends AbstractGAddRowAction {

    public AddGReportFooterRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Report_Footer") + "...");
        this.setMnemonic('t');
    }

    /**
     * Called by the base action only after the report has been confirmed as a group report.
     */
    public void addCellElementRow(GroupReport tempReport) {
        tempReport.addReportFooterRow();
    }
}
