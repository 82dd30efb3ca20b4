// Stand-in for the RunQian report API class of this name, as far as RQImporter uses it.
package com.runqian.report.cellset;

/**
 * Values of the cell properties. Integers from -128 to 127, so that a property value read as
 * Integer.valueOf(n) is the same object as the constant.
 */
public class CellPropertyDefine {
	// report types
	public static final Integer CRT_GRID = Integer.valueOf(0);
	public static final Integer CRT_CROSS = Integer.valueOf(1);
	public static final Integer CRT_COMPLEX = Integer.valueOf(2);
	// expand directions
	public static final Integer CEX_DEFAULT = Integer.valueOf(0);
	public static final Integer CEX_VERTICAL = Integer.valueOf(1);
	public static final Integer CEX_HORIZONTAL = Integer.valueOf(2);
	// border styles
	public static final Integer CBS_NONE = Integer.valueOf(0);
	public static final Integer CBS_SOLID = Integer.valueOf(1);
	public static final Integer CBS_DOTTED = Integer.valueOf(2);
	public static final Integer CBS_DASHED = Integer.valueOf(3);
	public static final Integer CBS_DOUBLE = Integer.valueOf(4);
	// horizontal alignments
	public static final Integer CA_LEFT = Integer.valueOf(0);
	public static final Integer CA_CENTER = Integer.valueOf(1);
	public static final Integer CA_RIGHT = Integer.valueOf(2);
	// vertical alignments
	public static final Integer CVA_TOP = Integer.valueOf(0);
	public static final Integer CVA_MIDDLE = Integer.valueOf(1);
	public static final Integer CVA_BOTTOM = Integer.valueOf(2);
}
