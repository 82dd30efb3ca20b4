package com.fr.report.core;

import java.util.Set;

/**
 * One copy of a template cell waiting to be expanded under its parents (left, up), with the
 * planar elements of its sons; fceArray holds the cells it expanded into.
 */
public class NCellElement extends SpanCellElement implements ParentCellElement {
	RCellElement rce;
	ParentCellElement left;
	ParentCellElement up;
	Set nceElementSonSet;
	FCellElement[] fceArray;

	public NCellElement(RCellElement rce, ParentCellElement left, ParentCellElement up) {
		this.rce = rce;
		this.left = left;
		this.up = up;
	}

	/**
	 * Prefixed with N so it can be told apart from the R template cell it wraps.
	 */
	public String toString() {
		return "N" + rce;
	}
}
