/*
 * Checks what DefaultReportHandler.save and restoreToDefault do to templates stored in the print
 * service. A save through another user's template (T02 of u2) must leave that template's stored
 * content unchanged. A save of the user's own A4 template under paper B5 must create a separate B5
 * copy with the new content and row count, while the A4 template keeps its content. A later save
 * onto B5 must overwrite that copy.
 */
package com.torderio.client.print.util;

import static org.junit.Assert.assertEquals;

import com.torderio.client.print.PrintTestSupport;
import com.torderio.gmap.model.print.PrintTemplate;
import com.torderio.gmap.spi.PrintService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;

/**
 * What the designer's Save and Restore do with the template through the print service.
 */
public class DefaultReportHandlerTest {

    @Rule
    public PrintTestSupport env = new PrintTestSupport();

    private static ByteArrayInputStream stream(String content) {
        return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void saveChangesOnlyTheUsersOwnTemplateAndGivesAnotherPaperItsOwnCopy() throws Exception {
        // Both templates share c1 but belong to different users, u1 and u2.
        PrintTemplate own = PrintTestSupport.addTemplate("T01", "u1", "c1");
        PrintTemplate others = PrintTestSupport.addTemplate("T02", "u2", "c1");
        String original = own.getContent();
        PrintService service = PrintUtilities.getPrintService();

        new DefaultReportHandler(others).save(stream("<changed/>"), 0, "A4");
        assertEquals(original, service.getPrintTemplateByPrimaryKeys("EMP_LIST", "T02", "u2").getContent());

        DefaultReportHandler handler = new DefaultReportHandler(own);
        handler.save(stream("<b5/>"), 5, "B5");
        // Keys are looked up with the paper name last, so "B5" finds the copy and "A4" finds the
        // template it was made from.
        PrintTemplate b5 = service.getPrintTemplateByKeys("EMP_LIST", "T01", "u1", "c1", "list", "B5");
        assertEquals("<b5/>", b5.getContent());
        assertEquals(5, b5.getRowCount());
        assertEquals(original, service.getPrintTemplateByKeys("EMP_LIST", "T01", "u1", "c1", "list", "A4").getContent());
        // restoreToDefault returns the content still stored for the A4 template, not the B5 copy
        // just saved.
        assertEquals(original, new String(handler.restoreToDefault().readAllBytes(), StandardCharsets.UTF_8));

        // saved again from A4 onto the B5 copy that is there now
        new DefaultReportHandler(service.getPrintTemplateByKeys("EMP_LIST", "T01", "u1", "c1", "list", "A4"))
                .save(stream("<b5 edited/>"), 7, "B5");
        b5 = service.getPrintTemplateByKeys("EMP_LIST", "T01", "u1", "c1", "list", "B5");
        assertEquals("<b5 edited/>", b5.getContent());
        // The second save to B5 replaced both the content and the row count of the existing copy.
        assertEquals(7, b5.getRowCount());
    }
}
