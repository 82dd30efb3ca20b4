/*
 * Tests template persistence. A sheet using many features is built: a styled cell with XML special
 * characters, numbers, a date, a formula with a reportlet hyperlink, a column width, float
 * elements, a header, a report parameter and a submit form. TemplateExporter writes it to a
 * temporary file, TemplateImporter reads it back, and chosen fields are compared. The read copy is
 * then exported again, and its XML text must equal the original's. The last test builds a
 * serialized RAQ ReportDefine through reflection and checks what RQImporter makes of it.
 */
package com.fr.report.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.SubmitForm;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.headerfooter.PageNumberHFElement;
import com.fr.report.core.headerfooter.TextHFElement;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.painter.form.FormDefinition;
import com.fr.report.painter.shape.LineShapePainter;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;
import com.fr.report.parameter.ReportletParameter;

import com.runqian.report.usermodel.ReportDataSetConfigs;
import com.runqian.report.usermodel.ReportDefine;

import java.awt.Color;
import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A template built in code is saved by TemplateExporter, read back by TemplateImporter and saved
 * again: both files are the same. A RAQ definition is read by RQImporter.
 */
public class TemplateRoundTripTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void savedTemplateReadsBackUnchanged() throws Exception {
        WorkSheet sheet = new WorkSheet();
        Style bold = Style.DEFAULT_STYLE;
        // Style changes go to the clone, not to Style.DEFAULT_STYLE itself. The same style object
        // then serves the title cell and the floating text.
        bold = (Style) bold.clone();
        bold.setFRFont(new FRFont("Dialog", Font.BOLD, 12));
        bold.setBackground(new ColorBackground(Color.yellow));
        // Quotes, an ampersand and angle brackets must survive writing and reading the XML.
        CellElement title = new CellElement(0, 0, "Sales \"2024\" <&>");
        title.setStyle(bold);
        sheet.addCellElement(title);
        sheet.addCellElement(new CellElement(1, 0, new Double(12.5)));
        sheet.addCellElement(new CellElement(0, 1, new Integer(7)));
        sheet.addCellElement(new CellElement(1, 1, new Date(1700000000000L)));
        CellElement sum = new CellElement(2, 2, new Formula("=B1+A2"));
        ReportletHyperlink link = new ReportletHyperlink("/detail.cpt");
        ReportletParameter p = new ReportletParameter();
        p.setName("id");
        p.setType(10);
        link.setParameters(new Parameter[]{p});
        sum.setHyperlink(link);
        sheet.addCellElement(sum);
        sheet.setColumnWidth(1, 120);

        // A text float named Text1, anchored at column 1, row 1, 5 units in. It is found again by
        // name after reading.
        FloatElement text = new FloatElement("Text1", "floating");
        text.setColumn(1);
        text.setRow(1);
        text.setLeftDistance(5);
        text.setStyle(bold);
        sheet.addFloatElement(text);
        // This line float is added second, so it is read back at index 1.
        FloatElement line = new FloatElement("Line1", new LineShapePainter());
        ((LineShapePainter) line.getValue()).setPositiveArrow(true);
        sheet.addFloatElement(line);

        // One element on the left and one on the right, so the read-back header must count 2.
        ReportHF header = new ReportHF();
        header.getLeftList().add(new TextHFElement("Header", null));
        header.getRightList().add(new PageNumberHFElement());
        sheet.setHeader(0, header);
        sheet.getReportParameterAttr().addParameter(new DefaultParameter("year", new Integer(2024)));

        File file = folder.newFile("t.cpt");
        new TemplateExporter(file).exportReport(sheet);
        Report read = new TemplateImporter(file).generateReport();

