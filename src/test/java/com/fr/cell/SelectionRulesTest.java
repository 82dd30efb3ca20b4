/*
 * Drives a laid-out worksheet grid with synthetic mouse and key events and checks the selection
 * that results around one merged block at column 1, row 1, spanning two columns and two rows. Each
 * test starts from a fresh sheet built in setUp. Every check reads the pane's current selection,
 * so each step depends on the selection the step before it left. The pixel offsets in the drags
 * assume columns 72 pixels wide and rows 19 pixels high.
 */
package com.fr.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.ReportConstants;
import com.fr.report.WorkSheet;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Before;
import org.junit.Test;

/**
 * How the grid selects cells (merged cells, ranges, keys) and the rules for merging.
 */
public class SelectionRulesTest {
    private JWorkSheet pane;
    private Grid grid;
    private Report report;

    @Before
    public void setUp() {
        report = new WorkSheet();
        // B2:C3 merged
        report.addCellElement(new CellElement(1, 1, 2, 2, "m"));
        pane = (JWorkSheet) ReportPaneEditTest.layOut(new JWorkSheet((WorkSheet) report));
        grid = pane.getGrid();
    }

    private void assertSelection(int column, int row, int columnSpan, int rowSpan) {
        CellSelection cs = pane.getCellSelection();
        // The selection's own text is the failure message, so a mismatch shows all four values at
        // once.
        assertEquals(cs.toString(), column, cs.getColumn());
        assertEquals(cs.toString(), row, cs.getRow());
        assertEquals(cs.toString(), columnSpan, cs.getColumnSpan());
        assertEquals(cs.toString(), rowSpan, cs.getRowSpan());
    }

