/*
 * Opens a border dialog for the current report pane. The dialog both reads the current borders
 * from the pane and writes the chosen ones back, so this action only shows it and relays its
 * outcome. Enablement is left to ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.format;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.dialog.BorderDialog;

import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class BorderAction extends UndoableAction {
    /**
     * 构造函数
     */
    public BorderAction() {
        this.setName(Inter.getLocText("M_Format_A-Border"));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils
                .readIcon("/com/fr/design/images/m_format/border.png"));
    }

    /**
     * 执行边框动作
     *
     * @param evt 事件
     * @return 执行是否成功
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();
        if (reportPane == null) {
            return false;
        }

        // The dialog is parented to the window that holds the report pane, not to the designer
        // frame.
        BorderDialog borderDlg = BorderDialog.showWindow(SwingUtilities
                .getWindowAncestor(reportPane));
        borderDlg.populate(reportPane);
        borderDlg.setVisible(true);
        int action = borderDlg.getReturnValue();
        if (action == JOptionPane.OK_OPTION) {
            // The result is whatever the dialog's update reports; cancelling returns false without
            // touching the pane.
            return borderDlg.update(reportPane);
        }
        return false;
    }

    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
