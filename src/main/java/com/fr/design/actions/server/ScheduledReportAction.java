package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.design.actions.UpdateAction;

import java.awt.event.ActionEvent;

/**
 * 定时报表: scheduling reports is a job of the report server's schedule manager, which the
 * designer does not carry, so the entry stays disabled.
 */
public class ScheduledReportAction extends UpdateAction {

	public ScheduledReportAction() {
		this.setName(Inter.getLocText("M_Server-Scheduled_Report") + "...");
		this.setMnemonic('S');
		this.setEnabled(false);
	}

	/**
	 * Left empty because the action is never enabled.
	 */
	public void actionPerformed(ActionEvent evt) {
	}

	public void update() {
		// Overriding update keeps the entry disabled whenever actions are checked again.
		this.setEnabled(false);
	}
}
