/*
 * Checks that a BiasTextPainter keeps working after two kinds of round trip. The first is Java
 * serialization through an in-memory byte array, after which setText must still split a new
 * string. The second is a template export followed by an import, after which the cell at column 0,
 * row 0 must hold a painter with the same text.
 */
package com.fr.report.painter;

import static org.junit.Assert.assertEquals;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class BiasTextPainterTest {

    @Test
    public void textCanBeSetAfterDeserialization() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(new BiasTextPainter("Name|Month"));
        out.close();
        BiasTextPainter read = (BiasTextPainter) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        read.setText("Name|Month|Sum");
        // The new text "Name|Month|Sum" has three pipe-separated parts, so a painter that still
        // split text after being read back yields a list of three.
        assertEquals(3, read.getTextList().size());
    }

    @Test
    public void biasTextReadsBackFromTemplate() throws Exception {
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new CellElement(0, 0, new BiasTextPainter("Name|Month")));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The exporter writes into the byte array that the importer reads on the next line, so no
        // file is involved.
        new TemplateExporter(bytes).exportReport(sheet);
        Report read = new TemplateImporter(new ByteArrayInputStream(bytes.toByteArray())).generateReport();
        assertEquals("Name|Month", ((BiasTextPainter) read.getCellValue(0, 0)).getText());
    }
}
