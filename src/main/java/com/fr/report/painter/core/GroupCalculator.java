/*
 * Contract: owner maps a TableData row and column to values; groupResult transforms a Group array.
 */
package com.fr.report.painter.core;

import com.fr.data.TableData;
import com.fr.report.script.Calculator;

/**
 * 组计算
 *
 */
public abstract interface GroupCalculator {
    public abstract Object[] owner(TableData table, int row, int col,Calculator c);
    public abstract Group[] groupResult(Group[] groups);
}
