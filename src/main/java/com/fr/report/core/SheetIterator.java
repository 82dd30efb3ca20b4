/*
 * Lays out one report as a sequence of printable ReportPage objects and hands them out through the
 * Iterator interface. The constructor takes a snapshot of the cells, applies each cell's display
 * flags, collects the repeat header, footer and column cells, and splits the sheet into column and
 * row bands that fit the paper, with optional page-number restart tables. The first hasNext call
 * starts a background thread that builds one page per pair of column and row bands, optionally
 * stacks pages together, publishes them to a shared list and sets finish. hasNext polls that list
 * and next removes pages from its head. Page numbers continue across reports through the offset
 * kept in the shared ReportContext, and the shared Calculator holds the page variables that
 * formulas read.
 */
package com.fr.report.core;

import com.fr.base.FRContext;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.list.DoubleList;
import com.fr.base.core.list.IntList;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Margin;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportHF;
import com.fr.report.ReportPage;
import com.fr.report.ReportSettings;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.CellPaintElement;
import com.fr.report.core.paint.PaintElement;
import com.fr.report.core.util.CellElementComparator;
import com.fr.report.script.Calculator;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

/**
 * Iterator over the pages of one report. Callers must call hasNext before next: only hasNext
 * starts page generation, and next returns an empty ReportPage when nothing is queued. remove does
 * nothing.
 */
public class SheetIterator implements Iterator {
    /**
     * Evaluates formulas while painting. The generation thread writes $$page_number and
     * $$totalPage_number into it before it re-evaluates page-dependent formulas, so its variables
     * reflect the page painted last.
     */
    protected Calculator calculator = null;
    protected Report report;
    /**
     * Float elements paired with their end column and end row. The constructor replaces the empty
     * list assigned first with the list computed by ReportHelper.
     */
    private List floatElementExecuteHelperList;
    /**
     * Filled from the report in the constructor and sorted column-first or row-first in run();
     * paintReportPage relies on that order to stop scanning early.
     */
    private CellElement[] cellElementArray;
    /**
     * Clones of the cells in the repeat columns. Their columns are rebased so that the first
     * repeat column is 0, and their spans are cut at the last repeat column. They are drawn at the
     * left of pages that do not start at column 0.
     */
    private List colRepeatCELst;
    /**
     * Clones of the cells in the repeat header rows, with rows rebased to 0 and spans cut at the
     * last repeat row. They are drawn at the top of pages.
     */
    private List rowRepeatCELst;
    /**
     * Clones of the footer repeat rows, rebased the same way; the list stays null when the
     * worksheet sets no footer range.
     */
    private List footerRowRepeatCELst;
    /**
     * Entries found at the same column and row in both the row and column repeat lists. They are
     * moved here so they are drawn once, in the corner, on every page except the one starting at
     * column 0 and row 0.
     */
    private List allRepeatCELst;
    /**
     * Widths of the repeat columns in order, or null when there are none. Their sum is the left
     * offset of body cells on pages past the first column band.
     */
    private DoubleList colRepeatWidthList;
    /**
     * Heights of the repeat header rows in order, or null when there are none. Their sum is the
     * top offset of body cells on pages past the first row band.
     */
    protected DoubleList rowRepeatHeightList;
    /**
     * Heights of the footer repeat rows, read straight from report.getRowHeight and indexed by
     * rebased row.
     */
    private DoubleList footerRepeatRowHeightList;

    /**
     * Width of every column, built after dealWithCellGUIAttr has zeroed hidden columns.
     * getRangeValue(a, b) is used throughout as the extent from index a up to b.
     */
    private DynamicValueList columnWidthList;
    /**
     * Height of every row, built after dealWithCellGUIAttr has zeroed hidden rows, and used the
     * same way as columnWidthList.
     */
    private DynamicValueList rowHeightList;

    /**
     * Column band boundaries: each consecutive pair (k-1, k) is one band. The list starts with 0
     * and ends with the column count, so n entries give n-1 bands. Example: [0, 2, 3] gives the
     * bands of columns 0-1 and of column 2.
     */
    private IntList pageColumnIndexList;
    /**
     * Row band boundaries, built the same way as the column bands; initPageRowIndexList may
     * replace them with fixed-size data bands.
     */
    protected IntList pageRowIndexList;

    /**
     * Displayed number of each page, indexed in generation order. It is built only when some cell
     * asks for numbering to restart; otherwise it stays null and numbers run on from the first
     * page number.
     */
    private int pageNumberArray[];
    /**
     * Total of each page. All pages of one restart group share one ObjectInteger, so its final
     * value is the last number in that group.
     */
    private ObjectInteger totalPageNumberArray[];
    /**
     * Number of column bands times number of row bands; it is -1 until the constructor finishes.
     */
    private int pageCount;

    /**
     * Created and started by the first hasNext call; null until then.
     */
    private Thread pageGenerateThread;
    /**
     * Finished pages waiting to be returned by next. The generation thread fills it, and next
     * drains it from the front.
     */
    private List workSheetPageLists;
    /**
     * Set by the generation thread after it has queued all pages; hasNext returns false only when
     * this is set and the queue is empty.
     */
    private boolean finish;
    /**
     * Read in the constructor and read again from the report at each paintReportPage call.
     */
    private ReportSettings reportSettings;
    private PaperSize paperSize;
    /**
     * Paper size after orientation is applied. run() sets these at its start, and paintReportPage
     * reads them for the header and footer width.
     */
    private double paperWidth;
    private double paperHeight;

