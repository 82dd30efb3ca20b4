/*
 * Shared base for insert actions that place a float element by drawing it: startDraw finds the
 * active report frame and hands the element to that pane's grid. update ties enablement to
 * ActionUtils.checkContainReportEnabled.
 */
package com.fr.design.actions.insert.flot;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UpdateAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.FloatElement;

/**
 * 插入形状
 */
public abstract class AbstractShapeAction extends UpdateAction {

    public void startDraw(FloatElement floatElement) {
        DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
        JReportInternalFrame frame = DesignerHelper.getReportFrame(designerFrame);
        // With no report frame open there is no grid to take the element, so the call does
        // nothing.
        if (frame == null) {
            return;
        }
        ReportPane reportPane = frame.getReportPane();

        reportPane.getGrid().setDrawingFloatElement(floatElement);
    }

    /**
     * 根据组件是否包含 设置组件可用性
     */
    public void update() {
        ActionUtils.checkContainReportEnabled(this);
    }
}
