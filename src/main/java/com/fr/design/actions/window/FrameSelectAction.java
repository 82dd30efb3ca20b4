package com.fr.design.actions.window;

import com.fr.base.core.FRCoreContext;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * Selects one report frame, listed by name in the Window menu.
 */
public class FrameSelectAction extends AbstractWindowAction {

	private final int index;

	/**
	 * @param index the index of the frame among all frames of the desktop
	 * @param name  the name shown for it
	 */
	public FrameSelectAction(int index, String name) {
		// The index is fixed at creation, so closing frames later can make it point elsewhere.
		this.index = index;
		this.setName(name);
	}

	protected void execute(JDesktopPane desktopPane) {
		JInternalFrame[] frames = desktopPane.getAllFrames();
		// An index past the end, left by frames closed since, does nothing.
		if (index >= frames.length) {
			return;
		}
		try {
			// An iconified frame is restored before it is selected.
			frames[index].setIcon(false);
			frames[index].setSelected(true);
		} catch (PropertyVetoException e) {
			FRCoreContext.log(e);
		}
	}
}
