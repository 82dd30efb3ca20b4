/*
 * Static entry points that fetch a component's print template from the remote print service, write
 * its content to a temporary .cpt file and give that file's URL to a DefaultPrintWorker, which
 * either previews or prints it. The WorkEnv-taking overloads first fill blank user and company ids
 * from WorkEnv attributes and store a license message in a system property. All high-level
 * overloads then fetch the template and, if none exists, open a modal paper-selection dialog and
 * fetch again before filling a PrintingContext. A comma-separated column list becomes an include
 * filter when isPrint is true and an exclude filter otherwise. Service and vjdbc URLs are built
 * from the scheme, host and port of the WorkEnv web base path.
 */
package com.torderio.client.print.util;

import com.fr.base.core.FRCoreContext;
import com.fr.data.impl.DBTableData;
import com.fr.design.env.DesignerEnvManager;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.io.TemplateImporter;
import com.torderio.client.basis.exception.ExceptionUtilitles;
import com.torderio.client.basis.service.ServiceFactory;
import com.torderio.client.basis.service.ServiceNotFoundException;
import com.torderio.client.basis.util.WorkEnv;
import com.torderio.client.print.Validate;
import com.torderio.client.print.ui.PaperSelectPane;
import com.torderio.client.print.ui.PrintSetupPane;
import com.torderio.gmap.model.license.LicenseStatusInfo;
import com.torderio.gmap.model.print.PrintTemplate;
import com.torderio.gmap.spi.PrintService;
import com.torderio.gmap.spi.RegistService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.print.PrintException;
import javax.swing.JDialog;

public class PrintUtilities {

    /**
     * Table data name looked up in reports that are not GroupReports; downloadAndConfigureReport
     * rejects a template where this lookup finds nothing.
     */
    public static final String DEFAULT_DATASOURCE_ID = "DS";

    /**
     * Set once at class load from the print.batch.size system property. An absent or unparseable
     * value gives 4000, so "abc" yields 4000 and "500" yields 500; a parsed value is taken as is,
     * with no range check.
     */
    public static final int DEFAULT_BATCH_SIZE;
    static {
        String batchSizeString = System.getProperty("print.batch.size");

        int batchSize = 4000;
        if (batchSizeString != null) {
            try {
                batchSize = Integer.valueOf(batchSizeString);
            } catch (Exception e) {
                batchSize = 4000;
            }
        }

        DEFAULT_BATCH_SIZE = batchSize;
    }

    private PrintUtilities() {

    }

    /**
     * Shows a PrintSetupPane in a non-resizable 400x200 dialog centred on screen. The dialog is
     * application-modal, so setVisible blocks the caller until it closes.
     */
    public static void printSetup(String compoId, String pageType, String reportType, String userId, String coCode) {
        PrintSetupPane pane = new PrintSetupPane(compoId, pageType, reportType, userId, coCode);
        JDialog window = new JDialog();
        window.setResizable(false);
        window.getContentPane().add(pane, BorderLayout.CENTER);
        window.setSize(400, 200);
        window.setLocationRelativeTo(null);
        window.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        window.setVisible(true);
    }

    /**
     * Opens the preview in design mode with no query, condition or listener and an empty context; the
     * template's own query is used unchanged.
     */
    public static void showTemplateDesigner(PrintTemplate template) throws PrintException {
        showPrintPreview(createTempTemplateFileURL(template), null, null, getDefaultVJdbcURL(),
                new DefaultReportHandler(template), true, new PrintingContext(), null, null, true);
    }

