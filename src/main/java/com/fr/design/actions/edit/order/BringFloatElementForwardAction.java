/*
 * Order action that asks the report of the bound pane to move its selected float element one step
 * up in the stacking order; the report does the reordering.
 */
package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;

import java.util.EventObject;

/**
 * 上移一层: moves the selected float element one step up.
 */
public class BringFloatElementForwardAction extends AbstractFloatElementOrderAction {

	public BringFloatElementForwardAction() {
		this.setName(Inter.getLocText("M_Edit-Bring_Forward"));
		this.setMnemonic('W');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/bringForward.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		// A missing pane and a missing float selection both give null here, so one check covers
		// both and the action returns false.
		FloatElement floatElement = pane == null ? null : pane.getSelectedFloatElement();
		if (floatElement == null) {
			return false;
		}
		pane.getReport().bringFloatElementForward(floatElement);
		return true;
	}
}
