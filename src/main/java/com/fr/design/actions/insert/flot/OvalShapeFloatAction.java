/*
 * Starts drawing an oval. actionPerformed gets the active report frame and builds a float element
 * named with the report's next "Oval" name and painted by an OvalShapePainter. It gives the
 * element to startDraw, which sets it as the grid's drawing element.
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
import com.fr.report.core.ReportHelper;
import com.fr.report.painter.shape.OvalShapePainter;

import java.awt.event.ActionEvent;

/**
 * 插入椭圆
 */
public class OvalShapeFloatAction extends AbstractShapeAction {
    /*
     * 插入椭圆
     */
    public OvalShapeFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Shape_Oval"));
        this.setMnemonic('O');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_oval.png"));
    }

    /**
     * 动作执行
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);

        if (frame == null) {
            // No report frame open means no report for naming and no grid, so the action returns
            // at once.
            return;
        }

        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();

        /* Oval与浮动元素关联 */
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Oval", report),
                new OvalShapePainter()
        );

        // The element reaches only the report pane's grid here; the report itself is read just for
        // naming.
        this.startDraw(floatElement);
    }
}
