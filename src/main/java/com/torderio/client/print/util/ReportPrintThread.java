/*
 * Prints a report on a background thread in batches, each batch running the report's query limited
 * to a slice of its data rows. run picks the report's attribute provider and hides the columns the
 * column filter rejects. printReport then splits the rows into per-report ranges, groups those
 * into pages, and groups the pages into batches. It can ask for print settings through a modal
 * dialog on the Swing event thread, then prints each batch by rewriting the query, cloning the
 * report and sending its pages to the printer. Outcome goes to a PrintListener through start,
 * cancel, failure and finish.
 */
package com.torderio.client.print.util;

import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.data.impl.DBTableData;
import com.fr.report.CellElement;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportAttrubuteProvider;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.core.ReportContext;
import com.torderio.client.print.dialog.DefaultPrintSettings;
import com.torderio.client.print.dialog.LayoutConstants;
import com.torderio.client.print.dialog.PrintServiceChooserDialog;
import com.torderio.client.print.dialog.PrintSettings;
import com.torderio.gmap.model.print.PrintTemplate;

import java.awt.DefaultKeyboardFocusManager;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.print.PrintException;
import javax.swing.SwingUtilities;

class ReportPrintThread extends Thread {
  /**
   * A run of zero-based indices whose end is inclusive, so location 10 with length 5 ends at 14,
   * and an empty range ends one before its location.
   */
  private static class Range {
    private int location = -1;
    private int length = 0;

    public Range() {
    }

    public Range(int location, int length) {
      this.location = location;
      this.length = length;
    }

    public Range(Range range) {
      this.location = range.location;
      this.length = range.length;
    }

    public void setLength(int length) {
      this.length = length;
    }

    public void setLocation(int location) {
      this.location = location;
    }

    public int getLocation() {
      return location;
    }

    public int getLength() {
      return length;
    }

    public int end() {
      return location + length - 1;
    }

    @Override
    public String toString() {
      return new StringBuffer().append("location: ").append(location).append(" length: ").append(length).append(" end: ")
          .append(end()).toString();
    }
  }

  /**
   * Static, so it is shared by every instance: only one thread of this class can be inside run at
   * a time, which serializes print jobs.
   */
  private static final Object PRINT_LOCK = new Object();
  private PrintListener printListener;
  private boolean showPrintDialog = true;
  private Report report;
  private PrintEvent printEvent;
  private String defPrinter;
  private ColumnFilter columnFilter;

  /**
   * The PrintEvent built here goes to every listener callback; defPrinter may be null, and then
   * the printer from the print settings is used.
   */
  public ReportPrintThread(Report report, PrintListener listener, PrintingContext context, boolean showPrintDialog,
      String defPrinter) {
    super("print-thread");
    this.report = report;
    this.printListener = listener;
    this.showPrintDialog = showPrintDialog;
    this.printEvent = new PrintEvent(report, context);
    this.defPrinter = defPrinter;
  }

  /**
   * Falls back to an empty PrintAdapter, so callbacks can be fired without null checks when no
   * listener was given.
   */
  private PrintListener getReportListener() {
    if (this.printListener == null) {
      this.printListener = new PrintAdapter() {
      };
    }

    return this.printListener;
  }

  /**
   * The column extent is the largest column plus span over all cells; for example, a cell at
   * column 3 spanning 2 gives 5. Columns 0-4 are then tested, and each rejected column gets width
   * 0, which hides it in the print.
   */
  private void before(Report report) {
    int columnCount = 0;
    for (int i = 0; i < report.getCellElementCount(); i++) {
      CellElement cellElement = report.getCellElement(i);
      columnCount = Math.max(columnCount, cellElement.getColumn() + cellElement.getColumnSpan());
    }

    for (int i = 0; i < columnCount; i++) {
      if (this.getColumnFilter().accept(report, i) == false) {
        report.setColumnWidth(i, 0D);
      }
    }

  }

  public void run() {
    synchronized (PRINT_LOCK) {
      try {
        ReportAttrubuteProvider reportAttrubuteProvider;
        boolean isContiguous = false;
        // Only GroupReport and WorkBook are handled; for a WorkBook, only the first sheet supplies
        // the attributes and the contiguous flag.
        if (this.report instanceof GroupReport) {
          GroupReport groupReport = (GroupReport) report;
          reportAttrubuteProvider = groupReport.getGroupReportAttr();
          isContiguous = groupReport.getGroupReportAttr().isContiguous();
        } else if (this.report instanceof WorkBook) {
          WorkSheet workSheet = (WorkSheet) ((WorkBook) report).getReport(0);
          reportAttrubuteProvider = workSheet.getWorkSheetAttr();
          isContiguous = workSheet.isContiguous();
        } else {
          throw new IllegalArgumentException("无效的报表模板" + report);
        }
        before(this.report);
        printReport(reportAttrubuteProvider, isContiguous);
        PRINT_LOCK.notifyAll();
      } catch (Exception e) {
        getReportListener().failure(e, this.printEvent);
        FRCoreContext.log(e);

      } finally {
        PRINT_LOCK.notifyAll();
      }
    }
  }

