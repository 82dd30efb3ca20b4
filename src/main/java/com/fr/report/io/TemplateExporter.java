/*
 * Writes a report or workbook as a template to the output stream by handing it to
 * IOHelper.exportReport. exportWorkBook passes the workbook through the Report overload, so both
 * entry points take the same path.
 */
package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.io.core.IOHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class TemplateExporter extends AbstractExporter {

    /**
     * Defaults to false and is changed only through setZip.
     */
    private boolean zip = false;

    public TemplateExporter(File file) throws FileNotFoundException {
        this(new FileOutputStream(file));
    }

    public TemplateExporter(OutputStream outputStream) {
        super(outputStream);
    }

    public boolean isZip() {
        return zip;
    }

    public void setZip(boolean b) {
        zip = b;
    }

    public void exportReport(Report report) throws Exception {
        IOHelper.exportReport(report, getOutputStream());
    }

    public void exportWorkBook(WorkBook workbook) throws Exception {
        // A WorkBook is passed as a Report here.
        exportReport(workbook);
    }
}
