/*
 * Lays out and paints one page's header or footer from a ReportHF's left, center and right element
 * lists. The constructor writes page-number and page-count texts into the elements and runs
 * caculateElementLocation. That method wraps each element in an HFPaintable and positions it: left
 * rows start at x=0, center rows are centered in hfWidth, right rows end at hfWidth, and each
 * NewLineHFElement starts a new row. paint reruns the layout when the ObjectInteger page count has
 * changed since the last layout, then draws the background and every paintable inside the given
 * rectangle.
 */
package com.fr.report.core.headerfooter;

import com.fr.base.background.Background;
import com.fr.report.ReportHF;
import com.fr.report.core.ObjectInteger;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportHFPaintable implements Cloneable, Serializable {

    private Background background = null;
    private double hfWidth = 0d;
    private double hfHeight = 0d;

    /**
     * Paintables in draw order (left, then center, then right); NewLineHFElement paintables are
     * never added.
     */
    private List hfPaintableList = new ArrayList();
    private ReportHF reportHF = null;
    private int pageIndex = 0;
    /**
     * The caller's ObjectInteger is stored by reference, so a later change to its value is seen by
     * paint.
     */
    private ObjectInteger numberOfPage = new ObjectInteger(0);
    /**
     * Page count used by the current layout; paint compares it with numberOfPage to decide whether
     * to lay out again.
     */
    private int lastNumberOfPage = -1;

    /**
     * reportHF and numberOfPage must be non-null; both are read immediately.
     */
    public ReportHFPaintable(ReportHF reportHF, double hfWidth, double hfHeight, int pageIndex, ObjectInteger numberOfPage) {
        background = reportHF.getBackground();
        this.hfWidth = hfWidth;
        this.hfHeight = hfHeight;
        this.reportHF = reportHF;
        this.pageIndex = pageIndex;
        this.numberOfPage = numberOfPage;
        // Recorded before layout so the first paint only redoes the layout if the count changes in
        // between.
        lastNumberOfPage = numberOfPage.getValue();
        caculateElementLocation(this.reportHF, this.pageIndex, this.numberOfPage.getValue());
    }

    /**
     * Does not touch lastNumberOfPage; the next paint lays out again only if the new counter's
     * value differs from the last one used.
     */
    public void setNumberOfPage(ObjectInteger oi) {
        this.numberOfPage = oi;
    }

    public double getHFWidth() {
        return hfWidth;
    }

    public double getHFHeight() {
        return hfHeight;
    }

    public Background getBackground() {
        return background;
    }

    public List getHFPaintableList() {
        return hfPaintableList;
    }

    /**
     * Image elements get an ImageHFPaintable, and any TextHFElement subclass (date, time, page
     * number, parameter) gets a TextHFPaintable. Anything else, including NewLineHFElement, gets a
     * paintable over a fresh empty text element in the default font, which the layout discards for
     * newlines.
     */
    private HFPaintable createPaintable(HFElement hfElement) {
        if (hfElement instanceof ImageHFElement) {
            return new ImageHFPaintable((ImageHFElement) hfElement);
        } else if (hfElement instanceof TextHFElement) {
            return new TextHFPaintable((TextHFElement) hfElement);
        }
        return new TextHFPaintable(new TextHFElement());
    }

    /**
     * The pageNumber parameter receives pageIndex. Each of the three lists is scanned once, and
     * rows are split at NewLineHFElement entries.
     */
    private void caculateElementLocation(ReportHF reportHF, int pageNumber, int numberOfPage) {
        // Texts must be set before sizes are measured, because text width depends on them; the
        // elements are changed in place inside reportHF's lists.
        recaculatePageIndexNumber(reportHF.getLeftList(), pageNumber, numberOfPage);
        recaculatePageIndexNumber(reportHF.getCenterList(), pageNumber, numberOfPage);
        recaculatePageIndexNumber(reportHF.getRightList(), pageNumber, numberOfPage);

        HFElement tmpElement = null;
        HFPaintable tmpPaint = null;

        // Clearing first lets paint rerun the layout without duplicating paintables.
        hfPaintableList.clear();

        double hfMaxHeight = 0d;

        double hfTmpWidth = 0d;
        double hfTmpHeight = 0d;

        List hfElementList = null;
        ArrayList hfList = null;
        // Left pass: each paintable gets its final position as it is read, so no trailing pass is
        // needed. For example, widths 30 and 50 give x=0 and x=30.
        hfElementList = reportHF.getLeftList();

        hfTmpWidth = 0d;
        hfTmpHeight = 0d;
        hfMaxHeight = 0d;

        hfList = new ArrayList();
        for (int i = 0; i < hfElementList.size(); i++) {
            tmpElement = (HFElement) hfElementList.get(i);
            tmpPaint = createPaintable(tmpElement);
            // The location is assigned before x advances; a newline's paintable also gets one but
            // is dropped below.
            tmpPaint.setPaintLocation(new Point2D.Double(hfTmpWidth, hfTmpHeight));
            hfTmpWidth += tmpElement.getSize().getWidth();
            // A newline ends the row and y grows by the row's tallest element. For example,
            // heights 12 and 20 add 20; a newline with an empty row adds its own 10.
            if (tmpElement instanceof NewLineHFElement) {
                hfTmpWidth = 0d;
                if (hfList.size() > 0) {
                    hfMaxHeight = 0d;
                    for (int k = 0; k < hfList.size(); k++) {
                        HFPaintable paint = (HFPaintable) hfList.get(k);
                        hfMaxHeight = Math.max(hfMaxHeight, paint.getHFElement().getSize().getHeight());
                    }
                    hfTmpHeight += hfMaxHeight;
                } else {
                    hfTmpHeight += tmpElement.getSize().getHeight();
                }
                hfList.clear();
            } else {
                hfList.add(tmpPaint);
                hfPaintableList.add(tmpPaint);
            }
        }

        // Center pass: positions are known only when a row is complete, at a newline or after the
        // loop, because centering needs the row's total width.
        hfElementList = reportHF.getCenterList();

        hfTmpWidth = 0d;
        hfTmpHeight = 0d;
        hfMaxHeight = 0d;
        hfList = new ArrayList();
        for (int i = 0; i < hfElementList.size(); i++) {
            tmpElement = (HFElement) hfElementList.get(i);
            tmpPaint = createPaintable(tmpElement);

            if (tmpElement instanceof NewLineHFElement) {
                if (hfList.size() > 0) {
                    double tmpWidth = 0d;
                    for (int k = 0; k < hfList.size(); k++) {
                        HFPaintable paint = (HFPaintable) hfList.get(k);
                        tmpWidth += paint.getHFElement().getSize().getWidth();
                    }
                    // The int cast applies before the division, so the start is truncated: hfWidth
                    // 500 and widths 100 and 60 give (int)340/2 = 170, so x=170 and x=270. A row
                    // wider than hfWidth starts at a negative x and is clipped by paint.
                    hfTmpWidth = (int) (hfWidth - tmpWidth) / 2;
                    for (int k = 0; k < hfList.size(); k++) {
                        HFPaintable paint = (HFPaintable) hfList.get(k);
                        paint.setPaintLocation(new Point2D.Double(hfTmpWidth, hfTmpHeight));

                        hfTmpWidth += paint.getHFElement().getSize().getWidth();
                    }
                }

                // Reset after positioning, because hfTmpWidth was reused as the running x for this
                // row.
                hfTmpWidth = 0d;

                if (hfList.size() > 0) {
                    hfMaxHeight = 0d;
                    for (int k = 0; k < hfList.size(); k++) {
                        HFPaintable paint = (HFPaintable) hfList.get(k);
                        hfMaxHeight = Math.max(hfMaxHeight, paint.getHFElement().getSize().getHeight());
                    }
                    hfTmpHeight += hfMaxHeight;
                } else {
                    hfTmpHeight += tmpElement.getSize().getHeight();
                }
                hfList.clear();
            } else {
                hfList.add(tmpPaint);

                hfPaintableList.add(tmpPaint);
            }
        }

        // Places a final row that has no closing newline; without it those paintables would keep a
        // null location and fail when painted.
        if (hfList.size() > 0) {
            double tmpWidth = 0d;
            for (int k = 0; k < hfList.size(); k++) {
                HFPaintable paint = (HFPaintable) hfList.get(k);
                tmpWidth += paint.getHFElement().getSize().getWidth();
            }
            hfTmpWidth = (int) (hfWidth - tmpWidth) / 2;
            for (int k = 0; k < hfList.size(); k++) {
                HFPaintable paint = (HFPaintable) hfList.get(k);
                paint.setPaintLocation(new Point2D.Double(hfTmpWidth, hfTmpHeight));
                hfTmpWidth += paint.getHFElement().getSize().getWidth();
            }
            hfList.clear();
        }

        // Right pass: each row is right-aligned with no truncation. For example, hfWidth 500 and
        // widths 40 and 60 give x=400 and x=440.
        hfElementList = reportHF.getRightList();

        hfTmpWidth = 0d;
        hfTmpHeight = 0d;
        hfMaxHeight = 0d;

        hfList = new ArrayList();
        for (int i = 0; i < hfElementList.size(); i++) {
            tmpElement = (HFElement) hfElementList.get(i);
            tmpPaint = createPaintable(tmpElement);
            if (tmpElement instanceof NewLineHFElement) {
                if (hfList.size() > 0) {
                    double tmpWidth = 0d;
                    for (int k = 0; k < hfList.size(); k++) {
                        HFPaintable paint = (HFPaintable) hfList.get(k);
                        tmpWidth += paint.getHFElement().getSize().getWidth();
                    }
                    hfTmpWidth = hfWidth - tmpWidth;
                    for (int k = 0; k < hfList.size(); k++) {
                        HFPaintable paint = (HFPaintable) hfList.get(k);
                        paint.setPaintLocation(new Point2D.Double(hfTmpWidth, hfTmpHeight));

                        hfTmpWidth += paint.getHFElement().getSize().getWidth();
                    }
                }

                hfTmpWidth = 0d;

                if (hfList.size() > 0) {
                    hfMaxHeight = 0d;
                    for (int k = 0; k < hfList.size(); k++) {
                        HFPaintable paint = (HFPaintable) hfList.get(k);
                        hfMaxHeight = Math.max(hfMaxHeight, paint.getHFElement().getSize().getHeight());
                    }
                    hfTmpHeight += hfMaxHeight;
                } else {
                    hfTmpHeight += tmpElement.getSize().getHeight();
                }
                hfList.clear();
            } else {
                hfList.add(tmpPaint);
                hfPaintableList.add(tmpPaint);
            }
        }
        // Same trailing-row handling as the center pass, for a right row with no closing newline.
        if (hfList.size() > 0) {
            double tmpWidth = 0d;
            for (int k = 0; k < hfList.size(); k++) {
                HFPaintable paint = (HFPaintable) hfList.get(k);
                tmpWidth += paint.getHFElement().getSize().getWidth();
            }
            hfTmpWidth = hfWidth - tmpWidth;
            for (int k = 0; k < hfList.size(); k++) {
                HFPaintable paint = (HFPaintable) hfList.get(k);
                paint.setPaintLocation(new Point2D.Double(hfTmpWidth, hfTmpHeight));
                hfTmpWidth += paint.getHFElement().getSize().getWidth();
            }
            hfList.clear();
        }

    }

    /**
     * Matching uses the exact class, so subclasses of these two types keep their own text.
     * pageIndex is written as given with no offset.
     */
    private void recaculatePageIndexNumber(List hfElementList, int pageIndex, int numberOfPage) {
        HFElement tempHFElement = null;
        for (int i = 0; i < hfElementList.size(); i++) {
            tempHFElement = (HFElement) hfElementList.get(i);
            if (tempHFElement.getClass().equals(PageNumberHFElement.class)) {
                ((PageNumberHFElement) tempHFElement).setText(pageIndex + "");
            } else if (tempHFElement.getClass().equals(NumberOfPageHFElement.class)) {
                // A count of -1 is shown as ??? instead of a number.
                if (numberOfPage == -1) {
                    ((NumberOfPageHFElement) tempHFElement).setText("???");
                } else {
                    ((NumberOfPageHFElement) tempHFElement).setText(numberOfPage + "");
                }
            }
        }
    }

    public void paint(Graphics2D g2d, Rectangle2D rect) {
        // The counter can change after construction; relaying out here keeps the page count text
        // and the row widths that depend on it current.
        if (numberOfPage.getValue() != lastNumberOfPage) {
            hfPaintableList.clear();

            lastNumberOfPage = numberOfPage.getValue();
            caculateElementLocation(reportHF, pageIndex, numberOfPage.getValue());
        }

        // Clipping and translating a copy keeps g2d unchanged for the caller; the copy is disposed
        // at the end.
        Graphics2D g = (Graphics2D) g2d.create();
        g.clip(rect);
        // Element locations are relative to the rectangle's top-left corner.
        g.translate(rect.getX(), rect.getY());

        if (background != null) {
            // The background fills the whole rectangle, not hfWidth by hfHeight.
            background.paint(g, new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight()));
        }

        HFPaintable tmpPaintable = null;

        for (int i = 0; i < hfPaintableList.size(); i++) {
            tmpPaintable = (HFPaintable) hfPaintableList.get(i);
            tmpPaintable.paint(g);
        }
        g.dispose();
    }

    /**
     * Only the background is copied. hfPaintableList, reportHF and numberOfPage stay shared, so a
     * relayout through either object clears and refills the same list.
     */
    public Object clone() throws CloneNotSupportedException {
        ReportHFPaintable reportHFPaintable = (ReportHFPaintable) super.clone();
        if (getBackground() != null) {
            reportHFPaintable.background = (Background) getBackground().clone();
        }
        return reportHFPaintable;
    }
}
