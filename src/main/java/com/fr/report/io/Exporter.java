package com.fr.report.io;

import com.fr.report.Report;

import java.util.Iterator;

/**
 * Writes a report, or the pages of an executed report, to a file format.
 */
public interface Exporter {

    /**
     * Exports the report itself, unlike the overload below, which takes pages that were already
     * executed.
     */
    void exportReport(Report report) throws Exception;

    /**
     * Exports the ReportPages of the iterator.
     */
    void exportReport(Iterator reportPageIterator) throws Exception;
}
