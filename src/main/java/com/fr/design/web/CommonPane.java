package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The basic web attributes: the title of the report's web page.
 */
public class CommonPane extends JPanel {
	private JTextField titleTextField = new JTextField(30);

	public CommonPane() {
		this.setLayout(new BorderLayout());
		JPanel titlePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		titlePane.add(new JLabel(Inter.getLocText("Title") + ":"));
		titlePane.add(titleTextField);
		this.add(titlePane, BorderLayout.NORTH);
	}

	public void populate(ReportWebAttr reportWebAttr) {
		titleTextField.setText(reportWebAttr.getTitle());
	}

	/**
	 * An empty title is kept as none.
	 */
	public void update(ReportWebAttr reportWebAttr) {
		// Surrounding spaces are trimmed, so " Sales " is stored as "Sales" and a title of only
		// spaces as null.
		String title = titleTextField.getText().trim();
		reportWebAttr.setTitle(title.length() == 0 ? null : title);
	}
}
