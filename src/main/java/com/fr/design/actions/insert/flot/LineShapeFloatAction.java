/*
 * Starts drawing a line shape. actionPerformed looks up the active report frame and creates a
 * float element named with the report's next "Line" name and painted by a LineShapePainter. It
 * hands the element to startDraw for the grid to draw.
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
import com.fr.report.painter.shape.LineShapePainter;

import java.awt.event.ActionEvent;

public class LineShapeFloatAction extends AbstractShapeAction {
    /*
     * 插入直线形状
     */
    public LineShapeFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Shape_Line"));
        this.setMnemonic('L');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/shape_line.png"));
    }

    /**
     * 动作执行
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);

        if (frame == null) {
            // If no report frame is open, the click is ignored and nothing reaches the grid.
            return;
        }

        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();

        /* Line与浮动元素关联 */
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Line", report),
                new LineShapePainter()
        );

        // A new element and painter are built on every call, so repeated clicks never share an
        // element.
        this.startDraw(floatElement);
    }
}
