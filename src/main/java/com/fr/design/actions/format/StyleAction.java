/*
 * Opens a style dialog for the active report pane and applies the chosen style when the user
 * confirms, as an undoable action. executeAction fills the dialog from the pane, shows it, then
 * writes its settings back only on OK. update keeps the action disabled unless a report is open
 * and a cell selection exists.
 */
package com.fr.design.actions.format;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.dialog.StyleDialog;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class StyleAction extends UndoableAction {

    /**
     * Create set style Action and its properties
     */
    public StyleAction() {
        this.setName(Inter.getLocText("M_Format-Style"));
        this.setMnemonic('S');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/cell.png"));
    }

    /**
     * Action Listener.
     */
    public boolean executeAction(java.util.EventObject evt) {
        ReportPane tablePane = getReportPane();
        if (tablePane == null){
            return false;
        }
        // The dialog is parented to the window that holds the pane. It is filled from the pane
        // before it is shown, so it opens with the current style.
        StyleDialog styleDialog=StyleDialog.showWindow(SwingUtilities.getWindowAncestor(tablePane));
        styleDialog.populate(tablePane);
        styleDialog.setVisible(true);

        int returnVal = styleDialog.getReturnValue();
        // Only an OK result writes the dialog's settings back to the pane, and the result of that
        // write becomes the action's result. Any other way of closing the dialog returns false.
        if (returnVal == JOptionPane.OK_OPTION){
            return styleDialog.update(tablePane);
        }
        return false;
    }

    public void update() {
        // The shared check sets the enabled state first. A cell selection is needed only if that
        // check leaves the action enabled.
        ActionUtils.checkContainReportEnabled(this);

        if (!this.isEnabled()) {
            return;
        }

        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
        ReportPane tablePane = reportFrame.getReportPane();

        CellSelection tableSelection = tablePane.getCellSelection();

        if (tableSelection == null) {
            this.setEnabled(false);
        }
    }
}
