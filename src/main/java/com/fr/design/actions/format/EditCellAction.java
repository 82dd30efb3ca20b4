/*
 * Starts in-place editing on the grid of the active report frame. It extends UpdateAction rather
 * than UndoableAction and does its work in actionPerformed instead of executeAction.
 */
package com.fr.design.actions.format;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.event.ActionEvent;

public class EditCellAction extends UpdateAction {
    public EditCellAction() {
        this.setName(Inter.getLocText("Edit"));
        this.setMnemonic('I');
        this.setSmallIcon(BaseUtils
                .readIcon("/com/fr/design/images/m_format/editCell.png"));
    }

    public void actionPerformed(ActionEvent evt) {
        JReportInternalFrame repFrame = DesignerHelper.getReportFrame(DesignerContext.getDesignerFrame());
        // With no report frame open there is no grid to edit, so the action does nothing.
        if (repFrame == null) {
            return;
        }
        ReportPane reportPane = repFrame.getReportPane();
        // Editing begins at whatever cell the grid currently tracks; this action picks no cell
        // itself.
        reportPane.getGrid().startEditing();
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
