/*
 * Holds ten paging settings for a group report as plain fields with defaults. It loads them from,
 * and saves them to, a single GroupReportAttr XML element, and derives the block and page sizes
 * that ReportAttrubuteProvider exposes. readXML overwrites a field only when its attribute is
 * present, so any missing attribute keeps its current value. writeXML always emits all ten
 * attributes, so a write followed by a read restores every field. getReportSize is the detail
 * break count, and getPageSize multiplies it by the number of blocks per page.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.report.core.PageUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 分组报表属性: paging of the detail rows, placing of the page footer, the report header and
 * footer pages (PageUtils), hiding details and grand totals, report blocks per page.
 */
public class GroupReportAttr implements XMLable, ReportAttrubuteProvider {

    /**
     * Zero by default, so getReportSize, and with it getPageSize, returns 0 until a break count is
     * set.
     */
    private int pageBreakAfterDetailRepeatTimes = 0;
    private boolean isMakeUpBlankDetail = false;
    private boolean isPageFooterAtBottom = false;
    private boolean isPageFooterAfterReportFooter = false;
    private boolean isHideDetail = false;
    private boolean isOnlyLastShowGrand = false;
    /**
     * Both header and footer page fields start at PageUtils.NOPAGE and are stored and written as
     * plain ints; nothing here checks them against a range.
     */
    private int reportHeaderPage = PageUtils.NOPAGE;
    private int reportFooterPage = PageUtils.NOPAGE;
    /**
     * Defaults to 1, so getPageSize equals getReportSize until a larger count is set.
     */
    private int reportCountPerPage = 1;
    private boolean isContiguous = false;

    public GroupReportAttr() {
    }

    /**
     * 每多少条明细分页, 0 for none.
     */
    public int getPageBreakAfterDetailRepeatTimes() {
        return pageBreakAfterDetailRepeatTimes;
    }

    public void setPageBreakAfterDetailRepeatTimes(int pageBreakAfterDetailRepeatTimes) {
        this.pageBreakAfterDetailRepeatTimes = pageBreakAfterDetailRepeatTimes;
    }

    /**
     * 用空白明细补满一页.
     */
    public boolean isMakeUpBlankDetail() {
        return isMakeUpBlankDetail;
    }

    public void setMakeUpBlankDetail(boolean isMakeUpBlankDetail) {
        this.isMakeUpBlankDetail = isMakeUpBlankDetail;
    }

    public boolean isPageFooterAtBottom() {
        return isPageFooterAtBottom;
    }

    public void setPageFooterAtBottom(boolean isPageFooterAtBottom) {
        this.isPageFooterAtBottom = isPageFooterAtBottom;
    }

    public boolean isPageFooterAfterReportFooter() {
        return isPageFooterAfterReportFooter;
    }

    public void setPageFooterAfterReportFooter(boolean isPageFooterAfterReportFooter) {
        this.isPageFooterAfterReportFooter = isPageFooterAfterReportFooter;
    }

    public boolean isHideDetail() {
        return isHideDetail;
    }

    public void setHideDetail(boolean isHideDetail) {
        this.isHideDetail = isHideDetail;
    }

    public boolean isOnlyLastShowGrand() {
        return isOnlyLastShowGrand;
    }

    public void setOnlyLastShowGrand(boolean isOnlyLastShowGrand) {
        this.isOnlyLastShowGrand = isOnlyLastShowGrand;
    }

    public int getReportHeaderPage() {
        return reportHeaderPage;
    }

    public void setReportHeaderPage(int reportHeaderPage) {
        this.reportHeaderPage = reportHeaderPage;
    }

    public int getReportFooterPage() {
        return reportFooterPage;
    }

    public void setReportFooterPage(int reportFooterPage) {
        this.reportFooterPage = reportFooterPage;
    }

    public int getReportCountPerPage() {
        return reportCountPerPage;
    }

    public void setReportCountPerPage(int reportCountPerPage) {
        this.reportCountPerPage = reportCountPerPage;
    }

    public boolean isContiguous() {
        return isContiguous;
    }

    public void setContiguous(boolean isContiguous) {
        this.isContiguous = isContiguous;
    }

    /**
     * Reads the attributes of a GroupReportAttr element; absent ones keep their values.
     */
    public void readXML(Element element) {
        String v;
        // Integer.parseInt throws NumberFormatException on a non-numeric value, which stops the
        // read at that attribute with the earlier attributes already applied.
        if ((v = BaseUtils.getAttrValue(element, "pageBreakAfterDetailRepeatTimes")) != null) {
            setPageBreakAfterDetailRepeatTimes(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "makeUpBlankDetail")) != null) {
            // Boolean.valueOf gives true only for "true" in any letter case; any other present
            // value, such as "yes" or "1", sets the flag to false.
            setMakeUpBlankDetail(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(element, "pageFooterAtBottom")) != null) {
            setPageFooterAtBottom(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(element, "pageFooterAfterReportFooter")) != null) {
            setPageFooterAfterReportFooter(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(element, "hideDetail")) != null) {
            setHideDetail(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(element, "onlyLastShowGrand")) != null) {
            setOnlyLastShowGrand(Boolean.valueOf(v).booleanValue());
        }
        if ((v = BaseUtils.getAttrValue(element, "reportHeaderPage")) != null) {
            setReportHeaderPage(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "reportFooterPage")) != null) {
            setReportFooterPage(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "reportCountPerPage")) != null) {
            setReportCountPerPage(Integer.parseInt(v));
        }
        if ((v = BaseUtils.getAttrValue(element, "contiguous")) != null) {
            setContiguous(Boolean.valueOf(v).booleanValue());
        }
    }

    public void writeXML(PrintWriter writer) {
        // Each attribute name here must match the name readXML looks up. Booleans print as true or
        // false, which Boolean.valueOf reads back unchanged, and the element is self-closing with
        // no children.
        writer.println("<GroupReportAttr pageBreakAfterDetailRepeatTimes=\"" + pageBreakAfterDetailRepeatTimes + "\""
                + " makeUpBlankDetail=\"" + isMakeUpBlankDetail + "\""
                + " pageFooterAtBottom=\"" + isPageFooterAtBottom + "\""
                + " pageFooterAfterReportFooter=\"" + isPageFooterAfterReportFooter + "\""
                + " hideDetail=\"" + isHideDetail + "\""
                + " onlyLastShowGrand=\"" + isOnlyLastShowGrand + "\""
                + " reportHeaderPage=\"" + reportHeaderPage + "\""
                + " reportFooterPage=\"" + reportFooterPage + "\""
                + " reportCountPerPage=\"" + reportCountPerPage + "\""
                + " contiguous=\"" + isContiguous + "\"/>");
    }

    public int getReportSize() {
        return getPageBreakAfterDetailRepeatTimes();
    }

    /**
     * Example: a break after every 20 detail rows with 3 blocks per page gives 20 * 3 = 60 rows
     * per page, while no break gives 0 * 3 = 0. The product is int arithmetic and wraps on
     * overflow.
     */
    public int getPageSize() {
        return getReportSize() * getReportCountPerPage();
    }

    /**
     * A shallow copy is a full copy here, because every field is an int or a boolean.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
