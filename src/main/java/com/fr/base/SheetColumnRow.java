package com.fr.base;

import java.io.Serializable;

/**
 * 三维的坐标点.
 * <p>
 * 跟ColumnRow的不同在于多了sheet属性, 其中sheet是在Book中的index
 */

public class SheetColumnRow implements Serializable, Cloneable {
	private int sheetIndex;
	private int column;
	private int row;

	/**
	 * Construct a SheetColumnRow, default sheet index is -1, column is zero, and row is 0.
	 */
	public SheetColumnRow() {
		// Sheet index -1 marks a point not bound to any sheet.
		this(-1, 0, 0);
	}

	/**
	 * Construct a SheetColumnRow appointed column and row.
	 *
	 * @param sheetIndex 所在的sheet的序号 >= 0
	 * @param column     The appointed column. 条件: column>=0.
	 * @param row        The appointed row. 条件: row>=0.
	 */
	public SheetColumnRow(int sheetIndex, int column, int row) {
		this.sheetIndex = sheetIndex;
		this.column = column;
		this.row = row;
	}

	/**
	 * Returns the sheet index.
	 *
	 * @return the sheet index.
	 */
	public int getSheetIndex() {
		return this.sheetIndex;
	}

	public void setSheetIndex(int sheetIndex) {
		this.sheetIndex = sheetIndex;
	}

	/**
	 * Returns the column index.
	 *
	 * @return The column index.
	 */
	public int getColumn() {
		return this.column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	/**
	 * Returns the row index.
	 *
	 * @return The row index.
	 */
	public int getRow() {
		return this.row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * 比较两个坐标是否相等。
	 *
	 * @param obj 要与此坐标比较的对象
	 * @return true 如果坐标相同
	 */
	public boolean equals(Object obj) {
		// Equal only when sheet, column and row all match. This keeps equals consistent with
		// hashCode, which uses the same three fields.
		if (obj == null || !(obj instanceof SheetColumnRow)) {
			return false;
		}
		SheetColumnRow cr = (SheetColumnRow) obj;
		if (this.getSheetIndex() != cr.getSheetIndex()) {
			return false;
		}
		return this.getColumn() == cr.getColumn() && this.getRow() == cr.getRow();
	}

	public int hashCode() {
		// The 17/37 combination wraps silently on overflow. Example: (0, 1, 2) gives
		// ((17*37+0)*37+1)*37+2 = 861140.
		int hash = 17;
		hash = 37 * hash + this.sheetIndex;
		hash = 37 * hash + this.column;
		hash = 37 * hash + this.row;
		return hash;
	}

	public String toString() {
		return "SheetIndex: " + this.sheetIndex + "  " + "Column: " + this.column + "  " + "Row: " + this.row;
	}

	/**
	 * 复制。
	 *
	 * @throws CloneNotSupportedException 不支持复制异常
	 * @return 由此实例复制得到对象。
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
