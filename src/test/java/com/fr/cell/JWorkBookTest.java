package com.fr.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.fr.data.impl.EmbeddedTableData;
import com.fr.dialog.PageSetupDialog;
import com.fr.report.CellElement;
import com.fr.report.ReportPage;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.painter.core.DSColumn;
import com.fr.view.PreviewPane;
import com.fr.view.core.InnerPreviewPane;

import java.awt.Container;
import java.awt.Window;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

/**
 * A workbook pane's report is the WorkBook: it edits and undoes one sheet at a time, keeps the
 * view of each sheet, and previews the executed book.
 */
public class JWorkBookTest {
    /**
     * Each sheet keeps its own edit cell, and undo restores the sheet that was being edited.
     */
    @Test
    public void sheetsAreEditedOneAtATime() {
        WorkBook book = new WorkBook();
        book.addReport(new WorkSheet());
        book.addReport(new WorkSheet());
        JWorkBook pane = (JWorkBook) ReportPaneEditTest.layOut(new JWorkBook(book));
        assertSame(book, pane.getReport());
        ReportPaneEditTest.type(pane.getGrid(), 2, 3, "x");
        assertEquals("x", book.getReport(0).getCellValue(2, 3));

        pane.selectSheet(1);
        // Sheet 1 has not been visited yet, so its edit cell starts at row 0.
        assertEquals(0, pane.getCellSelection().getEditRow());
        ReportPaneEditTest.type(pane.getGrid(), 0, 0, "y");
        assertEquals("y", book.getReport(1).getCellValue(0, 0));
        pane.selectSheet(0);
        // Typing on sheet 0 ended with Enter at row 3, which moved the edit cell down to row 4;
        // sheet 0 kept that row while sheet 1 was shown.
        assertEquals(4, pane.getCellSelection().getEditRow());

        // undo puts back a copy of the book as it was before "y", at the sheet "y" was typed on
        pane.getUndoManager().undo();
        // The book is read again from the pane, because the undone book is not the `book` built
        // above.
        WorkBook undone = pane.getWorkBook();
        assertEquals(1, undone.getSelectedIndex());
        assertNull(undone.getCellElement(0, 0));
        assertEquals("x", undone.getReport(0).getCellValue(2, 3));
        pane.getUndoManager().redo();
        assertEquals("y", pane.getReport().getCellValue(0, 0));
        pane.selectSheet(0);
        // Sheet 0's edit row survives undo and redo.
        assertEquals(4, pane.getCellSelection().getEditRow());
    }

    @Test
    public void previewShowsTheExecutedBookAgainAfterPageSetup() throws Exception {
        EmbeddedTableData data = new EmbeddedTableData();
        data.addColumn("amount", Integer.class);
        for (int i = 0; i < 3; i++) {
            // The amounts 10, 12 and 20 sum to 42, which the SUM cell shows after execution.
            data.addRow(Arrays.asList(new Object[]{new Integer(new int[]{10, 12, 20}[i])}));
        }
        WorkSheet sheet = new WorkSheet();
        sheet.putTableData("ds", data);
        DSColumn column = new DSColumn();
        column.setDSName("ds");
        column.setColumnName("amount");
        column.setType(DSColumn.SELECT);
        CellElement cell = new CellElement(0, 0, column);
        CellExpandAttr down = new CellExpandAttr();
        // Direction 0 expands the column down, one row per value.
        down.setDirection(0);
        cell.setCellExpandAttr(down);
        sheet.addCellElement(cell);
        sheet.addCellElement(new CellElement(0, 1, new Formula("=SUM(A1)")));
        WorkBook book = new WorkBook();
        book.addReport(sheet);
        JWorkBook pane = new JWorkBook(book);

        // as JReportInternalFrame's preview tab does
        final PreviewPane preview = new PreviewPane();
        preview.print(pane.getReport());
        // Component 1 of the preview is a scroll pane whose view holds the executed pages.
        InnerPreviewPane pages = (InnerPreviewPane) ((JScrollPane) preview.getComponent(1)).getViewport().getView();
        assertEquals(new Integer(12), valueAt(pages.getReportPages()[0], 0, 1));
        // The SUM cell starts at row 1. It lands at row 3 because the three expanded rows sit
        // above it. A1 now covers all three values: 10 + 12 + 20 = 42.
        assertEquals(42, ((Number) valueAt(pages.getReportPages()[0], 0, 3)).intValue());

        // The timer polls every 100 ms. It stops at the first showing dialog and confirms it with
        // OK, so the dialog is closed only once.
        new Timer(100, e -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof PageSetupDialog && w.isShowing()) {
                    ((Timer) e.getSource()).stop();
                    ((PageSetupDialog) w).setReturnValue(JOptionPane.OK_OPTION);
                    w.dispose();
                }
            }
        }).start();
        // clicked on the event thread, so the timer finds the dialog inside its modal loop
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) ((Container) preview.getComponent(0)).getComponent(2)).doClick());
        // The same pages view must still show the executed total after the dialog closes.
        assertEquals(42, ((Number) valueAt(pages.getReportPages()[0], 0, 3)).intValue());
    }

    /** The value, or a formula's result, that a page shows at column, row. */
    public static Object valueAt(ReportPage page, int column, int row) {
        // Only the first cell paint element at the position is used. The method returns null when
        // none is there.
        for (int i = 0; i < page.getPaintElementCount(); i++) {
            if (page.getPaintElement(i) instanceof CellPaintElement) {
                CellPaintElement pe = (CellPaintElement) page.getPaintElement(i);
                if (pe.getColumn() == column && pe.getRow() == row) {
                    return pe.getValue() instanceof Formula ? ((Formula) pe.getValue()).getResult() : pe.getValue();
                }
            }
        }
        return null;
    }
}
