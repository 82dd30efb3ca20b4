package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.design.mdi.MDIUtils;

import javax.swing.JDesktopPane;

/**
 * 水平平铺: the report frames one above the other, each as wide as the desktop.
 */
public class TitleHorizontalAction extends AbstractWindowAction {

	public TitleHorizontalAction() {
		this.setName(Inter.getLocText("M_Window-Tile_Horizontally"));
		this.setMnemonic('H');
	}

	protected void execute(JDesktopPane desktopPane) {
		// MDIUtils does the layout; this action only supplies the desktop pane.
		MDIUtils.tileHorizontally(desktopPane);
	}
}
