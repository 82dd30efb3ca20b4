package com.fr.design.docking.impl;

import com.fr.design.docking.ViewWindowAnchor;
import com.fr.design.docking.impl.ui.translucent.TranslucentPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A view window docked on one side of the designer: a title bar above its content. It takes part
 * in the layout while it is available and visible.
 */
public class FRDockingViewWindow extends TranslucentPanel {

	private final FRDockingViewWindowManager manager;
	private final ViewWindowAnchor anchor;
	private boolean available = false;

	FRDockingViewWindow(FRDockingViewWindowManager manager, String title, Icon icon,
			Component content, ViewWindowAnchor anchor) {
		super(new BorderLayout());
		this.manager = manager;
		this.anchor = anchor;
		JLabel titleLabel = new JLabel(title, icon, JLabel.LEFT);
		titleLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
				Color.GRAY), BorderFactory.createEmptyBorder(2, 4, 2, 4)));
		this.add(titleLabel, BorderLayout.NORTH);
		this.add(content, BorderLayout.CENTER);
	}

	public ViewWindowAnchor getAnchor() {
		return anchor;
	}

	public boolean isAvailable() {
		return available;
	}

	/**
	 * Only available windows are docked; a window is registered unavailable.
	 */
	public void setAvailable(boolean available) {
		this.available = available;
		manager.layoutViewWindows();
	}

	/**
	 * Activating a window shows it again if it was hidden.
	 */
	public void setActive(boolean active) {
		if (active) {
			this.setVisible(true);
		}
	}

	/**
	 * A hidden window gives its space on the side to the others.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// null while the panel itself is being built
		if (manager != null) {
			manager.layoutViewWindows();
		}
	}
}
