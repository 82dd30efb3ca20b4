package com.fr.design.actions.server;

import com.fr.base.Inter;
import com.fr.base.XMLFileManager;
import com.fr.base.core.FRCoreContext;
import com.fr.design.DatasourceTreePane;
import com.fr.design.DesignerFrame;
import com.fr.design.JReportInternalFrame;
import com.fr.design.core.DesignerContext;
import com.fr.design.core.DesignerHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * What the server actions share: writing a manager back to WEB-INF/resources, refreshing the data
 * source tree, and a table for editing rows of texts.
 */
final class ServerActionHelper {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private ServerActionHelper() {
	}

	/**
	 * Writes the manager to the named file in WEB-INF/resources, where FRContext reads it from.
	 */
	static void saveResource(XMLFileManager manager, String fileName) {
		String realPath = FRCoreContext.getFRCoreContext().getRealPath();
		// Without a real path nothing is written, and the change stays in memory only.
		if (realPath != null) {
			// realPath must end with a separator: "/x/WEB-INF/" gives "/x/WEB-INF/resources", but
			// "/x/WEB-INF" gives "/x/WEB-INFresources".
			manager.writeXMLFile(new File(realPath + "resources", fileName));
		}
	}

	/**
	 * Shows the current public data sets (and the private ones of the active report) in the tree.
	 */
	static void refreshDatasourceTree() {
		DesignerFrame designerFrame = DesignerContext.getDesignerFrame();
		DatasourceTreePane datasourceTreePane = designerFrame.getOriginalDataTreePane();
		// Without a tree pane there is nothing to refresh.
		if (datasourceTreePane != null) {
			JReportInternalFrame reportFrame = DesignerHelper.getReportFrame(designerFrame);
			// With no report frame open, null is passed.
			datasourceTreePane.refreshPrivateDatasource(reportFrame == null ? null : reportFrame.getReportPane());
		}
	}

	/**
	 * Lets the user edit, add and remove rows of texts (String[] of the column count). Returns the
	 * rows whose first text is not empty, or null when the user cancels.
	 */
	static List editRows(Component parent, String title, String[] columnNames, List rows) {
		final DefaultTableModel model = new DefaultTableModel(columnNames, 0);
		for (int i = 0; i < rows.size(); i++) {
			// Each row must be an Object[] with one value per column.
			model.addRow((Object[]) rows.get(i));
		}
		final JTable table = new JTable(model);
		JButton addButton = new JButton(Inter.getLocText("Add"));
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The new row holds only nulls, so it is dropped unless a name is typed.
				model.addRow(new Object[model.getColumnCount()]);
			}
		});
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] selectedRows = table.getSelectedRows();
				if (table.isEditing()) {
					// Cancelling first stops the open editor from later writing its text into a
					// row that has moved up to its index, or that no longer exists.
					table.getCellEditor().cancelCellEditing();
				}
				// Going from the highest index down keeps the remaining indices valid: with rows 1
				// and 3 selected, removing 1 first would shift 3 to 2.
				for (int i = selectedRows.length - 1; i >= 0; i--) {
					model.removeRow(selectedRows[i]);
				}
			}
		});
		JPanel pane = new JPanel(new BorderLayout(0, 4));
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(480, 240));
		pane.add(scrollPane, BorderLayout.CENTER);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		buttonPane.add(addButton);
		buttonPane.add(removeButton);
		pane.add(buttonPane, BorderLayout.SOUTH);

		// Escape or closing the window returns a value other than OK_OPTION, which counts as
		// cancel.
		int returnValue = JOptionPane.showConfirmDialog(parent, pane, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		// Committing the open edit keeps text that was typed but not confirmed when OK is pressed.
		if (table.isEditing()) {
			table.getCellEditor().stopCellEditing();
		}
		if (returnValue != JOptionPane.OK_OPTION) {
			return null;
		}
		List result = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++) {
			String[] row = new String[model.getColumnCount()];
			for (int j = 0; j < row.length; j++) {
				Object value = model.getValueAt(i, j);
				// Nulls become empty text and every value is trimmed.
				row[j] = value == null ? "" : value.toString().trim();
			}
			// Rows with an empty first column are dropped, so clearing a name deletes the row.
			if (row[0].length() > 0) {
				result.add(row);
			}
		}
		return result;
	}
}
