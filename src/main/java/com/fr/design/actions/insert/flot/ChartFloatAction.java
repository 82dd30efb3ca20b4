/*
 * Inserts a chart as a float element: executeAction opens a ChartDialog owned by the report pane's
 * window and then reads the dialog's return value. On OK it builds a FloatElement from the edited
 * chart, sizes it, centers it on the pane and selects it. The constructor sets the menu name,
 * mnemonic and icon, and update ties enablement to ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.chart.Chart;
import com.fr.chart.core.ChartPainter;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.gui2.core.ChartDialog;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.core.ReportHelper;

import java.awt.Dimension;
import java.util.EventObject;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ChartFloatAction extends UndoableAction {
    public ChartFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Chart"));
        this.setMnemonic('h');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/chart.png"));
    }

    /**
     * 动作执行
     */
    public boolean executeAction(EventObject evt) {
        ReportPane reportPane = this.getReportPane();

        // No report pane means there is nothing to insert into, so the action returns false.
        if (reportPane == null) {
            return false;
        }
        Report report = reportPane.getReport();

        /* 打开图表编辑器 */
        ChartDialog chartDialog = ChartDialog.showWindow(SwingUtilities.getWindowAncestor(reportPane), report);

        // The dialog starts from a fresh ChartPainter, not from any chart already in the report.
        chartDialog.populate(new ChartPainter());
        chartDialog.setVisible(true);

        int result = chartDialog.getReturnValue();

        // 0 表示确认
        if (result == JOptionPane.OK_OPTION) {
            String name = ReportHelper.createNextFloatElementName("Chart", report);

            Chart chart = chartDialog.update();

            FloatElement floatElement = new FloatElement(
                    name, chart);

            // Every new chart gets a fixed 500 by 270 size, whatever the chart holds.
            floatElement.setSize(new Dimension(500, 270));

            DesignUtils.addFloatElementTheCenterOfReportPane(reportPane, floatElement);
            reportPane.setSelectedFloatElement(floatElement);
            return true;
        } else {
            // Any other return value, such as a cancel, adds nothing and returns false.
            return false;
        }

    }

    /**
     * 根据组件是否包含 设置组件可用性
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
