package com.fr.design.actions.window;

import com.fr.base.Inter;
import com.fr.design.mdi.MDIUtils;

import javax.swing.JDesktopPane;

/**
 * 垂直平铺: the report frames side by side, each as high as the desktop.
 */
public class TitleVerticalAction extends AbstractWindowAction {

	public TitleVerticalAction() {
		this.setName(Inter.getLocText("M_Window-Tile_Vertically"));
		this.setMnemonic('V');
	}

	protected void execute(JDesktopPane desktopPane) {
		// MDIUtils does the layout; this action only supplies the desktop pane.
		MDIUtils.tileVertically(desktopPane);
	}
}
