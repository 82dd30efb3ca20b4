package com.fr.report.io;

import com.fr.report.Report;

/**
 * Reads a report from a file format.
 */
public interface Importer {

    /**
     * Failures may come as any Exception, so callers must catch it broadly.
     */
    Report generateReport() throws Exception;
}
