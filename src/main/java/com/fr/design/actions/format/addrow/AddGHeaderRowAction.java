/*
 * Adds a page header row to the active group report, through the execution and enabling logic of
 * the base class.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * This class create Page Header row .
 */
public class AddGHeaderRowAction extends AbstractGAddRowAction {

    public AddGHeaderRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Page_Header") + "...");
        this.setMnemonic('H');
    }

    /**
     * Called by the base action only after the report has been confirmed as a group report.
     */
    public void addCellElementRow(GroupReport tempReport) {
        tempReport.addPageHeaderRow();
    }
}
