/*
 * Writes values, a format and an expand attribute as XML, parses the text back with
 * BaseCoreUtils.parseXML and reads it again. Each item must come back equal and, for values, of
 * the same class. The password encoding is checked separately: the stored form must differ from
 * the plain text and still decode back to it.
 */
package com.fr.report.io.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fr.base.ColumnRow;
import com.fr.base.core.BaseCoreUtils;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.Format;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * Values keep their type through the template XML; expand attributes keep their parents.
 */
public class ReportXMLUtilsTest {

    private static Element parse(String xml) throws Exception {
        // The text is encoded and parsed as UTF-8 on both sides, so non-ASCII content keeps its
        // characters.
        return BaseCoreUtils.parseXML(new ByteArrayInputStream(xml.getBytes("UTF-8")), "UTF-8").getDocumentElement();
    }

    /**
     * Writes one value and reads it back from the parsed element, so each check covers the writer
     * and the reader together.
     */
    private static Object roundTrip(Object value) throws Exception {
        StringWriter out = new StringWriter();
        ReportXMLUtils.writeObject(new PrintWriter(out, true), value);
        return ReportXMLUtils.readObject(parse(out.toString()));
    }

    @Test
    public void valuesKeepTheirTypes() throws Exception {
        // The string contains the CDATA end sequence, which must survive escaping. Integer, Long,
        // Double and BigDecimal must not collapse into one numeric type, and BigDecimal equality
        // includes the scale, so "3.10" must keep its trailing zero.
        Object[] values = {"a]]>b", new Integer(3), new Long(3), new Double(3), new BigDecimal("3.10"),
                Boolean.TRUE, new Timestamp(123456789L), new Formula("=SUM(A1:A3)")};
        for (int i = 0; i < values.length; i++) {
            assertEquals(values[i], roundTrip(values[i]));
            assertEquals(values[i].getClass(), roundTrip(values[i]).getClass());
        }
    }

    @Test
    public void formatKeepsItsPattern() throws Exception {
        StringWriter out = new StringWriter();
        ReportXMLUtils.writeFormat(new PrintWriter(out, true), new DecimalFormat("#,##0.00%"));
        Format format = ReportXMLUtils.readFormat(parse(out.toString()));
        assertEquals("#,##0.00%", ((DecimalFormat) format).toPattern());
    }

    @Test
    public void expandAttrKeepsParents() throws Exception {
        CellExpandAttr attr = new CellExpandAttr();
        attr.setDirection(1);
        attr.setLeftParentDefault(false);
        attr.setLeftParentColumnRow(new ColumnRow(2, 9));
        StringWriter out = new StringWriter();
        attr.writeXML(new PrintWriter(out, true));

        CellExpandAttr read = new CellExpandAttr();
        read.readXML(parse(out.toString()));
        assertEquals(1, read.getDirection());
        assertEquals(false, read.isLeftParentDefault());
        assertEquals(new ColumnRow(2, 9), read.getLeftParentColumnRow());
        // Only the left parent was set, so the up parent must read back as the default with no
        // position.
        assertEquals(true, read.isUpParentDefault());
        assertNull(read.getUpParentColumnRow());
    }

    @Test
    public void passwordIsNotStoredPlainAndReadsBack() {
        String stored = ReportXMLUtils.passwordString("s3cret");
        // The stored form must not contain the plain text, yet unPasswordString must recover it
        // exactly.
        assertEquals(false, stored.contains("s3cret"));
        assertEquals("s3cret", ReportXMLUtils.unPasswordString(stored));
    }
}
