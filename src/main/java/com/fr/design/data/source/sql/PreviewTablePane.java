/*
 * Wraps a JTable in a scroll pane for previewing a table model. Callers pass a model to setModel,
 * and clearTable sends an empty six-column grid through the same path.
 */
package com.fr.design.data.source.sql;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class PreviewTablePane extends JPanel {
	private JTable preveiwTable;

	public PreviewTablePane() {
		initComponents();
	}

	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());
		JPanel parent = new JPanel();
		this.add(parent, BorderLayout.CENTER);
		parent.setLayout(LayoutFactory.createBorderLayout());
		preveiwTable = new JTable();
		preveiwTable.setRowSelectionAllowed(false);
		// With auto-resize off, columns keep their own widths and the scroll pane scrolls sideways
		// for wide models.
		preveiwTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		parent.add(new JScrollPane(preveiwTable), BorderLayout.CENTER);
	}

	public void setModel(TableModel dataModel) {
		preveiwTable.setModel(dataModel);
		// The table's parent is the scroll pane's viewport, so revalidating it lays out the new
		// columns before the repaint.
		preveiwTable.getParent().validate();
		preveiwTable.repaint();
	}

	public void clearTable() {
		AbstractTableModel model = new AbstractTableModel() {
			public String getColumnName(int column) {
				return Inter.getLocText("Column") + column;
			}

			public int getRowCount() {
				return 0;
			}

			public int getColumnCount() {
				return 6;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				return null;
			}
		};
		setModel(model);
	}

}
