/*
 * Holds a mutable column/row pair that equals and hashCode compare by value, so an instance works
 * as a map or set key only while it is left unchanged after insertion; toSheetString turns it into
 * a cell name through BaseUtils.
 */
package com.fr.base;

import java.io.Serializable;

/**
 * A cell's zero-based column and row. An unparsable cell name gives (-1, -1).
 */
public class ColumnRow implements Serializable, Cloneable {
	private int column;
	private int row;

	public ColumnRow() {
		this(0, 0);
	}

	public ColumnRow(int column, int row) {
		this.column = column;
		this.row = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * The cell name, e.g. "B3" for column 1, row 2.
	 */
	public String toSheetString() {
		return BaseUtils.convertColumnRowToCellString(this);
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof ColumnRow)) {
			return false;
		}
		ColumnRow cr = (ColumnRow) obj;
		return column == cr.column && row == cr.row;
	}

	public int hashCode() {
		// Mixes both coordinates, e.g. column 1, row 2 gives 37 * (629 + 1) + 2 = 23312.
		return 37 * (17 * 37 + column) + row;
	}

	public String toString() {
		return "Column: " + column + "  Row: " + row;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
