/*
 * Imports a template, splits its sheet into report pages and exports each page as a new WorkSheet
 * template. The constructor does all the work: it iterates the pages, converts each one through
 * createReportFromReportPage and writes it to the next entry of outputs.
 * createReportFromReportPage builds cells with generateCellElement. It then copies orientation,
 * margins, centring, header and footer heights, background, column widths and row heights into the
 * new sheet.
 */
package com.fr.report.core;

import com.fr.report.CellElement;
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;

import java.io.File;
import java.util.Iterator;

/**
 * Test that converts each ReportPage of a template into a WorkSheet.
 */
public class TestReportPageToWorkSheet {

    /**
     * Running the constructor performs the whole conversion.
     */
    public static void main(String[] args) {
        new TestReportPageToWorkSheet();
    }

    public TestReportPageToWorkSheet() {
        try {

            TemplateImporter importer = new TemplateImporter(new File("D:\\Test1.cpt"));
            WorkSheet reportSheet = (WorkSheet) importer.generateReport();
            Iterator reportPageIterator = reportSheet.generateReportPageIterator();
            // fileIndex advances once per page, so page n goes to outputs[n].
            File[] outputs = {new File("D:\\TestOut0.cpt"), new File("D:\\TestOut1.cpt"), new File("D:\\TestOut2.cpt")};
            int fileIndex = 0;
            while (reportPageIterator.hasNext()) {
                ReportPage reportPage = (ReportPage) reportPageIterator.next();
                WorkSheet createWorkSheetObject = (WorkSheet) createReportFromReportPage(reportPage);
                TemplateExporter exporter = new TemplateExporter(outputs[fileIndex]);
                exporter.exportReport(createWorkSheetObject);

                fileIndex++;
            }

        } catch (Exception e) {
            // Any failure is printed and swallowed; pages already exported stay written.
            e.printStackTrace();
        }
    }

    public static Report createReportFromReportPage(ReportPage reportPage) {
        WorkSheet workSheet = new WorkSheet();
        int count = reportPage.getPaintElementCount();
        for (int i = 0; i < count; i++) {
            // Every paint element is cast to CellPaintElement and becomes one cell of the new
            // sheet.
            CellPaintElement paintElement = (CellPaintElement) reportPage.getPaintElement(i);
            CellElement element = generateCellElement(paintElement);
            workSheet.addCellElement(element);
        }
        ReportSettings reportSettings = new ReportSettings();
        reportSettings.setOrientation(reportPage.getOrientation());
        Margin margin = new Margin();
        // Page margins are divided by the resolution of a freshly created ReportSettings, e.g. 48
        // at resolution 96 gives 0.5.
        margin.setTop(reportPage.getMarginTop() / reportSettings.getResolution());
        margin.setLeft(reportPage.getMarginLeft() / reportSettings.getResolution());
        margin.setRight(reportPage.getMarginRight() / reportSettings.getResolution());
        margin.setBottom(reportPage.getMarginBottom() / reportSettings.getResolution());
        reportSettings.setMargin(margin);

        reportSettings.setHorizontalCenterOnPage(reportPage.isHorizontalCenterOnPage());
        reportSettings.setVerticalCenterOnPage(reportPage.isVerticalCenterOnPage());

        reportSettings.setHeaderHeight(reportPage.getHeaderHeight() / reportSettings.getResolution());
        // Like the header, the footer is divided by the resolution. With
        // 192 and resolution 96 this gives 2.
        reportSettings.setFooterHeight(reportPage.getFooterHeight() / reportSettings.getResolution());

        reportSettings.setBackground(reportPage.getBackground());

        workSheet.setReportSettings(reportSettings);

        // Widths and heights are copied by index, so the sheet's grid matches the page's grid.
        double[] columnWidthArray = reportPage.getColumnWidthArray();
        for (int i = 0; i < columnWidthArray.length; i++) {
            workSheet.setColumnWidth(i, columnWidthArray[i]);
        }

        double[] rowHeightArray = reportPage.getRowHeightArray();
        for (int i = 0; i < rowHeightArray.length; i++) {
            workSheet.setRowHeight(i, rowHeightArray[i]);
        }


        return workSheet;
    }

    public static CellElement generateCellElement(CellPaintElement paintElement) {
        // Copies style, hyperlink, value, position and spans; tooltip and print-background go into
        // a fresh CellGUIAttr, so its other attributes keep their defaults.
        CellElement element = new CellElement();
        element.setStyle(paintElement.getStyle());
        element.setHyperlink(paintElement.getHyperlink());
        CellGUIAttr cellGUIAttr = new CellGUIAttr();
        cellGUIAttr.setTooltipText(paintElement.getTooltipText());
        cellGUIAttr.setPrintBackground(paintElement.isPrintBackground());
        element.setCellGUIAttr(cellGUIAttr);
        Object value = paintElement.getValue();
        element.setValue(value);
        // Position and span keep the cell at the same place and size it had on the page.
        element.setRow(paintElement.getRow());
        element.setColumn(paintElement.getColumn());
        element.setRowSpan(paintElement.getRowSpan());
        element.setColumnSpan(paintElement.getColumnSpan());
        return element;
    }
}
