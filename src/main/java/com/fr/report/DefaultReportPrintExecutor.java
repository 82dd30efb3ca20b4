package com.fr.report;

import com.fr.base.core.GraphHelper;

import java.awt.print.PrinterException;

/**
 * Prints the pages of a report through java.awt.print, as the preview shows them: a copy of the
 * report is paged (its parameters taken as they are, a WorkSheet executed first) and every page
 * goes to the printer.
 */
public class DefaultReportPrintExecutor implements ReportPrintExecutor {

    public void print(Report report, boolean isSetup, String printerName, int copies) throws PrinterException {
        Report printed;
        try {
            // Paging and executing a copy leaves the report being edited untouched.
            printed = (Report) report.clone();
            // collects the parameters the paging reads
            printed.getParameters();
        } catch (Exception e) {
            // A failure while cloning or collecting parameters surfaces as a PrinterException,
            // with the caught exception kept as its cause.
            PrinterException pe = new PrinterException(e.getMessage());
            pe.initCause(e);
            throw pe;
        }
        // a WorkSheet pages as it is, so it is executed first
        if (printed instanceof WorkSheet) {
            printed = printed.execute();
        }
        GraphHelper.clientPrint(printed.generateReportPageIterator(), isSetup, printerName, copies, 0, null);
    }
}