    /**
     * Builds every page of the report on a separate thread from the bands, repeat lists and sizes
     * the constructor prepared. It writes its results into workSheetPageLists, finish and the
     * shared ReportContext.
     */
    class PageGenerateThread extends Thread {
        public void run() {
            paperWidth = paperSize.getWidth();
            paperHeight = paperSize.getHeight();

            // With orientation value 1 and paper taller than it is wide, the sides are swapped so
            // the width is the longer one; 210 by 297 becomes 297 by 210. dealWithPageInfor
            // applies the same rule, so the bands and the pages agree.
            if (reportSettings.getOrientation() == 1 &&
                    paperSize.getWidth() < paperSize.getHeight()) {
                paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
                paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
            }

            // Gap inserted between reports when several are stacked onto one page.
            double pageMergeBlankHeight = getBlankRowHeight();

            // Both settings come from the WorkSheetAttr. Any other report, or a worksheet without
            // that attribute, gets one report per page and no column merging.
            int workSheetCountPerPage = getReportCountPerPage();
            boolean isMergeColumnPageToRow = isMergeColumnPageToRow();
            List tmpWorkSheetPageList = new ArrayList();
            // Counts pages in generation order. paintReportPage uses it to index the page-number
            // tables, and at the end it advances the shared page offset.
            int pageNumber = 0;
            int order = reportSettings.getPageOrder();
            // Page order 0 walks column bands in the outer loop and row bands in the inner loop;
            // any other value walks rows first. The cell array is sorted to match, so
            // paintReportPage can stop at the first cell past the page.
            if (order == 0) {
                Arrays.sort(cellElementArray, CellElementComparator.getColumnFirstComparator());
                for (int i = 1; i < pageColumnIndexList.size(); i++) {
                    int column1 = pageColumnIndexList.get(i - 1);
                    int column2 = pageColumnIndexList.get(i);
                    double columnWidths[];
                    // The first column band starts at column 0 and gets no repeat prefix. Later
                    // bands start with the repeat column widths, followed by their own columns.
                    // This matches the column1 > 0 test in paintReportPage, which shifts body
                    // cells right by the same widths. Example: repeat widths [40] and band widths
                    // [60, 70] give [40, 60, 70].
                    if (colRepeatWidthList == null || colRepeatWidthList.size() == 0 || i == 1) {
                        columnWidths = new double[column2 - column1];
                        for (int m = 0; m < column2 - column1; m++) {
                            columnWidths[m] = columnWidthList.get(m + column1);
                        }
                    } else {
                        int repeatColumnNum = colRepeatWidthList.size();
                        columnWidths = new double[repeatColumnNum + column2 - column1];
                        for (int m = 0; m < repeatColumnNum; m++) {
                            columnWidths[m] = colRepeatWidthList.get(m);
                        }
                        for (int m = 0; m < column2 - column1; m++) {
                            columnWidths[m + repeatColumnNum] = columnWidthList.get(m + column1);
                        }
                    }
                    for (int j = 1; j < pageRowIndexList.size(); j++) {
                        int row1 = pageRowIndexList.get(j - 1);
                        int row2 = pageRowIndexList.get(j);
                        double rowHeights[];
                        // Rows get the same prefix: every row band except the first begins with
                        // the heights of the repeat header rows.
                        if (rowRepeatHeightList == null || rowRepeatHeightList.size() == 0 || j == 1) {
                            rowHeights = new double[row2 - row1];
                            for (int k = 0; k < row2 - row1; k++) {
                                rowHeights[k] = rowHeightList.get(k + row1);
                            }
                        } else {
                            int repeatRowNum = rowRepeatHeightList.size();
                            rowHeights = new double[row2 - row1 + repeatRowNum];
                            for (int k = 0; k < repeatRowNum; k++) {
                                rowHeights[k] = rowRepeatHeightList.get(k);
                            }
                            for (int k = 0; k < row2 - row1; k++) {
                                rowHeights[k + repeatRowNum] = rowHeightList.get(k + row1);
                            }
                        }
                        ReportPage reportPage = createReportPage(report, paperWidth, paperHeight, columnWidths, rowHeights);
                        // The page's area in cell units: x and y are the first column and row, and
                        // width and height are the number of columns and rows in the band.
                        Rectangle pageRectangle = new Rectangle(column1, row1, column2 - column1, row2 - row1);
                        // The last-page flag is true only for the page built from the final column
                        // band and the final row band, which is the last page built in either
                        // order.
                        paintReportPage(reportPage, pageRectangle, pageNumber,
                                (i == pageColumnIndexList.size() - 1) && (j == pageRowIndexList.size() - 1));
                        tmpWorkSheetPageList.add(reportPage);
                        pageNumber++;
                    }
                }
            } else {
                Arrays.sort(cellElementArray, CellElementComparator.getRowFirstComparator());
                int j = 1;
                while (j < pageRowIndexList.size()) {
                    // Gathers the pages of one row band so they can be stacked into one page when
                    // isMergeColumnPageToRow is set.
                    List tmpRowWorkSheetPageList = new ArrayList();
                    int row1 = pageRowIndexList.get(j - 1);
                    int row2 = pageRowIndexList.get(j);
                    double[] rowHeights;
                    if (rowRepeatHeightList == null || rowRepeatHeightList.size() == 0 || j == 1) {
                        rowHeights = new double[row2 - row1];
                        for (int k = 0; k < row2 - row1; k++) {
                            rowHeights[k] = rowHeightList.get(k + row1);
                        }
                    } else {
                        int repeatRowNum = rowRepeatHeightList.size();
                        rowHeights = new double[row2 - row1 + repeatRowNum];
                        for (int k = 0; k < repeatRowNum; k++) {
                            rowHeights[k] = rowRepeatHeightList.get(k);
                        }
                        for (int k = 0; k < row2 - row1; k++) {
                            rowHeights[k + repeatRowNum] = rowHeightList.get(k + row1);
                        }
                    }
                    int i = 1;
                    while (i < pageColumnIndexList.size()) {
                        int column1 = pageColumnIndexList.get(i - 1);
                        int column2 = pageColumnIndexList.get(i);
                        double[] columnWidths;
                        if (colRepeatWidthList == null || colRepeatWidthList.size() == 0 || i == 1) {
                            columnWidths = new double[column2 - column1];
                            for (int k = 0; k < column2 - column1; k++) {
                                columnWidths[k] = columnWidthList.get(k + column1);
                            }
                        } else {
                            int repeatColumnNum = colRepeatWidthList.size();
                            columnWidths = new double[column2 - column1 + repeatColumnNum];
                            for (int k = 0; k < repeatColumnNum; k++) {
                                columnWidths[k] = colRepeatWidthList.get(k);
                            }
                            for (int k = 0; k < column2 - column1; k++) {
                                columnWidths[k + repeatColumnNum] = columnWidthList.get(k + column1);
                            }
                        }
                        ReportPage reportPage = createReportPage(report, paperWidth, paperHeight, columnWidths, rowHeights);
                        Rectangle pageRectangle = new Rectangle(column1, row1, column2 - column1, row2 - row1);
                        paintReportPage(reportPage, pageRectangle, pageNumber,
                                (i == pageColumnIndexList.size() - 1) && (j == pageRowIndexList.size() - 1));
                        tmpRowWorkSheetPageList.add(reportPage);
                        pageNumber++;
                        i++;
                    }

                    // The column pages of one row band are stacked into the first of them with a
                    // gap of 5 between them; otherwise they are queued unchanged. This is reached
                    // only when the page order is not 0.
                    if (isMergeColumnPageToRow && !tmpRowWorkSheetPageList.isEmpty()) {
                        tmpWorkSheetPageList.add(mergeReportPage(tmpRowWorkSheetPageList, 5));
                    } else {
                        tmpWorkSheetPageList.addAll(tmpRowWorkSheetPageList);
                    }
                    tmpRowWorkSheetPageList.clear();

                    j++;
                }
            }

            // Groups consecutive pages into chunks of workSheetCountPerPage and stacks each chunk
            // into one page, with a gap of pageMergeBlankHeight. Example: 7 pages and a count of 3
            // give the chunks [0,3), [3,6) and [6,7), so 3 pages; the last chunk may be shorter.
            if (workSheetCountPerPage > 1) {
                List finalWorkSheetPageLists = new CacheObjectList();
                int tmpWorkSheetPageListSize = tmpWorkSheetPageList.size();
                int i = 0;
                int endIndex;
                while (i < tmpWorkSheetPageListSize) {
                    if (i + workSheetCountPerPage > tmpWorkSheetPageListSize) {
                        endIndex = tmpWorkSheetPageListSize;
                    } else {
                        endIndex = i + workSheetCountPerPage;
                    }
                    // subList is a view of tmpWorkSheetPageList. mergeReportPage returns the
                    // chunk's first page, altered in place, so no page is copied.
                    List tmpMergeReportPageList = tmpWorkSheetPageList.subList(i, endIndex);
                    finalWorkSheetPageLists.add(mergeReportPage(tmpMergeReportPageList, pageMergeBlankHeight));
                    i = endIndex;
                }
                // Pages are added in one addAll after the whole report is laid out, so the first
                // hasNext call waits until every page of this report exists.
                workSheetPageLists.addAll(finalWorkSheetPageLists);
            } else {
                workSheetPageLists.addAll(tmpWorkSheetPageList);
            }

            tmpWorkSheetPageList.clear();
            // Marks generation as done; hasNext checks the queue before it checks this flag.
            finish = true;
            // The number of pages built is added to the page-number offset for the next report in
            // the shared ReportContext, so numbering continues across sheets.
            ReportContext.getReportContext().setPageNumberOffset(
                    ReportContext.getReportContext().getPageNumberOffset() + pageNumber);
            // Stores this iterator in the shared ReportContext once its pages are built.
            ReportContext.getReportContext().setPreReportPageIterator(SheetIterator.this);
            FRContext.getFRContext().getLogger().log(Level.INFO, "finish generate pages");
        }

        /**
         * Fixed gap of 30 between reports stacked onto one page; only the chunking at the end of
         * run() uses it.
         */
        private double getBlankRowHeight() {
            double pageMergeBlankHeight = 30;
            return pageMergeBlankHeight;
        }

        /**
         * Defaults to 1. run() chunks pages only for values above 1.
         */
        private int getReportCountPerPage() {
            int workSheetCountPerPage = 1;
            if (report instanceof WorkSheet && ((WorkSheet) report).getWorkSheetAttr() != null) {
                workSheetCountPerPage = ((WorkSheet) report).getWorkSheetAttr().getReportCountPerPage();
            }
            return workSheetCountPerPage;
        }

        private boolean isMergeColumnPageToRow() {
            boolean isMergeColumnPageToRow = false;
            if (report instanceof WorkSheet && ((WorkSheet) report).getWorkSheetAttr() != null) {
                isMergeColumnPageToRow = ((WorkSheet) report).getWorkSheetAttr().isMergeColumnPageToRow();
            }
            return isMergeColumnPageToRow;
        }

        /**
         * Stacks the pages of reportPageList vertically onto the first page and returns that page,
         * changed in place. For each later page, its cell paint elements move below the rows
         * gathered so far plus one blank row of blankRowHeight, and the row-height array grows by
         * the blank row and that page's rows. Only CellPaintElement entries are carried over.
         * Example: rows [20, 20], a gap of 30 and a next page with rows [10] move that page's
         * cells down by 70 and by 3 rows, giving [20, 20, 30, 10].
         */
        private ReportPage mergeReportPage(List reportPageList, double blankRowHeight) {
            ReportPage firstReportPage = (ReportPage) reportPageList.get(0);
            for (int i = 1; i < reportPageList.size(); i++) {
                // Read again on each pass because setRowHeightArray below replaces the array, so
                // the height includes pages already merged.
                double rowHeightArray[] = firstReportPage.getRowHeightArray();
                int currentRowHeightArrayLength = rowHeightArray.length;
                double height = 0;
                for (int k = 0; k < currentRowHeightArrayLength; k++) {
                    height += rowHeightArray[k];
                }
                height += blankRowHeight;
                // Counts the blank row, so that shifted cells land after it.
                currentRowHeightArrayLength++;

                ReportPage currentReportPage = (ReportPage) reportPageList.get(i);
                for (int j = 0; j < currentReportPage.getPaintElementCount(); j++) {
                    PaintElement pe = currentReportPage.getPaintElement(j);
                    if (pe instanceof CellPaintElement) {
                        CellPaintElement cellPaintElement = (CellPaintElement) pe;
                        CellElement cellElement = null;
                        try {
                            // The cell element is cloned before its row changes; the paint element
                            // itself is moved and added to the first page. A cell that cannot be
                            // cloned is skipped and not carried over.
                            cellElement = (CellElement) cellPaintElement.getCellElement().clone();
                        } catch (CloneNotSupportedException ce) {
                            ce.printStackTrace();
                            continue;
                        }
                        cellElement.setRow(currentRowHeightArrayLength + cellElement.getRow());
                        Rectangle2D pRectangle2D = cellPaintElement.getPaintRectangle();
                        Rectangle2D.Double newPaintRect = new Rectangle2D.Double(pRectangle2D.getX(), pRectangle2D.getY() + height, pRectangle2D.getWidth(), pRectangle2D.getHeight());
                        cellPaintElement.setPaintRectangle(newPaintRect);
                        cellPaintElement.setRow(cellElement.getRow());
                        cellPaintElement.setCellElement(cellElement);
                        firstReportPage.addPaintElement(cellPaintElement);
                    }
                }

                double cRowHeightArray[] = currentReportPage.getRowHeightArray();
                int cRowHeightArrayLength = cRowHeightArray.length;
                double[] temp = new double[currentRowHeightArrayLength + cRowHeightArrayLength];
                // Copies the old rows (the length minus the blank row), writes the blank height
                // into the next slot, then appends the merged page's rows.
                System.arraycopy(rowHeightArray, 0, temp, 0, currentRowHeightArrayLength - 1);
                temp[currentRowHeightArrayLength - 1] = blankRowHeight;
                System.arraycopy(cRowHeightArray, 0, temp, currentRowHeightArrayLength, cRowHeightArrayLength);
                firstReportPage.setRowHeightArray(temp);
            }
            return firstReportPage;
        }

