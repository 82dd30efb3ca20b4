/*
 * Starts drawing a rectangle. actionPerformed finds the active report frame and creates a float
 * element named from the report's next "Rectangle" name, with a RectangleShapePainter as its
 * content. It then passes the element to startDraw for the grid.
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
import com.fr.report.painter.shape.RectangleShapePainter;

import java.awt.event.ActionEvent;

/**
 * 插入矩形
 */
public class RectangleShapeFloatAction extends AbstractShapeAction {
    /*
     * 插入矩形
     */
    public RectangleShapeFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Shape_Rectangle"));
        this.setMnemonic('R');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_rectangle.png"));
    }

    /**
     * 动作执行
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);

        if (frame == null) {
            // Returns quietly when no report frame is open, before any element is built.
            return;
        }

        ReportPane reportPane = frame.getReportPane();
        // The report is needed only to get the next element name for "Rectangle".
        Report report = reportPane.getReport();

        /* Rectangle与浮动元素关联 */
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Rectangle", report),
                new RectangleShapePainter()
        );

        // startDraw looks the active frame up again and gives the element to that frame's grid.
        this.startDraw(floatElement);
    }
}
