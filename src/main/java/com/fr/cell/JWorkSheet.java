/*
 * Shows a WorkSheet in a ReportPane; the no-argument constructor starts from a new WorkSheet, and
 * getWorkSheet casts getReport back.
 */
package com.fr.cell;

import com.fr.report.WorkSheet;

/**
 * ReportPane showing a WorkSheet.
 */
public class JWorkSheet extends ReportPane {
    public JWorkSheet() {
        this(new WorkSheet());
    }

    public JWorkSheet(WorkSheet workSheet) {
        setReport(workSheet);
    }

    public WorkSheet getWorkSheet() {
        return (WorkSheet) getReport();
    }
}