    /**
     * Resolves the template and context for a component and opens its preview. A blank userId or
     * coCode is read from the svUserID or svCoCode WorkEnv attribute, so workEnv must be non-null
     * whenever either one is blank. If the service has no template, the paper dialog runs: a
     * return value of 0 ends the call with no preview, and any other value triggers a second
     * lookup with the same arguments.
     */
    public static void showPrintPreview(String compoId, String reportType, String tplCode, String paperSize,
            String userId, String coCode, WorkEnv workEnv, String aQuery, String condition, boolean design,
            PrintListener listener, String columnName, boolean isPrint) throws PrintException {
        if (Validate.isNull(userId)) {
            userId = (String) workEnv.getAttribute("svUserID");
        }
        if (Validate.isNull(coCode)) {
            coCode = (String) workEnv.getAttribute("svCoCode");
        }
        //得到License信息
        getLicenseMessageLabel(compoId);

        PrintTemplate temp =
                getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        if (temp == null) {
            //先做纸张定纸动作
            int returnValue = selectPaper(compoId, userId, reportType, coCode, tplCode, paperSize);
            if (returnValue == 0) {
                return;
            }
            temp = getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        }
        // The context carries every lookup key and the resolved template. It goes to the worker
        // along with the query and condition, which are also passed separately.
        PrintingContext printingContext = new PrintingContext();
        printingContext.setWorkEnv(workEnv);
        printingContext.setCompoId(compoId);
        printingContext.setReportType(reportType);
        printingContext.setTemplateCode(tplCode);
        printingContext.setPaperSize(paperSize);
        printingContext.setQuerySql(aQuery);
        printingContext.setCondition(condition);
        printingContext.setPrintTemplate(temp);
        // Each call writes a new temp file from the template content and uses the default vjdbc
        // endpoint as the data source URL.
        showPrintPreview(createTempTemplateFileURL(temp), aQuery, condition, getDefaultVJdbcURL(),
                new DefaultReportHandler(temp), design, printingContext, listener, columnName, isPrint);
    }

    /**
     * Non-design preview with no PrintingContext.
     */
    public static void showPrintPreview(URL templateURL, String aQuery, String condition, String vjdbcURL,
            ReportHandler handler, PrintListener listener, String columnName, boolean isPrint) throws PrintException {
        showPrintPreview(templateURL, aQuery, condition, vjdbcURL, handler, false, null, listener, columnName, isPrint);
    }

    /**
     * Shared preview path. When columnName is non-empty, it is split on commas with no trimming:
     * "a, b" gives "a" and " b". isPrint true selects IncludeFieldColumnFilter and false selects
     * ExcludeFieldColumnFilter, and the filter is set before the preview opens.
     */
    public static void showPrintPreview(URL templateURL, String aQuery, String condition, String vjdbcURL,
            ReportHandler handler, boolean design, PrintingContext printingContext, PrintListener listener,
            String columnName, boolean isPrint) throws PrintException {
        DefaultPrintWorker printWorker =
                new DefaultPrintWorker(templateURL, printingContext, aQuery, condition, vjdbcURL, listener);

        if (!Validate.isNull(columnName)) {
            String[] columnNames = columnName.split(",");
            ColumnFilter columnFilter = null;
            if (isPrint) {
                columnFilter = new IncludeFieldColumnFilter(columnNames);
            } else {
                columnFilter = new ExcludeFieldColumnFilter(columnNames);
            }
            printWorker.setColumnFilter(columnFilter);
        }
        printWorker.showPrintPreview(design, handler);
    }

