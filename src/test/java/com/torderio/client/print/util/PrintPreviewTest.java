/*
 * Previews a document from the applet with the parameter DEPT A, finds the PrintDesignerFrame that
 * opens, and reads the query of its DS data set. It then saves through the frame and checks that
 * the stored template keeps the query PrintTestSupport gave it, without the condition or row cap
 * the preview added. close() disposes the frame and restores the static paper settings captured
 * when the instance was made.
 */
package com.torderio.client.print.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.core.BaseCoreConstants;
import com.fr.cell.JWorkBook;
import com.fr.data.impl.DBTableData;
import com.fr.design.core.DesignerHelper;
import com.fr.report.PaperSize;
import com.torderio.client.print.PrintApplet;
import com.torderio.client.print.PrintTestSupport;
import com.torderio.gmap.model.print.PrintTemplate;

import java.awt.Frame;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;

/**
 * A business document previewed from the host page, its template edited and saved back.
 */
public class PrintPreviewTest {

    @Rule
    public PrintTestSupport env = new PrintTestSupport();

    private final Object[][] papers = BaseCoreConstants.PaperSizeNameSizeArray;

    private final PaperSize a4 = PaperSize.PAPERSIZE_A4;

    private PrintDesignerFrame frame;

    @After
    public void close() throws Exception {
        // frame stays null when waitFor timed out before the frame appeared.
        if (frame != null) {
            SwingUtilities.invokeAndWait(() -> frame.dispose());
        }
        // the preview replaces the designer's paper list with the print service's
        BaseCoreConstants.PaperSizeNameSizeArray = papers;
        PaperSize.PAPERSIZE_A4 = a4;
    }

    @Test
    public void previewShowsTheSelectedRowsAndSaveKeepsTheTemplatesOwnQuery() throws Exception {
        PrintTestSupport.addTemplate("T01", "u1", "c1");

        // No query and no listener are passed, so the template's own query is the base of the
        // preview.
        new PrintApplet().preview("EMP_LIST", "list", null, "[{\"DEPT\":\"A\"}]", null, null, true);

        frame = PrintTestSupport.waitFor(() -> {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof PrintDesignerFrame && f.isShowing()) {
                    return (PrintDesignerFrame) f;
                }
            }
            return null;
        });
        String[] shown = new String[1];
        boolean[] saved = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            JWorkBook book = (JWorkBook) DesignerHelper.getReportFrame(frame).getReportPane();
            shown[0] = ((DBTableData) book.getWorkBook().getTableData("DS")).getQuery();
            saved[0] = frame.saveReport();
        });
        // The shown query carries the condition inside a case expression and ends with a 4000-row
        // cap. The query text is the failure message.
        assertTrue(shown[0], shown[0].contains("case when ((DEPT='A')) then 1 end") && shown[0].endsWith("rownum <= 4000"));
        assertTrue(saved[0]);

        // saved in place on its own paper, without the preview's condition and row cap
        List<PrintTemplate> templates = PrintUtilities.getPrintService().getPrintTemplateList("c1", "u1", "EMP_LIST", "list");
        // Still one template for u1, because the save overwrote T01 instead of adding a copy.
        assertEquals(1, templates.size());
        String content = templates.get(0).getContent();
        assertTrue(content.contains(PrintTestSupport.QUERY));
        assertFalse(content.contains("rownum") || content.contains("DEPT='A'"));
        // The handle time is checked as set once the template has been saved.
        assertTrue(templates.get(0).getHandleTime() != null);
    }
}
