package com.fr.design.gui;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A flat tool bar button showing only its icon; its owner draws the border on hover.
 */
public class ToolBarButton extends JButton {

	public ToolBarButton(Icon icon) {
		super(icon);
		this.setBorder(null);
		this.setFocusable(false);
		// Nothing but the icon is painted, and rollover stays enabled.
		this.setContentAreaFilled(false);
		this.setRolloverEnabled(true);
	}
}
