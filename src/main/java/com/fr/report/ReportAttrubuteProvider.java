package com.fr.report;

/**
 * Sizes of the report blocks a report is paged into, by which the print client splits its data
 * into print batches.
 */
public interface ReportAttrubuteProvider {

    /**
     * Data rows in one report block.
     */
    int getReportSize();

    /**
     * Report blocks on one page.
     */
    int getReportCountPerPage();

    /**
     * Data rows on one page.
     */
    int getPageSize();
}
