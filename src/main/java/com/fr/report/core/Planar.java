package com.fr.report.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A sparse grid of values used while a sheet is expanded. Rows and columns are headers whose
 * index moves when rows or columns are inserted or removed, so the elements placed on them move
 * along. Setting a value beyond the last row or column grows the grid.
 */
public class Planar {
	final HeaderList rowHeaderList = new HeaderList();
	final HeaderList colHeaderList = new HeaderList();

	public int height() {
		return rowHeaderList.size();
	}

	public int width() {
		return colHeaderList.size();
	}

	/**
	 * The elements of a row (PlanarElement), in no particular order.
	 */
	public List getRow(int row) {
		// Returns the live list, so changing it changes the row. Unlike getElement, a row outside
		// the grid throws.
		return rowHeaderList.get(row).elementList.list;
	}

	/**
	 * The element at a position, or null when nothing is there.
	 */
	public PlanarElement getElement(int row, int col) {
		// Out-of-range positions give null instead of throwing.
		if (row < 0 || row >= height() || col < 0 || col >= width()) {
			return null;
		}
		// Linear search over the row's elements.
		return rowHeaderList.get(row).elementList.getElementByColumn(col);
	}

	/**
	 * The value at a position, or null when nothing is there.
	 */
	public Object get(int row, int col) {
		PlanarElement p = getElement(row, col);
		return p == null ? null : p.val;
	}

	public void set(int row, int col, Object val) {
		set(row, col, val, true);
	}

	/**
	 * Places val at a position as a new element. With lookup, an element already there is
	 * replaced; without it the caller knows the position is empty.
	 */
	public void set(int row, int col, Object val, boolean lookup) {
		// Grows until row is the last index. For example, height 3 and row 5 adds 3 rows.
		if (row >= height()) {
			rowHeaderList.addHeaders(height(), row + 1 - height());
		}
		if (col >= width()) {
			colHeaderList.addHeaders(width(), col + 1 - width());
		}
		PlanarElementList list = rowHeaderList.get(row).elementList;
		PlanarElement p = new PlanarElement(rowHeaderList.get(row), colHeaderList.get(col), val);
		// Without lookup, an element already in that column stays, and the new one is added beside
		// it.
		int index = lookup ? list.indexOfColumn(col) : -1;
		if (index >= 0) {
			list.list.set(index, p);
		} else {
			list.add(p);
		}
	}

	/**
	 * Placed elements keep their headers, so those at or below row move down by count.
	 */
	public void insertRows(int row, int count) {
		rowHeaderList.addHeaders(row, count);
	}

	public void insertColumns(int col, int count) {
		colHeaderList.addHeaders(col, count);
	}

	/**
	 * Elements go too, since they live in the row headers.
	 */
	public void clear() {
		rowHeaderList.headers.clear();
		colHeaderList.headers.clear();
	}

	/**
	 * Places a spanning element at (row, col) and Span markers over the rest of its area, and
	 * records the bottom-right element of the area as its spanElement.
	 */
	public static void setSpanCellElement(Planar planar, int row, int col, SpanCellElement sce) {
		planar.set(row, col, sce);
		// A span below 1 counts as 1, so the anchor cell is always placed.
		int rowSpan = Math.max(sce.rowSpan, 1);
		int colSpan = Math.max(sce.colSpan, 1);
		for (int r = row; r < row + rowSpan; r++) {
			for (int c = col; c < col + colSpan; c++) {
				// The anchor was set above.
				if (r != row || c != col) {
					planar.set(r, c, new Span(sce));
				}
			}
		}
		// For example, at (2,3) with rowSpan 2 and colSpan 3, this is the Span at (3,5). For a 1x1
		// cell it is the cell's own element.
		sce.spanElement = planar.getElement(row + rowSpan - 1, col + colSpan - 1);
	}

	/**
	 * The rows or the columns of a Planar. Each header's idx is kept equal to its position.
	 */
	static class HeaderList {
		private final List headers = new ArrayList();

		public int size() {
			return headers.size();
		}

		public PlanarHeader get(int index) {
			return (PlanarHeader) headers.get(index);
		}

		public PlanarHeader remove(int index) {
			PlanarHeader header = (PlanarHeader) headers.remove(index);
			// Headers after index move up by one.
			reindex(index);
			return header;
		}

		/**
		 * Inserts count new headers at index.
		 */
		public void addHeaders(int index, int count) {
			List added = new ArrayList(count);
			for (int i = 0; i < count; i++) {
				added.add(new PlanarHeader(index + i));
			}
			headers.addAll(index, added);
			// The new headers were built with their final idx, so only the headers after them need
			// renumbering.
			reindex(index + count);
		}

		private void reindex(int from) {
			for (int i = from, len = headers.size(); i < len; i++) {
				((PlanarHeader) headers.get(i)).idx = i;
			}
		}
	}
}
