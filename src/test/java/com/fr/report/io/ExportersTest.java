/*
 * report() builds a one-sheet workbook and returns a clone of it. The tests export it through the
 * PDF, SVG, Word, Excel, CSV and text exporters into byte buffers and read each result back. PDF
 * is read with a PDF reader and text extractor, Excel with POI and with ExcelImporter, and the
 * others as ISO-8859-1 text. A separate case gives the Word exporter an image cell and an empty
 * cell with a gradient background.
 */
package com.fr.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.Style;
import com.fr.base.background.GradientBackground;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.CellElement;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.UploadedImage;
import com.fr.report.painter.core.DSColumn;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/**
 * A workbook whose data column over an embedded data set is summed by a formula is exported the way
 * the export actions do it (a copy, its parameters asked for), and each file is read back.
 */
public class ExportersTest {

	/** rows: apple 10, pear 32, then the sum 42; each data row is as high as half a page */
	private static Report report(boolean tallRows) throws Exception {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("name", String.class);
		td.addColumn("amount", Integer.class);
		td.addRow(Arrays.asList(new Object[]{"apple", new Integer(10)}));
		td.addRow(Arrays.asList(new Object[]{"pear", new Integer(32)}));
		WorkSheet ws = new WorkSheet();
		ws.putTableData("fruit", td);
		for (int i = 0; i < 2; i++) {
			DSColumn column = new DSColumn();
			column.setDSName("fruit");
			column.setColumnName(i == 0 ? "name" : "amount");
			column.setType(DSColumn.SELECT);
			CellElement ce = new CellElement(i, 0, column);
			CellExpandAttr expand = new CellExpandAttr();
			// Both columns get the same expand direction; the read-back checks expect apple and
			// pear on consecutive rows with the sum below them.
			expand.setDirection(0);
			ce.setCellExpandAttr(expand);
			ws.addCellElement(ce);
		}
		// The formula sits under the amount column in template row 1; once the data expands it
		// lands under pear, and 10 + 32 gives the 42 the checks look for.
		ws.addCellElement(new CellElement(1, 1, new Formula("=SUM(B1)")));
		if (tallRows) {
			ReportSettings rs = ws.getReportSettings();
			Margin m = rs.getMargin();
			// Printable height is the paper height minus both margins, the header and the footer,
			// scaled by the resolution. Dividing by 1.8 makes each data row about 0.56 of that
			// height, so two rows (about 1.11) cannot share a page and pear moves to page 2.
			ws.setRowHeight(0, (rs.getPaperSize().getHeight() - m.getTop() - m.getBottom()
					- rs.getHeaderHeight() - rs.getFooterHeight()) * rs.getResolution() / 1.8);
		}
		WorkBook wb = new WorkBook();
		wb.addReport(ws);
		// The export runs on a clone of the workbook, and getParameters is called on that clone
		// before it is returned.
		Report copy = (Report) wb.clone();
		copy.getParameters();
		return copy;
	}

	private static String export(Exporter exporter, ByteArrayOutputStream out, boolean tallRows) throws Exception {
		exporter.exportReport(report(tallRows));
		// The caller must pass the same stream the exporter writes to. ISO-8859-1 maps each byte
		// to one character, so binary PDF output decodes without loss and prefix checks like %PDF
		// work.
		return out.toString("ISO-8859-1");
	}

	@Test
	public void pagedExportsWriteEveryPage() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String pdf = export(new PDFExporter(out), out, true);
		assertTrue(pdf.startsWith("%PDF"));
		PdfReader reader = new PdfReader(out.toByteArray());
		// apple on the first page; pear and the sum on the second
		assertEquals(2, reader.getNumberOfPages());
		PdfTextExtractor text = new PdfTextExtractor(reader);
		assertTrue(text.getTextFromPage(1).contains("apple"));
		assertTrue(text.getTextFromPage(2).contains("pear"));
		assertTrue(text.getTextFromPage(2).contains("42"));

		out = new ByteArrayOutputStream();
		String svg = export(new SVGExporter(out), out, true);
		assertTrue(svg.contains("<svg"));
		assertTrue(svg.indexOf(">apple<") < svg.indexOf(">pear<"));
		assertTrue(svg.contains(">42<"));

		out = new ByteArrayOutputStream();
		String rtf = export(new WordExporter(out), out, false);
		assertTrue(rtf.startsWith("{\\rtf"));
		assertTrue(rtf.indexOf("apple") < rtf.indexOf("pear"));
		assertTrue(rtf.contains("42"));
	}

	@Test
	public void wordExportTakesUploadedImagesAndEmptyCells() throws Exception {
		WorkSheet ws = new WorkSheet();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 4 by 4 PNG is encoded in memory so the uploaded image has real image bytes.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		ws.addCellElement(new CellElement(0, 0, new UploadedImage(png.toByteArray())));
		CellElement empty = new CellElement(1, 0, null);
		Style style = new Style();
		style.setBackground(new GradientBackground(new GradientPaint(0, 0, Color.RED, 10, 10, Color.BLUE)));
		empty.setStyle(style);
		ws.addCellElement(empty);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new WordExporter(out).exportReport(ws);
		// Only the RTF header is checked: the export must finish without failing on the image or
		// on the empty cell's gradient background.
		assertTrue(out.toString("ISO-8859-1").startsWith("{\\rtf"));
	}

	@Test
	public void excelExportHoldsTheValuesAndImportsBack() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Report report = report(false);
		((WorkBook) report).getReport(0).getReportSettings().setPaperSize(PaperSize.PAPERSIZE_LETTER);
		// Unlike the other exports, this one is given the result of execute() rather than the
		// report itself.
		new ExcelExporter(out).exportReport(report.execute());
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
		assertEquals(HSSFPrintSetup.LETTER_PAPERSIZE, sheet.getPrintSetup().getPaperSize());
		assertEquals("apple", sheet.getRow(0).getCell((short) 0).getRichStringCellValue().getString());
		assertEquals(32, sheet.getRow(1).getCell((short) 1).getNumericCellValue(), 0);
		assertEquals(42, sheet.getRow(2).getCell((short) 1).getNumericCellValue(), 0);

		WorkBook imported = new ExcelImporter(new ByteArrayInputStream(out.toByteArray())).generateWorkBook();
		assertEquals("Sheet1", imported.getSheetName(0));
		assertEquals("pear", imported.getReport(0).getCellValue(0, 1));
		// getCellValue takes the column first and then the row, so (0, 1) is pear and (1, 2) is
		// the sum, which comes back as a Double.
		assertEquals(new Double(42), imported.getReport(0).getCellValue(1, 2));
	}

	@Test
	public void csvAndTextSeparateCellsAndRows() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Trimming drops the trailing line break, and the split accepts both CRLF and LF; the sum
		// row has an empty first cell, so its line starts with the separator.
		assertEquals(Arrays.asList(new String[]{"apple,10", "pear,32", ",42"}),
				Arrays.asList(export(new CSVExporter(out), out, false).trim().split("\r?\n")));
		out = new ByteArrayOutputStream();
		assertEquals(Arrays.asList(new String[]{"apple\t10", "pear\t32", "\t42"}),
				Arrays.asList(export(new TextExporter(out), out, false).trim().split("\r?\n")));
	}
}
