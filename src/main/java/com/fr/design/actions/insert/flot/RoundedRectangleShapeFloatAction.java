/*
 * Starts drawing a rounded rectangle. actionPerformed locates the active report frame and builds a
 * float element named with the report's next "RoundedRectangle" name and painted by a
 * RoundedRectangleShapePainter. It hands the element to startDraw, which sets it on the grid as
 * the drawing element.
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
import com.fr.report.painter.shape.RoundedRectangleShapePainter;

import java.awt.event.ActionEvent;

/**
 * 插入圆角矩形
 */
public class RoundedRectangleShapeFloatAction extends AbstractShapeAction {
    /*
     * 插入圆角矩形
     */
    public RoundedRectangleShapeFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Shape_Rounded_Rectangle"));
        this.setMnemonic('u');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_rounded_rectangle.png"));
    }

    /**
     * 动作执行
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);

        if (frame == null) {
            // With no report frame there is neither a report to name against nor a grid to draw
            // on, so nothing happens.
            return;
        }

        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();

        /* RoundedRectangle与浮动元素关联 */
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("RoundedRectangle", report),
                new RoundedRectangleShapePainter()
        );

        // A fresh painter is created each time, so elements never share one.
        this.startDraw(floatElement);
    }
}
