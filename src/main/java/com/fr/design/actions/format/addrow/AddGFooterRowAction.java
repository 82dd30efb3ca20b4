/*
 * Adds a page footer row to the active group report, through the execution and enabling logic of
 * the base class.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * This class create Page Footer row .
 */
public class AddGFooterRowAction extends AbstractGAddRowAction {

    public AddGFooterRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Page_Footer") + "...");
        this.setMnemonic('F');
    }

    /**
     * Called by the base action only after the report has been confirmed as a group report.
     */
    public void addCellElementRow(GroupReport tempReport) {
        tempReport.addPageFooterRow();
    }
}
