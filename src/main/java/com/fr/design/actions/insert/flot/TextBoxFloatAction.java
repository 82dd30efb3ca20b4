/*
 * Starts drawing a text box. actionPerformed finds the active report frame and creates a float
 * element named from the report's next "Text" name, whose content is the literal string "Text". It
 * passes the element to startDraw, so the grid takes it as the element to draw.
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

import java.awt.event.ActionEvent;

/**
 * 插入文本框
 */
public class TextBoxFloatAction extends AbstractShapeAction {
    /*
     * 插入文本
     */
    public TextBoxFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Text"));
        this.setMnemonic('B');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/text.png"));
    }

    /**
     * 动作执行
     */
    public void actionPerformed(ActionEvent evt) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();

        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);

        if (frame == null) {
            // No report frame open means nothing to name or draw into, so the action ends here.
            return;
        }

        ReportPane reportPane = frame.getReportPane();
        Report report = reportPane.getReport();

        /* Text与浮动元素关联 */
        FloatElement floatElement = new FloatElement(
                ReportHelper.createNextFloatElementName("Text", report),
                "Text"
        );

        // Only the grid receives the element; the report is not changed by this call.
        this.startDraw(floatElement);
    }
}
