/*
 * Edits a key/value dictionary as a two-column Swing table with buttons to insert, remove and
 * reorder rows. populate copies each entry of a CustomMap into a fresh table model, and update
 * reads the rows back into a new CustomMap, turning numeric text into Integer or Double. The field
 * defaultTableModel must always be the model the table is showing, because update and the row
 * buttons read and change that field, not the table's own model. Every row edit moves the
 * selection to the changed row and then revalidates and repaints the table.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.impl.CustomMap;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class CustomMapPane extends JPanel {
	/**
	 * The table the user edits; its model is swapped by populate, so its row count always matches
	 * defaultTableModel.
	 */
	private JTable customDicTable;
	private DefaultTableModel defaultTableModel;

	public CustomMapPane() {
		// Null names keep the default headers from columnNames.
		this(null, null);
	}

	public CustomMapPane(String keyName, String valueName) {
		// The pane starts with one empty row, so the user can type an entry without first pressing
		// insert.
		defaultTableModel = new DefaultTableModel(1, 2);

		if (keyName != null) {
			// columnNames is already set by its field initializer before this body runs, so only
			// the headers that were passed in are replaced.
			this.columnNames[0] = keyName;
		}
		if (valueName != null) {
			this.columnNames[1] = valueName;
		}

		initComponents();
	}

	protected void initComponents() {
		setLayout(LayoutFactory.createBorderLayout());
		setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Edit")));

		defaultTableModel.setColumnIdentifiers(columnNames);
		customDicTable = new JTable(defaultTableModel);
		customDicTable.setDragEnabled(false);
		customDicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JScrollPane jscrollPane = new JScrollPane(customDicTable);
		this.add(jscrollPane, BorderLayout.CENTER);

		JPanel buttonsPane = new JPanel();
		JPanel buttonsBox = new JPanel();
		buttonsPane.add(buttonsBox, BorderLayout.NORTH);
		this.add(buttonsPane, BorderLayout.EAST);
		// Four rows in the grid, one for each button added below.
		buttonsBox.setLayout(new GridLayout(4, 1, 2, 2));

		JButton insertRow = new JButton(Inter.getLocText("Utils-Insert_Row"));
		buttonsBox.add(insertRow);
		insertRow.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				insertRow();
			}
			
		});

		JButton removeRow = new JButton(Inter.getLocText("Utils-Remove_Row"));
		buttonsBox.add(removeRow);
		removeRow.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				removeRow();
			}
			
		});

		JButton moveUp = new JButton(Inter.getLocText("Utils-Move_Up"));
		buttonsBox.add(moveUp);
		moveUp.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				moveUp();
			}
			
		});

		JButton moveDown = new JButton(Inter.getLocText("Utils-Move_Down"));
		buttonsBox.add(moveDown);
		moveDown.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				// Calls MoveDown, the capitalised method; moveUp and MoveDown differ only in case.
				MoveDown();
			}
			
		});
	}

	/**
	 * Builds a new model of exactly customDic.size() rows and fills it in key-set order, so any
	 * earlier rows are dropped. For example, a map {1=a, 2=b} gives two rows, (1,a) and (2,b). The
	 * field is reassigned before setModel so that update and the row buttons work on the model
	 * being shown.
	 */
	public void populate(CustomMap customDic) {
		int size = customDic.size();
		defaultTableModel = new DefaultTableModel(size, 2);
		defaultTableModel.setColumnIdentifiers(columnNames);
		
		Iterator iterator = customDic.keySet().iterator();
		int index = 0;
		Object key;
		Object value;

		while(iterator.hasNext()) {
			key = iterator.next();
			value = customDic.get(key);
			
			defaultTableModel.setValueAt(key, index, 0);
			defaultTableModel.setValueAt(value, index, 1);
			
			index ++;
		}
		
		customDicTable.setModel(defaultTableModel);
		customDicTable.getParent().validate();
		customDicTable.repaint();
	}
	
	public Map update() {
		try {
			// Commits a cell that is still being edited. When no cell is being edited there is no
			// editor, and the exception this raises is swallowed on purpose.
			customDicTable.getCellEditor().stopCellEditing();
		} catch (Exception ex) {

		}
		
		CustomMap customDic = new CustomMap();
		int rowCount = customDicTable.getRowCount();
		
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex ++) {
			Object key = defaultTableModel.getValueAt(rowIndex, 0);
			Object value = defaultTableModel.getValueAt(rowIndex, 1);

			// Rows with an empty key cell are skipped, but a row with a key and an empty value is
			// still stored, with a null value.
			if (key == null) {
				continue;
			}
			
			// Key text is tried first as an Integer and then as a Double, and otherwise kept as it
			// is. For example, "5" becomes 5, "2.5" becomes 2.5 and "abc" stays a String. Values
			// get the same conversion below.
			try {
				key = new Integer(key.toString());
			} catch (NumberFormatException e0) {
				try {
					key = new Double(key.toString());
				} catch (NumberFormatException e1) {
					
				}
			}
			
			if (value != null) {
				try {
					value = new Integer(value.toString());
				} catch (NumberFormatException e0) {
					try {
						value = new Double(value.toString());
					} catch (NumberFormatException e1) {
						
					}
				}
			}
			
			// A failed put is printed and the remaining rows are still read.
			try {
				customDic.put(key, value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return customDic;
	}
	
	/**
	 * Adds an empty row after the selected row. When nothing is selected, or the last row is
	 * selected, it appends the row instead. With 3 rows and row 1 selected, the new row goes in at
	 * index 2 and keeps the selected column. An appended row lands at index count and gets column
	 * 0.
	 */
	public void insertRow() {
		int row = customDicTable.getSelectedRow();
		int col = customDicTable.getSelectedColumn();
		int count = defaultTableModel.getRowCount();

		if(row == -1 || row == count - 1){
			try {
				// Editing is stopped before the row is added, so a pending cell value is saved
				// into its own row before any rows shift.
				customDicTable.getCellEditor().stopCellEditing();
			} catch (Exception ex) {

			}
			defaultTableModel.addRow(new Vector());
			customDicTable.changeSelection(count, 0, false, false);
			customDicTable.getParent().validate();
			customDicTable.repaint();
		} else {
			try {
				customDicTable.getCellEditor().stopCellEditing();
			} catch (Exception ex) {

			}
			defaultTableModel.insertRow(row + 1, new Vector());
			customDicTable.changeSelection(row + 1, col, false, false);
			customDicTable.getParent().validate();
			customDicTable.repaint();
		}
	}

	/**
	 * Deletes the selected row and keeps a row selected nearby. When the last row is removed, the
	 * selection moves up one. For example, removing row 2 of 3 selects row 1. Otherwise the row
	 * that moves into the same index is selected. Nothing happens when no row is selected.
	 */
	public void removeRow() {
		int row = customDicTable.getSelectedRow();
		int col = customDicTable.getSelectedColumn();
		int count = defaultTableModel.getRowCount();

		if (row != -1) {
			if (row < count - 1) {
				defaultTableModel.removeRow(row);
				customDicTable.changeSelection(row, col, false, false);
				customDicTable.getParent().validate();
				customDicTable.repaint();
			} else {				
				defaultTableModel.removeRow(row);
				customDicTable.changeSelection(row - 1, col, false, false);
				customDicTable.getParent().validate();
				customDicTable.repaint();
			}
		}
	}

	/**
	 * Swaps the key and value of the selected row with the row above by copying cells, rather than
	 * moving rows in the model. The selection then follows the moved entry. The top row cannot
	 * move up.
	 */
	public void moveUp() {
		int row = customDicTable.getSelectedRow();
		int col = customDicTable.getSelectedColumn();

		if (row != -1 && row > 0) {
			Object key = defaultTableModel.getValueAt(row, 0);
			Object value = defaultTableModel.getValueAt(row, 1);

			defaultTableModel.setValueAt(defaultTableModel.getValueAt(row - 1,
					0), row, 0);
			defaultTableModel.setValueAt(defaultTableModel.getValueAt(row - 1,
					1), row, 1);

			defaultTableModel.setValueAt(key, row - 1, 0);
			defaultTableModel.setValueAt(value, row - 1, 1);
			
			customDicTable.changeSelection(row - 1, col, false, false);
			customDicTable.getParent().validate();
			customDicTable.repaint();
		}
	}

	/**
	 * Mirror of moveUp: swaps the selected row with the row below and selects it there. It does
	 * nothing on the last row or when nothing is selected.
	 */
	public void MoveDown() {
		int row = customDicTable.getSelectedRow();
		int col = customDicTable.getSelectedColumn();
		int count = defaultTableModel.getRowCount();
		
		if (row != -1 && row < count - 1) {
			Object key = defaultTableModel.getValueAt(row, 0);
			Object value = defaultTableModel.getValueAt(row, 1);

			defaultTableModel.setValueAt(defaultTableModel.getValueAt(row + 1,
					0), row, 0);
			defaultTableModel.setValueAt(defaultTableModel.getValueAt(row + 1,
					1), row, 1);

			defaultTableModel.setValueAt(key, row + 1, 0);
			defaultTableModel.setValueAt(value, row + 1, 1);
			
			customDicTable.changeSelection(row + 1, col, false, false);
			customDicTable.getParent().validate();
			customDicTable.repaint();
		}
	}

	/**
	 * Leaves the current model with zero rows, so a later update returns an empty map.
	 */
	public void clearData() {
		int count = defaultTableModel.getRowCount();
		
		// remove from the end so indices stay valid
		for(int index = count - 1 ; index >= 0 ; index --){
			defaultTableModel.removeRow(index);
		}
	}
	
	/**
	 * Default localized headers for the key and value columns. The constructor can replace either
	 * one.
	 */
	private String[] columnNames = new String[] { Inter.getLocText("Key"),
			Inter.getLocText("Value") };
}
