/*
 * Starts drawing a formula float element. actionPerformed finds the active report frame and names
 * a new element with the report's next "Formula" name. It gives the element a Formula with empty
 * text and passes it to startDraw, so the grid takes it as the element being drawn.
 */
package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportHelper;

import java.awt.event.ActionEvent;

public class FormulaFloatAction extends AbstractShapeAction {
    /*
     * 插入公式
     */
    public FormulaFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Formula"));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/formula.png"));
    }

    /**
     * 动作执行
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);

        // No open report frame means no report to name the element against, so the action stops.
        if (frame == null) {
            return;
        }

        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();

        /* Formula与浮动元素关联 */
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Formula", report),
                new Formula("")
        );

        // Nothing is added to the report here; startDraw only hands the element to the grid.
        this.startDraw(floatElement);
    }
}
