/*
 * Each test opens a DesignerFrame on a sheet holding "a" and "b" at (0,0) and (1,0), then drives
 * Edit and format actions against the active ReportPane. The actions act on that pane's current
 * selection. Their enabled state is recomputed by update, and their edits go through undo and
 * redo. All work runs on the Swing event thread, and each frame is disposed after its test.
 */
package com.fr.design.actions.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.cell.CellSelection;
import com.fr.cell.ReportPane;
import com.fr.design.DesignerFrame;
import com.fr.design.DesignerFrameTest;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.actions.CheckBoxAction;
import com.fr.design.actions.format.style.ReportFontBoldAction;
import com.fr.report.CellElement;
import com.fr.report.FloatElement;
import com.fr.report.Report;
import com.fr.report.WorkSheet;

import java.awt.event.ActionEvent;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Editing the active report through the Edit and cell format actions, each one undoable edit.
 */
public class EditActionsTest {
	private DesignerFrame frame;
	private ReportPane pane;

	@Before
	public void openReport() throws Exception {
		// user.home points to a fresh temporary directory before the env manager is used, so
		// designer settings are read and written there.
		System.setProperty("user.home", Files.createTempDirectory("designer").toString());
		// With the welcome dialog switched off, no modal dialog blocks the frame's startup.
		DesignerEnvManager.getEnvManager().setShowWelcomeDialogAtStartUp(false);
		SwingUtilities.invokeAndWait(() -> {
			frame = new DesignerFrame(new String[0]);
			WorkSheet sheet = new WorkSheet();
			sheet.addCellElement(new CellElement(0, 0, "a"));
			sheet.addCellElement(new CellElement(1, 0, "b"));
			frame.newReport(sheet);
			// The pane is taken after newReport, so it is the pane of the new sheet.
			pane = UndoAction.getActiveReportPane();
		});
	}

	@After
	public void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	private Report report() {
		return pane.getReport();
	}

	@Test
	public void mergeThenUndoAndRedo() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// A1 and the empty A2: nothing to confirm
			pane.setCellSelection(new CellSelection(0, 0, 0, 0, 1, 2));
			MergeCellAction merge = new MergeCellAction();
			// update recomputes the enabled state from the current selection; a newly built action
			// is not checked until this runs.
			merge.update();
			assertTrue(merge.isEnabled());
			merge.actionPerformed(null);
			// The last two selection numbers cover A1 and the empty A2, so the merged cell spans 2
			// rows.
			assertEquals(2, report().getCellElement(0, 0).getRowSpan());

			UndoAction undo = new UndoAction();
			undo.update();
			assertTrue(undo.isEnabled());
			undo.actionPerformed(null);
			assertEquals(1, report().getCellElement(0, 0).getRowSpan());

			// Redo restores the merge; unmerge then returns the span to 1 and keeps the value "a".
			new RedoAction().actionPerformed(null);
			assertEquals(2, report().getCellElement(0, 0).getRowSpan());
			UnmergeCellAction unmerge = new UnmergeCellAction();
			unmerge.update();
			assertTrue(unmerge.isEnabled());
			unmerge.actionPerformed(null);
			assertEquals(1, report().getCellElement(0, 0).getRowSpan());
			assertEquals("a", report().getCellValue(0, 0));
		});
	}

	@Test
	public void disabledActionGivesADisabledButton() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// nothing to undo yet
			UndoAction undo = new UndoAction();
			undo.update();
			assertFalse(undo.isEnabled());
			// The toolbar component must follow the action's disabled state.
			assertFalse(undo.getToolBarComponent().isEnabled());
		});
	}

	@Test
	public void disabledCheckBoxActionGivesADisabledMenuItem() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The anonymous subclass supplies only the two methods a CheckBoxAction needs, so only
			// setEnabled decides the menu item's state.
			CheckBoxAction action = new CheckBoxAction() {
				public boolean isSelected() {
					return false;
				}

				public void actionPerformed(ActionEvent evt) {
				}
			};
			action.setEnabled(false);
			assertFalse(action.getMenuItem().isEnabled());
		});
	}

	@Test
	public void selectingARangeEnablesMerge() throws Exception {
		SwingUtilities.invokeAndWait(() -> pane.setCellSelection(new CellSelection(0, 0, 0, 0, 2, 2)));
		// The check runs in a later event-thread task, after anything queued by the selection
		// change.
		SwingUtilities.invokeAndWait(() -> assertTrue(editMenuItem("M_Edit-Merge_Cell").isEnabled()));
	}

	@Test
	public void selectingAFloatEnablesOrder() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FloatElement floatElement = new FloatElement("f", "x");
			report().addFloatElement(floatElement);
			pane.setSelectedFloatElement(floatElement);
		});
		// Bring to Front sits in the Order submenu of the Edit menu, so two lookups are needed.
		SwingUtilities.invokeAndWait(() -> assertTrue(DesignerFrameTest.menuItem((JMenu) editMenuItem("M_Edit-Order"),
				"M_Edit-Bring_to_Front").isEnabled()));
	}

	private JMenuItem editMenuItem(String key) {
		// Menu 1 of the bar is searched for the item with the given key.
		return DesignerFrameTest.menuItem(frame.getJMenuBar().getMenu(1), key);
	}

	@Test
	public void cutAndPasteMovesTheCell() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			pane.setCellSelection(new CellSelection(0, 0));
			new CutAction().actionPerformed(null);
			// Cut empties the source cell at once.
			assertNull(report().getCellValue(0, 0));
			pane.setCellSelection(new CellSelection(2, 3));
			new PasteAction().actionPerformed(null);
			assertEquals("a", report().getCellValue(2, 3));
			new UndoAction().actionPerformed(null);
			// One undo removes the paste, so the target cell is empty again.
			assertNull(report().getCellValue(2, 3));
		});
	}

	@Test
	public void boldFollowsTheFirstSelectedCell() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The selection covers both seeded cells, (0,0) and (1,0), as the two bold asserts
			// show.
			pane.setCellSelection(new CellSelection(0, 0, 0, 0, 2, 1));
			ReportFontBoldAction bold = new ReportFontBoldAction();
			bold.actionPerformed(null);
			assertTrue(report().getCellElement(0, 0).getStyle().getFRFont().isBold());
			assertTrue(report().getCellElement(1, 0).getStyle().getFRFont().isBold());
			bold.update();
			// After update, the toolbar toggle shows the bold state.
			assertTrue(((AbstractButton) bold.getToolBarComponent()).isSelected());
			// A second click clears bold from the whole selection, so the action toggles based on
			// the first cell.
			bold.actionPerformed(null);
			assertFalse(report().getCellElement(1, 0).getStyle().getFRFont().isBold());
		});
	}
}
