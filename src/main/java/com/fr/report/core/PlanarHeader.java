package com.fr.report.core;

/**
 * A row or column of a Planar. idx is its current position and moves when headers are inserted
 * or removed before it; a row header also holds the elements of its row.
 */
public class PlanarHeader {
	/**
	 * Kept equal to the header's position by Planar.HeaderList.
	 */
	int idx;
	PlanarElementList elementList = new PlanarElementList();

	PlanarHeader(int idx) {
		this.idx = idx;
	}

	public String toString() {
		return "H" + idx;
	}
}
