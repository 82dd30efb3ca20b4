/*
 * Starts drawing an isosceles triangle. actionPerformed finds the active report frame and names a
 * new float element with the report's next "IssoscelesTriangle" name. It backs the element with an
 * IssoscelesTriangleShapePainter and passes it to startDraw, which sets it on the grid as the
 * element being drawn.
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
import com.fr.report.painter.shape.IssoscelesTriangleShapePainter;

import java.awt.event.ActionEvent;

/**
 * 插入等腰三角形
 */
public class IsoscelesTriangleShapeFloatAction extends AbstractShapeAction {
    /*
     * 插入等腰三角形
     */
    public IsoscelesTriangleShapeFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Shape_Isosceles_Triangle"));
        this.setMnemonic('I');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_issosceles_triangle.png"));
    }

    /**
     * 动作执行
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);

        if (frame == null) {
            // Without an open report frame there is no report to name the element against, so the
            // action does nothing.
            return;
        }

        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();

        /* IssoscelesTriangle与浮动元素关联 */
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("IssoscelesTriangle", report),
                new IssoscelesTriangleShapePainter()
        );

        // The element is not added to the report here; only the grid receives it.
        this.startDraw(floatElement);
    }
}
