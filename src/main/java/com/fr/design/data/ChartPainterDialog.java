package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.FilterDefinition;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Binds a chart to table data: the table data on the first tab, the category and summary columns
 * on the second (offered from the columns of the chosen table data).
 */
public class ChartPainterDialog extends AbstractBindDialog {
	private ChartDefinitionPane chartDefinitionPane = new ChartDefinitionPane();

	/**
	 * The window must be a Frame or a Dialog. The dialog is only built here, not shown.
	 */
	public static ChartPainterDialog showWindow(Window window) {
		// A null window takes the Dialog branch, since null is no Frame.
		return window instanceof Frame ? new ChartPainterDialog((Frame) window) : new ChartPainterDialog((Dialog) window);
	}

	private ChartPainterDialog(Frame owner) {
		super(owner);
		initComponents();
	}

	private ChartPainterDialog(Dialog owner) {
		super(owner);
		initComponents();
	}

	protected void initComponents() {
		// Called from each constructor after super(owner), so tableDataSelectPane and
		// chartDefinitionPane are already made here.
		super.initComponents();
		JPanel contentPane = (JPanel) this.getContentPane();
		wizardTabbedPane = new JTabbedPane();
		wizardTabbedPane.addTab(Inter.getLocText("Datasource"), tableDataSelectPane);
		wizardTabbedPane.addTab(Inter.getLocText("ChartB-Chart_Data"), chartDefinitionPane);
		// The listener is added after both tabs, so selecting the first tab while they are added
		// runs no check.
		wizardTabbedPane.addChangeListener(appliedWizardTabChangeListener);
		contentPane.add(wizardTabbedPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText("BindD-Bind_Data") + "...");
		this.setSize(600, 450);
		this.setModal(true);
		GUICoreUtils.setWindowCenter(this.getOwner(), this);
	}

	/**
	 * Showing the columns tab offers the columns of the table data chosen now.
	 */
	public void changeWizardTab() {
		if (wizardTabbedPane.getSelectedComponent() == chartDefinitionPane) {
			// Read again on every visit, so a table data chosen meanwhile is picked up.
			chartDefinitionPane.populate(tableDataSelectPane.getColumnNameArray());
		}
		lastSelectedComponent = wizardTabbedPane.getSelectedComponent();
	}

	/**
	 * Only a chart data definition is shown; other definitions leave the dialog empty.
	 */
	public void populate(FilterDefinition definition) {
		if (definition instanceof ChartDataDefinition) {
			ChartDataDefinition cdd = (ChartDataDefinition) definition;
			tableDataSelectPane.populate(cdd.getTableData());
			chartDefinitionPane.populate(cdd);
		}
	}

	public void checkValid() throws Exception {
		// The table data is checked before the chart columns, so its message comes first.
		super.checkValid();
		chartDefinitionPane.checkValid();
	}

	public void update(FilterDefinition definition) {
		// Other definitions are left untouched.
		if (definition instanceof ChartDataDefinition) {
			ChartDataDefinition cdd = (ChartDataDefinition) definition;
			cdd.setTableData(tableDataSelectPane.update());
			chartDefinitionPane.update(cdd);
		}
	}
}