        /**
         * Builds an empty page with the given column widths and row heights. Its paper size,
         * margins, and header and footer heights are multiplied by the resolution, so width 8 at
         * resolution 100 gives 800. The background is copied only when printing backgrounds is
         * enabled. The report, paperWidth and paperHeight parameters shadow the fields of the same
         * names.
         */
        private ReportPage createReportPage(Report report, double paperWidth, double paperHeight, double columnWidths[], double rowHeights[]) {
            ReportSettings reportSettings = report.getReportSettings();
            Margin margin = reportSettings.getMargin();

            ReportPage reportPage = new ReportPage();
            reportPage.setOrientation(reportSettings.getOrientation());
            reportPage.setWidth(paperWidth * reportSettings.getResolution());
            reportPage.setHeight(paperHeight * reportSettings.getResolution());
            reportPage.setMarginTop(margin.getTop() * reportSettings.getResolution());
            reportPage.setMarginLeft(margin.getLeft() * reportSettings.getResolution());
            reportPage.setMarginBottom(margin.getBottom() * reportSettings.getResolution());
            reportPage.setMarginRight(margin.getRight() * reportSettings.getResolution());
            reportPage.setHorizontalCenterOnPage(reportSettings.isHorizontalCenterOnPage());
            reportPage.setVerticalCenterOnPage(reportSettings.isVerticalCenterOnPage());
            reportPage.setHeaderHeight(reportSettings.getHeaderHeight() * reportSettings.getResolution());
            reportPage.setFooterHeight(reportSettings.getFooterHeight() * reportSettings.getResolution());
            if (reportSettings.isPrintBackground()) {
                reportPage.setBackground(reportSettings.getBackground());
            }
            reportPage.setColumnWidthArray(columnWidths);
            reportPage.setRowHeightArray(rowHeights);
            return reportPage;
        }

