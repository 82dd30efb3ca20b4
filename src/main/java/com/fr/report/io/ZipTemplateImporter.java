/*
 * Reads a report template stored as the first entry of a zip archive, matching the single-entry
 * layout that ZipTemplateExporter writes. The no-argument forms pass a null parameter map, and
 * generateWorkBook casts the result to WorkBook.
 */
package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.WorkBook;
import com.fr.report.io.core.IOHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipInputStream;

public class ZipTemplateImporter extends AbstractImporter {

    public ZipTemplateImporter(File file) throws FileNotFoundException {
        this(new FileInputStream(file));
    }

    public ZipTemplateImporter(InputStream inputStream) {
        super(inputStream);
    }

    public Report generateReport() throws Exception {
        return generateReport(null);
    }

    public Report generateReport(Map map) throws Exception {
        ZipInputStream in = new ZipInputStream(this.getInputStream());
        // getNextEntry positions the stream at the start of the first entry's data. Its return
        // value is ignored, and only that first entry is ever read.
        in.getNextEntry();
        // IOHelper reads through the ZipInputStream, so it gets the entry's decompressed bytes
        // rather than the raw archive.
        return IOHelper.generateReport(map, in);
    }

    /**
     * 生成WorkBook
     * @return 生成的WorkBook。
     */
    public WorkBook generateWorkBook() throws Exception {
    	return (WorkBook) generateReport();
    }
}
