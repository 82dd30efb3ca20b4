/*
 * Drives a JWorkSheet as a user would, dispatching mouse events to its grid and calling its key
 * listeners directly, then checks the report's cells. setUp builds an empty sheet for each test
 * and lays it out so pixel positions map to cells. clickCell selects, press feeds a key, and type
 * combines them to start an edit, fill the editor and commit it with Enter. Each test reads
 * results through report(), which asks the pane for its current report.
 */
package com.fr.cell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.Formula;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * Editing cells of a WorkSheet through its ReportPane: typing, clipboard, clearing, merging and
 * undo.
 */
public class ReportPaneEditTest {
    /**
     * Created anew before each test by setUp, so no test sees another's cells, clipboard selection
     * or undo history.
     */
    private JWorkSheet pane;
    private Grid grid;

    @Before
    public void setUp() {
        pane = (JWorkSheet) layOut(new JWorkSheet(new WorkSheet()));
        grid = pane.getGrid();
    }

    /** places the pane in a panel, which gives it the look and feel's font, and lays it out */
    static ReportPane layOut(ReportPane pane) {
        // The panel only gives the pane a parent and is not kept; sizing the pane and calling
        // doLayout gives the grid its bounds, so clicks at computed positions land on cells.
        new JPanel(new BorderLayout()).add(pane);
        pane.setSize(600, 400);
        pane.doLayout();
        return pane;
    }

