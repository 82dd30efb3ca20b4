package com.fr.design.actions.window;

import com.fr.design.actions.UpdateAction;
import com.fr.design.core.DesignerContext;

import java.awt.event.ActionEvent;

import javax.swing.JDesktopPane;

/**
 * Arranges or switches the report frames on the designer's desktop; enabled while a frame is
 * selected.
 */
public abstract class AbstractWindowAction extends UpdateAction {

	protected abstract void execute(JDesktopPane desktopPane);

	public void actionPerformed(ActionEvent evt) {
		execute(DesignerContext.getDesignerFrame().getDesktopPane());
	}

	public void update() {
		// Every window action, FrameSelectAction included, stays disabled while no frame is
		// selected.
		this.setEnabled(DesignerContext.getDesignerFrame().getDesktopPane().getSelectedFrame() != null);
	}
}
