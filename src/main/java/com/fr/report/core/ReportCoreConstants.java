package com.fr.report.core;

import com.fr.data.core.Compare;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellGroupAttr;

/**
 * Defaults used by the engine for cells without their own attributes.
 */
public class ReportCoreConstants {
	public static final CellGUIAttr DEFAULT_CELLGUIATTR = new CellGUIAttr();
	public static final CellGroupAttr DEFAULT_CELLGROUPATTR = new CellGroupAttr();

	/**
	 * Indexed by Compare.getOp(), so the order must match the op codes.
	 */
	private static final String[] OPERATORS = {"=", "!=", ">", ">=", "<", "<=", "starts with", "not starts with",
			"ends with", "not ends with", "contains", "not contains", "in", "not in"};

	private ReportCoreConstants() {
	}

	/**
	 * The operator and value of a condition, e.g. "&gt;= 10".
	 */
	public static String conditionToString(Compare compare) {
		if (compare == null) {
			return "";
		}
		int op = compare.getOp();
		// An unknown op gives an empty operator, so the result starts with a space.
		String operator = op >= 0 && op < OPERATORS.length ? OPERATORS[op] : "";
		// A null value shows as "null".
		return operator + " " + compare.getValue();
	}
}
