package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;

import javax.swing.table.AbstractTableModel;

/**
 * A TableModel used in Preview.    
 */
public class PreviewTableModel extends AbstractTableModel {
	/**
	 * Placeholder data used when no table data is given: one column headed by the localized
	 * "Error" text and no rows, so the preview shows only a header.
	 */
	class ErrorTableData extends AbstractTableData {

		public ErrorTableData() {
		}

		/**
		 * Returns 1 as the number of columns.
		 * 
		 * @return The number of columns in the model
		 * 
		 */
		public int getColumnCount() {
			return 1;
		}

		/**
		 * Returns the name of the column at <code>columnIndex</code>. This is
		 * used to initialize the table's column header name. Note: this name
		 * does not need to be unique; two columns in a table can have the same
		 * name.
		 * 
		 * @param columnIndex
		 *            the index of the column
		 * @return the name of the column
		 */
		public String getColumnName(int columnIndex) {
			return Inter.getLocText("Error");
		}

		/**
		 * Returns 0 rows always.
		 * 
		 * @return The number of rows in the model
		 */
		public int getRowCount() {
			return 0;
		}

		/**
		 * Returns the value at <code>columnIndex</code> and
		 * <code>rowIndex</code>. Always returns ""
		 * 
		 * @param columnIndex
		 *            the column whose value is to be queried
		 * @param rowIndex
		 *            the row whose value is to be queried
		 * 
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			return "";
		}
	};

	private TableData tableData;

	private int maxRowCount = Integer.MAX_VALUE;

	/**
	 * Builds the error state, which shows the ErrorTableData header.
	 */
	public PreviewTableModel(int maxRowCount) {
		tableData = new ErrorTableData();
		this.maxRowCount = maxRowCount;
	}

	/**
	 * tableData must not be null, since every model method delegates to it.
	 */
	public PreviewTableModel(TableData tableData, int maxRowCount) {
		this.tableData = tableData;

		this.maxRowCount = maxRowCount;
	}

	/**
	 * Returns the name of the column at <code>columnIndex</code>. This is used
	 * to initialize the table's column header name. Note: this name does not
	 * need to be unique; two columns in a table can have the same name.
	 * 
	 * @param columnIndex
	 *            the index of the column
	 * @return the name of the column
	 */
	public String getColumnName(int columnIndex) {
		return tableData.getColumnName(columnIndex);
	}

	/**
	 * 
	 * Returns the number of rows in the model. A <code>JTable</code> uses this
	 * method to determine how many rows it should create and display. This
	 * method should be quick, as it is call by JTable quite frequently.
	 * 
	 * @return the number of rows in the model
	 * 
	 */
	public int getRowCount() {
		// Caps the rows shown at maxRowCount. When tableData reports a row at that index, JTable
		// is told maxRowCount rows (for example, 200 for a 200-row limit on a 5000-row table) and
		// never asks for values past it.
		if(this.tableData.hasRow(this.maxRowCount)){
			return this.maxRowCount;
		}
		return tableData.getRowCount();
	}

	/**
	 * Returns the number of columns in the model. A <code>JTable</code> uses
	 * this method to determine how many columns it should create and display by
	 * default.
	 * 
	 * @return the number of columns in the model
	 * 
	 */
	public int getColumnCount() {
		return tableData.getColumnCount();
	}

	/**
	 * Returns the value at <code>columnIndex</code> and <code>rowIndex</code>.
	 * 
	 * @param columnIndex
	 *            the column whose value is to be queried
	 * @param rowIndex
	 *            the row whose value is to be queried
	 * 
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		return tableData.getValueAt(rowIndex, columnIndex);
	}
}
