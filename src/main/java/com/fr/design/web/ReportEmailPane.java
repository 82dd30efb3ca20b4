/*
 * Two-way form between four text fields and a ReportWebAttr's mail settings. populate copies host,
 * user, password and sender address into the fields, and update writes whatever the fields hold
 * back into the same four attributes.
 */
package com.fr.design.web;

import com.fr.base.Inter;
import com.fr.report.ReportWebAttr;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The mail server the web report sends mail through: host, login and sender address.
 */
public class ReportEmailPane extends JPanel {
	private JTextField mailHostField = new JTextField(24);
	private JTextField userField = new JTextField(24);
	private JPasswordField passwordField = new JPasswordField(24);
	private JTextField fromField = new JTextField(24);

	public ReportEmailPane() {
		this.setLayout(new BorderLayout());
		// Four label and field rows sit in a 4 by 2 grid, placed at NORTH so the rows keep their
		// preferred height instead of stretching with the panel.
		JPanel pane = new JPanel(new GridLayout(4, 2, 4, 4));
		pane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Email")));
		pane.add(new JLabel(Inter.getLocText("Email-Mail_Host") + ":"));
		pane.add(mailHostField);
		pane.add(new JLabel(Inter.getLocText("User") + ":"));
		pane.add(userField);
		pane.add(new JLabel(Inter.getLocText("Password") + ":"));
		pane.add(passwordField);
		pane.add(new JLabel(Inter.getLocText("Email-From") + ":"));
		pane.add(fromField);
		this.add(pane, BorderLayout.NORTH);
	}

	public void populate(ReportWebAttr reportWebAttr) {
		mailHostField.setText(reportWebAttr.getMailHost());
		userField.setText(reportWebAttr.getUser());
		passwordField.setText(reportWebAttr.getPassword());
		fromField.setText(reportWebAttr.getFromEmailAddress());
	}

	public void update(ReportWebAttr reportWebAttr) {
		reportWebAttr.setMailHost(mailHostField.getText());
		reportWebAttr.setUser(userField.getText());
		// getPassword returns a char array, so it is turned into a String here; an empty field
		// becomes an empty string, not null.
		reportWebAttr.setPassword(new String(passwordField.getPassword()));
		reportWebAttr.setFromEmailAddress(fromField.getText());
	}
}
