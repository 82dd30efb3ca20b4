package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.design.mdi.MDIUtils;

import javax.swing.JDesktopPane;

/**
 * 层叠: the report frames overlapping, each a step below and right of the last.
 */
public class CascadeAction extends AbstractWindowAction {

	public CascadeAction() {
		this.setName(Inter.getLocText("M_Window-Cascade"));
		this.setMnemonic('C');
	}

	protected void execute(JDesktopPane desktopPane) {
		// MDIUtils does the layout; this action only supplies the desktop pane.
		MDIUtils.cascadeWindow(desktopPane);
	}
}
