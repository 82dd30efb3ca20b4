package com.fr.design.docking.impl.ui.content.desktop;

import com.fr.design.docking.impl.FRDockingViewWindowManager;

import javax.swing.JDesktopPane;

/**
 * Shows the contents of the docking manager as internal frames on a desktop pane, which takes the
 * space the docked view windows leave free.
 */
public class FRDockingDesktopContentManagerUI {

	private final JDesktopPane desktopPane = new JDesktopPane();

	public JDesktopPane getDesktopPane() {
		return desktopPane;
	}

	/**
	 * Puts the desktop pane in the centre of the manager and lays the view windows out around it.
	 * Installing again only refreshes the layout.
	 */
	public void install(FRDockingViewWindowManager manager) {
		manager.setContentComponent(desktopPane);
	}
}
