/*
 * Exposes a held Formula; ExpandSerial implements it by returning its field.
 */
package com.fr.report.painter.core;

import com.fr.report.cellElement.Formula;

/**
 * 公式结果
 */
public abstract interface FormulaResult {
public abstract Formula getFormula();
	
}
