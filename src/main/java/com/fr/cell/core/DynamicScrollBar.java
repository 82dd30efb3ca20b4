package com.fr.cell.core;

import com.fr.cell.Grid;
import com.fr.cell.ReportPane;
import com.fr.report.Report;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

/**
 * Scroll bar of a ReportPane. Its value is the number of rows (columns) scrolled past the frozen
 * ones and its extent the rows (columns) the grid shows. Each setValue works the range out again:
 * an endless direction always leaves room to scroll one screen past the value or the report's
 * last row (column), so the bar grows as the user scrolls; a bounded one ends at the report's last
 * row (column).
 */
public class DynamicScrollBar extends JScrollBar {
    private ReportPane reportPane;

    public DynamicScrollBar(int orientation, ReportPane reportPane) {
        super(orientation);
        this.reportPane = reportPane;
        setUnitIncrement(1);
        setBlockIncrement(10);
        addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent e) {
                DynamicScrollBar.this.reportPane.repaint();
            }
        });
    }

    public void setValue(int value) {
        Report report = reportPane.getReport();
        Grid grid = reportPane.getGrid();
        // Before a report and a grid exist, the value is set without working out the range.
        if (report == null || grid == null) {
            super.setValue(value);
            return;
        }
        boolean vertical = getOrientation() == VERTICAL;
        // At least 1, so an empty grid still gets a positive extent and block step.
        int extent = Math.max(1, vertical ? grid.getVerticalExtent() : grid.getHorizontalExtent());
        int last = vertical ? report.getLastRow() - reportPane.getFrozenRow()
                : report.getLastColumn() - reportPane.getFrozenColumn();
        int max;
        if (vertical ? reportPane.isRowEndless() : reportPane.isColumnEndless()) {
            // With last 50 and extent 20, value 0 gives max 90 and value 100 gives 140. There is
            // always one screen to scroll past.
            max = Math.max(Math.max(value, 0), last) + 2 * extent;
        } else {
            // last + 1 rows (columns) lie past the frozen ones. With last 5 and extent 20, max is
            // 20, so the thumb fills the bar.
            max = Math.max(last + 1, extent);
        }
        // The model keeps the value between 0 and max - extent.
        setValues(value, extent, 0, max);
        // Page up and page down move one screen, replacing the initial 10.
        setBlockIncrement(extent);
    }
}
