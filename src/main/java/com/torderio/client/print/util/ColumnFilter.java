/*
 * Decides per column index whether a report column is printed.
 */
package com.torderio.client.print.util;

import com.fr.report.Report;

public interface ColumnFilter {

    // 是否接收该列作为打印列
    boolean accept(Report report, int column);
}