  private void printReport(ReportAttrubuteProvider reportAttrubuteProvider, boolean isContiguous) throws Exception {
    // 获取数据集
    DBTableData tableData = PrintUtilities.getDBTableData(report);
    // 数据集的查询SQL
    String query = tableData.getQuery();
    int rowCount = tableData.getRowCount();
    // 每个报表的行数
    int reportSize = reportAttrubuteProvider.getReportSize();
    // 最小分页粒度
    int batchSize = Math.max(reportSize, PrintUtilities.DEFAULT_BATCH_SIZE);
    // 第一步: 把数据集按照报表的WorkSheet进行再次划分
    List<Range> reportRanges = new ArrayList<Range>();

    Range range = new Range();
    range.setLocation(0);
    // 第一个Report的范围
    int firstReportSize = Math.min(reportSize, rowCount);
    if (isContiguous) {
      firstReportSize = Math.min(reportSize - 1, rowCount);
    }
    range.setLength(firstReportSize);

    // Each report covers reportSize rows, or reportSize - 1 for the first and reportSize - 2 for
    // later ones when contiguous. With reportSize 10, rowCount 25 and not contiguous, this yields
    // 0-9, 10-19, then 20-24 once the setLength after the loop trims the last range.
    while (range.end() < rowCount - 1) {
      reportRanges.add(range);
      Range newRange = new Range();
      newRange.setLocation(range.end() + 1);
      newRange.setLength(isContiguous ? reportSize - 2 : reportSize);
      range = newRange;
    }
    range.setLength(rowCount - range.getLocation());
    reportRanges.add(range);

    // 第二步: 把reportRanges中的元素按照页进行划分
    int reportCount = reportRanges.size();
    int reportCountPerPage = reportAttrubuteProvider.getReportCountPerPage();
    // The page count is rounded up: 3 reports at 2 per page give 2 pages, the last holding one
    // report.
    int pageCount = reportCount / reportCountPerPage;
    if (reportCount % reportCountPerPage != 0) {
      pageCount++;
    }

    List<Range> pageRages = new ArrayList<Range>(pageCount);
    for (int i = 0; i < pageCount; i++) {
      int fromIndex = i * reportCountPerPage;
      int toIndex = Math.min(fromIndex + reportCountPerPage - 1, reportCount - 1);
      // A page starts at its first report and its length is the sum of its reports' lengths;
      // reports 0-9, 10-19 and 20-24 at 2 per page give pages 0-19 and 20-24.
      Range pageRange = new Range(reportRanges.get(fromIndex));

      for (int j = fromIndex + 1; j <= toIndex; j++) {
        pageRange.setLength(pageRange.getLength() + reportRanges.get(j).getLength());
      }
      pageRages.add(pageRange);
    }
    // 把batchSize转换为页的整数倍
    batchSize = (batchSize / reportAttrubuteProvider.getPageSize()) * reportAttrubuteProvider.getPageSize();
    // 第三步: 按照页再次把报表进行分批
    List<Range> batchRanges = new ArrayList<Range>();
    // batchSize has just been rounded down to a multiple of the page size, so 1000 with page size
    // 300 becomes 900. Pages are added to the current batch until its length reaches batchSize,
    // and then the next page starts a new batch, so a batch can run past batchSize by part of a
    // page. Batches start at 0 because the pages cover the rows in order from 0.
    Range batchRange = new Range(0, 0);
    for (int i = 0; i < pageRages.size(); i++) {
      Range newRange = pageRages.get(i);
      if (batchRange.getLength() >= batchSize) {
        batchRanges.add(batchRange);
        batchRange = new Range(newRange.getLocation(), newRange.getLength());
      } else {
        batchRange.setLength(batchRange.getLength() + newRange.getLength());
      }
    }
    batchRanges.add(batchRange);
    PrintSettings printSettings = null;
    if (this.showPrintDialog) {
      // A null result means the dialog was cancelled or the wait was interrupted; printing is then
      // skipped, the context is marked as preview, and cancel fires instead of finish.
      printSettings = showPrintDialog(reportCount);
      if (printSettings == null) {
        // 点击了取消,只做预览
        printEvent.getPrintingContext().setPrintOrPreview("preview");
        getReportListener().cancel(this.printEvent);
        return;
      } else {
        this.defPrinter = printSettings.getSelectedPrintService().getName();// 把用户选中的打印机赋值给打印机名称

      }
    }
    if (printSettings == null) {
      // Used when no dialog is shown; it prints one-sided, and its selected print service supplies
      // the printer name when none was given.
      printSettings = new DefaultPrintSettings(true, 0, Integer.MAX_VALUE, LayoutConstants.SIDES_ONE_SIDED_ID);
    }

    // start fires only after the dialog, once printing will go ahead.
    this.getReportListener().start(this.printEvent);

    PrintSettingsReportPrintFilter printSettingsReportPrintFilter = new PrintSettingsReportPrintFilter(printSettings,
        reportAttrubuteProvider);
    if (this.defPrinter == null) { // 当打印机名称为空时，赋值为打印设置中的打印机
      this.defPrinter = printSettings.getSelectedPrintService().getName();
    }
    try {
    for (int i = 0; i < batchRanges.size(); i++) {
      // Only the final iteration marks the context as the last batch.
      ReportContext.getReportContext().setLastBatch((i == (batchRanges.size() - 1)));
      Range r = batchRanges.get(i);
      // 修改查询的SQL, 只取本批次的数据
      String newQuery = String.format("select * from (select a.*, rownum rownum_ from (%s) a  where rownum <= %d)" +
          " where rownum_ > %d", query, (r.end() + 1), r.getLocation());
      // The wrapped query keeps rows whose rownum is above location and at most end + 1. For
      // location 900 and length 900, that is rownum 901 through 1800, which are the zero-based
      // rows 900-1799. The query is changed before the report is cloned and its pages generated.
      tableData.setQuery(newQuery);
      Report newReport = (Report) report.clone();
      try {
        // Any exception from reading the parameters is rethrown as a PrintException, which ends
        // the loop and reaches run's failure handling.
        newReport.getParameters();
      } catch (Exception e) {
        throw new PrintException(e);
      }
      Iterator pageIterator = newReport.generateReportPageIterator();
      GraphHelper.clientPrint(pageIterator, false, this.defPrinter, 0, printSettings.getSidesId(),
          printSettingsReportPrintFilter);

      // Set after printing, so the first batch runs with the context's earlier flag and each later
      // batch with batch printing on; the context is reset after the loop even if a batch throws.
      ReportContext.getReportContext().setBatchPrinting(true);
      System.gc();
    }
    } finally {
      // 将一次调用的上下文恢复成默认值
      ReportContext.reset();
    }
    // 确定是否将默认打印机保存到数据库(如果printOrPreview 是print 并且模板的打印机与当前打印机不同 那么把打印机名称保存到数据库)
    PrintTemplate temp = printEvent.getPrintingContext().getPrintTemplate();
    // The printer name is saved only for a real print, not a preview, and only when the template
    // has no printer or a different one.
    if (printEvent.getPrintingContext().getPrintOrPreview().equals("print")
        && (temp.getDefPrinter() == null || (temp.getDefPrinter() != null && !temp.getDefPrinter().equals(this.defPrinter)))) {
      // 赋值
      temp.setDefPrinter(this.defPrinter);
      PrintUtilities.setDefPrinter(temp);
    }

    // Reached only when every batch printed without throwing.
    getReportListener().finish(this.printEvent);
  }

