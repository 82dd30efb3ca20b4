/*
 * Extends SpanCellElement with a parent NCellElement, a value, recorded row numbers and a map, and
 * prints as "F", the parent and the value.
 */
package com.fr.report.core;

import com.fr.report.CellElement;

import java.util.Map;

public class FCellElement extends SpanCellElement implements ParentCellElement {
	NCellElement nce;// 父元素;
	Object value;
	int[] matchRowIndexList; // 子元素记录的行号;
	int index = 1;
	Map sonColumnRowNCEMap;
	CellElement ce;
	
	public FCellElement(NCellElement nce) {
		this.nce = nce;
	}
	public String toString() {
		return "F" + nce + "--" + value;
	}
}