        /**
         * Fills one page with paint elements in a fixed order: corner repeat cells, repeat column
         * cells, repeat header cells, body cells, float elements, footer repeat cells, then the
         * header and footer paintables. x and y offset the body content by the repeat column
         * widths and header row heights on pages that do not start at column or row 0. Grid
         * indices are shifted by the counts of repeat columns and rows. Each painted cell's
         * page-dependent formulas see this page's number and total.
         */
        private void paintReportPage(ReportPage reportPage, Rectangle pageRectangle, int pageNumber, boolean isLastPage) {
            reportSettings = report.getReportSettings();
            int order = reportSettings.getPageOrder();
            int startPageNumber = reportSettings.getFirstPageNumber();
            // pageNumber is the 0-based position in generation order; with first page number 1,
            // index 3 displays 4. setupPageNumber stores this value before any restart table
            // replaces it.
            int actuallyPageNumber = pageNumber + startPageNumber;
            setupPageNumber(actuallyPageNumber);

            // When numbering restarts, the tables from dealWithPageInfor replace both the number
            // and the total for this page; an index past the end of a table keeps the default.
            if (pageNumberArray != null && pageNumberArray.length > pageNumber) {
                actuallyPageNumber = pageNumberArray[pageNumber];
            }
            // Without a restart table, the total is pageCount, the grid page count before any
            // merging.
            int totalPageNumber = pageCount;
            if (totalPageNumberArray != null && totalPageNumberArray.length > pageNumber) {
                totalPageNumber = totalPageNumberArray[pageNumber].getValue();
            }
            int column1 = pageRectangle.x;
            int row1 = pageRectangle.y;
            // column2 and row2 are inclusive last indices; a rectangle at column 5 with width 3
            // gives column2 = 7.
            int column2 = column1 + pageRectangle.width - 1;
            int row2 = row1 + pageRectangle.height - 1;

            double x = 0;
            double y = 0;
            // Marks where the footer repeat rows begin. It starts at the page origin, so on a page
            // where nothing moves it, the footer rows start at the top.
            Point2D.Double curPagePaintPoint = new Point2D.Double(0, 0);

            int rowSkipCount = 0;
            int columnSkipCount = 0;

            // Corner cells are drawn on every page except the one starting at column 0 and row 0.
            // The list has entries only when both repeat lists were built, so the width and height
            // lists used here are non-null whenever the loop body runs.
            if (column1 > 0 || row1 > 0) {
                int size = allRepeatCELst.size();
                for (int i = 0; i < size; i++) {
                    CellElement cellElement = (CellElement) allRepeatCELst.get(i);
                    try {
                        // The clone receives the value that dealWithPageNumber sets, so the stored
                        // repeat cell keeps its formula for later pages. If cloning fails, the
                        // stored cell is used.
                        cellElement = (CellElement) cellElement.clone();
                    } catch (CloneNotSupportedException ce) {
                    }
                    dealWithPageNumber(cellElement, totalPageNumber, actuallyPageNumber);

                    Rectangle2D.Double cellRectangle = new Rectangle2D.Double(
                                                            (colRepeatWidthList.toRangeSum(0, cellElement.getColumn())),
                                                            (rowRepeatHeightList.toRangeSum(0, cellElement.getRow())),
                                                            (colRepeatWidthList.toRangeSum(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())),
                                                            (rowRepeatHeightList.toRangeSum(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan())));
                    Rectangle2D.Double clipRectangle = new Rectangle2D.Double(0, 0, cellRectangle.getWidth(), cellRectangle.getHeight());

                    CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(cellElement, cellRectangle, clipRectangle);
                    cellPaintElement.setColumn(cellElement.getColumn());
                    cellPaintElement.setRow(cellElement.getRow());
                    reportPage.addPaintElement(cellPaintElement);
                }
            }

            // On pages past the first column band, body content starts after the repeat columns: x
            // is the offset in paint units and columnSkipCount the offset in grid columns.
            if (column1 > 0) {
                x = (colRepeatWidthList == null ? 0 : colRepeatWidthList.toSum());
                columnSkipCount = (colRepeatWidthList == null ? 0 : colRepeatWidthList.size());
            }

            if (row1 > 0) {
                y = (rowRepeatHeightList == null ? 0 : rowRepeatHeightList.toSum());
                rowSkipCount = (rowRepeatHeightList == null ? 0 : rowRepeatHeightList.size());
            }

            // Repeat column cells are drawn only when the page does not start at column 0. Their
            // columns are already rebased, so their x comes from the repeat widths alone. The list
            // is not sorted, so a row past row2 skips that cell instead of ending the loop.
            if (column1 > 0 && colRepeatCELst != null) {
                int size = colRepeatCELst.size();
                for (int i = 0; i < size; i++) {
                    CellElement cellElement = (CellElement) colRepeatCELst.get(i);
                    if (cellElement.getRow() > row2) {
                        continue;
                    }
                    // A cell that starts within the page's rows is placed at y plus the heights
                    // from row1 to its row. Its height is cut at row2 + 1, so it never runs past
                    // the page. Example: with row1 10 and row2 19, a cell at row 18 spanning 4
                    // rows gets the heights of rows 18 and 19.
                    if (cellElement.getRow() >= row1) {
                        try {
                            cellElement = (CellElement) cellElement.clone();
                        } catch (CloneNotSupportedException ce) {
                        }
                        dealWithPageNumber(cellElement, totalPageNumber, actuallyPageNumber);

                        Rectangle2D.Double cellRectangle = new Rectangle2D.Double(
                                (colRepeatWidthList.toRangeSum(0, cellElement.getColumn())),
                                (y + rowHeightList.getRangeValue(row1, cellElement.getRow())),
                                (colRepeatWidthList.toRangeSum(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())),
                                (rowHeightList.getRangeValue(cellElement.getRow(), Math.min(cellElement.getRow() + cellElement.getRowSpan(), row2 + 1))));

                        Rectangle2D.Double clipRectangle = new Rectangle2D.Double(0, 0, cellRectangle.getWidth(), cellRectangle.getHeight());

                        CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(cellElement, cellRectangle, clipRectangle);

                        cellPaintElement.setColumn(cellElement.getColumn());
                        cellPaintElement.setRow(cellElement.getRow() - row1 + rowSkipCount);
                        reportPage.addPaintElement(cellPaintElement);
                    } else {
                        // A cell that starts above row1 but reaches into the page is drawn from
                        // the top of the body (y), with the heights from row1 to its end, and
                        // takes grid row 0.
                        if (cellElement.getRow() + cellElement.getRowSpan() > row1) {
                            try {
                                cellElement = (CellElement) cellElement.clone();
                            } catch (CloneNotSupportedException ce) {
                            }
                            dealWithPageNumber(cellElement, totalPageNumber, actuallyPageNumber);

                            Rectangle2D.Double cellRectangle = new Rectangle2D.Double(
                                    (colRepeatWidthList.toRangeSum(0, cellElement.getColumn())),
                                    (y + 0),
                                    (colRepeatWidthList.toRangeSum(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan())),
                                    (rowHeightList.getRangeValue(row1, Math.min(cellElement.getRow() + cellElement.getRowSpan(), row2 + 1))));

                            Rectangle2D.Double clipRectangle = new Rectangle2D.Double(0, 0, cellRectangle.getWidth(), cellRectangle.getHeight());
                            CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(cellElement, cellRectangle, clipRectangle);

                            cellPaintElement.setColumn(cellElement.getColumn());
                            cellPaintElement.setRow(0);
                            reportPage.addPaintElement(cellPaintElement);
                        }
                    }
                }
            }

            // rowRepeatCELst starts as an empty list and is never null, so this runs on every
            // page, including those in the first row band. Rows are rebased, so heights come from
            // the repeat list, while columns still refer to the sheet and are measured with
            // columnWidthList from column1.
            if (rowRepeatCELst != null) {
                int size = rowRepeatCELst.size();
                for (int i = 0; i < size; i++) {
                    CellElement cellElement = (CellElement) rowRepeatCELst.get(i);
                    if (cellElement.getColumn() > column2) {
                        continue;
                    }
                    if (cellElement.getColumn() >= column1) {
                        // Only cells that start inside the page's columns go through the
                        // overridable header hook; cells entering from the left are drawn without
                        // it.
                        if (!isPageHeaderRepeatCellElementPaintable(cellElement, pageNumber, isLastPage)) {
                            continue;
                        }

                        try {
                            cellElement = (CellElement) cellElement.clone();
                        } catch (CloneNotSupportedException ce) {
                        }
                        dealWithPageNumber(cellElement, totalPageNumber, actuallyPageNumber);

                        double cellX = x + columnWidthList.getRangeValue(column1, cellElement.getColumn());
                        double cellY = rowRepeatHeightList.toRangeSum(0, cellElement.getRow());
                        double cellWidth = columnWidthList.getRangeValue(cellElement.getColumn(), Math.min(cellElement.getColumn() + cellElement.getColumnSpan(), column2 + 1));
                        double cellRectangleHeight = rowRepeatHeightList.toRangeSum(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan());
                        Rectangle2D.Double cellRectangle = new Rectangle2D.Double(cellX, cellY, cellWidth, cellRectangleHeight);
                        Rectangle2D.Double clipRectangle = new Rectangle2D.Double(0, 0, cellRectangle.getWidth(), cellRectangle.getHeight());

                        CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(cellElement, cellRectangle, clipRectangle);
                        cellPaintElement.setColumn(cellElement.getColumn() - column1 + columnSkipCount);
                        cellPaintElement.setRow(cellElement.getRow());
                        reportPage.addPaintElement(cellPaintElement);

                        // curPagePaintPoint.y follows the bottom of the last element that updates
                        // it (the top, for cut body cells); addFooterRepeatCellPaintElements
                        // starts the footer rows there.
                        curPagePaintPoint.y = cellRectangle.y + cellRectangle.height;
                    } else {
                        // A cell entering from the left is drawn from x with the widths from
                        // column1 to its end, cut at column2 + 1, and takes grid column 0.
                        if (cellElement.getColumn() + cellElement.getColumnSpan() > column1) {
                            try {
                                cellElement = (CellElement) cellElement.clone();
                            } catch (CloneNotSupportedException ce) {
                            }
                            dealWithPageNumber(cellElement, totalPageNumber, actuallyPageNumber);

                            double cellX = x;
                            double cellY = rowRepeatHeightList.toRangeSum(0, cellElement.getRow());
                            double cellWidth = columnWidthList.getRangeValue(column1, Math.min(cellElement.getColumn() + cellElement.getColumnSpan(), column2 + 1));
                            double cellHeight = rowRepeatHeightList.toRangeSum(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan());

                            Rectangle2D.Double cellRectangle = new Rectangle2D.Double(cellX, cellY, cellWidth, cellHeight);
                            Rectangle2D.Double clipRectangle = new Rectangle2D.Double(0, 0, cellRectangle.getWidth(), cellRectangle.getHeight());
                            CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(cellElement, cellRectangle, clipRectangle);

                            cellPaintElement.setColumn(0);
                            cellPaintElement.setRow(cellElement.getRow());
                            reportPage.addPaintElement(cellPaintElement);
                        }
                    }
                }
            }

            int len = cellElementArray.length;
            for (int i = 0; i < len; i++) {
                CellElement cellElement = cellElementArray[i];

                // The early stop relies on the sort done in run(): once the start column (order 0)
                // or start row (order 1) of a cell is past the page, the scan ends. Any other
                // order value scans the whole array.
                if (order == 0) {
                    if (cellElement.getColumn() > column2) {
                        break;
                    }
                } else {
                    if (order == 1 && cellElement.getRow() > row2) {
                        break;
                    }
                }

                // Rows in the header or footer repeat ranges are never painted as body cells; they
                // appear only through the repeat lists.
                if (isHeaderRepeatCellElememt(cellElement)) {
                    continue;
                }

                if (isFooterRepeatCellElement(cellElement)) {
                    continue;
                }

                Rectangle cellElementRectangle = new Rectangle(cellElement.getColumn(), cellElement.getRow(), cellElement.getColumnSpan(), cellElement.getRowSpan());

                // A cell wholly inside the page is drawn at full size, at x and y plus the sizes
                // from the page's first column and row to its own.
                if (pageRectangle.contains(cellElementRectangle)) {
                    dealWithPageNumber(cellElement, totalPageNumber, actuallyPageNumber);

                    Rectangle2D.Double cellRectangle = new Rectangle2D.Double(x + columnWidthList.getRangeValue(column1, cellElement.getColumn()),
                            y + rowHeightList.getRangeValue(row1, cellElement.getRow()),
                            columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan()),
                            rowHeightList.getRangeValue(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan()));
                    // The overridable offset hook moves only fully contained body cells; cut cells
                    // and repeat cells ignore it.
                    cellRectangle.y += getCellElementDrawYOffset(cellElement, pageNumber, isLastPage);

                    Rectangle2D.Double clipRectangle = new Rectangle2D.Double(0, 0, cellRectangle.getWidth(), cellRectangle.getHeight());
                    CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(cellElement, cellRectangle, clipRectangle);
                    curPagePaintPoint.y = cellRectangle.y + cellRectangle.height;


                    cellPaintElement.setColumn(cellElement.getColumn() - column1 + columnSkipCount);
                    cellPaintElement.setRow(cellElement.getRow() - row1 + rowSkipCount);

                    reportPage.addPaintElement(cellPaintElement);
                    // Only fully contained body cells reach the cellElementPainted hook.
                    cellElementPainted(cellElement);
                } else {
                    // A cell cut by the page edge is cloned, because its spans and clip differ
                    // from page to page.
                    if (pageRectangle.intersects(cellElementRectangle)) {
                        try {
                            cellElement = (CellElement) cellElement.clone();
                        } catch (CloneNotSupportedException ce) {
                        }
                        dealWithPageNumber(cellElement, totalPageNumber, actuallyPageNumber);

                        Rectangle intersectionRectangle = pageRectangle.intersection(cellElementRectangle);

                        Rectangle2D.Double clipRectangle = null;
                        Rectangle2D.Double cellRectangle = null;
                        // For a non-repeat cell, the paint rectangle keeps the whole cell's size
                        // and position, and the clip selects the visible part. tmpX and tmpY
                        // measure the columns and rows of the cell that lie before the page;
                        // tmpWidth and tmpHeight measure the visible ones. Example: a cell over
                        // columns 3-6 on a page starting at column 5 gets tmpX = widths of columns
                        // 3 and 4, and tmpWidth = widths of columns 5 and 6.
                        if (!cellElement.isRepeat()) {
                            double tmpX = 0;
                            if (pageRectangle.x > cellElementRectangle.x) {
                                tmpX = columnWidthList.getRangeValue(cellElementRectangle.x, pageRectangle.x);
                            }
                            double tmpWidth = columnWidthList.getRangeValue(intersectionRectangle.x, intersectionRectangle.x + intersectionRectangle.width);
                            double tmpY = 0;
                            if (pageRectangle.y > cellElementRectangle.y) {
                                tmpY = rowHeightList.getRangeValue(cellElementRectangle.y, pageRectangle.y);
                            }
                            double tmpHeight = rowHeightList.getRangeValue(intersectionRectangle.y, intersectionRectangle.y + intersectionRectangle.height);

                            clipRectangle = new Rectangle2D.Double(tmpX, tmpY, tmpWidth, tmpHeight);

                            cellRectangle = new Rectangle2D.Double(x + columnWidthList.getRangeValue(column1, cellElement.getColumn()),
                                    y + rowHeightList.getRangeValue(row1, cellElement.getRow()),
                                    columnWidthList.getRangeValue(cellElement.getColumn(), cellElement.getColumn() + cellElement.getColumnSpan()),
                                    rowHeightList.getRangeValue(cellElement.getRow(), cellElement.getRow() + cellElement.getRowSpan()));
                        } else {

                            // A repeat cell is drawn into its visible part only: the paint
                            // rectangle covers the intersection, offset from the page start by any
                            // page columns and rows before the cell, and the clip is that same
                            // area from 0, 0.
                            clipRectangle = new Rectangle2D.Double(0,
                                    0,
                                    columnWidthList.getRangeValue(intersectionRectangle.x, intersectionRectangle.x + intersectionRectangle.width),
                                    rowHeightList.getRangeValue(intersectionRectangle.y, intersectionRectangle.y + intersectionRectangle.height));

                            double tmpX = 0;
                            if (pageRectangle.x < cellElementRectangle.x) {
                                tmpX = columnWidthList.getRangeValue(pageRectangle.x, cellElementRectangle.x);
                            }
                            double tmpY = 0;
                            if (pageRectangle.y < cellElementRectangle.y) {
                                tmpY = rowHeightList.getRangeValue(pageRectangle.y, cellElementRectangle.y);
                            }
                            double tmpWidth = columnWidthList.getRangeValue(intersectionRectangle.x, intersectionRectangle.x + intersectionRectangle.width);
                            double tmpHeight = rowHeightList.getRangeValue(intersectionRectangle.y, intersectionRectangle.y + intersectionRectangle.height);
                            cellRectangle = new Rectangle2D.Double(x + tmpX,
                                    y + tmpY,
                                    tmpWidth,
                                    tmpHeight);
                        }
                        CellPaintElement cellPaintElement = ReportHelper.generateCellPaintElement(cellElement, cellRectangle, clipRectangle);
                        curPagePaintPoint.y = cellRectangle.y;

                        // The grid span and position are those of the visible part, shifted by the
                        // repeat column and row counts.
                        cellPaintElement.setColumnSpan(intersectionRectangle.width);
                        cellPaintElement.setRowSpan(intersectionRectangle.height);
                        cellPaintElement.setColumn(intersectionRectangle.x - column1 + columnSkipCount);
                        cellPaintElement.setRow(intersectionRectangle.y - row1 + rowSkipCount);
                        reportPage.addPaintElement(cellPaintElement);
                    }
                }
            }

