/*
 * Writes a report template into a zip archive that holds a single entry. The output stream is
 * wrapped in a ZipOutputStream, the entry is opened, and IOHelper.exportReport writes the template
 * into it. Workbooks go through the Report overload.
 */
package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.io.core.IOHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipTemplateExporter extends AbstractExporter {

    public ZipTemplateExporter(File file) throws FileNotFoundException {
        this(new FileOutputStream(file));
    }

    public ZipTemplateExporter(OutputStream outputStream) {
        super(outputStream);
    }

    public void exportReport(Report report) throws Exception {
        ZipOutputStream zipOutputStream = new ZipOutputStream(getOutputStream());
        // The entry name is fixed, so every archive holds one entry with the same name, whatever
        // report is exported.
        ZipEntry zipEntry = new ZipEntry("abc.cpt");
        zipOutputStream.putNextEntry(zipEntry);
        // IOHelper writes into the open entry through the zip stream, so the template bytes are
        // compressed into that entry.
        IOHelper.exportReport(report, zipOutputStream);
    }

    public void exportWorkBook(WorkBook workbook) throws Exception {
        exportReport(workbook);
    }
}