    /**
     * Follows the same steps as the WorkEnv preview overload, except that the license property is
     * set before the ids are resolved. The worker gets the template's stored default printer, and
     * the print dialog is shown because this path reaches the lower print overload with
     * showPrintDialog true.
     */
    public static void print(String compoId, String reportType, String tplCode, String paperSize, String userId,
            String coCode, WorkEnv workEnv, String aQuery, String condition, PrintListener listener, String columnName,
            boolean isPrint) throws PrintException {
        System.out.println("print start");
        getLicenseMessageLabel(compoId);
        if (Validate.isNull(userId)) {
            userId = (String) workEnv.getAttribute("svUserID");
        }
        if (Validate.isNull(coCode)) {
            coCode = (String) workEnv.getAttribute("svCoCode");
        }
        PrintTemplate temp =
                getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        if (temp == null) {
            //先做纸张定纸动作
            int returnValue = selectPaper(compoId, userId, reportType, coCode, tplCode, paperSize);
            if (returnValue == 0) {
                return;
            }
            temp = getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        }
        PrintingContext printingContext = new PrintingContext();
        printingContext.setWorkEnv(workEnv);
        printingContext.setCompoId(compoId);
        printingContext.setReportType(reportType);
        printingContext.setTemplateCode(tplCode);
        printingContext.setPaperSize(paperSize);
        printingContext.setQuerySql(aQuery);
        printingContext.setCondition(condition);
        printingContext.setPrintTemplate(temp);
        print(createTempTemplateFileURL(temp), printingContext, aQuery, condition, getDefaultVJdbcURL(), listener,
                columnName, isPrint, temp.getDefPrinter());
    }

    /**
     * Same steps as the print overload above; the only difference is that it ends in quickPrint,
     * which passes showPrintDialog false.
     */
    public static void quickPrint(String compoId, String reportType, String tplCode, String paperSize, String userId,
            String coCode, WorkEnv workEnv, String aQuery, String condition, PrintListener listener, String columnName,
            boolean isPrint) throws PrintException {
        getLicenseMessageLabel(compoId);
        if (Validate.isNull(userId)) {
            userId = (String) workEnv.getAttribute("svUserID");
        }
        if (Validate.isNull(coCode)) {
            coCode = (String) workEnv.getAttribute("svCoCode");
        }
        PrintTemplate temp =
                getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        if (temp == null) {
            //先做纸张定纸动作
            int returnValue = selectPaper(compoId, userId, reportType, coCode, tplCode, paperSize);
            if (returnValue == 0) {
                return;
            }
            temp = getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        }
        PrintingContext printingContext = new PrintingContext();
        printingContext.setWorkEnv(workEnv);
        printingContext.setCompoId(compoId);
        printingContext.setReportType(reportType);
        printingContext.setTemplateCode(tplCode);
        printingContext.setPaperSize(paperSize);
        printingContext.setQuerySql(aQuery);
        printingContext.setCondition(condition);
        printingContext.setPrintTemplate(temp);
        quickPrint(createTempTemplateFileURL(temp), printingContext, aQuery, condition, getDefaultVJdbcURL(), listener,
                columnName, isPrint, temp.getDefPrinter());
    }

    /**
     * print using the specified printWorker
     * 
     * @param printWorker
     * @throws PrintException
     */
    public static void print(PrintWorker printWorker) throws PrintException {
        printWorker.print();
    }

    /**
     * print with the specified parameter.
     * 
     * @param templateURL
     * @param printingContext
     * @param aQuery
     * @param condition
     * @param vjdbcURL
     * @param listener
     * @throws PrintException
     */
    public static void print(URL templateURL, PrintingContext printingContext, String aQuery, String condition,
            String vjdbcURL, PrintListener listener, String columnName, boolean isPrint, String defPrinter)
            throws PrintException {
        // Forwards with showPrintDialog true.
        print(templateURL, printingContext, aQuery, condition, vjdbcURL, listener, true, columnName, isPrint, defPrinter);
    }

    public static void quickPrint(URL templateURL, PrintingContext printingContext, String aQuery, String condition,
            String vjdbcURL, PrintListener listener, String column, boolean isPrint, String defPrinter)
            throws PrintException {
        // Forwards with showPrintDialog false and is otherwise identical to print.
        print(templateURL, printingContext, aQuery, condition, vjdbcURL, listener, false, column, isPrint, defPrinter);
    }

