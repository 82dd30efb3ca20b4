/*
 * Insert action for a data-column cell. It opens the editor for the data-column type, triggers
 * recalculation of default parents, and limits enablement to worksheet reports.
 */
package com.fr.design.actions.insert.cell;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.painter.core.DSColumn;

public class LinearDSColumnCellAction extends AbstractCellAction {

    public LinearDSColumnCellAction() {
        this.setName(Inter.getLocText("M_Insert-Data_Column"));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/bindColumn.png"));
    }

    public Class getCellValueClass() {
        return DSColumn.class;
    }

    /**
     * The base check runs first, and the code below can only disable. It disables when no report
     * frame is open or the report in use is not a sheet.
     */
    public void update() {
        super.update();

        DesignerFrame dzFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(dzFrame);

        if (frame == null) {
            this.setEnabled(false);
            return;
        }

        ReportPane editor = frame.getReportPane();
        Report report = editor.getReport();
        if (report instanceof WorkBook) {
            WorkBook wb = (WorkBook) report;
            // A workbook is resolved to the report at its selected index before the sheet check;
            // for example, a container report at that index disables the action.
            report = wb.getReport(wb.getSelectedIndex());
        }
        if (!(report instanceof WorkSheet)) { // 容器不能用该功能
            this.setEnabled(false);
        }
    }
}
