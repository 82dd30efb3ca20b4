package com.fr.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import org.junit.Test;

/**
 * A workbook pane edits one sheet at a time and keeps the view of each sheet.
 */
public class JWorkBookTest {
    @Test
    public void sheetsAreEditedOneAtATime() {
        WorkBook book = new WorkBook();
        book.addReport(new WorkSheet());
        book.addReport(new WorkSheet());
        JWorkBook pane = (JWorkBook) ReportPaneEditTest.layOut(new JWorkBook(book));
        ReportPaneEditTest.type(pane.getGrid(), 2, 3, "x");
        assertEquals("x", book.getReport(0).getCellValue(2, 3));

        pane.selectSheet(1);
        assertSame(book.getReport(1), pane.getReport());
        assertEquals(0, pane.getCellSelection().getEditRow());
        ReportPaneEditTest.type(pane.getGrid(), 0, 0, "y");
        pane.getUndoManager().undo();
        // undo puts its copy of the sheet back into the book
        assertSame(book.getReport(1), pane.getReport());
        assertEquals(null, book.getReport(1).getCellElement(0, 0));

        pane.selectSheet(0);
        assertEquals(4, pane.getCellSelection().getEditRow());
        assertEquals("x", pane.getReport().getCellValue(2, 3));
        assertSame(book, pane.getWorkBook());
    }
}