        assertTrue(read instanceof WorkSheet);
        assertEquals(new Double(12.5), read.getCellValue(1, 0));
        assertEquals(new Integer(7), read.getCellValue(0, 1));
        assertEquals(new Date(1700000000000L), read.getCellValue(1, 1));
        assertEquals(bold, read.getCellElement(0, 0).getStyle());
        assertEquals("/detail.cpt", ((ReportletHyperlink) read.getCellElement(2, 2).getHyperlink()).getReportletPath());
        assertEquals(2, read.getFloatElementCount());
        assertEquals(5.0, read.getFloatElement("Text1").getLeftDistance(), 0);
        assertTrue(((LineShapePainter) read.getFloatElement(1).getValue()).isPositiveArrow());
        assertEquals(2, read.getHeader(0).getLeftList().size() + read.getHeader(0).getRightList().size());
        assertEquals(new Integer(2024), read.getReportParameterAttr().getParameter(0).getValue());

        // Both reports are exported to text. Anything the importer drops or changes, even a field
        // not asserted above, shows as a difference.
        assertEquals(xml(sheet), xml(read));
    }

    @Test
    public void aParameterWindowFormKeepsItsDefinition() throws Exception {
        WorkSheet sheet = new WorkSheet();
        SubmitForm form = new SubmitForm();
        FormDefinition definition = new FormDefinition();
        definition.setName("query");
        definition.setAction("/report/run");
        definition.setMethod("post");
        definition.setTarget("_blank");
        form.setFormDefinition(definition);
        sheet.getReportParameterAttr().setSubmitForm(form);
        // Only the form's four definition fields are checked after the file round trip.
        File file = folder.newFile("form.cpt");
        new TemplateExporter(file).exportReport(sheet);
        Report read = new TemplateImporter(file).generateReport();

        FormDefinition readDefinition = ((SubmitForm) read.getReportParameterAttr().getSubmitForm()).getFormDefinition();
        assertEquals("query", readDefinition.getName());
        assertEquals("/report/run", readDefinition.getAction());
        assertEquals("post", readDefinition.getMethod());
        assertEquals("_blank", readDefinition.getTarget());
    }

    /** A serialized RAQ definition of the given cell values and properties, without data sets. */
    private static InputStream raq(Object[][] values, Map[][] properties) throws Exception {
        // The instance is made with Object's constructor, so no constructor of ReportDefine runs.
        // Its three fields are then set by reflection, and each name must match a declared field
        // or getDeclaredField throws NoSuchFieldException.
        ReportDefine definition = (ReportDefine) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(ReportDefine.class, Object.class.getDeclaredConstructor()).newInstance();
        String[] names = {"dataSetConfigs", "values", "properties"};
        Object[] fields = {new ReportDataSetConfigs(), values, properties};
        for (int i = 0; i < names.length; i++) {
            Field field = ReportDefine.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            field.set(definition, fields[i]);
        }
        // Written with Java serialization and handed to the importer as a stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new ObjectOutputStream(out).writeObject(definition);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    public void aRAQDefinitionKeepsEachCellWithItsColumnWidth() throws Exception {
        // RAQ cells are indexed from 1; row 0 and column 0 are the headers
        Object[][] values = {{null, "A", "B"}, {"1", "Name", "Amount"}, {"2", "Ann", "10"}};
        // The properties grid matches the values grid, and every entry is null except [1][2].
        Map[][] properties = new Map[3][3];
        properties[1][2] = new HashMap();
        properties[1][2].put(Short.valueOf((short) 2101), Integer.valueOf(150)); // column width
        // Dropping header row 0 and header column 0 leaves 2 × 2 cells: Name (0,0), Amount (1,0),
        // Ann (0,1) and "10" (1,1), kept as strings. The width stored at [1][2] lands on column B,
        // index 1.
        Report read = new RQImporter(raq(values, properties)).generateReport();

        assertEquals(4, read.getCellElementCount());
        assertEquals("Name", read.getCellValue(0, 0));
        assertEquals("10", read.getCellValue(1, 1));
        assertEquals(150, read.getColumnWidth(1), 0);
    }

    /**
     * Exports into memory and decodes the bytes as UTF-8, so two reports can be compared as
     * strings.
     */
    private static String xml(Report report) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new TemplateExporter(out).exportReport(report);
        return out.toString("UTF-8");
    }
}
