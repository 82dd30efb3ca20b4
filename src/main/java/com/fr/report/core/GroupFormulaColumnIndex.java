package com.fr.report.core;

import com.fr.report.CellElement;

import java.io.Serializable;

/**
 * A detail cell whose formula is just a column name: it takes the value of that column of the
 * current row directly.
 */
public class GroupFormulaColumnIndex implements Serializable {
	private CellElement cellElement;
	private int columnIndex;

	/**
	 * columnIndex is a position among the data's columns, so it stays valid only while the column
	 * order is unchanged.
	 */
	public GroupFormulaColumnIndex(CellElement cellElement, int columnIndex) {
		this.cellElement = cellElement;
		this.columnIndex = columnIndex;
	}

	public CellElement getCellElement() {
		return cellElement;
	}

	public int getColumnIndex() {
		return columnIndex;
	}
}
