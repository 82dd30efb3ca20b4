package com.fr.start;

import com.fr.design.DesignConstants;
import com.fr.design.DesignerFrame;
import com.fr.design.SplashWindow;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Starts the report designer: the splash window while the main window is built, then the
 * designer with the templates named on the command line (or the welcome dialog when there are
 * none).
 */
public class Designer {

	public static void main(final String[] args) throws InterruptedException, InvocationTargetException {
		// the designer's home: the Report_HOME system property, if it holds a lib folder
		DesignConstants.init();

		final SplashWindow[] splash = new SplashWindow[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				splash[0] = new SplashWindow();
			}
		});
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					new DesignerFrame(args);
				} finally {
					splash[0].dispose();
				}
			}
		});
	}
}
