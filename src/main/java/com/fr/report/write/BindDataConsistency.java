package com.fr.report.write;

import java.io.Serializable;

/**
 * A cell whose bound data dictionary or data column cannot be found, with the message that says
 * what is missing.
 */
public class BindDataConsistency implements Serializable {

    private String cellName;
    private int column;
    private int row;
    private String message;

    public BindDataConsistency(String cellName, int column, int row, String message) {
        this.cellName = cellName;
        this.column = column;
        this.row = row;
        this.message = message;
    }

    public String getCellName() {
        return cellName;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public String getMessage() {
        return message;
    }
}
