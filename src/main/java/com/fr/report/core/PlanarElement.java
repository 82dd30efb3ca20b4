package com.fr.report.core;

/**
 * A value placed in a Planar at the crossing of a row header and a column header, so it moves
 * with them when rows or columns are inserted.
 */
public class PlanarElement {
	PlanarHeader row;
	PlanarHeader col;
	Object val;

	PlanarElement(PlanarHeader row, PlanarHeader col, Object val) {
		this.row = row;
		this.col = col;
		this.val = val;
	}

	/**
	 * Read through the header, so the position follows inserts without touching the element.
	 */
	public int getRow() {
		return row.idx;
	}

	public int getCol() {
		return col.idx;
	}

	public String toString() {
		return "(" + getCol() + "," + getRow() + ")" + val;
	}
}
