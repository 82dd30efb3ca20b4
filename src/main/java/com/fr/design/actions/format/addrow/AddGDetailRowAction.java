/*
 * Adds a group detail row to the active group report, through the execution and enabling logic of
 * the base class.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * This class create Group Detail row .
 */
public class AddGDetailRowAction extends AbstractGAddRowAction {

    public AddGDetailRowAction() {
        super();
        this.setName(Inter.getLocText("Utils-Group_Detail") + "...");
        this.setMnemonic('D');
    }

    /**
     * Called by the base action only after the report has been confirmed as a group report.
     */
    public void addCellElementRow(GroupReport tempReport) {
        tempReport.addDetailRow();
    }
}
