/*
 * Column filter that accepts every column, so nothing is hidden.
 */
package com.torderio.client.print.util;

import com.fr.report.Report;

public class DefaultColumnFilter implements ColumnFilter {

    @Override
    public boolean accept(Report report, int column) {

        return true;
    }
}
