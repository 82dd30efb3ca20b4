package com.fr.design.gui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

/**
 * A title followed by a horizontal rule, heading a group of components.
 */
public class AlignmentPane extends JPanel {

	public AlignmentPane(String title) {
		// The 4-pixel gap keeps the rule off the title.
		this.setLayout(new BorderLayout(4, 0));
		this.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
		// The title keeps its preferred width on the west, and the rule fills the rest of the
		// line.
		this.add(new JLabel(title), BorderLayout.WEST);
		JPanel separatorPane = new JPanel(new BorderLayout());
		separatorPane.add(new JSeparator(), BorderLayout.CENTER);
		// centers the rule on the title
		separatorPane.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
		this.add(separatorPane, BorderLayout.CENTER);
	}
}
