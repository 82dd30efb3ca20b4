/*
 * Runs preview and direct printing of a report template loaded from a URL, with its data query
 * optionally replaced by aQuery and wrapped by a condition. Both paths first write the data source
 * XML for the vjdbc address. print hands the configured report to a ReportPrintThread.
 * showPrintPreview caps the preview rows, hides columns the ColumnFilter rejects, loads the print
 * service's paper sizes into shared globals and opens a designer frame. In that frame, printing
 * reruns the original query with the condition but no row cap, and saving the template writes the
 * original query with neither condition nor cap.
 */
package com.torderio.client.print.util;

import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.BaseCoreUtils;
import com.fr.data.impl.DBTableData;
import com.fr.design.DesignerFrame;
import com.fr.design.core.DesignerHelper;
import com.fr.report.CellElement;
import com.fr.report.PaperSize;
import com.fr.report.Report;
import com.fr.report.ReportPrintExecutor;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;
import com.fr.report.io.TemplateExporter;
import com.fr.report.io.TemplateImporter;
import com.fr.util.Consts;
import com.torderio.gmap.model.print.PrintPaperInfo;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import javax.print.PrintException;
import javax.swing.JFrame;

/**
 * Holds the settings for one print job; setters may change them between calls, and each run reads
 * them when it starts.
 */
public class DefaultPrintWorker implements PrintWorker {

    private URL templateURL;

    private PrintingContext printingContext;

    /**
     * Replacement SQL for the template's data set; only a non-blank value replaces the template's
     * own query.
     */
    private String aQuery;

    /**
     * Passed to SqlWapper.wrapSqlByCondtion around the query; null leaves the query unwrapped in
     * ConfigureReport.
     */
    private String condition;

    private String vjdbcURL;

    /**
     * May be null from the constructors; getReportListener replaces null with a no-op adapter on
     * first use.
     */
    private PrintListener listener;
    //打印时是否弹出打印对话框
    private boolean showPrintDialog;

    /**
     * Starts as accept-all, and setColumnFilter refuses null, so before and the print thread
     * always receive a filter.
     */
    private ColumnFilter columnFilter = new DefaultColumnFilter();

    private String defPrinter;

    /**
     * No listener, and the print dialog is shown.
     */
    public DefaultPrintWorker(URL templateURL, PrintingContext printingContext, String aQuery,
            String condition, String vjdbcURL, String defPrinter) {
        this(templateURL, printingContext, aQuery, condition, vjdbcURL, null, true, defPrinter);
    }

    /**
     * Print dialog shown, no default printer passed.
     */
    public DefaultPrintWorker(URL templateURL, PrintingContext printingContext, String aQuery,
            String condition, String vjdbcURL, PrintListener listener) {
        this(templateURL, printingContext, aQuery, condition, vjdbcURL, listener, true, null);
    }

    /**
     * Stores the arguments without null checks, unlike setTemplateURL, setVjdbcURL and
     * setColumnFilter.
     */
    public DefaultPrintWorker(URL templateURL, PrintingContext printingContext, String aQuery,
            String condition, String vjdbcURL, PrintListener listener, boolean showPrintDialog,
            String defPrinter) {
        this.templateURL = templateURL;
        this.printingContext = printingContext;
        this.aQuery = aQuery;
        this.condition = condition;
        this.vjdbcURL = vjdbcURL;
        this.listener = listener;
        this.showPrintDialog = showPrintDialog;
        this.defPrinter = defPrinter;
    }

    public URL getTemplateURL() {
        return templateURL;
    }

    public void setTemplateURL(URL templateURL) {
        if (templateURL == null) {
            throw new IllegalArgumentException("templateURL can't not be null");
        }
        this.templateURL = templateURL;
    }

    public PrintingContext getPrintingContext() {
        return printingContext;
    }

    public void setPrintingContext(PrintingContext printingContext) {
        this.printingContext = printingContext;
    }

    public String getaQuery() {
        return aQuery;
    }

