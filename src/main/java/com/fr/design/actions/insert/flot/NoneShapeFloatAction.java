/*
 * Clears the shape being drawn: actionPerformed passes null to startDraw, so the grid's drawing
 * float element is set to null whenever a report frame is open.
 */
package com.fr.design.actions.insert.flot;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;

import java.awt.event.ActionEvent;

/**
 * 不插入 选择
 */
public class NoneShapeFloatAction extends AbstractShapeAction {
    public NoneShapeFloatAction() {
        this.setName(Inter.getLocText("M_Insert-Shape_None"));
        this.setMnemonic('N');
        this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_insert/default.png"));
    }

    /**
     * 动作执行
     */
    public void actionPerformed(ActionEvent evt) {
        this.startDraw(null);
    }
}
