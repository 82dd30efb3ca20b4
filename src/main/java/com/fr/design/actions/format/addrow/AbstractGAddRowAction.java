/*
 * Base for undoable actions that add one kind of row to a group report. executeAction finds the
 * active report pane and passes its report to addCellElementRow only when it is a group report.
 * Each subclass supplies that method and its own name. update disables the action for any other
 * kind of report.
 */
package com.fr.design.actions.format.addrow;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.GroupReport;
import com.fr.report.Report;

import javax.swing.Icon;

/**
 * Base Action for adding a row to a group report.
 */
abstract public class AbstractGAddRowAction extends UndoableAction {
    @Override
    public boolean executeAction(java.util.EventObject evt) {
        ReportPane tablePane = getReportPane();

        if (tablePane == null) {
            return false;
        }
        Report tempReport = tablePane.getReport();

        if (tempReport instanceof GroupReport) {
            GroupReport groupReport = (GroupReport) tempReport;
            // The action counts as done only when the report is a group report. For any other
            // report, or with no pane, nothing is changed and false is returned.
            addCellElementRow(groupReport);
            return true;
        }
        return false;
    }

    /**
     * Called only with the pane's group report. It adds the subclass's kind of row.
     */
    public abstract void addCellElementRow(GroupReport gReport);


    /**
     * Returning null gives every subclass that does not override this no small icon.
     */
    public Icon getSmallIcon() {
        return null;
    }

    @Override
    public void update() {
        // The shared check sets the enabled state first. Only a group report keeps the action
        // enabled after it.
        ActionUtils.checkContainReportEnabled(this);

        if (!this.isEnabled()) {
            return;
        }

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        ReportPane tablePane = reportFrame.getReportPane();

        Report report = tablePane.getReport();

        if (report == null || !(report instanceof GroupReport)) {
            this.setEnabled(false);
        }
    }
}
