/*
 * Base for undoable actions that reorder floating elements: update first applies the shared report
 * check, then disables the action when the current report pane has no selected floating element.
 */
package com.fr.design.actions.edit.order;

import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.actions.UndoableAction;
import com.fr.design.actions.core.ActionUtils;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;
import com.fr.report.FloatElement;

//浮动元素顺序动作的基类，只有选中浮动元素时可用
public abstract class AbstractFloatElementOrderAction extends UndoableAction {

	//更新动作
	public void update() {
		ActionUtils.checkContainReportEnabled(this);
		// The frame and pane lookup runs only when the report check has left the action enabled.
		if (this.isEnabled()) {
			DesignerFrame df = DesignerContext.getDesignerFrame();
			JReportInternalFrame ddt = DesignerHelper.getReportFrame(df);
			ReportPane pane = ddt.getReportPane();
			FloatElement fe = pane.getSelectedFloatElement();
			if (fe == null) {
				this.setEnabled(false);
			}
		}
	}
}
