/*
 * Adds only a stream constructor; exporting is inherited from TemplateExporter.
 */
package com.fr.report.io;

import java.io.OutputStream;

public class TemplateXMLExporter extends TemplateExporter {

    public TemplateXMLExporter(OutputStream outputStream) {
        super(outputStream);
    }
}
