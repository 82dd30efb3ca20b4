package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tabbed dialog binding report data: the first tab picks the table data, the tabs after it use
 * its columns, so they open only once a table data is chosen.
 */
public abstract class AbstractBindDialog extends BaseDialog {
	protected JTabbedPane wizardTabbedPane;
	protected TableDataSelectPane tableDataSelectPane = new TableDataSelectPane();
	/**
	 * The tab shown before the current one.
	 */
	protected Component lastSelectedComponent;

	protected ChangeListener appliedWizardTabChangeListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			// When the check switches back to the first tab, that switch fires this listener
			// again, so changeWizardTab then sees the first tab, not the rejected one.
			checkControlButtons();
			changeWizardTab();
		}
	};

	public AbstractBindDialog(Frame owner) {
		super(owner);
	}

	public AbstractBindDialog(Dialog owner) {
		super(owner);
	}

	public TableDataSelectPane getTableDataSelectPane() {
		return tableDataSelectPane;
	}

	/**
	 * Called when another tab is shown.
	 */
	public abstract void changeWizardTab();

	/**
	 * Goes back to the table data tab, telling why, when a later tab is shown with no table data
	 * chosen.
	 */
	protected void checkControlButtons() {
		// No tabs yet, nothing selected (index -1), or the first tab shown: there is nothing to
		// check.
		if (wizardTabbedPane == null || wizardTabbedPane.getSelectedIndex() <= 0) {
			return;
		}
		try {
			tableDataSelectPane.checkValid();
		} catch (Exception e) {
			wizardTabbedPane.setSelectedComponent(tableDataSelectPane);
			JOptionPane.showMessageDialog(this, e.getMessage());
		}
	}

	public void checkValid() throws Exception {
		tableDataSelectPane.checkValid();
	}
}
