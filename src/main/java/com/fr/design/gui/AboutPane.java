/*
 * Builds a fixed four-row panel of labels whose values are read once from the designer
 * configuration in the constructor, so later configuration changes do not show here.
 */
package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.design.core.config.DesignerConfigManager;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The product name, company, web site and support address, from the designer configuration.
 */
public class AboutPane extends JPanel {

	public AboutPane() {
		DesignerConfigManager config = DesignerConfigManager.getDesignerConfigManager();
		// Four rows with a 4-pixel gap, one per label added below; with a fifth label the
		// GridLayout would add a second column.
		this.setLayout(new GridLayout(4, 1, 0, 4));
		this.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		this.add(new JLabel(config.getProductName()));
		this.add(new JLabel(Inter.getLocText("Company") + ": " + config.getCompanyName()));
		this.add(new JLabel(Inter.getLocText("Website") + ": " + config.getWebsiteURL()));
		this.add(new JLabel(Inter.getLocText("Support_Email") + ": " + config.getSupportEmail()));
	}
}
