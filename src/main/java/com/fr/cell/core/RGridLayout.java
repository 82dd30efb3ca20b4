package com.fr.cell.core;

import com.fr.cell.ReportPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Map;

/**
 * Layout of a ReportPane, whose children are added under the names "GridCorner", "GridColumn",
 * "GridRow", "Grid", "VerScrollBar", "HorScrollBar" and, optionally, "SheetTab". The column header
 * runs along the top, the row header down the left, the grid fills the rest, the vertical bar sits
 * on the right and the bottom row holds the sheet tabs in its left half followed by the horizontal
 * bar. A hidden header has a zero preferred size; a scroll bar the pane marks invisible takes no
 * room.
 */
public class RGridLayout implements LayoutManager {
    /**
     * Keyed by constraint name; a second component added under the same name replaces the first.
     */
    private Map components = new HashMap();

    public void addLayoutComponent(String name, Component comp) {
        components.put(name, comp);
    }

    public void removeLayoutComponent(Component comp) {
        // Removal is by component, whatever name it was added under.
        components.values().remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        // Fixed, whatever the children want.
        return new Dimension(400, 300);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return new Dimension(0, 0);
    }

    public void layoutContainer(Container parent) {
        ReportPane pane = (ReportPane) parent;
        int w = pane.getWidth();
        int h = pane.getHeight();
        Component vBar = get("VerScrollBar");
        Component hBar = get("HorScrollBar");
        Component sheetTab = get("SheetTab");
        boolean vVisible = vBar != null && pane.isVerticalScrollBarVisible();
        boolean hVisible = hBar != null && pane.isHorizontalScrollBarVisible();
        int vbw = vVisible ? vBar.getPreferredSize().width : 0;
        int hbh = hVisible ? hBar.getPreferredSize().height : 0;
        int tabWidth = 0;
        if (sheetTab != null) {
            // The bottom strip is as tall as the taller of bar and tabs, so the tabs keep their
            // room even when the bar is hidden.
            hbh = Math.max(hbh, sheetTab.getPreferredSize().height);
            // With sheet tabs, a width of 800 and a 16-pixel vertical bar, the tabs get 392 pixels
            // and the horizontal bar the other 392.
            tabWidth = (w - vbw) / 2;
            sheetTab.setBounds(0, h - hbh, tabWidth, hbh);
        }
        int rw = pane.getGridRow().getPreferredSize().width;
        int ch = pane.getGridColumn().getPreferredSize().height;

        pane.getGridCorner().setBounds(0, 0, rw, ch);
        // Sizes are clamped at 0 when the pane is smaller than the headers and bars.
        pane.getGridColumn().setBounds(rw, 0, Math.max(0, w - rw - vbw), ch);
        pane.getGridRow().setBounds(0, ch, rw, Math.max(0, h - ch - hbh));
        pane.getGrid().setBounds(rw, ch, Math.max(0, w - rw - vbw), Math.max(0, h - ch - hbh));
        if (vBar != null) {
            vBar.setVisible(vVisible);
            vBar.setBounds(w - vbw, 0, vbw, Math.max(0, h - hbh));
        }
        if (hBar != null) {
            hBar.setVisible(hVisible);
            hBar.setBounds(tabWidth, h - hbh, Math.max(0, w - vbw - tabWidth), hbh);
        }
        // the visible extents follow the new grid size
        pane.getVerticalScrollBar().setValue(pane.getVerticalScrollBar().getValue());
        pane.getHorizontalScrollBar().setValue(pane.getHorizontalScrollBar().getValue());
    }

    private Component get(String name) {
        return (Component) components.get(name);
    }
}
