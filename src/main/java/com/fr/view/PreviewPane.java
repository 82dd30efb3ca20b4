/*
 * Shows report pages in groups of showPageCount inside a scrolled InnerPreviewPane, with Previous,
 * Next, Page setup and Print buttons above. Pages come from an iterator that is read lazily:
 * showNextPage pulls more into reportPageList, which caches them so showPreviousPage can step
 * back, and currentIndex marks where the shown group ends. print(Report) clones the report, asks
 * for parameter values and pages the clone; print(Iterator) resets the cache and shows the first
 * group. A mouse listener lets the margins and column edges of the first shown page be dragged,
 * writing the result to both reports and paging again.
 */
package com.fr.view;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.PageSetupDialog;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.Margin;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.WorkSheet;
import com.fr.report.parameter.Parameter;
import com.fr.view.core.InnerPreviewPane;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

public class PreviewPane extends JPanel {

    /**
     * Number of pages shown at once, and the step of Previous and Next; a change through
     * setShowPageCount applies from the next step on.
     */
    private int showPageCount = 1;
    private JButton nextButton, previousButton, pagesetupButton, printButton;
    private InnerPreviewPane innerPreviewPane;
    /**
     * backupReport is the report passed in, and printToDevice prints it. currentReport is its
     * clone, which receives parameter values and is regenerated for display. Margin, column and
     * page-setup edits are written to both. Both are null while pages given without a report
     * are shown.
     */
    private Report backupReport, currentReport;
    /**
     * Source of pages still to be read; print(Iterator) compares against it by identity to tell
     * pages of currentReport from pages passed in.
     */
    private Iterator reportPageIterator = null;
    /**
     * Pages read so far, in iterator order; every shown group is a slice of it, so stepping back
     * reads nothing again.
     */
    private List reportPageList = new ArrayList();
    /**
     * Start of the shown group plus showPageCount, so the group starts at currentIndex -
     * showPageCount. With showPageCount 2 and pages 0 and 1 shown, it is 2; 0 means nothing has
     * been shown yet.
     */
    private int currentIndex = 0;