            // Float elements are placed by their cell extent, which runs from their column and row
            // to the end column and row held by FloatElementExecuteHelper. Their paint position is
            // the cell origin plus the element's left and top distances.
            for (int i = 0; i < floatElementExecuteHelperList.size(); i++) {
                FloatElementExecuteHelper floatElementExecuteHelper = (FloatElementExecuteHelper) floatElementExecuteHelperList.get(i);
                FloatElement floatElement = floatElementExecuteHelper.getFloatElement();

                Rectangle clipRectangle = new Rectangle(floatElement.getColumn(),
                        floatElement.getRow(),
                        floatElementExecuteHelper.getEndColumn() - floatElement.getColumn(),
                        floatElementExecuteHelper.getEndRow() - floatElement.getRow());

                if (pageRectangle.contains(clipRectangle)) {
                    Rectangle2D.Double cellRectangle = new Rectangle2D.Double(x + columnWidthList.getRangeValue(column1, floatElement.getColumn()) + floatElement.getLeftDistance(),
                            y + rowHeightList.getRangeValue(row1, floatElement.getRow()) + floatElement.getTopDistance(),
                            floatElement.getSize().getWidth(),
                            floatElement.getSize().getHeight());
                    // A float inside the page at column 0 or row 0 whose position comes out
                    // negative would start left of or above the page, so the clip drops that part.
                    // Example: a position of x = -10 and a width of 50 give a clip starting at 10
                    // and 40 wide. Otherwise the float is drawn without a clip.
                    if ((floatElement.getColumn() == 0 && cellRectangle.getX() < 0) ||
                            (floatElement.getRow() == 0 && cellRectangle.getY() < 0)) {
                        double clipX, clipW, clipY, clipH;
                        if (floatElement.getColumn() == 0 && cellRectangle.getX() < 0) {
                            clipX = Math.abs(cellRectangle.getX());
                            clipW = floatElement.getSize().getWidth() - Math.abs(cellRectangle.getX());
                        } else {
                            clipX = 0;
                            clipW = floatElement.getSize().getWidth();
                        }
                        if (floatElement.getRow() == 0 && cellRectangle.getY() < 0) {
                            clipY = Math.abs(cellRectangle.getY());
                            clipH = floatElement.getSize().getHeight() - Math.abs(cellRectangle.getY());
                        } else {
                            clipY = 0;
                            clipH = floatElement.getSize().getHeight();
                        }
                        Rectangle2D.Double clipRect = new Rectangle2D.Double(clipX, clipY, clipW, clipH);
                        reportPage.addPaintElement(ReportHelper.generateFloatPaintElement(floatElement, cellRectangle, clipRect));
                    } else {
                        reportPage.addPaintElement(ReportHelper.generateFloatPaintElement(floatElement, cellRectangle, null));
                    }
                } else {
                    // A float that crosses the page edge is clipped to the part over the
                    // intersecting cells. When its position is negative, clipX and clipY skip the
                    // sizes of the cells before the intersection, less the element's own offset.
                    // When the intersection covers all of its cells in one direction, the full
                    // size is kept in that direction.
                    if (pageRectangle.intersects(clipRectangle)) {
                        Rectangle intersectionRectangle = pageRectangle.intersection(clipRectangle);
                        Rectangle2D.Double cellRectangle = new Rectangle2D.Double(x + columnWidthList.getRangeValue(column1, floatElement.getColumn()) + floatElement.getLeftDistance(),
                                y + rowHeightList.getRangeValue(row1, floatElement.getRow()) + floatElement.getTopDistance(),
                                floatElement.getSize().getWidth(),
                                floatElement.getSize().getHeight());

                        double clipX = 0, clipH, clipY = 0, clipW;
                        if (cellRectangle.getX() < 0) {
                            clipX = columnWidthList.getRangeValue(Math.min(pageRectangle.x, clipRectangle.x), intersectionRectangle.x)
                                    - floatElement.getLeftDistance();
                        }
                        if (cellRectangle.getY() < 0) {
                            clipY = rowHeightList.getRangeValue(Math.min(pageRectangle.y, clipRectangle.y), intersectionRectangle.y)
                                    - floatElement.getTopDistance();
                        }

                        if (intersectionRectangle.getWidth() == clipRectangle.getWidth()) {
                            clipW = cellRectangle.getWidth();
                        } else {
                            if (cellRectangle.getX() < 0) {
                                clipW = floatElement.getSize().getWidth() - (columnWidthList.getRangeValue(floatElement.getColumn(), intersectionRectangle.x)
                                        - floatElement.getLeftDistance());
                            } else {
                                clipW = columnWidthList.getRangeValue(intersectionRectangle.x, intersectionRectangle.x + intersectionRectangle.width)
                                        - floatElement.getLeftDistance();
                            }
                        }

                        if (intersectionRectangle.getHeight() == clipRectangle.getHeight()) {
                            clipH = cellRectangle.getHeight();
                        } else {
                            if (cellRectangle.getY() < 0) {
                                clipH = floatElement.getSize().getHeight() - (rowHeightList.getRangeValue(floatElement.getRow(), intersectionRectangle.y)
                                        - floatElement.getTopDistance());
                            } else {
                                clipH = rowHeightList.getRangeValue(intersectionRectangle.y, intersectionRectangle.y + intersectionRectangle.height)
                                        - floatElement.getTopDistance();
                            }
                        }

                        Rectangle2D.Double clipRect = new Rectangle2D.Double(clipX, clipY, clipW, clipH);
                        curPagePaintPoint.y = cellRectangle.y + cellRectangle.height;
                        reportPage.addPaintElement(ReportHelper.generateFloatPaintElement(floatElement, cellRectangle, clipRect));
                    }
                }
            }

            // Footer repeat rows are laid out after everything else, from the height recorded in
            // curPagePaintPoint.
            addFooterRepeatCellPaintElements(reportPage, x, y, curPagePaintPoint, pageNumber, isLastPage);

            // The header and footer are fetched with the displayed page number and the last-page
            // flag. Their width is the paper width between the side margins, times the resolution.
            // Both paintables receive pageCount as the total, not the restart group's total.
            ReportHF reportHeader = ReportUtils.getReportHF(report, actuallyPageNumber, isLastPage, true);
            ReportHF reportFooter = ReportUtils.getReportHF(report, actuallyPageNumber, isLastPage, false);

            Margin margin = reportSettings.getMargin();
            double hfWidth = (paperWidth - margin.getLeft() - margin.getRight())
                    * reportSettings.getResolution();
            ReportHFPaintable headerPaintable = new ReportHFPaintable(reportHeader, hfWidth, reportSettings.getHeaderHeight() * reportSettings.getResolution(), actuallyPageNumber, new ObjectInteger(pageCount));
            reportPage.setHeaderPaintable(headerPaintable);
            ReportHFPaintable footerPaintable = new ReportHFPaintable(reportFooter, hfWidth, reportSettings.getFooterHeight() * reportSettings.getResolution(), actuallyPageNumber, new ObjectInteger(pageCount));
            reportPage.setFooterPaintable(footerPaintable);
        }


        /**
         * Only a worksheet has repeat rows; for any other report no row matches. A footer range
         * of -1 means no row can match.
         */
        private boolean isFooterRepeatCellElement(CellElement cellElement) {
            if (report instanceof WorkSheet && cellElement.getRow() >= getFooterStartRepeatRowIndex((WorkSheet) report) &&
                    cellElement.getRow() <= getFooterEndRepeatRowIndex((WorkSheet) report)) {
                return true;
            }
            return false;
        }

        /**
         * Uses the worksheet's raw start and end repeat rows, without rebasing; when both are -1,
         * no row from 0 up matches.
         */
        private boolean isHeaderRepeatCellElememt(CellElement cellElement) {
            if (!(report instanceof WorkSheet)) {
                return false;
            }
            WorkSheet ws = (WorkSheet) report;
            int row = cellElement.getRow();
            if (row >= ws.getStartRepeatRow() && row <= ws.getEndRepeatRow()) {
                return true;
            }
            return false;
        }

