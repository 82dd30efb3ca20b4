/*
 * Mutable holder for one print request, used by PrintUtilities and passed to DefaultPrintWorker.
 * It holds the component id, report type, template code, paper size, query SQL, condition, WorkEnv
 * and resolved template, plus a print-or-preview string. Overloads fill different subsets, and
 * showTemplateDesigner passes an empty one, so any field may be null.
 */
package com.torderio.client.print.util;

import com.torderio.client.basis.util.WorkEnv;
import com.torderio.gmap.model.print.PrintTemplate;

public class PrintingContext {
    /**
     * Never set by PrintUtilities, so it stays null unless another caller sets it.
     */
    private String printOrPreview;

    private String compoId;

    private String reportType;

    private String templateCode;

    private String paperSize;

    /**
     * Same value as the query given to the worker directly.
     */
    private String querySql;

    private String condition;

    /**
     * Null when the context comes from the overloads without a WorkEnv.
     */
    private WorkEnv workEnv;

    /**
     * Set only by the WorkEnv-taking overloads, after any paper-selection retry.
     */
    private PrintTemplate printTemplate;

    public String getPrintOrPreview() {
        return printOrPreview;
    }

    public void setPrintOrPreview(String printOrPreview) {
        this.printOrPreview = printOrPreview;
    }

    public WorkEnv getWorkEnv() {
        return workEnv;
    }

    public void setWorkEnv(WorkEnv workEnv) {
        this.workEnv = workEnv;
    }

    public String getCompoId() {
        return compoId;
    }

    public void setCompoId(String compoId) {
        this.compoId = compoId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getQuerySql() {
        return querySql;
    }

    public void setQuerySql(String querySql) {
        this.querySql = querySql;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public PrintTemplate getPrintTemplate() {
        return printTemplate;
    }

    public void setPrintTemplate(PrintTemplate printTemplate) {
        this.printTemplate = printTemplate;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getPaperSize() {
        return paperSize;
    }

    public void setPaperSize(String paperSize) {
        this.paperSize = paperSize;
    }

}
