package com.fr.report.core;

import com.fr.report.CellElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class represents a CellElement's Row in ElementCasePart.
 */
public class CellElementRow implements Cloneable, Serializable {
	private List cellElementList = null;

	public CellElementRow() {
		cellElementList = new ArrayList();
	}

	/**
	 * Add a CellElement.
	 * <p>
	 * If the added cellElement collides with existing ones, the existing
	 * ones will be removed.
	 * 
	 * @param cellElement
	 *            The cellElement object which to be added.
	 */
	public void addCellElement(CellElement cellElement) {
		// An existing cell is removed when its span overlaps any column of the new cell's span.
		// For example, new column 3 with span 2 removes an existing cell at column 4 with span 1.
		int column = cellElement.getColumn();
		int columnSpan = cellElement.getColumnSpan();

		// Iterates backwards so remove(i) does not shift entries that are still to be visited.
		for (int i = cellElementList.size() - 1; i >= 0; i--) {
			CellElement ce = (CellElement) cellElementList.get(i);
			int col = ce.getColumn();
			int colSpan = ce.getColumnSpan();
			if (!(column < col + colSpan && col < column + columnSpan)) {
				continue;
			}
			cellElementList.remove(i);
		}

		// Appended at the end. List order is insertion order, not column order.
		cellElementList.add(cellElement);
	}

	/**
	 * columnIndex is a position in the list, not a sheet column.
	 */
	public CellElement removeCellElement(int columnIndex) {
		return (CellElement) cellElementList.remove(columnIndex);
	}
	
	public boolean removeCellElement(CellElement cellElement) {
		return cellElementList.remove(cellElement);
	}

	/**
	 * Clear all cell element.
	 */
	public void clear() {
		cellElementList.clear();
	}

	/**
	 * Get CellElement.
	 * <p>
	 * 
	 * @param columnIndex
	 *            The column index.
	 * @return The cellElement in the row.
	 */
	public CellElement getCellElement(int columnIndex) {
		return (CellElement) cellElementList.get(columnIndex);
	}

	/**
	 * Return number of cell elements in the row.
	 */
	public int count() {
		return cellElementList.size();
	}

	/**
	 * Clones every cell, so the copy shares no CellElement with this row.
	 */
	public Object clone() throws CloneNotSupportedException {
		CellElementRow row = (CellElementRow) super.clone();
		ArrayList list = new ArrayList();
		for (int i = 0; i < this.count(); i++) {
			list.add(this.getCellElement(i).clone());
		}
		row.cellElementList = list;
		return row;
	}

	/**
	 * 所有的单元格集合相同的标记。
	 */
	public int hashCode() {
		return -1;
	}
}