    /** presses and releases the mouse on a cell of the default 72 x 19 grid */
    static void clickCell(Grid grid, int column, int row, int modifiers) {
        // Aims inside a cell, clear of its borders: column 2, row 1 gives x = 2 * 72 + 30 = 174
        // and y = 19 + 9 = 28, inside the cell spanning x 144 to 216 and y 19 to 38.
        int x = column * 72 + 30, y = row * 19 + 9;
        // The press carries BUTTON1_DOWN_MASK and the release does not, as with a real click;
        // passing SHIFT_DOWN_MASK extends the selection from the previously clicked cell.
        grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_PRESSED, 0, modifiers | MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_RELEASED, 0, modifiers, x, y, 1, false, MouseEvent.BUTTON1));
    }

    static void press(Component c, int keyCode, char keyChar, int modifiers) {
        // Listeners are called directly instead of through dispatchEvent, so the component needs
        // no focus. VK_UNDEFINED sends a KEY_TYPED event with the character; any other code sends
        // only KEY_PRESSED, with no release.
        KeyListener[] ls = c.getKeyListeners();
        for (int i = 0; i < ls.length; i++) {
            if (keyCode == KeyEvent.VK_UNDEFINED) {
                ls[i].keyTyped(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, modifiers, keyCode, keyChar));
            } else {
                ls[i].keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, keyChar));
            }
        }
    }

    /** types text into the cell the way a user does: a key on the grid, then Enter in the editor */
    static void type(Grid grid, int column, int row, String text) {
        clickCell(grid, column, row, 0);
        // The typed first character opens the editor, taken to be the grid's last child; its text
        // is then replaced with the whole string, so the result doesn't depend on how that first
        // key was handled.
        press(grid, KeyEvent.VK_UNDEFINED, text.charAt(0), 0);
        JTextField editor = (JTextField) grid.getComponent(grid.getComponentCount() - 1);
        editor.setText(text);
        press(editor, KeyEvent.VK_ENTER, '\n', 0);
    }

    private Report report() {
        return pane.getReport();
    }

    @Test
    public void typeValuesAndFormulas() {
        // "12" is stored as an Integer, text starting with = as a Formula that keeps its text, and
        // "12.5x", not being a number, stays a String.
        type(grid, 0, 0, "12");
        type(grid, 1, 0, "=A1*2");
        type(grid, 2, 0, "12.5x");
        assertEquals(new Integer(12), report().getCellValue(0, 0));
        assertEquals("=A1*2", ((Formula) report().getCellValue(1, 0)).getContent());
        assertEquals("12.5x", report().getCellValue(2, 0));
        // Enter ended the edit and moved down
        assertEquals(0, grid.getComponentCount());
        assertEquals(1, pane.getCellSelection().getEditRow());

        // Escape drops what was typed, and an empty new cell is not added
        clickCell(grid, 0, 0, 0);
        // Opening the editor on an existing cell fills it with the cell's value as text, here
        // "12".
        grid.startEditing();
        JTextField editor = (JTextField) grid.getComponent(0);
        assertEquals("12", editor.getText());
        editor.setText("99");
        press(editor, KeyEvent.VK_ESCAPE, (char) 27, 0);
        assertEquals(new Integer(12), report().getCellValue(0, 0));
        clickCell(grid, 4, 4, 0);
        grid.startEditing();
        // Stopping an edit that holds no text leaves cell (4, 4) without any element.
        grid.stopEditing();
        assertNull(report().getCellElement(4, 4));
    }

    @Test
    public void copyCutPasteAndClear() {
        type(grid, 0, 0, "1");
        type(grid, 1, 0, "b");
        clickCell(grid, 0, 0, 0);
        clickCell(grid, 1, 0, MouseEvent.SHIFT_DOWN_MASK);
        pane.copy();
        clickCell(grid, 2, 3, 0);
        // Pasting twice at the same place succeeds both times and leaves the same two values, so a
        // repeat paste overwrites in place.
        assertTrue(pane.paste());
        assertTrue(pane.paste());
        assertEquals(new Integer(1), report().getCellValue(2, 3));
        assertEquals("b", report().getCellValue(3, 3));

        // a single copied cell pasted twice gives two cells
        clickCell(grid, 1, 0, 0);
        pane.copy();
        clickCell(grid, 5, 5, 0);
        pane.paste();
        clickCell(grid, 6, 6, 0);
        pane.paste();
        assertEquals("b", report().getCellValue(5, 5));
        assertEquals("b", report().getCellValue(6, 6));

        clickCell(grid, 0, 0, 0);
        clickCell(grid, 1, 0, MouseEvent.SHIFT_DOWN_MASK);
        // The cut removes both elements; pasting at (0, 8) then puts "b" at (1, 8), so the
        // clipboard still holds the two-cell range.
        pane.cut();
        assertNull(report().getCellElement(0, 0));
        assertNull(report().getCellElement(1, 0));
        clickCell(grid, 0, 8, 0);
        pane.paste();
        assertEquals("b", report().getCellValue(1, 8));

        clickCell(grid, 2, 3, 0);
        // clearContents keeps the element with a null value, while clearAll removes the element
        // itself.
        pane.clearContents();
        assertNull(report().getCellValue(2, 3));
        assertTrue(report().getCellElement(2, 3) != null);
        pane.clearAll();
        assertNull(report().getCellElement(2, 3));
    }

    @Test
    public void pasteTallerCellOverACell() {
        type(grid, 2, 0, "m");
        clickCell(grid, 2, 0, 0);
        clickCell(grid, 2, 1, MouseEvent.SHIFT_DOWN_MASK);
        // Merging C1:C2 keeps "m" in a cell with a row span of 2, which is then copied.
        pane.mergeCell();
        clickCell(grid, 2, 0, 0);
        pane.copy();
        // x and y fill the two rows that the two-row pasted cell will cover.
        type(grid, 0, 0, "x");
        type(grid, 0, 1, "y");
        clickCell(grid, 0, 0, 0);
        assertTrue(pane.paste());
        // the pasted cell spans two rows and takes the place of the cell below
        CellElement pasted = report().getCellElement(0, 0);
        assertEquals("m", pasted.getValue());
        assertEquals(2, pasted.getRowSpan());
        assertTrue(report().getCellElement(0, 1) == pasted);
    }

    @Test
    public void mergeAndUnmerge() {
        type(grid, 0, 0, "m");
        clickCell(grid, 0, 0, 0);
        // Selecting from (0, 0) to (1, 2) covers 2 columns by 3 rows, which the spans below check.
        clickCell(grid, 1, 2, MouseEvent.SHIFT_DOWN_MASK);
        assertTrue(pane.mergeCell());
        CellElement merged = report().getCellElement(0, 0);
        assertEquals(2, merged.getColumnSpan());
        assertEquals(3, merged.getRowSpan());
        assertTrue(report().getCellElement(1, 2) == merged);

        assertTrue(pane.canUnMergeCell());
        assertTrue(pane.unMergeCell());
        // Unmerging gives one element per position, 2 x 3 = 6; the first keeps "m" and the others
        // hold an empty string.
        assertEquals(1, report().getCellElement(0, 0).getColumnSpan());
        assertEquals("m", report().getCellValue(0, 0));
        assertEquals("", report().getCellValue(1, 2));
        assertEquals(6, report().getCellElementCount());
    }

    @Test
    public void undoAndRedo() {
        // Two edits of the same cell and the delete_all action make three undo steps; two undos
        // return to 1 and a redo brings back 2.
        type(grid, 0, 0, "1");
        type(grid, 0, 0, "2");
        clickCell(grid, 0, 0, 0);
        // The action is looked up by its key in the pane's ActionMap and run with a null event.
        pane.getActionMap().get("delete_all").actionPerformed(null);
        assertNull(report().getCellElement(0, 0));

        pane.getUndoManager().undo();
        assertEquals(new Integer(2), report().getCellValue(0, 0));
        pane.getUndoManager().undo();
        assertEquals(new Integer(1), report().getCellValue(0, 0));
        pane.getUndoManager().redo();
        assertEquals(new Integer(2), report().getCellValue(0, 0));
    }

    @Test
    public void copyShortcutKeepsEditsUndoable() {
        type(grid, 0, 0, "1");
        clickCell(grid, 0, 0, 0);
        // After five copies a single undo removes the typed cell, so none of the copies may add an
        // undo step.
        for (int i = 0; i < 5; i++) {
            pane.getActionMap().get("copy").actionPerformed(null);
        }
        pane.getUndoManager().undo();
        assertNull(report().getCellElement(0, 0));
    }
}
