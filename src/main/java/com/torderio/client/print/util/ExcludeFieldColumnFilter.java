/*
 * Rejects every column covered by a cell bound to one of the given field names, so those fields
 * drop out of the print. Each accept call rebuilds the excluded set by scanning all cells. A
 * Formula matches when its text after the first character equals a name, and a DSColumn matches
 * when its column name does. A matching cell excludes its full span.
 */
package com.torderio.client.print.util;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ExcludeFieldColumnFilter implements ColumnFilter {
    private String[] fieldNames;

    /**
     * The names are kept as given; an empty array excludes nothing.
     */
    public ExcludeFieldColumnFilter(String[] fieldNames) {
        this.fieldNames = fieldNames;
    }

    public ExcludeFieldColumnFilter(String fieldName) {
        this.fieldNames = new String[] { fieldName };
    }

    @Override
    public boolean accept(Report report, int column) {

        Set<Integer> excludeColumns = new HashSet<Integer>();
        List<String> fieldNameList = Arrays.asList(this.fieldNames);
        for (int i = 0; i < report.getCellElementCount(); i++) {
            CellElement cellElement = report.getCellElement(i);
            Object value = cellElement.getValue();
            boolean match = false;
            if (value instanceof Formula) {
                Formula formula = (Formula) value;
                // Formula text must be at least one character long, or substring(1) throws.
                String val = formula.getContent().substring(1);
                if (fieldNameList.contains(val)) {
                    match = true;
                }

            } else if (value instanceof DSColumn) {
                DSColumn dsColumn = (DSColumn) value;
                if (fieldNameList.contains(Column.getColumnName(dsColumn.getColumn()))) {
                    match = true;
                }
            }

            if (match) {
                // Example: a matching cell at column 2 with span 3 excludes columns 2, 3 and 4.
                for (int j = cellElement.getColumn(); j < cellElement.getColumn()
                        + cellElement.getColumnSpan(); j++) {
                    excludeColumns.add(j);
                }
            }
        }
        return !excludeColumns.contains(column);
    }

}
