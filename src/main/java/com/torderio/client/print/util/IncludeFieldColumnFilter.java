/*
 * Accepts only columns covered by a cell bound to one of the given field names and rejects all
 * others, the inverse of ExcludeFieldColumnFilter. Each accept call rescans every cell. A Formula
 * matches on its text after the first character, and a DSColumn matches on its column name. A
 * match marks its whole span.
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

public class IncludeFieldColumnFilter implements ColumnFilter {

  private String[] fieldNames;

  /**
   * With no names, or none found in the report, every column is rejected, so
   * DefaultPrintWorker.before would zero every width.
   */
  public IncludeFieldColumnFilter(String[] fieldNames) {
    this.fieldNames = fieldNames;
  }

  public IncludeFieldColumnFilter(String fieldName) {
    this.fieldNames = new String[] { fieldName };
  }

  @Override
  public boolean accept(Report report, int column) {
    Set<Integer> includeColumns = new HashSet<Integer>();
    List<String> fieldNameList = Arrays.asList(this.fieldNames);
    for (int i = 0; i < report.getCellElementCount(); i++) {
      CellElement cellElement = report.getCellElement(i);
      Object value = cellElement.getValue();
      boolean match = false;
      if (value instanceof Formula) {
        Formula formula = (Formula) value;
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
        // Example: a match at column 0 spanning 2 keeps columns 0 and 1 only.
        for (int j = cellElement.getColumn(); j < cellElement.getColumn()
            + cellElement.getColumnSpan(); j++) {
          includeColumns.add(j);
        }
      }
    }
    return includeColumns.contains(column);
  }

}
