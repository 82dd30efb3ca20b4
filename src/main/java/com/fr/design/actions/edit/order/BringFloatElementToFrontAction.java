/*
 * Order action that asks the report of the bound pane to place its selected float element on top
 * of all the others; the report does the reordering.
 */
package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;

import java.util.EventObject;

/**
 * 置于顶层: puts the selected float element above all others.
 */
public class BringFloatElementToFrontAction extends AbstractFloatElementOrderAction {

	public BringFloatElementToFrontAction() {
		this.setName(Inter.getLocText("M_Edit-Bring_to_Front"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/bringToFront.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		// A missing pane and a missing float selection both give null here, so one check covers
		// both and the action returns false.
		FloatElement floatElement = pane == null ? null : pane.getSelectedFloatElement();
		if (floatElement == null) {
			return false;
		}
		pane.getReport().bringFloatElementToFront(floatElement);
		return true;
	}
}
