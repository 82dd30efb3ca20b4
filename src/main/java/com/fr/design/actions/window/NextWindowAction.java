/*
 * Selects the next report frame on the desktop through MDIUtils; enabled only while a frame is
 * selected, as the base window action checks.
 */
package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.design.mdi.MDIUtils;

import javax.swing.JDesktopPane;

/**
 * 下一个窗口: selects the next report frame.
 */
public class NextWindowAction extends AbstractWindowAction {

	public NextWindowAction() {
		this.setName(Inter.getLocText("M_Window-Next_Window"));
		this.setMnemonic('N');
	}

	protected void execute(JDesktopPane desktopPane) {
		MDIUtils.nextWindow(desktopPane);
	}
}