        /**
         * Lays the footer repeat cells out as flowing rows beneath the content. Each cell is
         * placed to the right of the previous one with the width of its own columns, starting from
         * the body's x. When a cell's row is greater than the previous one, y moves down by that
         * cell's height and x returns to the left; a lower row does not move y back. Cells
         * rejected by the hook take no space. curPagePaintPoint is changed in place.
         */
        private void addFooterRepeatCellPaintElements(ReportPage reportPage, double x, double y, Point2D.Double curPagePaintPoint, int pageNumber, boolean isLastPage) {
            if (footerRowRepeatCELst != null) {
                curPagePaintPoint.x = x;
                int rowIndex = -1;
                for (int i = 0; i < footerRowRepeatCELst.size(); i++) {
                    try {
                        // Cloned so that evaluating a formula does not overwrite the stored footer
                        // cell; a cell that cannot be cloned is skipped.
                        CellElement cellElement = (CellElement) ((CellElement) footerRowRepeatCELst.get(i)).clone();
                        if (isPageFooterRepeatCellElementPaintable(cellElement, pageNumber, isLastPage)) {
                            double width = columnWidthList.getRangeValue(cellElement.getColumn(), (cellElement.getColumn() + cellElement.getColumnSpan()));
                            double height = footerRepeatRowHeightList.toRangeSum(cellElement.getRow(), (cellElement.getRow() + cellElement.getRowSpan()));
                            if (rowIndex == -1) {
                                rowIndex = cellElement.getRow();
                            }
                            if (rowIndex < cellElement.getRow()) {
                                curPagePaintPoint.y = curPagePaintPoint.y + height;
                                curPagePaintPoint.x = x;
                            }
                            rowIndex = cellElement.getRow();

                            if (cellElement.getValue() instanceof Formula) {
                                ReportHelper.applyCellElementForPaint(calculator, cellElement);
                            }

                            reportPage.addPaintElement(ReportHelper.generateCellPaintElement(cellElement,
                                    new Rectangle2D.Double(curPagePaintPoint.x, curPagePaintPoint.y, width, height),
                                    new Rectangle2D.Double(0, 0, width, height)));
                            curPagePaintPoint.x = curPagePaintPoint.x + width;
                        }
                    } catch (CloneNotSupportedException ce) {
                    }
                }
            }
        }

        /**
         * Page variables are set in the shared calculator before the formula is evaluated. Each
         * step keeps a formula only if the evaluated value is still a Formula, so the second step
         * applies only then. Only formulas that depend on the page are evaluated again: those
         * naming a page variable or a summary the calculator holds. Any other formula keeps the
         * result of the execution, which saw the expanded cells; one without a result (a sheet
         * paged without being executed) is evaluated here.
         */
        private void dealWithPageNumber(CellElement cellElement, int totalPageNumber, int pageNumber) {
            if (!(cellElement.getValue() instanceof Formula) || !isPageDependent((Formula) cellElement.getValue())) {
                return;
            }
            if (cellElement.getValue() instanceof Formula) {
                // The shared offset counts the pages of earlier reports; with offset 10 and page
                // 2, the formula sees 12.
                calculator.set("$$page_number", ReportContext.getReportContext().getPageNumberOffset() + pageNumber);
                CellElement cloneCellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
                cellElement.setValue(cloneCellElement.getValue());
            }
            if (cellElement.getValue() instanceof Formula) {
                // Unlike the page number, the total gets no offset.
                calculator.set("$$totalPage_number", totalPageNumber);
                CellElement cloneCellElement = ReportHelper.cloneCellElementForPaint(calculator, cellElement);
                cellElement.setValue(cloneCellElement.getValue());
            }
        }

