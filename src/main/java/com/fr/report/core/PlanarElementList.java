package com.fr.report.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The elements of one planar row, in no particular order.
 */
public class PlanarElementList {
	List list = new ArrayList();

	public int size() {
		return list.size();
	}

	public PlanarElement get(int index) {
		return (PlanarElement) list.get(index);
	}

	public void add(PlanarElement element) {
		list.add(element);
	}

	public PlanarElement remove(int index) {
		return (PlanarElement) list.remove(index);
	}

	/**
	 * The element lying in the given column, or null.
	 */
	public PlanarElement getElementByColumn(int column) {
		for (int i = 0, len = list.size(); i < len; i++) {
			PlanarElement p = (PlanarElement) list.get(i);
			if (p.getCol() == column) {
				return p;
			}
		}
		return null;
	}

	/**
	 * A position in list, not a column; -1 when none. Planar.set uses it to replace in place.
	 */
	int indexOfColumn(int column) {
		for (int i = 0, len = list.size(); i < len; i++) {
			if (((PlanarElement) list.get(i)).getCol() == column) {
				return i;
			}
		}
		return -1;
	}
}