    private ActionListener nextActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            showNextPage();
        }
    };
    private ActionListener previousActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            showPreviousPage();
        }
    };
    private ActionListener pageSetupActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // The dialog starts from currentReport's settings; on OK they go to both reports so
            // printing matches the preview, and the pages are regenerated, returning to the first
            // group.
            PageSetupDialog pageSetupDialog = PageSetupDialog.showWindow(SwingUtilities.getWindowAncestor(PreviewPane.this));
            pageSetupDialog.populate(currentReport);
            pageSetupDialog.setVisible(true);
            int returnValue = pageSetupDialog.getReturnValue();
            // 0 means the dialog was confirmed
            if (returnValue == JOptionPane.OK_OPTION) {
                pageSetupDialog.update(currentReport);
                pageSetupDialog.update(backupReport);
                print(generateReportPageIterator());
            }

        }
    };

    private ActionListener printActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            printToDevice();
        }
    };

    /**
     * The drag kind chosen on press steers the later drag and release events; all positions are
     * taken relative to the first shown page.
     */
    MouseInputListener marginMouseInputListener = new MouseInputAdapter() {
        public void mousePressed(MouseEvent e) {
            // The drag kind is fixed at press time from what lies under the cursor. Release acts
            // only if it is not DEFAULT. Pages shown without a report have no layout to edit.
            innerPreviewPane.setDragType(currentReport == null ? InnerPreviewPane.DEFAULT : analyzeMouseOnPosition(e));
        }

        public void mouseReleased(MouseEvent e) {
            int dragType = innerPreviewPane.getDragType();
            if (dragType == InnerPreviewPane.DEFAULT)
                return;
            // Only the first shown page is measured, and drag is the last position mouseDragged
            // recorded, in that page's coordinates.
            ReportPage reportPage = innerPreviewPane.getReportPages()[0];
            double width = reportPage.getWidth();
            double height = reportPage.getHeight();
            double left = reportPage.getMarginLeft();
            double drag = innerPreviewPane.getDragXY();
            Margin margin = currentReport.getReportSettings().getMargin();
            Margin backupMargin = backupReport.getReportSettings().getMargin();
            // Limiting drag keeps each margin at most half the page; the distance is scaled by 3/4
            // and divided by 72 before storing, so a top drag to 96 gives 96 / 72 * 3 / 4 = 1.0.
            // Math.max stops a drag past the page edge from giving a negative margin.
            if (dragType == InnerPreviewPane.MARGIN_TOP) {
                if (drag > height / 2) drag = height / 2;
                margin.setTop(Math.max(0, drag / 72 * 3 / 4));
                // The backup gets the value read back from currentReport, so both reports hold the
                // same margin.
                backupMargin.setTop(margin.getTop());
            } else if (dragType == InnerPreviewPane.MARGIN_LEFT) {
                if (drag > width / 2) drag = width / 2;
                margin.setLeft(Math.max(0, drag / 72 * 3 / 4));
                backupMargin.setLeft(margin.getLeft());
            } else if (dragType == InnerPreviewPane.MARGIN_BOTTOM) {
                // Bottom and right are measured from the far edge: with height 1000 and drag 904,
                // the bottom margin is 96 / 72 * 3 / 4 = 1.0.
                if (drag < height / 2) drag = height / 2;
                margin.setBottom(Math.max(0, (height - drag) / 72 * 3 / 4));
                backupMargin.setBottom(margin.getBottom());
            } else if (dragType == InnerPreviewPane.MARGIN_RIGHT) {
                if (drag < width / 2) drag = width / 2;
                margin.setRight(Math.max(0, (width - drag) / 72 * 3 / 4));
                backupMargin.setRight(margin.getRight());
            } else if (dragType == InnerPreviewPane.COLUMN) {
                double[] columnWidth = reportPage.getColumnWidthArray();
                // Walks the column right edges from the left margin. At the grabbed column its
                // width changes so its right edge lands on drag; both branches come to
                // columnWidth[i] + drag - total. If drag lies left of an earlier edge, that column
                // is cut to end at drag and the columns after it up to the grabbed one get width
                // 0. With left 50, widths 100 and column 2 grabbed at 350, a drag to 320 makes
                // column 2 70 wide; a drag to 120 makes column 0 70 and columns 1 and 2 0.
                double total = left;
                for (int i = 0; i < columnWidth.length; i++) {
                    total += columnWidth[i];
                    if (i == innerPreviewPane.getColumnIndex()) {
                        if (drag >= total) {
                            currentReport.setColumnWidth(i, columnWidth[i] + (drag - total));
                            backupReport.setColumnWidth(i, currentReport.getColumnWidth(i));
                        } else {
                            currentReport.setColumnWidth(i, columnWidth[i] - (total - drag));
                            backupReport.setColumnWidth(i, currentReport.getColumnWidth(i));
                        }
                        break;
                    }
                    if (total > drag) {
                        currentReport.setColumnWidth(i, columnWidth[i] - (total - drag));
                        backupReport.setColumnWidth(i, currentReport.getColumnWidth(i));
                        for (int j = i + 1; j <= innerPreviewPane.getColumnIndex(); j++) {
                            currentReport.setColumnWidth(j, 0.0);
                            backupReport.setColumnWidth(j, currentReport.getColumnWidth(j));
                        }
                        break;
                    }
                }
            }


            // The new iterator comes from currentReport, so print keeps both reports; the view
            // goes back to the first group.
            innerPreviewPane.setDragType(InnerPreviewPane.DEFAULT);
            print(generateReportPageIterator());
        }

        public void mouseDragged(MouseEvent e) {
            int dragType = innerPreviewPane.getDragType();
            if (dragType == InnerPreviewPane.DEFAULT)
                return;
            ReportPage reportPage = innerPreviewPane.getReportPages()[0];
            Dimension size = innerPreviewPane.getSize();
            if (dragType == InnerPreviewPane.MARGIN_LEFT || dragType == InnerPreviewPane.MARGIN_RIGHT || dragType == InnerPreviewPane.COLUMN) {
                // Half the spare pane size is subtracted to turn the event position into page
                // coordinates, and 0 when there is no spare room; only the axis the grabbed line
                // moves on is recorded.
                innerPreviewPane.setDragXY(e.getX() - Math.max(0, (size.getWidth() - reportPage.getWidth()) / 2));
            } else if (dragType == InnerPreviewPane.MARGIN_TOP || dragType == InnerPreviewPane.MARGIN_BOTTOM) {
                innerPreviewPane.setDragXY(e.getY() - Math.max(0, (size.getHeight() - reportPage.getHeight()) / 2));
            }
            innerPreviewPane.repaint();
        }

        public void mouseMoved(MouseEvent e) {
            // The cursor follows what lies under the pointer; both custom cursors have their hot
            // spot at 16,16.
            int m = analyzeMouseOnPosition(e);
            if (m == InnerPreviewPane.MARGIN_LEFT || m == InnerPreviewPane.MARGIN_RIGHT || m == InnerPreviewPane.COLUMN) {
                Image icon = BaseUtils.readImage("/com/fr/cell/images/cursor/cursor_hmove.gif");
                innerPreviewPane.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(icon, new Point(16, 16), "her_move"));
            } else if (m == InnerPreviewPane.MARGIN_TOP || m == InnerPreviewPane.MARGIN_BOTTOM) {
                Image icon = BaseUtils.readImage("/com/fr/cell/images/cursor/cursor_vmove.gif");
                innerPreviewPane.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(icon, new Point(16, 16), "ver_move"));
            } else {
                innerPreviewPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        }

        // Returns the kind of line within 3 pixels of the pointer, checking the left, right, top
        // and bottom margins in that order, then the column right edges; the first match wins. For
        // a column it also stores the index in innerPreviewPane, where mouseReleased reads it.
        // With width 600 and margins of 50, x from 47 to 53 hits the left margin and 547 to 553
        // the right.
        private int analyzeMouseOnPosition(MouseEvent e) {
            ReportPage reportPage = innerPreviewPane.getReportPages()[0];
            double width = reportPage.getWidth();
            double height = reportPage.getHeight();
            double top = reportPage.getMarginTop();
            double left = reportPage.getMarginLeft();
            double bottom = reportPage.getMarginBottom();
            double right = reportPage.getMarginRight();
            Dimension size = innerPreviewPane.getSize();

            int x = e.getX() - (int) Math.max(0, (size.getWidth() - reportPage.getWidth()) / 2);
            int y = e.getY() - (int) Math.max(0, (size.getHeight() - reportPage.getHeight()) / 2);
            int space = 3;
            if (x >= left - space && x <= left + space) {
                return InnerPreviewPane.MARGIN_LEFT;
            } else if (x >= width - right - space && x <= width - right + space) {
                return InnerPreviewPane.MARGIN_RIGHT;
            } else if (y >= top - space && y <= top + space) {
                return InnerPreviewPane.MARGIN_TOP;
            } else if (y >= height - bottom - space && y <= height - bottom + space) {
                return InnerPreviewPane.MARGIN_BOTTOM;
            }

            double[] columnWidth = reportPage.getColumnWidthArray();
            double total = left;
            for (int i = 0; i < columnWidth.length; i++) {
                total += columnWidth[i];
                if (x >= total - space && x <= total + space) {
                    innerPreviewPane.setColumnIndex(i);
                    return InnerPreviewPane.COLUMN;
                }
            }


            return InnerPreviewPane.DEFAULT;
        }
    };

    /**
     * Each button stays enabled until checkButtonEnabled first runs from print.
     */
    public PreviewPane() {
        this.setLayout(LayoutFactory.createBorderLayout());
        JPanel topPanel = new JPanel();
        add(topPanel, BorderLayout.NORTH);
        topPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 2));
        previousButton = new JButton(Inter.getLocText("PrintP-Previous"));
        topPanel.add(previousButton);
        previousButton.setMnemonic('P');
        previousButton.addActionListener(previousActionListener);
        nextButton = new JButton(Inter.getLocText("PrintP-Next"));
        topPanel.add(nextButton);
        nextButton.setMnemonic('N');
        nextButton.addActionListener(nextActionListener);
        pagesetupButton = new JButton(Inter.getLocText("PrintP-PageSetup"));
        topPanel.add(pagesetupButton);
        pagesetupButton.setMnemonic('S');
        pagesetupButton.addActionListener(pageSetupActionListener);
        printButton = new JButton(Inter.getLocText("PrintP-Print") + "...");
        topPanel.add(printButton);
        printButton.setMnemonic('T');
        printButton.addActionListener(printActionListener);

        innerPreviewPane = new InnerPreviewPane();
        // Added as both listener kinds so press, drag, release and move reach the same object.
        innerPreviewPane.addMouseListener(marginMouseInputListener);
        innerPreviewPane.addMouseMotionListener(marginMouseInputListener);
        add(new JScrollPane(innerPreviewPane), BorderLayout.CENTER);

    }

    public int getShowPageCount() {
		return showPageCount;
    }

    public void setShowPageCount(int showPageCount) {
		this.showPageCount = showPageCount;
    }

    /**
     * Previous is on only when the shown group does not start at page 0, Next only when pages
     * already read lie past it, Print once any page was read, and Page setup when a report is
     * behind the pages.
     */
    private void checkButtonEnabled() {
        previousButton.setEnabled(false);
        nextButton.setEnabled(false);
        printButton.setEnabled(false);
        if (currentIndex > showPageCount) {
            previousButton.setEnabled(true);
        }
        if (currentIndex < reportPageList.size()) {
            nextButton.setEnabled(true);
        }

        if (currentReport != null) {
            pagesetupButton.setEnabled(true);
        } else {
            pagesetupButton.setEnabled(false);
        }
        if (reportPageList.size() > 0) {
            printButton.setEnabled(true);
        }
    }

    private void showPreviousPage() {
        // Steps back one group: with showPageCount 2 and currentIndex 4, currentIndex becomes 2
        // and list pages 0 and 1 are shown. Nothing happens while the first group is showing.
        if (currentIndex <= showPageCount) {
            return;
        }
        currentIndex -= showPageCount;
        ReportPage[] rps = new ReportPage[Math.min(showPageCount, reportPageList.size() - (currentIndex - showPageCount))];
        for (int i = 0; i < rps.length; i++) {
            rps[i] = (ReportPage) reportPageList.get(i + currentIndex - showPageCount);
        }
        innerPreviewPane.print(rps);
        checkButtonEnabled();
    }

    private void showNextPage() {
        // Reads showPageCount + 1 more pages each call, so a page beyond the group is already in
        // the list whenever the iterator has one, which is what lets checkButtonEnabled decide
        // Next.
        for (int i = 0; i < showPageCount + 1 && reportPageIterator.hasNext(); i++) {
            //保存已读取的ReportPage
            reportPageList.add(reportPageIterator.next());
        }
        // With no pages at all nothing is shown and the buttons stay as print(Iterator) set them.
        if (reportPageList.size() <= 0) {
            return;
        }
        ReportPage[] rps = null;
        // When currentIndex is already past the list end, the last, shorter group is shown again
        // and currentIndex stays: size 3, showPageCount 2 and currentIndex 4 show page 2 only.
        if (currentIndex > reportPageList.size()) {
            rps = new ReportPage[reportPageList.size() - (currentIndex - showPageCount)];
            for (int i = 0; i < rps.length; i++) {
                rps[i] = (ReportPage) reportPageList.get(i + currentIndex - showPageCount);
            }
        } else {
            // Otherwise the next group starts at currentIndex and is cut short at the list end;
            // currentIndex still moves on by a full showPageCount, which the branch above relies
            // on.
            rps = new ReportPage[Math.min(showPageCount, reportPageList.size() - currentIndex)];
            for (int i = 0; i < rps.length; i++) {
                rps[i] = (ReportPage) reportPageList.get(i + currentIndex);
            }
            currentIndex += showPageCount;
        }
        innerPreviewPane.print(rps);
        checkButtonEnabled();
    }

    public void print(Report report) {
        backupReport = report;
        try {
            currentReport = (Report) report.clone();

            // Entered values are applied only when the parameter dialog is confirmed; otherwise
            // the clone pages with its parameters as they were.
            Parameter[] ps = currentReport.getParameters();
            if (ps != null && ps.length > 0) {
                ParameterInputDialog pid = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(this), ps);
                if (pid.getReturnValue() == JOptionPane.OK_OPTION) {
                    pid.update();
                }
            }

            // The iterator passed on is this.reportPageIterator, so print(Iterator) keeps both
            // reports.
            print(generateReportPageIterator());
        } catch (Exception e) {
            // Any failure, a failed clone included, is logged as severe and rethrown unchecked.
            FRContext context = FRContext.getFRContext();
            context.getLogger().log(Level.SEVERE, e.getMessage(), e);
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Pages a copy of currentReport, which stays unexecuted: a WorkBook executes in place, and a
     * WorkSheet, which pages as it is, is executed first. The iterator is kept in
     * reportPageIterator, so print(Iterator) knows it for the report's own pages.
     */
    private Iterator generateReportPageIterator() {
        try {
            Report report = (Report) currentReport.clone();
            return reportPageIterator = (report instanceof WorkSheet ? report.execute() : report).generateReportPageIterator();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public void print(List pageList) {
        // A list's iterator is a new object, so a report shown before is dropped and Print prints
        // these pages.
        print(pageList.iterator());
    }


    public void print(Iterator reportPageIterator) {
        // Pages other than those just generated from currentReport have no report behind them, so
        // the earlier report is dropped: Page setup is disabled and Print prints these pages.
        if (reportPageIterator != this.reportPageIterator) {
            backupReport = null;
            currentReport = null;
        }
        this.reportPageIterator = reportPageIterator;
        // The cache and position are reset before the first group is read.
        currentIndex = 0;
        reportPageList.clear();
        innerPreviewPane.print((ReportPage) null); //first print null to release the old pages
        checkButtonEnabled();
        // Only asks the JVM to collect the released pages.
        System.gc();
        showNextPage();
    }

    public void printToDevice() {
        try {
            // Prints backupReport, the report given to print(Report), which receives the same
            // layout edits as the preview. Pages given without a report are printed as they are,
            // the ones not yet shown read in first. Printer errors are logged and shown in a
            // dialog instead of being thrown.
            if (backupReport != null) {
                backupReport.print(false, null, 0);
            } else {
                while (reportPageIterator.hasNext()) {
                    reportPageList.add(reportPageIterator.next());
                }
                GraphHelper.clientPrint(reportPageList.iterator(), false, null, 0, 0, null);
            }
        } catch (PrinterException e) {
            // Only PrinterException is caught; other exceptions reach the caller.
            FRCoreContext.log(e);
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }
}
