/*
 * Renders each report page into one SVG document with Batik and writes it to the exporter's output
 * stream as UTF-8. Workbooks and reports are turned into a page iterator, and
 * exportReport(Iterator) draws the pages one after another. Each page gets its own child
 * Graphics2D, placed below the previous page. After the last page the whole SVG is streamed out
 * and the writer is closed.
 */
package com.fr.report.io;

import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.WorkBook;

import java.awt.Graphics2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

import org.apache.batik.dom.GenericDOMImplementation;
import org.apache.batik.svggen.SVGGraphics2D;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;

public class SVGExporter extends AbstractExporter {

    public SVGExporter(String fileName) throws IOException {
        this(new File(fileName));
    }

    public SVGExporter(File file) throws IOException {
        this(new FileOutputStream(file));
    }

    public SVGExporter(OutputStream outputStream) {
        super(outputStream);
    }

    public void exportWorkBook(WorkBook workbook) throws Exception {
        exportReport(workbook.generateReportPageIterator());
    }

    public void exportReport(Report report) throws Exception {
        exportReport(report.generateReportPageIterator());
    }

    public void exportReport(Iterator iterator) throws Exception {
        // SVGGraphics2D needs a DOM Document as its factory, so an empty document with an "svg"
        // root is built first.
        DOMImplementation domimplementation = GenericDOMImplementation.getDOMImplementation();
        Document document = domimplementation.createDocument(null, "svg", null);
        SVGGraphics2D svggraphics2d = new SVGGraphics2D(document);
        // Running vertical offset, in whole pixels, where the next page's top edge is placed.
        int y = 0;
        while (iterator.hasNext()) {
            ReportPage reportPage = (ReportPage) iterator.next();
            double pageWidth = reportPage.getWidth();
            double pageHeight = reportPage.getHeight();
            // 所有页序画在同一张SVG上，从第二张页序起在y方向上向下平移
            Graphics2D graphics2d = (Graphics2D) svggraphics2d.create(0, y, (int) pageWidth, (int) pageHeight);
            reportPage.paint(graphics2d);
            // Heights are truncated before being added, so pages of 841.9 and 841.9 start at y=0
            // and y=841.
            y += (int) pageHeight;
            graphics2d.dispose();
        }
        // The stream is written only after all pages are painted. An empty iterator still produces
        // an SVG document with nothing drawn.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(getOutputStream(), "UTF-8");
        // The second argument makes Batik write styling as CSS style attributes; closing the
        // writer afterwards also closes the underlying output stream.
        svggraphics2d.stream(outputStreamWriter, true);
        outputStreamWriter.flush();
        outputStreamWriter.close();
    }
}
