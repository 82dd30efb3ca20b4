package com.fr.start;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.design.core.DesignerContext;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JOptionPane;

/**
 * Opens the help documents in the desktop's browser.
 */
public class StartHelpDemo {

	private StartHelpDemo() {
	}

	/**
	 * Shows the help page at the given URL, served from the web application in webDir; when there
	 * is no browser to show it in, the user is told where to find it.
	 */
	public static void start(String webDir, String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
				return;
			}
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		JOptionPane.showMessageDialog(DesignerContext.getDesignerFrame(), Inter.getLocText("M_Help-Content") + ": "
				+ url + "\n" + webDir);
	}
}