        /**
         * Drops the first character of the formula text before searching it, and looks up the
         * whole remaining text in the calculator. The content must hold at least one character, or
         * substring throws.
         */
        private boolean isPageDependent(Formula formula) {
            String content = formula.getContent().substring(1);
            return content.indexOf("$$page_number") != -1 || content.indexOf("$$totalPage_number") != -1
                    || calculator.get(content) != null || formula.getResult() == null;
        }
    }

    /**
     * Prepares everything page generation needs, in an order where each step depends on the one
     * before: display flags, then the width and height lists, then the repeat lists read from
     * those lists, then the page bands that subtract repeat sizes, and finally pageCount from the
     * bands. No page is built here.
     */
    public SheetIterator(Report report) {
        this.calculator = new Calculator(report);
        this.floatElementExecuteHelperList = new ArrayList();
        this.colRepeatCELst = Collections.EMPTY_LIST;
        this.rowRepeatCELst = Collections.EMPTY_LIST;
        this.allRepeatCELst = new ArrayList();
        this.colRepeatWidthList = null;
        this.rowRepeatHeightList = null;
        this.pageColumnIndexList = new IntList();
        this.pageRowIndexList = new IntList();
        this.pageNumberArray = null;
        this.totalPageNumberArray = null;
        this.pageCount = -1;
        this.workSheetPageLists = new CacheObjectList();
        this.finish = false;
        this.report = report;
        this.reportSettings = report.getReportSettings();
        this.paperSize = reportSettings.getPaperSize();
        // Filled from report.getCellElement in index order; run() sorts it later.
        this.cellElementArray = new CellElement[report.getCellElementCount()];
        int len = cellElementArray.length;
        for (int i = 0; i < len; i++) {
            this.cellElementArray[i] = report.getCellElement(i);
        }
        this.floatElementExecuteHelperList = ReportHelper.calculateLastColRowAndFlowElementExecuteHelper(report);
        // Runs before the width and height lists are built, so the columns and rows it zeroes on
        // the report are already set when the lists are read.
        this.dealWithCellGUIAttr();
        this.columnWidthList = ReportHelper.getColumnWidthList(report);
        this.rowHeightList = ReportHelper.getRowHeightList(report);

        // Only worksheets have repeat rows, repeat columns and footer rows; other reports keep the
        // empty repeat lists and the null size lists.
        if (report instanceof WorkSheet) {
            recordRepeatCellElementList((WorkSheet) report);
        }
        this.dealWithPageInfor();
        // One grid page per pair of column and row bands; chunking or column merging in run() can
        // leave fewer pages than this.
        this.pageCount = (pageColumnIndexList.size() - 1) * (pageRowIndexList.size() - 1);
    }

    /**
     * Returns the grid page count from the constructor, not the number of pages next will return
     * after merging.
     */
    public int size() {
        return pageCount;
    }

    /**
     * Applies each cell's display attributes to the report itself before paging. Hidden or
     * non-printing content becomes an empty string, backgrounds not meant for printing are
     * removed, and an empty cell may set its columns or rows to zero size. A cell without
     * attributes uses the default ones.
     */
    private void dealWithCellGUIAttr() {
        int count = report.getCellElementCount();
        for (int i = 0; i < count; i++) {
            CellElement cellElement = report.getCellElement(i);
            CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
            if (cellGUIAttr == null) {
                cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
            }
            if (cellGUIAttr.isVisible()) {
                if (!cellGUIAttr.isPreviewContent() && !cellGUIAttr.isPrintContent()) {
                    cellElement.setValue("");
                }
                if (!cellGUIAttr.isPrintBackground()) {
                    cellElement.getStyle().setBackground(null);
                }
            } else {
                cellElement.setValue("");
                cellElement.setStyle(null);
            }

            // empty cells may collapse their columns/rows
            if (ReportHelper.isNull(cellElement.getValue())) {
                // Every column the cell spans is zeroed, so a cell spanning 3 columns from column
                // 4 hides columns 4, 5 and 6; rows below work the same way.
                if (cellGUIAttr.isHideCol()) {
                    for (int k = 0; k < cellElement.getColumnSpan(); k++) {
                        report.setColumnWidth(cellElement.getColumn() + k, 0.0);
                    }
                }

                if (cellGUIAttr.isHideRow()) {
                    for (int k = 0; k < cellElement.getRowSpan(); k++) {
                        report.setRowHeight(cellElement.getRow() + k, 0.0);
                    }
                }
            }
        }
    }

    /**
     * The footer range is mapped through the worksheet's execute row index;
     * recordFooterRepeatCellElementList treats -1 from either end as unset.
     */
    protected int getFooterStartRepeatRowIndex(WorkSheet worksheet) {
        return worksheet.getExecuteRowIndex(worksheet.getFooterStartRepeatRow());
    }

    protected int getFooterEndRepeatRowIndex(WorkSheet worksheet) {
        return worksheet.getExecuteRowIndex(worksheet.getFooterEndRepeatRow());
    }

    /**
     * Collects the footer repeat rows when either end is set. A missing start becomes 0, and an
     * end before the start becomes the start. Heights are read from the report, one per row. Each
     * cell starting in the range is cloned, with its row rebased to the range start and its span
     * cut at the range end. Example: for range 20-21, a cell at row 21 spanning 3 becomes row 1
     * with span 1.
     */
    private void recordFooterRepeatCellElementList(WorkSheet worksheet) {
        int startRow = getFooterStartRepeatRowIndex(worksheet);
        int endRow = getFooterEndRepeatRowIndex(worksheet);

        if (startRow > -1 || endRow > -1) {
            footerRowRepeatCELst = new ArrayList();
            startRow = Math.max(startRow, 0);
            endRow = Math.max(startRow, endRow);
            footerRepeatRowHeightList = new DoubleList();
            for (int i = startRow; i <= endRow; i++) {
                double rowHeight = report.getRowHeight(i);
                footerRepeatRowHeightList.add(rowHeight);
            }

            int count = worksheet.getCellElementCount();
            for (int i = 0; i < count; i++) {
                CellElement cellElement = worksheet.getCellElement(i);
                if (cellElement == null) {
                    continue;
                }
                if (cellElement.getRow() < startRow || cellElement.getRow() > endRow) {
                    continue;
                }
                try {
                    CellElement repeatCellElement = (CellElement) cellElement.clone();
                    int rowSpan = Math.min(repeatCellElement.getRowSpan(), endRow + 1 - repeatCellElement.getRow());
                    int row = repeatCellElement.getRow() - startRow;

                    repeatCellElement.setRowSpan(rowSpan);
                    repeatCellElement.setRow(row);

                    footerRowRepeatCELst.add(repeatCellElement);
                } catch (CloneNotSupportedException ce) {
                }
            }
        }
    }

    /**
     * Builds the footer list, then the header row and repeat column lists the same way, and
     * finally moves entries present in both of those lists into allRepeatCELst. Sizes are read
     * from rowHeightList and columnWidthList, so those must be built first.
     */
    private void recordRepeatCellElementList(WorkSheet worksheet) {
        recordFooterRepeatCellElementList(worksheet);

        int startRow = worksheet.getStartRepeatRow();
        int endRow = worksheet.getEndRepeatRow();
        if (startRow >= 0 || endRow >= 0) {
            rowRepeatCELst = new ArrayList();
            startRow = Math.max(0, startRow);
            if (endRow < startRow) {
                endRow = startRow;
            }
            rowRepeatHeightList = new DoubleList();
            for (int i = startRow; i <= endRow; i++) {
                rowRepeatHeightList.add(rowHeightList.get(i));
            }
            int count = worksheet.getCellElementCount();
            for (int i = 0; i < count; i++) {
                CellElement cellElement = worksheet.getCellElement(i);
                if (cellElement == null) {
                    continue;
                }
                // ReportUtils.contains gets a band starting at row startRow, endRow - startRow + 1
                // rows tall and Integer.MAX_VALUE columns wide, plus only the cell's start column
                // and row, not its span.
                if (ReportUtils.contains(0, startRow, Integer.MAX_VALUE, endRow - startRow + 1,
                        cellElement.getColumn(), cellElement.getRow())) {
                    try {
                        CellElement repeatCellElement = (CellElement) cellElement.clone();
                        // The span is cut at the last repeat row and the row is rebased to the
                        // band start. Example: for band 2-3, a cell at row 3 spanning 4 becomes
                        // row 1 with span 1.
                        repeatCellElement.setRowSpan(Math.min(repeatCellElement.getRowSpan(), endRow + 1 - repeatCellElement.getRow()));
                        repeatCellElement.setRow(repeatCellElement.getRow() - startRow);

                        rowRepeatCELst.add(repeatCellElement);
                    } catch (CloneNotSupportedException ce) {
                    }
                }
            }
        }

        int startCol = worksheet.getStartRepeatColumn();
        int endCol = worksheet.getEndRepeatColumn();
        if (startCol >= 0 || endCol >= 0) {
            colRepeatCELst = new ArrayList();
            startCol = Math.max(0, startCol);
            if (endCol < startCol) {
                endCol = startCol;
            }
            colRepeatWidthList = new DoubleList();
            for (int i = startCol; i <= endCol; i++) {
                colRepeatWidthList.add(columnWidthList.get(i));
            }
            int count = worksheet.getCellElementCount();
            for (int i = 0; i < count; i++) {
                CellElement cellElement = worksheet.getCellElement(i);
                if (cellElement == null) {
                    continue;
                }
                // The same test with the band turned: columns startCol to endCol, across all rows.
                if (ReportUtils.contains(startCol, 0, endCol - startCol + 1, Integer.MAX_VALUE,
                        cellElement.getColumn(), cellElement.getRow())) {
                    try {
                        CellElement repeatCellElement = (CellElement) cellElement.clone();
                        // The span is cut at the last repeat column and the column is rebased to
                        // the band start, just as rows are above.
                        repeatCellElement.setColumnSpan(Math.min(repeatCellElement.getColumnSpan(), endCol + 1 - repeatCellElement.getColumn()));
                        repeatCellElement.setColumn(repeatCellElement.getColumn() - startCol);

                        colRepeatCELst.add(repeatCellElement);
                    } catch (CloneNotSupportedException ce) {
                    }
                }
            }
        }
        // cells that repeat both as row and column headers are moved to allRepeatCELst
        for (int i = 0; i < rowRepeatCELst.size(); i++) {
            CellElement element1 = (CellElement) rowRepeatCELst.get(i);
            for (int j = 0; j < colRepeatCELst.size(); j++) {
                CellElement element2 = (CellElement) colRepeatCELst.get(j);
                // Entries match when their column and row are equal as stored. The row-list entry
                // takes the smaller span of each pair and moves to allRepeatCELst. Both entries
                // are removed, and i steps back so the entry that moved into slot i is checked
                // next.
                if (element1.getColumn() == element2.getColumn() && element1.getRow() == element2.getRow()) {
                    element1.setRowSpan(Math.min(element1.getRowSpan(), element2.getRowSpan()));
                    element1.setColumnSpan(Math.min(element1.getColumnSpan(), element2.getColumnSpan()));
                    allRepeatCELst.add(element1);
                    colRepeatCELst.remove(j);
                    rowRepeatCELst.remove(i);
                    i--;
                    break;
                }
            }
        }
    }

    /**
     * Splits columns and rows into bands that fit the printable area and, when cells ask numbering
     * to restart, builds the page number and total tables. Forced breaks come from each cell's
     * page-break-before and page-break-after flags, and each is stored as the index where a new
     * page starts.
     */
    private void dealWithPageInfor() {
        PaperSize paperSize = reportSettings.getPaperSize();
        Margin margin = reportSettings.getMargin();

        double paperWidth = paperSize.getWidth();
        double paperHeight = paperSize.getHeight();
        if (reportSettings.getOrientation() == 1 &&
                paperSize.getWidth() < paperSize.getHeight()) {
            paperWidth = Math.max(paperSize.getWidth(), paperSize.getHeight());
            paperHeight = Math.min(paperSize.getWidth(), paperSize.getHeight());
        }
        // The printable area is the paper, turned as in run(), less the margins and, for the
        // height, the header and footer heights, times the resolution. Example: width 8, margins
        // of 0.5 on each side and resolution 100 give 700.
        double drawPaperWidth = (paperWidth - margin.getLeft() - margin.getRight()) * reportSettings.getResolution();
        double drawPaperHeight = (paperHeight - margin.getTop() - margin.getBottom() - reportSettings.getHeaderHeight() - reportSettings.getFooterHeight()) * reportSettings.getResolution();

        // The first pair of lists holds every forced break; the second pair holds only the breaks
        // that also restart numbering.
        IntList pageBreakAfterColumnIndexList = new IntList();
        IntList pageBreakAfterRowIndexList = new IntList();
        IntList pageBreakAfterRowIndexList1 = new IntList();
        IntList pageBreakAfterColumnIndexList1 = new IntList();

        for (int i = 0; i < report.getCellElementCount(); i++) {
            CellElement cellElement = report.getCellElement(i);
            if (cellElement.isPageAfterColumn()) {
                // A break after a cell starts the next page at the index just past its span; a
                // break before it starts the next page at the cell's own column.
                pageBreakAfterColumnIndexList.add(cellElement.getColumn() + cellElement.getColumnSpan());
                if (cellElement.isRepage()) {
                    pageBreakAfterColumnIndexList1.add(cellElement.getColumn() + cellElement.getColumnSpan());
                }
            }
            if (cellElement.isPageBeforeColumn()) {
                pageBreakAfterColumnIndexList.add(cellElement.getColumn());
                if (cellElement.isRepage()) {
                    pageBreakAfterColumnIndexList1.add(cellElement.getColumn());
                }
            }

            if (cellElement.isPageAfterRow()) {
                pageBreakAfterRowIndexList.add(cellElement.getRow() + cellElement.getRowSpan());
                if (cellElement.isRepage()) {
                    pageBreakAfterRowIndexList1.add(cellElement.getRow() + cellElement.getRowSpan());
                }
            }
            if (cellElement.isPageBeforeRow()) {
                pageBreakAfterRowIndexList.add(cellElement.getRow());
                if (cellElement.isRepage()) {
                    pageBreakAfterRowIndexList1.add(cellElement.getRow());
                }
            }
        }

        pageColumnIndexList = new IntList();


        pageColumnIndexList.add(0);
        double columnWidthSum = 0;
        int columnCount = report.getLastColumn() + 1;
        if (report instanceof WorkBook) {
            columnCount = ((WorkBook) report).getLastColumn() + 1;
        } else if (report instanceof WorkSheet) {
            columnCount = ((WorkSheet) report).getLastColumn() + 1;
        } else if (report instanceof ExWorkSheet) {
            columnCount = ((ExWorkSheet) report).getLastColumn() + 1;
        }
        // Greedy split: widths are summed column by column, and a new band starts where the sum
        // exceeds the width, or at a forced break that still fits. The new band's sum restarts at
        // that column's width. Column 0 never starts a band. Example: width 500 and columns of
        // 200, 200 and 200 give [0, 2, 3].
        for (int i = 0; i < columnCount; i++) {
            columnWidthSum += columnWidthList.get(i);
            if (i != 0) {
                if (columnWidthSum <= drawPaperWidth) {
                    if (pageBreakAfterColumnIndexList.contain(i)) {
                        // At the first break, the usable width shrinks by the repeat columns,
                        // because every band after the first carries them.
                        if (pageColumnIndexList.size() == 1) {
                            drawPaperWidth -= (colRepeatWidthList == null ? 0 : colRepeatWidthList.toSum());
                        }
                        pageColumnIndexList.add(i);
                        columnWidthSum = columnWidthList.get(i);
                    }
                } else {
                    if (pageColumnIndexList.size() == 1) {
                        drawPaperWidth -= (colRepeatWidthList == null ? 0 : colRepeatWidthList.toSum());
                    }
                    pageColumnIndexList.add(i);
                    columnWidthSum = columnWidthList.get(i);
                }
            }
        }
        pageColumnIndexList.add(columnCount);

        pageRowIndexList = new IntList();
        pageRowIndexList.add(0);
        double rowHeightSum = 0;
        int rowCount = report.getLastRow() + 1;
        if (report instanceof WorkBook) {
            rowCount = ((WorkBook) report).getLastRow() + 1;
        } else if (report instanceof WorkSheet) {
            rowCount = ((WorkSheet) report).getLastRow() + 1;
        } else if (report instanceof ExWorkSheet) {
            rowCount = ((ExWorkSheet) report).getLastRow() + 1;
        }
        // Rows are split the same way against the printable height, and the repeat header heights
        // are subtracted at the first break.
        for (int i = 0; i < rowCount; i++) {
            rowHeightSum += rowHeightList.get(i);
            if (i != 0) {
                if (rowHeightSum <= drawPaperHeight) {
                    if (pageBreakAfterRowIndexList.contain(i)) {
                        if (pageRowIndexList.size() == 1) {
                            drawPaperHeight -= (rowRepeatHeightList == null ? 0 : rowRepeatHeightList.toSum());
                        }
                        pageRowIndexList.add(i);
                        rowHeightSum = rowHeightList.get(i);
                    }
                } else {
                    if (pageRowIndexList.size() == 1) {
                        drawPaperHeight -= (rowRepeatHeightList == null ? 0 : rowRepeatHeightList.toSum());
                    }
                    pageRowIndexList.add(i);
                    rowHeightSum = rowHeightList.get(i);
                }
            }
        }
        // May replace the row bands computed above with fixed-size data bands; the row count is
        // appended afterwards in either case.
        initPageRowIndexList(rowCount);
        pageRowIndexList.add(rowCount);

        // Pages are walked in the order run() builds them, so index k matches the k-th page
        // painted. A page that starts at a restart row or column gets the first page number and a
        // fresh total object. Other pages add one and write their number into the current total,
        // which all pages of the group share. Example: with first number 1 and a restart at the
        // second of three row bands, the numbers are 1, 1, 2 and the totals 1, 2, 2.
        if (pageBreakAfterRowIndexList1.size() > 0 || pageBreakAfterColumnIndexList1.size() > 0) {
            pageNumberArray = new int[(pageColumnIndexList.size() - 1) * (pageRowIndexList.size() - 1)];
            totalPageNumberArray = new ObjectInteger[(pageColumnIndexList.size() - 1) * (pageRowIndexList.size() - 1)];
            int pageNumber = this.reportSettings.getFirstPageNumber() - 1;
            ObjectInteger totalPageNumber = new ObjectInteger(1);
            int arrayIndex = 0;
            int order = this.reportSettings.getPageOrder();
            if (order == 0) {
                for (int i = 1; i < pageColumnIndexList.size(); i++) {
                    for (int j = 1; j < pageRowIndexList.size(); j++) {
                        if (pageBreakAfterRowIndexList1.contain(pageRowIndexList.get(j - 1)) || pageBreakAfterColumnIndexList1.contain(pageColumnIndexList.get(i - 1))) {
                            // Each matched restart index is removed, so only the first page
                            // starting at that row or column restarts; later pages starting at the
                            // same index continue the count.
                            int index = pageBreakAfterRowIndexList1.indexOf(pageRowIndexList.get(j - 1));
                            if (index > -1) {
                                pageBreakAfterRowIndexList1.remove(index);
                            }
                            index = pageBreakAfterColumnIndexList1.indexOf(pageColumnIndexList.get(i - 1));
                            if (index > -1) {
                                pageBreakAfterColumnIndexList1.remove(index);
                            }
                            pageNumber = this.reportSettings.getFirstPageNumber();
                            pageNumberArray[arrayIndex] = pageNumber;
                            totalPageNumber = new ObjectInteger(1);
                            totalPageNumberArray[arrayIndex] = totalPageNumber;
                        } else {
                            pageNumber = pageNumber + 1;
                            pageNumberArray[arrayIndex] = pageNumber;
                            totalPageNumber.setValue(pageNumber);
                            totalPageNumberArray[arrayIndex] = totalPageNumber;
                        }
                        arrayIndex++;
                    }
                }
            } else {
                for (int i = 1; i < pageRowIndexList.size(); i++) {
                    for (int j = 1; j < pageColumnIndexList.size(); j++) {
                        if (pageBreakAfterRowIndexList1.contain(pageRowIndexList.get(i - 1)) || pageBreakAfterColumnIndexList1.contain(pageColumnIndexList.get(j - 1))) {
                            int index = pageBreakAfterRowIndexList1.indexOf(pageRowIndexList.get(i - 1));
                            if (index > -1) {
                                pageBreakAfterRowIndexList1.remove(index);
                            }
                            index = pageBreakAfterColumnIndexList1.indexOf(pageColumnIndexList.get(j - 1));
                            if (index > -1) {
                                pageBreakAfterColumnIndexList1.remove(index);
                            }
                            pageNumber = this.reportSettings.getFirstPageNumber();
                            pageNumberArray[arrayIndex] = pageNumber;
                            totalPageNumber = new ObjectInteger(1);
                            totalPageNumberArray[arrayIndex] = totalPageNumber;
                        } else {
                            pageNumber = pageNumber + 1;
                            pageNumberArray[arrayIndex] = pageNumber;
                            totalPageNumber.setValue(pageNumber);
                            totalPageNumberArray[arrayIndex] = totalPageNumber;
                        }
                        arrayIndex++;
                    }
                }
            }
        }
    }

    /**
     * When the worksheet sets a data row count per report, the row bands are replaced with bands
     * of that many rows, counted from the row after the repeat header; the first band also holds
     * the header rows. Example: a header ending at row 1, 10 rows per report and 35 rows give [0,
     * 12, 22, 32], and 35 is appended afterwards. With an end repeat row of -1, the bands break at
     * 10, 20, 30.
     */
    protected void initPageRowIndexList(int rowCount) {
        if (report instanceof WorkSheet && ((WorkSheet) report).getWorkSheetAttr() != null) {
            int dataCount = ((WorkSheet) report).getWorkSheetAttr().getDataRowCountPerReport();
            int beginDataIdx = ((WorkSheet) report).getEndRepeatRow() + 1;
            if (dataCount > 0) {
                pageRowIndexList = new IntList();
                pageRowIndexList.add(0);
                for (int i = beginDataIdx + dataCount; i < rowCount; i = i + dataCount) {
                    pageRowIndexList.add(i);
                }
            }
        }
    }


    /**
     * Starts the generation thread on the first call, then polls every 500 ms until a page is
     * queued or generation has finished. Because pages are queued all at once, the first call
     * returns only after the whole report is laid out. An interrupt is logged and polling
     * continues.
     */
    public boolean hasNext() {
        if (pageGenerateThread == null) {
            pageGenerateThread = new PageGenerateThread();
            // Priority 3 is below Thread.NORM_PRIORITY, which is 5.
            pageGenerateThread.setPriority(3);
            pageGenerateThread.start();
        }

        while (true) {
            if (workSheetPageLists.size() > 0) {
                return true;
            }
            if (finish) {
                return false;
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException ie) {
                FRCoreContext.log(ie);
            }
        }
    }

    /**
     * Removes and returns the first queued page. It neither waits nor starts generation, so with
     * an empty queue it returns a new blank ReportPage instead of throwing.
     */
    public Object next() {
        Object obj = null;
        if (workSheetPageLists.size() > 0) {
            obj = workSheetPageLists.get(0);
            workSheetPageLists.remove(0);
        }
        if (obj == null) {
            obj = new ReportPage();
        }
        return obj;
    }

    /**
     * Has no effect; pages leave the queue only through next.
     */
    public void remove() {
    }

    /**
     * Called after each body cell wholly inside a page is painted; does nothing here.
     */
    protected void cellElementPainted(CellElement cellElement) {
    }

    /**
     * Decides whether a header repeat cell inside the page's columns is painted; pageNumber is the
     * 0-based generation index. Always true here.
     */
    protected boolean isPageHeaderRepeatCellElementPaintable(CellElement cellElement, int pageNumber, boolean isLastPage) {
        return true;
    }

    /**
     * Decides whether a footer repeat cell is painted; a rejected cell takes no space in the
     * footer flow. Always true here.
     */
    protected boolean isPageFooterRepeatCellElementPaintable(CellElement cellElement, int pageNumber, boolean isLastPage) {
        return true;
    }

    /**
     * Vertical shift added to the paint rectangle of each fully contained body cell; zero here.
     */
    protected double getCellElementDrawYOffset(CellElement cellElement, int pageNumber, boolean isLastPage) {
        return 0;
    }

    /**
     * Writes the offset page number into the calculator at the start of each page;
     * dealWithPageNumber may write it again with a number adjusted by the restart table.
     */
    private void setupPageNumber(int pageNumber) {
        calculator.set("$$page_number", ReportContext.getReportContext().getPageNumberOffset() + pageNumber);
    }

}
