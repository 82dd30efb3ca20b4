package com.fr.cell.clipboard;

import com.fr.report.CellElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Cells copied from a block of columnSpan x rowSpan cells. Each element's column and row are
 * relative to the block's top-left cell.
 */
public class ElementsCopy implements Cloneable, Serializable {
    /**
     * Block size. The elements need not fill it, and empty cells have no element.
     */
    private int columnSpan;
    private int rowSpan;
    private List cellElementList = new ArrayList();

    public ElementsCopy(int columnSpan, int rowSpan) {
        this.columnSpan = columnSpan;
        this.rowSpan = rowSpan;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public void addCellElement(CellElement cellElement) {
        cellElementList.add(cellElement);
    }

    public int getCellElementCount() {
        return cellElementList.size();
    }

    public CellElement getCellElement(int index) {
        return (CellElement) cellElementList.get(index);
    }

    /**
     * Puts the elements in reading order: by row, then by column within a row.
     */
    public void sortElementList() {
        Collections.sort(cellElementList, new Comparator() {
            public int compare(Object o1, Object o2) {
                CellElement c1 = (CellElement) o1;
                CellElement c2 = (CellElement) o2;
                // Subtraction is enough for non-negative indices. For example, row 2 column 5
                // sorts before row 3 column 0.
                return c1.getRow() != c2.getRow() ? c1.getRow() - c2.getRow() : c1.getColumn() - c2.getColumn();
            }
        });
    }

    /**
     * The elements are cloned too, so changing the copy leaves this one as it is.
     */
    public Object clone() throws CloneNotSupportedException {
        ElementsCopy ec = (ElementsCopy) super.clone();
        // super.clone copies only the list reference. A new list stops the copy from sharing
        // elements with this one.
        ec.cellElementList = new ArrayList();
        for (int i = 0; i < cellElementList.size(); i++) {
            ec.cellElementList.add(getCellElement(i).clone());
        }
        return ec;
    }
}
