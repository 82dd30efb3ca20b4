package com.fr.base;

import java.awt.Window;

import com.fr.base.core.GUICoreUtils;

/**
 * Window helpers of the base layer.
 */
public class GUIUtils {

	private GUIUtils() {
	}

	/**
	 * Centers the window on the screen.
	 */
	public static void centerWindow(Window window) {
		// A null owner makes setWindowCenter use the usable screen area.
		GUICoreUtils.setWindowCenter(null, window);
	}
}
