package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BackgroundPane;
import com.fr.report.Report;
import com.fr.report.ReportSettings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The background of the report's pages, and whether it shows in the preview and in print.
 */
public class ReportBackgroundDialog extends BaseDialog {
	private BackgroundPane backgroundPane;
	private JCheckBox previewCheckBox = new JCheckBox(Inter.getLocText("Background-Preview_Background"));
	private JCheckBox printCheckBox = new JCheckBox(Inter.getLocText("Background-Print_Background"));

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown.
	 */
	public static ReportBackgroundDialog showWindow(Window window) {
		return window instanceof Frame ? new ReportBackgroundDialog((Frame) window) : new ReportBackgroundDialog((Dialog) window);
	}

	public ReportBackgroundDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	public ReportBackgroundDialog(Dialog parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		backgroundPane = new BackgroundPane();
		contentPane.add(backgroundPane, BorderLayout.CENTER);
		JPanel southPane = new JPanel(new BorderLayout());
		JPanel checkPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		checkPane.add(previewCheckBox);
		checkPane.add(printCheckBox);
		southPane.add(checkPane, BorderLayout.NORTH);
		southPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		contentPane.add(southPane, BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText("ReportBackground"));
		this.setModal(true);
		this.setSize(500, 460);
		GUIUtils.centerWindow(this);
	}

	public void populate(Report report) {
		ReportSettings settings = report.getReportSettings();
		backgroundPane.populate(settings.getBackground());
		previewCheckBox.setSelected(settings.isPreviewBackground());
		printCheckBox.setSelected(settings.isPrintBackground());
	}

	public void update(Report report) {
		ReportSettings settings = report.getReportSettings();
		settings.setBackground(backgroundPane.update());
		settings.setPreviewBackground(previewCheckBox.isSelected());
		settings.setPrintBackground(printCheckBox.isSelected());
	}
}
