package com.fr.report.core;

import com.fr.report.FloatElement;

/**
 * A float element with the cell range it covers: endColumn and endRow are one past its last
 * cell, endLeftDistance and endTopDistance how far it reaches into that last cell.
 */
public class FloatElementExecuteHelper {
	private FloatElement floatElement;
	private int endColumn;
	private int endRow;
	private double endLeftDistance;
	private double endTopDistance;

	/**
	 * Example: an element ending 10 into column 2 and 4 into row 5 has endColumn 3, endRow 6,
	 * endLeftDistance 10 and endTopDistance 4.
	 */
	public FloatElementExecuteHelper(FloatElement floatElement, int endColumn, int endRow, double endLeftDistance, double endTopDistance) {
		this.floatElement = floatElement;
		this.endColumn = endColumn;
		this.endRow = endRow;
		this.endLeftDistance = endLeftDistance;
		this.endTopDistance = endTopDistance;
	}

	public FloatElement getFloatElement() {
		return floatElement;
	}

	public int getEndColumn() {
		return endColumn;
	}

	public int getEndRow() {
		return endRow;
	}

	public double getEndLeftDistance() {
		return endLeftDistance;
	}

	public double getEndTopDistance() {
		return endTopDistance;
	}
}
