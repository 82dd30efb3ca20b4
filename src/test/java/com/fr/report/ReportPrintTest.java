package com.fr.report;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Report.print sends the report's pages to the printer; the printer stand-in writes them as PNG.
 */
public class ReportPrintTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void printLandsPageImages() throws Exception {
        WorkSheet sheet = new WorkSheet();
        for (int row = 0; row < 3; row++) {
            sheet.addCellElement(new CellElement(0, row, "line " + row));
        }
        File dir = folder.newFolder("pages");
        System.setProperty("printstub.dir", dir.getPath());
        sheet.print();
        String[] pages = dir.list();
        assertTrue(pages.length >= 1);
        assertTrue(pages[0].endsWith(".png"));
    }
}
