/*
 * Orders cell elements by position for sorting. The row-first comparator compares rows and then
 * columns, and the column-first one compares columns and then rows. GroupFormulaColumnIndex
 * arguments are first unwrapped to their cell element, so both kinds can be sorted together. The
 * constructor is private, so the two shared instances come only from the static getters.
 */
package com.fr.report.core.util;

import com.fr.report.CellElement;
import com.fr.report.core.GroupFormulaColumnIndex;

import java.util.Comparator;

public class CellElementComparator implements Comparator {

    private static CellElementComparator COLUMN_FIRST = new CellElementComparator(false);
    private static CellElementComparator ROW_FIRST = new CellElementComparator(true);

    public static CellElementComparator getColumnFirstComparator() {
        return COLUMN_FIRST;
    }

    public static CellElementComparator getRowFirstComparator() {
        return ROW_FIRST;
    }

    private CellElementComparator(boolean isRowFirst) {
        rowFirst = isRowFirst;
    }

    /**
     * This initializer value is overwritten by the constructor, because field initializers run
     * before the constructor body.
     */
    private boolean rowFirst = true;

    public int compare(Object arg0, Object arg1) {

        if (arg0 instanceof GroupFormulaColumnIndex) {
            arg0 = ((GroupFormulaColumnIndex) arg0).getCellElement();
        }

        if (arg1 instanceof GroupFormulaColumnIndex) {
            arg1 = ((GroupFormulaColumnIndex) arg1).getCellElement();
        }

        // Anything that is not a cell element after unwrapping, including null, falls through to 0
        // and so ties with everything. For example, with row-first ordering, cells at row 2 col 5
        // and row 3 col 0 give -1, because the rows differ before the columns are checked.
        if (arg0 instanceof CellElement && arg1 instanceof CellElement) {
            CellElement cell0 = (CellElement) arg0;
            CellElement cell1 = (CellElement) arg1;

            if (rowFirst) {
                if (cell0.getRow() < cell1.getRow()) {
                    return -1;
                } else if (cell0.getRow() > cell1.getRow()) {
                    return 1;
                } else {
                    if (cell0.getColumn() < cell1.getColumn()) {
                        return -1;
                    } else if (cell0.getColumn() > cell1.getColumn()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } else {
                if (cell0.getColumn() < cell1.getColumn()) {
                    return -1;
                } else if (cell0.getColumn() > cell1.getColumn()) {
                    return 1;
                } else {
                    if (cell0.getRow() < cell1.getRow()) {
                        return -1;
                    } else if (cell0.getRow() > cell1.getRow()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        }

        return 0;
    }


}