    /**
     * Builds the worker with the dialog flag and default printer, then applies the same
     * comma-split column filter rule as the preview path before handing the worker to
     * print(PrintWorker).
     */
    public static void print(URL templateURL, PrintingContext printingContext, String aQuery, String condition,
            String vjdbcURL, PrintListener listener, boolean showPrintDialog, String columnName, boolean isPrint,
            String defPrinter) throws PrintException {
        // using default print worker.
        DefaultPrintWorker printWorker =
                new DefaultPrintWorker(templateURL, printingContext, aQuery, condition, vjdbcURL, listener,
                        showPrintDialog, defPrinter);
        if (!Validate.isNull(columnName)) {
            String[] columnNames = columnName.split(",");
            ColumnFilter columnFilter = null;
            if (isPrint) {
                columnFilter = new IncludeFieldColumnFilter(columnNames);
            } else {
                columnFilter = new ExcludeFieldColumnFilter(columnNames);
            }
            printWorker.setColumnFilter(columnFilter);
        }
        print(printWorker);
    }

    /**
     * Imports the template at templateURL into a Report and rewrites its data query. The input
     * stream is closed whether or not the import succeeds. A non-blank aQuery replaces the
     * template's SQL. A non-null condition, even an empty one, is then applied through
     * SqlWapper.wrapSqlByCondtion to whatever query is current, so both can take effect together.
     */
    static Report downloadAndConfigureReport(URL templateURL, String aQuery, String condition) throws Exception {
        try {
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

            DBTableData tableData = getDBTableData(report);
            if (tableData == null) {
                // Thrown when getDBTableData finds no data source, for either a group report or a
                // named lookup.
                throw new IllegalArgumentException(templateURL + "模板未包含DS数据源定义");
            }
            // A whitespace-only query counts as absent and keeps the template's own SQL.
            if (aQuery != null && aQuery.trim().length() > 0) {
                tableData.setQuery(aQuery);
            }
            // Runs after any replacement, so the condition wraps the final query and not the
            // template's original.
            if (condition != null) {
                tableData.setQuery(SqlWapper.wrapSqlByCondtion(tableData.getQuery(), condition, false));
            }
            return report;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * A GroupReport exposes a single table data; any other report is looked up by
     * DEFAULT_DATASOURCE_ID. The result is cast to DBTableData, which throws ClassCastException
     * for another TableData type. A null lookup stays null.
     */
    static DBTableData getDBTableData(Report report) {
        DBTableData ds = null;
        if (report instanceof GroupReport) {
            ds = (DBTableData) ((GroupReport) report).getTableData();
        } else {
            ds = (DBTableData) report.getTableData(PrintUtilities.DEFAULT_DATASOURCE_ID);

        }
        return ds;
    }

    /**
     * Rewrites datasource.xml under ~/.torderio/WEB-INF/resources on every call, then points the
     * designer and report core at the enclosing WEB-INF directory. A null vjdbcURL means the
     * server's default vjdbc endpoint.
     */
    static File writeDataSourceXml(String vjdbcURL) throws IOException {

        String jdbcURL = vjdbcURL;
        if (jdbcURL == null) {
            jdbcURL = getDefaultVJdbcURL();
        }

        File dataSourceXmlFile =
                new File(System.getProperty("user.home"), ".torderio/WEB-INF/resources/datasource.xml");
        File parentFile = dataSourceXmlFile.getParentFile();
        // Creates the resources directory and any missing parents under the user's home.
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        // FileWriter(File) replaces any earlier content and writes in the platform default
        // charset.
        FileWriter writer = new FileWriter(dataSourceXmlFile);
        DataSourceXmlGenerate dataSourceXmlGenerate = new DataSourceXmlGenerate(jdbcURL);
        dataSourceXmlGenerate.generate(writer);
        writer.close();
        String webINFLocation = parentFile.getParentFile().getAbsolutePath();

        DesignerEnvManager.getEnvManager().setWebinfLocation(webINFLocation);
        FRCoreContext.getFRCoreContext().setRealPath(webINFLocation);

        return dataSourceXmlFile;
    }

    /**
     * Looks up a PrintService proxy at root/print/PrintService.hessian, with the current WorkEnv
     * session id as the sessionId query parameter. On ServiceNotFoundException it prints the trace
     * and returns null.
     */
    public static PrintService getPrintService() {
        try {
            return (PrintService) ServiceFactory.currentServiceFactory().getService(
                    getRootContextPath() + "/print/" + PrintService.class.getSimpleName() + ".hessian?sessionId="
                            + WorkEnv.getInstance().getSessionId(), PrintService.class);
        } catch (ServiceNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getRootContextPath() {
        try {
            URL webRootURL = new URL(WorkEnv.getInstance().getWebBasePath());
            StringBuffer url = new StringBuffer();
            url.append(webRootURL.getProtocol() + "://");
            url.append(webRootURL.getHost() + (webRootURL.getPort() == -1 ? "" : ":" + webRootURL.getPort()));
            return url.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            ExceptionUtilitles.processException(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Root context plus /print/vjdbc. Every high-level overload here passes this endpoint, and
     * writeDataSourceXml falls back to it when given null.
     */
    private static String getDefaultVJdbcURL() {
        return getRootContextPath() + "/print/vjdbc";
    }

    /**
     * Fetches the user's template and writes it to a temp file, with no paper-selection fallback.
     */
    private static URL getDefaultTemplateURL(String compoId, String reportType, String tplCode, String paperSize,
            String userId, String coCode) {
        PrintTemplate template =
                getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        return createTempTemplateFileURL(template);
    }

    /**
     * Writes the template content as UTF-8 bytes to a new temp file whose prefix is
     * owner_compoId_templateCode and whose suffix is .cpt, then returns its file URL. The stream
     * is closed even if the write fails.
     */
    private static URL createTempTemplateFileURL(PrintTemplate template) {
        String content = template.getContent();
        if (content != null && content.length() > 0) {
            String tempFileName = template.getOwner() + "_" + template.getCompoId() + "_" + template.getTemplateCode();
            try {
                File tmp = File.createTempFile(tempFileName, ".cpt");
                OutputStream os = new FileOutputStream(tmp);
                try {
                    os.write(content.getBytes("UTF-8"));
                } finally {
                    os.close();
                }
                return tmp.toURI().toURL();
            } catch (IOException e) {
                e.printStackTrace();
                ExceptionUtilitles.processException(e);
            }
        }
        // Reached when content is null or empty, or after an IOException has been reported, so
        // callers get a RuntimeException in place of a URL.
        throw new RuntimeException("获取打印模板出错！");
    }

    /**
     * Opens an application-modal PaperSelectPane dialog (400x130) and returns the pane's return
     * value once it closes. Callers treat 0 as giving up and any other value as a cue to fetch the
     * template again.
     */
    private static int selectPaper(String compoId, String userId, String reportType, String coCode, String tplCode,
            String paperSize) {
        PaperSelectPane pane = new PaperSelectPane(compoId, userId, reportType, coCode, tplCode, paperSize);
        JDialog window = new JDialog();
        window.setResizable(false);
        window.getContentPane().add(pane, BorderLayout.CENTER);
        window.setSize(400, 130);
        window.setLocationRelativeTo(null);
        window.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        window.setVisible(true);
        return pane.getReturnValue();
    }

    /**
     * Asks the license service about the component and stores the result in the
     * gmap.unregistered.information system property. Codes 0, 1 and 2 store the service's message,
     * and any other code stores a single space. Any exception, including a null status from the
     * service, stores a fixed notice in place of the message.
     */
    private static void getLicenseMessageLabel(String compoId) {
        LicenseStatusInfo licenseInfo = null;
        int mode = 0;
        String title = " ";
        try {
            String url =
                    getRootContextPath() + "/admin.license/RegistService.hessian?sessionId="
                            + WorkEnv.getInstance().getSessionId();
            RegistService service =
                    (RegistService) ServiceFactory.currentServiceFactory().getService(url, RegistService.class);

            licenseInfo = service.getLicenseStatusByCompoId(compoId);

            mode = licenseInfo.getCode();
            if (mode == 0
                    || mode == 1
                    || mode == 2) {

                title = licenseInfo.getMessage();
            }
        } catch (Exception e) {
            e.printStackTrace();
            title = "此软件为演示版，为保障你的合法权益，请使用正版软件！";
        }
        System.setProperty("gmap.unregistered.information", title);
    }

    /**
     * Sends the template, with whatever default printer it now holds, to updatePrintTemplate.
     */
    public static void setDefPrinter(PrintTemplate temp) {
        getPrintService().updatePrintTemplate(temp);
    }

    /**
     * Overload with no WorkEnv, which uses the ids exactly as given and sets no license property.
     * Its context holds only compoId, reportType, query and condition, so template code, paper
     * size, WorkEnv and template stay null.
     */
    public static void showPrintPreview(String compoId, String reportType, String tplCode, String paperSize,
            String userId, String coCode, String aQuery, String condition, boolean design, PrintListener listener,
            String columnName, boolean isPrint) throws PrintException {
        PrintTemplate temp =
                getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        if (temp == null) {
            //先做纸张定纸动作
            int returnValue = selectPaper(compoId, userId, reportType, coCode, tplCode, paperSize);
            if (returnValue == 0) {
                return;
            }
            temp = getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        }
        PrintingContext printingContext = new PrintingContext();
        printingContext.setCompoId(compoId);
        printingContext.setReportType(reportType);
        printingContext.setQuerySql(aQuery);
        printingContext.setCondition(condition);
        showPrintPreview(createTempTemplateFileURL(temp), aQuery, condition, getDefaultVJdbcURL(),
                new DefaultReportHandler(temp), design, printingContext, listener, columnName, isPrint);
    }

    /**
     * Prints like the WorkEnv overload but without resolving ids or setting the license property.
     * Its context is filled the same sparse way as the preview overload above.
     */
    public static void print(String compoId, String reportType, String tplCode, String paperSize, String userId,
            String coCode, String aQuery, String condition, boolean design, PrintListener listener, String columnName,
            boolean isPrint) throws PrintException {
        PrintTemplate temp =
                getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        if (temp == null) {
            //先做纸张定纸动作
            int returnValue = selectPaper(compoId, userId, reportType, coCode, tplCode, paperSize);
            if (returnValue == 0) {
                return;
            }
            temp = getPrintService().getPrintTemplateForUser(compoId, reportType, tplCode, paperSize, userId, coCode);
        }
        PrintingContext printingContext = new PrintingContext();
        printingContext.setCompoId(compoId);
        printingContext.setReportType(reportType);
        printingContext.setQuerySql(aQuery);
        printingContext.setCondition(condition);
        System.out.println("22222222222222");
        print(createTempTemplateFileURL(temp), printingContext, aQuery, condition, getDefaultVJdbcURL(), listener,
                columnName, isPrint, temp.getDefPrinter());
        System.out.println("11111111111111111111");
        // Read only after print returns, so the comparison uses whatever DEF_PRINTER holds at that
        // point.
        String defPrinter = System.getProperty("DEF_PRINTER");
        System.out.println("defPrinter==dsddsd==" + defPrinter);
        System.out.println("name===="+temp.getTemplateName());
        System.out.println("getDefPrinter===="+temp.getDefPrinter());
        // Saves only a non-empty value that differs from the stored printer. With stored printer
        // A, a property of B stores B, while a property of A or an empty one leaves the template
        // untouched.
        if (!Validate.isNull(defPrinter) && !defPrinter.equals(temp.getDefPrinter())) {
            temp.setDefPrinter(defPrinter);
            System.out.println("==============");
            getPrintService().updatePrintTemplate(temp);
        }
    }

}
