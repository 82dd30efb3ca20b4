package com.fr.dialog.core;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Base of the editing panes: a JPanel laid out by BorderLayout, whose subclasses fill the
 * region panes made by the create*Pane methods.
 */
public abstract class BasePane extends JPanel {

	/**
	 * Subclasses rely on BorderLayout; the region helpers and direct add calls pass BorderLayout
	 * constraints.
	 */
	public BasePane() {
		this.setLayout(new BorderLayout());
	}

	/**
	 * Subclasses build their components here, after their own fields are set, calling this first
	 * to lay the pane out by BorderLayout again.
	 */
	protected void initComponents() {
		// Installs a new BorderLayout, in the same way the constructor does.
		this.setLayout(new BorderLayout());
	}

	/**
	 * Adds a new BorderLayout panel to the north of this pane and returns it.
	 */
	protected JPanel createNorthPane() {
		return createRegionPane(BorderLayout.NORTH);
	}

	protected JPanel createCenterPane() {
		return createRegionPane(BorderLayout.CENTER);
	}

	protected JPanel createSouthPane() {
		return createRegionPane(BorderLayout.SOUTH);
	}

	/**
	 * Each call makes and adds a new panel, so callers keep the returned panel and fill that one.
	 */
	private JPanel createRegionPane(String constraint) {
		JPanel pane = new JPanel(new BorderLayout());
		this.add(pane, constraint);
		return pane;
	}
}
