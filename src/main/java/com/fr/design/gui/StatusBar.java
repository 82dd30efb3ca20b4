/*
 * Shows a fixed localised "Ready" label at the left; nothing in this class changes it later.
 */
package com.fr.design.gui;

import com.fr.base.Inter;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The bar at the bottom of the designer window.
 */
public class StatusBar extends JPanel {

	public StatusBar() {
		this.setLayout(new BorderLayout());
		// A lowered bevel outside, with 1 by 4 pixels of padding inside around the label.
		this.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(1, 4, 1, 4)));
		this.add(new JLabel(Inter.getLocText("Ready")), BorderLayout.WEST);
	}
}
