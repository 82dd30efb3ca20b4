/*
 * Order action that asks the report of the bound pane to place its selected float element below
 * all the others; the report does the reordering.
 */
package com.fr.design.actions.edit.order;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.cell.ReportPane;
import com.fr.report.FloatElement;

import java.util.EventObject;

/**
 * 置于底层: puts the selected float element below all others.
 */
public class SendFloatElementToBackAction extends AbstractFloatElementOrderAction {

	public SendFloatElementToBackAction() {
		this.setName(Inter.getLocText("M_Edit-Send_to_Back"));
		this.setMnemonic('K');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_edit/sendToBack.png"));
	}

	public boolean executeAction(EventObject evt) {
		ReportPane pane = this.getReportPane();
		// A missing pane and a missing float selection both give null here, so one check covers
		// both and the action returns false.
		FloatElement floatElement = pane == null ? null : pane.getSelectedFloatElement();
		if (floatElement == null) {
			return false;
		}
		pane.getReport().sendFloatElementToBack(floatElement);
		return true;
	}
}
