/*
 * Writes a report as tab-separated text. The report is executed first, and the result goes through
 * IOHelper.innerExportReport using the configured character set.
 */
package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.io.core.IOHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TextExporter extends AbstractExporter {
    /**
     * Charset name passed to IOHelper on every export; setCharSet must be called before
     * exportReport for a different value to apply.
     */
    private String charSet = "UTF8";

    public TextExporter(String fileName) throws IOException {
        this(new File(fileName));
    }

    public TextExporter(File file) throws IOException {
        this(new FileOutputStream(file));
    }

    public TextExporter(OutputStream outputStream) {
        super(outputStream);
    }

    public String getCharSet() {
        return charSet;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public void exportReport(Report report) throws Exception {
        // execute runs on the object returned by clone(), not on the report that was passed in.
        report = ((Report) report.clone()).execute();
        IOHelper.innerExportReport(report, getOutputStream(), '\t', getCharSet());
    }
}
