package com.fr.report;

import java.awt.print.PrinterException;

/**
 * Prints a report for Report.print.
 */
public interface ReportPrintExecutor {

    /**
     * @param report the report to print
     * @param isSetup whether the print dialog is shown first
     * @param printerName the printer, null for the default one
     * @param copies number of copies, 0 for the printer's default
     */
    void print(Report report, boolean isSetup, String printerName, int copies) throws PrinterException;
}
