/*
 * Tests printing and previewing of reports. A sheet, or a list of ReportPages made ahead, goes to
 * WorkSheet.print or PreviewPane.print. Output is checked in two ways: by the PNG files that
 * appear in the folder named by the "printstub.dir" system property, or by the pages held by the
 * InnerPreviewPane. The PreviewPane's children are reached by index: component 0 is a panel of
 * buttons, and component 1 is a JScrollPane whose viewport view is the InnerPreviewPane. A
 * printing test sets the property after creating its folder and before it prints, then lists that
 * folder.
 */
package com.fr.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.cell.JWorkBookTest;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.DSColumn;
import com.fr.view.PreviewPane;
import com.fr.view.core.InnerPreviewPane;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Report.print sends the report's pages to the printer; the printer stand-in writes them as PNG.
 */
public class ReportPrintTest {

    /**
     * Gives each test fresh directories, so the file counts from dir.list() see only the files
     * this test wrote.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void printLandsPageImages() throws Exception {
        WorkSheet sheet = new WorkSheet();
        // Three text cells in column 0, rows 0 to 2, so the sheet prints at least one page.
        for (int row = 0; row < 3; row++) {
            sheet.addCellElement(new CellElement(0, row, "line " + row));
        }
        File dir = folder.newFolder("pages");
        // The property is JVM-wide, so each printing test points it at its own folder just before
        // printing.
        System.setProperty("printstub.dir", dir.getPath());
        sheet.print();
        String[] pages = dir.list();
        assertTrue(pages.length >= 1);
        assertTrue(pages[0].endsWith(".png"));
    }

    @Test
    public void aSheetPreviewsAndPrintsExecuted() throws Exception {
        // One Integer column qty holding 1 to 100, whose total is 5050.
        EmbeddedTableData data = new EmbeddedTableData();
        data.addColumn("qty", Integer.class);
        for (int i = 1; i <= 100; i++) {
            data.addRow(Arrays.asList(new Object[]{new Integer(i)}));
        }
        WorkSheet sheet = new WorkSheet();
        sheet.putTableData("ds1", data);
        // A1 sums the expansion of the data column in A2: 1 + 2 + … + 100 = 5050.
        sheet.addCellElement(new CellElement(0, 0, new Formula("=SUM(A2)")));
        DSColumn column = new DSColumn();
        column.setDSName("ds1");
        column.setColumnName("qty");
        CellElement cell = new CellElement(0, 1, column);
        CellExpandAttr down = new CellExpandAttr();
        // Direction 0 makes the qty cell expand down the rows: 1 lands in row 1 and 2 in row 2,
        // which is what the second assertion checks.
        down.setDirection(0);
        cell.setCellExpandAttr(down);
        sheet.addCellElement(cell);

        PreviewPane preview = new PreviewPane();
        preview.print(sheet);
        // The first page the preview laid out for the sheet, reached through scroll pane, viewport
        // and InnerPreviewPane.
        ReportPage page = ((InnerPreviewPane) ((JScrollPane) preview.getComponent(1)).getViewport().getView()).getReportPages()[0];
        assertEquals(5050, ((Number) JWorkBookTest.valueAt(page, 0, 0)).intValue());
        assertEquals(new Integer(2), JWorkBookTest.valueAt(page, 0, 2));

        File dir = folder.newFolder("preview");
        System.setProperty("printstub.dir", dir.getPath());
        // Prints the pages the preview already holds. More than one file is required, so the 100
        // expanded rows plus the sum row must span several pages.
        preview.printToDevice();
        assertTrue(dir.list().length > 1);
    }

    @Test
    public void previousFromAShortLastGroupShowsTheFullGroupBefore() throws Exception {
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new CellElement(0, 0, "page"));
        // One page, reused for all five slots of the list.
        ReportPage page = (ReportPage) sheet.execute().generateReportPageIterator().next();

        // five pages two at a time: 0-1, 2-3, 4, then back to 2-3
        PreviewPane preview = new PreviewPane();
        // Two pages are shown at a time, so the views run 0-1, 2-3 and then 4 alone.
        preview.setShowPageCount(2);
        preview.print(Collections.nCopies(5, page));
        // Buttons are reached by index in this panel: two clicks on component 1 move to the last
        // view, and a click on component 0 moves back. Only the page count is checked, so going
        // back from the single page must show two pages.
        JPanel buttons = (JPanel) preview.getComponent(0);
        ((JButton) buttons.getComponent(1)).doClick();
        ((JButton) buttons.getComponent(1)).doClick();
        ((JButton) buttons.getComponent(0)).doClick();
        InnerPreviewPane inner = (InnerPreviewPane) ((JScrollPane) preview.getComponent(1)).getViewport().getView();
        assertEquals(2, inner.getReportPages().length);
    }

    @Test
    public void printAfterAPageListPrintsTheListedPages() throws Exception {
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new CellElement(0, 0, "report"));
        // Built before the preview exists, the way a caller previewing its own pages would hold
        // them.
        ReportPage page = listedPage();

        // a report previewed first, then three pages in its place
        PreviewPane preview = new PreviewPane();
        preview.print(sheet);
        // The three pages replace the report previewed first.
        preview.print(Collections.nCopies(3, page));
        File dir = folder.newFolder("list");
        System.setProperty("printstub.dir", dir.getPath());
        JPanel buttons = (JPanel) preview.getComponent(0);
        // Component 2 must be disabled while a page list is shown. Component 3 prints, and it must
        // write exactly three files, one per listed page, not the pages of the sheet.
        assertTrue(!buttons.getComponent(2).isEnabled());
        ((JButton) buttons.getComponent(3)).doClick();
        assertEquals(3, dir.list().length);
    }

    @Test
    public void aMarginDragOnAPageListLeavesItShown() throws Exception {
        ReportPage page = listedPage();
        PreviewPane preview = new PreviewPane();
        preview.print(Collections.singletonList(page));
        InnerPreviewPane inner = (InnerPreviewPane) ((JScrollPane) preview.getComponent(1)).getViewport().getView();
        // The press and release fall on the page's left margin at y 200 and do not move, so they
        // exercise the margin-drag handling on a page list.
        int x = (int) page.getMarginLeft();
        inner.dispatchEvent(new MouseEvent(inner, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, 200, 1, false, MouseEvent.BUTTON1));
        inner.dispatchEvent(new MouseEvent(inner, MouseEvent.MOUSE_RELEASED, 0, 0, x, 200, 1, false, MouseEvent.BUTTON1));
        // Identity, not equality: the drag must leave the listed page object itself in place, not
        // pages laid out again.
        assertTrue(inner.getReportPages()[0] == page);
    }

    /** a page made ahead, as a caller previewing pages has them; hasNext waits for the paging thread */
    private static ReportPage listedPage() throws Exception {
        WorkSheet sheet = new WorkSheet();
        sheet.addCellElement(new CellElement(0, 0, "page"));
        Iterator pages = sheet.execute().generateReportPageIterator();
        // Fails here, rather than at next(), if the sheet yields no page.
        assertTrue(pages.hasNext());
        return (ReportPage) pages.next();
    }
}
