/*
 * Inherits all template reading from TemplateImporter and adds only constructors that pass a file
 * or stream through.
 */
package com.fr.report.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class TemplateXMLImporter extends TemplateImporter {

    public TemplateXMLImporter(File file) throws FileNotFoundException {
        super(file);
    }

    public TemplateXMLImporter(InputStream inputStream) {
        super(inputStream);
    }
}
