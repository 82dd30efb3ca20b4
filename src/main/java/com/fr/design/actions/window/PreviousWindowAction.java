/*
 * Selects the previous report frame on the desktop through MDIUtils; enabled only while a frame is
 * selected, as the base window action checks.
 */
package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.design.mdi.MDIUtils;

import javax.swing.JDesktopPane;

/**
 * 上一个窗口: selects the previous report frame.
 */
public class PreviousWindowAction extends AbstractWindowAction {

	public PreviousWindowAction() {
		this.setName(Inter.getLocText("M_Window-Previous_Window"));
		this.setMnemonic('P');
	}

	protected void execute(JDesktopPane desktopPane) {
		MDIUtils.previousWindow(desktopPane);
	}
}
