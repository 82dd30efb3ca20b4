/*
 * Builds a Report from a template read from the input stream by delegating to
 * IOHelper.generateReport. Optional parameter maps and an encoding are passed through as given.
 * generateWorkBook casts the result, which throws ClassCastException when the stream yields a
 * Report that is not a WorkBook.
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

public class TemplateImporter extends AbstractImporter {

    public TemplateImporter(File file) throws FileNotFoundException {
        this(new FileInputStream(file));
    }

    public TemplateImporter(InputStream inputStream) {
        super(inputStream);
    }

    public Report generateReport() throws Exception {
        return generateReport(null);
    }

    /**
     * A null map, as passed by the no-argument form, is handed to IOHelper unchanged.
     */
    public Report generateReport(Map parameterMap) throws Exception {
        return IOHelper.generateReport(parameterMap, getInputStream());
    }

    /**
     * Same as the one-argument form, but also passes encoding on to IOHelper.
     */
    public Report generateReport(Map parameterMap, String encoding) throws Exception {
        return IOHelper.generateReport(parameterMap, getInputStream(), encoding);
    }

    /**
     * 生成WorkBook
     *
     * @return 生成的WorkBook。
     */
    public WorkBook generateWorkBook() throws Exception {
        return (WorkBook) generateReport();
    }

}