  /**
   * Blocks the print thread until the user closes the modal dialog, which is built on the Swing
   * event thread through invokeLater. The executed flag, read under the lock, stops the worker
   * from waiting forever if the dialog finished before wait was reached. One-element arrays carry
   * the results out of the anonymous Runnable. On interruption, failure fires and null is
   * returned, which printReport then also treats as a cancel.
   */
  private PrintSettings showPrintDialog(final int pageCount) {
    // TODO 如果用户长时间不响应打印
    final Object lock = new Object();
    final boolean[] executed = { false };
    final PrintSettings[] setttings = new PrintSettings[1];
    SwingUtilities.invokeLater(new Runnable() {

      @Override
      public void run() {
        synchronized (lock) {
          PrintServiceChooserDialog dlg = new PrintServiceChooserDialog(pageCount, DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager()
              .getActiveWindow());
          dlg.setModal(true);
          setttings[0] = dlg.execute();
          executed[0] = true;
          lock.notifyAll();
        }
      }
    });
    synchronized (lock) {
      if (executed[0] == false) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
          getReportListener().failure(e, this.printEvent);
          return null;
        }
      }
    }
    return setttings[0];
  }

  public void setColumnFilter(ColumnFilter columnFilter) {
    this.columnFilter = columnFilter;
  }

  /**
   * Created lazily, so before always has a filter; a DefaultColumnFilter is used unless one was
   * set beforehand.
   */
  public ColumnFilter getColumnFilter() {
    if (this.columnFilter == null) {
      this.columnFilter = new DefaultColumnFilter();
    }
    return this.columnFilter;
  }
}
