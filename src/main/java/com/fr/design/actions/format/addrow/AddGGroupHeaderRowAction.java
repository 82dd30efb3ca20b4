/*
 * Adds a group header row for one group column of the active group report. The column index is
 * fixed when the action is built.
 */
package com.fr.design.actions.format.addrow;

import com.fr.base.Inter;
import com.fr.report.GroupReport;

/**
 * This class create Gourp Header row .
 */
public class AddGGroupHeaderRowAction extends AbstractGAddRowAction {

    /** group's Index*/
    private int groupColumnIndex = -1;

    /**
     * The name puts the group name in brackets before the label, so each group gets its own menu
     * entry. No mnemonic is set.
     */
    public AddGGroupHeaderRowAction(int i, String groupName) {
        super();
        groupColumnIndex = i;
        setName("[" + groupName + "] " + Inter.getLocText("Utils-Group_Header"));
    }

    /**
     * Uses the index given to the constructor. The default of -1 is always replaced there.
     */
    public void addCellElementRow(GroupReport tempReport) {
        tempReport.addGroupHeaderRow(groupColumnIndex);
    }
}
