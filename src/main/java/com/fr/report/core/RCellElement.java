package com.fr.report.core;

import com.fr.report.CellElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A template cell in the expansion tree: its left and up parents, its sons, and the
 * NCellElements it is expanded through. state is 0 while it waits for its parents, 1 when
 * nceElementList is ready to expand, 2 once expanded.
 */
public class RCellElement {
	CellElement ce;
	RCellElement leftParent;
	RCellElement upParent;
	/**
	 * Null until the first son is added.
	 */
	List sons;
	int state = 0;
	List nceElementList = new ArrayList();
	NCellElement[] nceArray;

	public RCellElement(CellElement ce) {
		this.ce = ce;
	}

	/**
	 * No equals override here, so repeats are detected by identity.
	 */
	void addSon(RCellElement son) {
		if (sons == null) {
			sons = new ArrayList();
		}
		if (!sons.contains(son)) {
			sons.add(son);
		}
	}

	public String toString() {
		return "R" + ce;
	}
}