    public void setaQuery(String aQuery) {
        this.aQuery = aQuery;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getVjdbcURL() {
        return vjdbcURL;
    }

    public void setVjdbcURL(String vjdbcURL) {
        if (vjdbcURL == null) {
            throw new IllegalArgumentException("vjdbcURL can't not be null");
        }
        this.vjdbcURL = vjdbcURL;
    }

    public PrintListener getListener() {
        return listener;
    }

    public void setListener(PrintListener listener) {
        this.listener = listener;
    }

    public boolean isShowPrintDialog() {
        return showPrintDialog;
    }

    public void setShowPrintDialog(boolean showPrintDialog) {
        this.showPrintDialog = showPrintDialog;
    }

    public void setColumnFilter(ColumnFilter columnFilter) {
        if (columnFilter == null) {
            throw new IllegalArgumentException("columnFilter can't not be null");
        }
        this.columnFilter = columnFilter;
    }

    public ColumnFilter getColumnFilter() {
        return columnFilter;
    }

    /**
     * Returns once the frame is visible rather than when it closes; finish is reported on close.
     * Any failure is sent to the listener and rethrown as PrintException.
     */
    public void showPrintPreview(boolean design, ReportHandler hanlder) throws PrintException {

        // Declared outside the try so the failure event can carry the report; it is still null if
        // the download failed.
        Report reportTem = null;
        try {
            PrintUtilities.writeDataSourceXml(vjdbcURL);
            final Report rep = downloadReport(templateURL);
            reportTem = rep;
            DBTableData td = PrintUtilities.getDBTableData(rep);
            // td is read before ConfigureReport edits the query, so orginalQuery is either the
            // non-blank aQuery or the template's untouched query, in both cases without the
            // condition.
            final String orginalQuery = (null != this.aQuery && this.aQuery.trim().length() > 0) ? this.aQuery : td.getQuery();
            // ConfigureReport edits and returns the same object, so rep and report refer to one
            // report.
            final Report report = ConfigureReport(rep, aQuery, condition);
            DBTableData tableData = PrintUtilities.getDBTableData(report);
            String query = tableData.getQuery();
            query = SqlWapper.wrapSqlByCondtion(query, this.condition, false);
            // Example: with query Q and batch size N the preview runs select a.* from (Q) a where
            // rownum <= N, fetching at most N rows.
            String newQuery = String.format("select a.* from (%s) a  where rownum <= %d", query,
                PrintUtilities.DEFAULT_BATCH_SIZE);
            tableData.setQuery(newQuery);
            // Printing from the frame works on a clone, so the preview report keeps its capped
            // query.
            report.setPrintExecutor(new ReportPrintExecutor() {

                @Override
                public void print(Report rep, boolean dialog, String printServiceName,
                        int copyCount) throws PrinterException {

                    try {
                        Report report = (Report) rep.clone();
                        DBTableData tableData = PrintUtilities.getDBTableData(report);
                        // Rebuilt from orginalQuery plus the condition, dropping the row cap, so
                        // the print covers all rows.
                        String query = SqlWapper.wrapSqlByCondtion(orginalQuery, condition, false);
                        tableData.setQuery(query);
                        // A single sheet is wrapped in a WorkBook before it reaches the print
                        // thread.
                        if (report instanceof WorkSheet) {
                            WorkBook wb = new WorkBook();
                            wb.addReport(report);
                            report = wb;
                        }

                        printingContext.setPrintOrPreview("print");
                        // listener and the dialog flag are read at print time; by then
                        // getReportListener has replaced a null listener.
                        new ReportPrintThread(report, listener, printingContext, isShowPrintDialog(), defPrinter).start();

                    } catch (CloneNotSupportedException e) {
                    }

                }
            });
            // Hides rejected columns before the frame renders the report.
            before(report);

            // PrintListener 的开始通知事件
            printingContext.setPrintOrPreview("preview");
            getReportListener().start(new PrintEvent(report, printingContext));
            // Overwrites the shared paper size tables every time a preview opens.
            this.setPrintPaperSize();
            // The frame receives the condition-wrapped query without the row cap.
            DesignerFrame designerFrame = new PrintDesignerFrame(hanlder, query, this.templateURL) {

                protected TemplateExporter createTemplateExporter(OutputStream os) {

                    TemplateExporter exporter = new TemplateExporter(os) {

                        // Saves the template with orginalQuery, then puts the preview query back
                        // so the open frame keeps showing the same data.
                        public void exportReport(Report report) throws Exception {

                            DBTableData tableData = PrintUtilities.getDBTableData(report);
                            String conditionQuery = tableData.getQuery();
                            tableData.setQuery(orginalQuery);
                            super.exportReport(report);
                            tableData.setQuery(conditionQuery);
                        }

                    };
                    return exporter;
                }
            };

            designerFrame.openReport(templateURL, report);
            designerFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

            designerFrame.getViewWindowManager().unregisterAllViewWindow();
            // The print preview view opens only when design is false; otherwise the editing view
            // stays.
            if (!design) {
                DesignerHelper.getReportFrame(designerFrame).printPreview();
            }

            WindowListener w = new WindowListener() {

                @Override
                public void windowOpened(WindowEvent arg0) {
                }

                @Override
                public void windowClosing(WindowEvent arg0) {
                }

                @Override
                public void windowClosed(WindowEvent arg0) {

                    // Sent on windowClosed, which fires once DISPOSE_ON_CLOSE has disposed the
                    // frame.
                    getReportListener().finish(
                        new PrintEvent(report, DefaultPrintWorker.this.printingContext));

                }

                @Override
                public void windowIconified(WindowEvent arg0) {
                }

                @Override
                public void windowDeiconified(WindowEvent arg0) {
                }

                @Override
                public void windowActivated(WindowEvent arg0) {
                }

                @Override
                public void windowDeactivated(WindowEvent arg0) {
                }

            };

            designerFrame.addWindowListener(w);
            designerFrame.setAlwaysOnTop(true);
            // Excluded from application-modal blocking, so modal dialogs elsewhere in the
            // application cannot lock this frame.
            designerFrame.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
            designerFrame.setVisible(true);

        } catch (Exception e) {
            getReportListener().failure(e, new PrintEvent(reportTem, this.printingContext));
            throw new PrintException(e);
        }

    }

    /**
     * Rebuilds BaseCoreConstants.PaperSizeNameSizeArray from the print service's paper list, with
     * one row per list index holding name, PaperSize and id. Entries whose id is
     * Consts.CUSTOM_PAPER are skipped, so their slot stays null. Widths and heights are treated as
     * millimetres and passed through convertMillimetersToInches.
     */
    private void setPrintPaperSize() {
        List<?> list = PrintUtilities.getPrintService().getPrintPaperInfoList();
        int size = list.size();
        PrintPaperInfo paperinfo = null;
        PaperSize paperSize = null;
        Object[] paperRow = null;
        BaseCoreConstants.PaperSizeNameSizeArray = new Object[size][3];
        for (int i = 0; i < size; i++) {
            paperinfo = (PrintPaperInfo) list.get(i);
            if (paperinfo.getPaperId().equals(Consts.CUSTOM_PAPER)) {
                continue;
            }
            // An A4 entry also replaces the global PaperSize.PAPERSIZE_A4 with the service's
            // dimensions.
            if (paperinfo.getPaperId().equals("A4"))
                PaperSize.PAPERSIZE_A4 = new PaperSize(BaseCoreUtils.convertMillimetersToInches(Double
                        .valueOf(paperinfo.getPaperWidth())),
                    BaseCoreUtils.convertMillimetersToInches(Double.valueOf(paperinfo.getPaperHeight())));

            paperSize = new PaperSize(BaseCoreUtils.convertMillimetersToInches(Double.valueOf(paperinfo.getPaperWidth())), BaseCoreUtils
                    .convertMillimetersToInches(Double.valueOf(paperinfo.getPaperHeight())));
            paperRow =
                    new Object[] { paperinfo.getPaperName(), paperSize, paperinfo.getPaperId() };
            BaseCoreConstants.PaperSizeNameSizeArray[i] = paperRow;
        }

    }

    /**
     * Prints without a frame. Unlike preview, it neither caps rows nor calls before; the column
     * filter goes to the print thread instead. The listener is passed as stored, without the no-op
     * fallback. The written XML file is deleted when the JVM exits.
     */
    public void print() throws PrintException {

        try {
            printingContext.setPrintOrPreview("print");
            File dataSourceXmlFile = PrintUtilities.writeDataSourceXml(vjdbcURL);
            dataSourceXmlFile.deleteOnExit();

            Report report = PrintUtilities.downloadAndConfigureReport(templateURL, aQuery, condition);
            ReportPrintThread reportPrintThread = new ReportPrintThread(report, listener, printingContext, showPrintDialog, defPrinter);
            reportPrintThread.setColumnFilter(getColumnFilter());
            reportPrintThread.start();
        } catch (Exception e) {

            throw new PrintException(e);
        }
    }

    /**
     * Closes the template stream in finally, whether or not the import succeeds.
     */
    private static Report downloadReport(URL templateURL) throws Exception {
        try {
            //download template
            InputStream templateStream = templateURL.openStream();
            Report report = null;
            try {
                TemplateImporter templateImporter = new TemplateImporter(templateStream);

                report = templateImporter.generateReport();
            } catch (Exception e) {
                throw e;
            } finally {
                templateStream.close();
            }

            return report;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Edits the report's data set in place and returns the same report. A report without DB table
     * data is rejected with IllegalArgumentException. A non-blank aQuery replaces the query, and a
     * non-null condition, even an empty one, then wraps whichever query is current.
     */
    public static Report ConfigureReport(Report report, String aQuery, String condition)
            throws Exception {
        try {
            DBTableData tableData = PrintUtilities.getDBTableData(report);
            if (tableData == null) {
                //没有数据查询
                throw new IllegalArgumentException(report + "模板未包含DS数据源定义");
            }
            //set sql
            if (aQuery != null && aQuery.trim().length() > 0) {
                tableData.setQuery(aQuery);
            }
            //set condition according aQuery
            if (condition != null) {
                tableData.setQuery(SqlWapper
                        .wrapSqlByCondtion(tableData.getQuery(), condition, false));
            }
            return report;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The column count is the furthest right edge of any cell. For example, a cell at column 3
     * spanning 2 gives 5, so columns 0 to 4 are tested. Each rejected column gets width 0, which
     * hides it while its cells stay. An empty report tests no columns.
     */
    private void before(Report report) {
        int columnCount = 0;
        for (int i = 0; i < report.getCellElementCount(); i++) {

            CellElement cellElement = report.getCellElement(i);
            columnCount =
                    Math.max(columnCount, cellElement.getColumn() + cellElement.getColumnSpan());
        }
        for (int i = 0; i < columnCount; i++) {

            if (!getColumnFilter().accept(report, i)) {

                report.setColumnWidth(i, 0.0);
            }
        }

    }

    /**
     * Creates the no-op adapter once and stores it in listener, so later calls and the print
     * executor get the same object.
     */
    private PrintListener getReportListener() {
        if (listener == null) {
            listener = new PrintAdapter() {
            };
        }
        return listener;
    }
}