    private void mouse(int id, int x, int y) {
        // Press and drag carry the left-button-down mask, while the release carries none because
        // the button is no longer held; every event has click count 1.
        grid.dispatchEvent(new MouseEvent(grid, id, 0, id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
    }

    private void key(int keyCode, int modifiers) {
        ReportPaneEditTest.press(grid, keyCode, KeyEvent.CHAR_UNDEFINED, modifiers);
    }

    @Test
    public void mergedCellsAreSelectedWhole() {
        // Column 2, row 2 lies inside the merged block, so the whole block is selected and the
        // edit cell is its top-left corner, column 1.
        ReportPaneEditTest.clickCell(grid, 2, 2, 0);
        assertSelection(1, 1, 2, 2);
        assertEquals(1, pane.getCellSelection().getEditColumn());

        // a range that touches the merged cell grows to hold it
        mouse(MouseEvent.MOUSE_PRESSED, 10, 5);
        // Dragging from (10, 5) to (82, 24) covers columns 0-1 and rows 0-1, which overlaps the
        // block, so the range grows to columns 0-2 and rows 0-2.
        mouse(MouseEvent.MOUSE_DRAGGED, 72 + 10, 19 + 5);
        mouse(MouseEvent.MOUSE_RELEASED, 72 + 10, 19 + 5);
        assertSelection(0, 0, 3, 3);
        ReportPaneEditTest.clickCell(grid, 3, 2, 0);
        // Shift-clicking from column 3, row 2 to column 2, row 4 covers columns 2-3 and rows 2-4
        // and cuts into the block at column 2, row 2, so the range grows to columns 1-3 and rows
        // 1-4.
        ReportPaneEditTest.clickCell(grid, 2, 4, InputEvent.SHIFT_DOWN_MASK);
        assertSelection(1, 1, 3, 4);
    }

    @Test
    public void keysMoveTheEditCell() {
        ReportPaneEditTest.clickCell(grid, 0, 1, 0);
        // From column 0, row 1, Right enters the merged block and selects all of it.
        key(KeyEvent.VK_RIGHT, 0);
        assertSelection(1, 1, 2, 2);
        // leaving a merged cell steps past its span
        key(KeyEvent.VK_RIGHT, 0);
        // The move starts from the block's right edge at column 2, so it lands on column 3.
        assertSelection(3, 1, 1, 1);
        key(KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
        assertSelection(1, 1, 2, 2);
        key(KeyEvent.VK_ENTER, 0);
        // Enter moves down from the block's bottom row, row 2, to row 3 and keeps the block's left
        // column, 1.
        assertSelection(1, 3, 1, 1);
        // at the first row an endless grid stays put
        ReportPaneEditTest.clickCell(grid, 4, 0, 0);
        key(KeyEvent.VK_UP, 0);
        assertSelection(4, 0, 1, 1);
        // Shift and an arrow grow the range, the other way shrinks it
        key(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
        key(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
        key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
        // Two Shift+Down presses grow rows 0-0 to rows 0-2, and one Shift+Up shrinks them to rows
        // 0-1; the edit row stays at the anchor, row 0.
        assertSelection(4, 0, 1, 2);
        assertEquals(0, pane.getCellSelection().getEditRow());

        // The new Enter direction applies to the very next key, so Enter moves from column 4 to
        // column 5 and collapses the range to one cell.
        report.getReportGUIAttr().setEnterMoveDirection(ReportConstants.MOVE_DIRECTION_RIGHT);
        key(KeyEvent.VK_ENTER, 0);
        assertSelection(5, 0, 1, 1);
    }

    @Test
    public void mergeRules() {
        ReportPaneEditTest.clickCell(grid, 0, 0, 0);
        // A single unmerged cell can be neither merged nor unmerged.
        assertFalse(pane.canMergeCell());
        assertFalse(pane.canUnMergeCell());

        // an empty range merges into one empty cell
        ReportPaneEditTest.clickCell(grid, 0, 5, InputEvent.SHIFT_DOWN_MASK);
        // Rows 0-5 of column 0 hold no merged cell, so there is nothing to unmerge.
        assertFalse(pane.canUnMergeCell());
        assertTrue(pane.mergeCell());
        // Looking up row 3 returns the new merged cell itself, which starts at row 0 and spans 6
        // rows; the selection and its edit span follow that cell.
        CellElement ce = report.getCellElement(0, 3);
        assertEquals(0, ce.getRow());
        assertEquals(6, ce.getRowSpan());
        assertSelection(0, 0, 1, 6);
        assertEquals(6, pane.getCellSelection().getEditRowSpan());

        // a range with a merged cell partly inside unmerges nothing
        ReportPaneEditTest.clickCell(grid, 1, 1, 0);
        // Clicking the block selects it whole, so it can be unmerged.
        assertTrue(pane.canUnMergeCell());
        // This selection is set directly rather than by a click, so the merged block lies only
        // partly inside it.
        pane.setCellSelection(new CellSelection(1, 1, 1, 1, 1, 1, 1, 2));
        assertFalse(pane.canUnMergeCell());
    }

    @Test
    public void draggingTheCornerFillsASeries() {
        // Column 0 holds 1 and 3, which gives a step of 2.
        pane.getReport().setCellValue(0, 0, new Integer(1));
        pane.getReport().setCellValue(0, 1, new Integer(3));
        ReportPaneEditTest.clickCell(grid, 0, 0, 0);
        ReportPaneEditTest.clickCell(grid, 0, 1, InputEvent.SHIFT_DOWN_MASK);
        // the handle sits at the selection's bottom-right corner, 72, 38
        mouse(MouseEvent.MOUSE_PRESSED, 72, 38);
        // A y of 4 * 19 + 5 = 81 falls in row 4, so rows 2 to 4 are filled with 5, 7 and 9 and the
        // selection grows to rows 0-4.
        mouse(MouseEvent.MOUSE_DRAGGED, 30, 4 * 19 + 5);
        mouse(MouseEvent.MOUSE_RELEASED, 30, 4 * 19 + 5);
        assertEquals(new Integer(5), report.getCellValue(0, 2));
        assertEquals(new Integer(9), report.getCellValue(0, 4));
        assertSelection(0, 0, 1, 5);
        // A single undo removes the whole fill, so the last filled cell is empty again.
        pane.getUndoManager().undo();
        assertEquals(null, pane.getReport().getCellElement(0, 4));
    }
}
