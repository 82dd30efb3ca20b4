/*
 * showWindow builds the dialog for a parent frame, and populate then fills it with the report pane
 * and the failed verifiers. The list reaches the report only through the selection listener, so
 * selections change nothing in the report until populate has set the pane. isHaveErrors reports
 * whether populate added any verifier.
 */
package com.fr.design.gui;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.SheetColumnRow;
import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.write.ValueVerifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Lists the value verifiers that failed; selecting one selects the first cell its left side
 * reads in the report pane.
 */
public class ValueVerifierCheckedListDialog extends BaseDialog {
	private ReportPane reportPane;
	private JList verifierList = new JList(new DefaultListModel());

	/**
	 * Only builds the dialog; it is not made visible here.
	 */
	public static ValueVerifierCheckedListDialog showWindow(Frame parent) {
		return new ValueVerifierCheckedListDialog(parent);
	}

	public ValueVerifierCheckedListDialog(Frame parent) {
		super(parent);
		initComponents();
	}

	protected void initComponents() {
		super.initComponents();
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.add(new JScrollPane(verifierList), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		verifierList.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				ValueVerifier verifier = (ValueVerifier) value;
				// Each row shows the message, the expression in brackets, and then the left and
				// right results separated by a colon.
				setText(verifier.getMessage() + "  [" + verifier.getExpression() + "]  " + verifier.getLeftResult() + " : " + verifier.getRightResult());
				return this;
			}
		});
		verifierList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ValueVerifier verifier = (ValueVerifier) verifierList.getSelectedValue();
				// Only the first left-side cell is used; a cleared selection, or a verifier
				// without left cells, changes nothing.
				SheetColumnRow[] cells = verifier == null ? null : verifier.getLeftSheetColumnRows();
				if (reportPane != null && cells != null && cells.length > 0) {
					// Replaces the report's selection with that single cell, then scrolls until it
					// is visible.
					reportPane.setCellSelection(new CellSelection(cells[0].getColumn(), cells[0].getRow()));
					reportPane.ensureColumnRowVisible(cells[0].getColumn(), cells[0].getRow());
				}
			}
		});
		this.setTitle(Inter.getLocText("M_Report-Check_Failed_Value_Verifier"));
		this.setModal(true);
		// The size is set before centring, so centring uses the final size.
		this.setSize(500, 300);
		GUIUtils.centerWindow(this);
	}

	/**
	 * @param failedVerifiers the failed verifiers, null when the report has none
	 */
	public void populate(ReportPane reportPane, ValueVerifier[] failedVerifiers) {
		this.reportPane = reportPane;
		DefaultListModel model = (DefaultListModel) verifierList.getModel();
		// Clearing first keeps entries from an earlier call from building up.
		model.clear();
		// A null array and an empty one both leave the list empty.
		for (int i = 0; failedVerifiers != null && i < failedVerifiers.length; i++) {
			model.addElement(failedVerifiers[i]);
		}
	}

	public boolean isHaveErrors() {
		// True only after populate has added at least one verifier.
		return verifierList.getModel().getSize() > 0;
	}
}
