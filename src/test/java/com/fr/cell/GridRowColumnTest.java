package com.fr.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fr.design.DesignJWorkSheet;
import com.fr.design.actions.UndoableAction;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Before;
import org.junit.Test;

/**
 * Inserting, removing and resizing rows and columns from the row and column headers.
 */
public class GridRowColumnTest {
    private DesignJWorkSheet pane;

    @Before
    public void setUp() {
        pane = (DesignJWorkSheet) ReportPaneEditTest.layOut(new DesignJWorkSheet(new WorkSheet()));
        ReportPaneEditTest.type(pane.getGrid(), 0, 0, "a");
        ReportPaneEditTest.type(pane.getGrid(), 0, 1, "b");
        ReportPaneEditTest.type(pane.getGrid(), 1, 1, "c");
    }

    private static void mouse(Component c, int id, int x, int y, int button) {
        int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
        c.dispatchEvent(new MouseEvent(c, id, 0, id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_DRAGGED ? mask : 0,
                x, y, 1, false, button));
    }

    /** clicks the header at x, y and runs the popup item at index of the menu made for index */
    private void popupItem(Component header, int x, int y, boolean row, int headerIndex, int item) {
        mouse(header, MouseEvent.MOUSE_CLICKED, x, y, MouseEvent.BUTTON1);
        MouseEvent e = new MouseEvent(header, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, true, MouseEvent.BUTTON3);
        JPopupMenu menu = row ? pane.createRowPopupMenu(e, headerIndex) : pane.createColumnPopupMenu(e, headerIndex);
        JMenuItem menuItem = (JMenuItem) menu.getComponent(item);
        // in the designer the action finds the pane of the selected report frame
        ((UndoableAction) menuItem.getAction()).setReportPane(pane);
        menuItem.doClick();
    }

    @Test
    public void insertAndRemoveFromHeaderPopups() {
        Report report = pane.getReport();
        popupItem(pane.getGridRow(), 10, 19 + 9, true, 1, 0);
        assertNull(report.getCellValue(0, 1));
        assertEquals("b", report.getCellValue(0, 2));

        popupItem(pane.getGridColumn(), 10, 5, false, 0, 0);
        assertEquals("a", report.getCellValue(1, 0));
        assertEquals("c", report.getCellValue(2, 2));

        popupItem(pane.getGridRow(), 10, 9, true, 0, 1);
        assertEquals("b", report.getCellValue(1, 1));
        popupItem(pane.getGridColumn(), 10, 5, false, 0, 1);
        assertEquals("b", report.getCellValue(0, 1));
        assertEquals("c", report.getCellValue(1, 1));

        pane.getUndoManager().undo();
        assertEquals("c", pane.getReport().getCellValue(2, 1));
    }

    @Test
    public void resizeByDraggingHeaderEdges() {
        Component rowHeader = pane.getGridRow();
        mouse(rowHeader, MouseEvent.MOUSE_PRESSED, 10, 19, MouseEvent.BUTTON1);
        mouse(rowHeader, MouseEvent.MOUSE_DRAGGED, 10, 40, MouseEvent.BUTTON1);
        mouse(rowHeader, MouseEvent.MOUSE_RELEASED, 10, 40, MouseEvent.BUTTON1);
        assertEquals(40, pane.getReport().getRowHeight(0), 0.01);

        Component columnHeader = pane.getGridColumn();
        mouse(columnHeader, MouseEvent.MOUSE_PRESSED, 72 + 72, 5, MouseEvent.BUTTON1);
        mouse(columnHeader, MouseEvent.MOUSE_DRAGGED, 72 + 30, 5, MouseEvent.BUTTON1);
        mouse(columnHeader, MouseEvent.MOUSE_RELEASED, 72 + 30, 5, MouseEvent.BUTTON1);
        assertEquals(30, pane.getReport().getColumnWidth(1), 0.01);
        // the grid finds cells by the new sizes: y 45 is in row 1 now, x 110 in column 2
        mouse(pane.getGrid(), MouseEvent.MOUSE_PRESSED, 110, 45, MouseEvent.BUTTON1);
        assertEquals(1, pane.getCellSelection().getEditRow());
        assertEquals(2, pane.getCellSelection().getEditColumn());

        pane.getUndoManager().undo();
        assertEquals(72, pane.getReport().getColumnWidth(1), 0.01);
        assertEquals(40, pane.getReport().getRowHeight(0), 0.01);
    }

    @Test
    public void resizeWhileZoomedIn() {
        // at 200% a row is 38 pixels high and a column 144 pixels wide on screen
        pane.setScale(2);
        Component rowHeader = pane.getGridRow();
        mouse(rowHeader, MouseEvent.MOUSE_PRESSED, 10, 38, MouseEvent.BUTTON1);
        mouse(rowHeader, MouseEvent.MOUSE_DRAGGED, 10, 80, MouseEvent.BUTTON1);
        mouse(rowHeader, MouseEvent.MOUSE_RELEASED, 10, 80, MouseEvent.BUTTON1);
        assertEquals(40, pane.getReport().getRowHeight(0), 0.01);

        Component columnHeader = pane.getGridColumn();
        mouse(columnHeader, MouseEvent.MOUSE_PRESSED, 144, 5, MouseEvent.BUTTON1);
        mouse(columnHeader, MouseEvent.MOUSE_DRAGGED, 100, 5, MouseEvent.BUTTON1);
        mouse(columnHeader, MouseEvent.MOUSE_RELEASED, 100, 5, MouseEvent.BUTTON1);
        assertEquals(50, pane.getReport().getColumnWidth(0), 0.01);
    }
}
