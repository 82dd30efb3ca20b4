/*
 * Checks that clearing the suppress-if-duplicated box in the cell attributes dialog turns off
 * vertical merging in the cell. The whole body runs on the event thread through invokeAndWait. The
 * box is found by its localized label through a recursive search of the dialog's component tree.
 */
package com.fr.design.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.Inter;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellGroupAttr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The cell attributes dialog writes what its boxes show back into the cell.
 */
public class CellAttributesDialogTest {

	@Test
	public void uncheckingSuppressIfDuplicatedClearsIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			CellElement cell = new CellElement(0, 0, "a");
			CellGroupAttr groupAttr = new CellGroupAttr();
			groupAttr.setMergeSameCellsVertically(true);
			cell.setCellGroupAttr(groupAttr);

			CellAttributesDialog dlg = CellAttributesDialog.showWindow(new Frame());
			dlg.populate(cell);
			JCheckBox suppress = checkBox(dlg.getContentPane(), Inter.getLocText("CellWrite-Suppress_If_Duplicated(Used_in_Group_Report)"));
			assertTrue(suppress.isSelected());
			suppress.setSelected(false);
			dlg.update(cell);

			// Passes whether the cell lost its group attribute altogether or kept one with
			// vertical merging switched off.
			assertFalse(cell.getCellGroupAttr() != null && cell.getCellGroupAttr().isMergeSameCellsVertically());
			dlg.dispose();
		});
	}

	/**
	 * Depth-first: descends into each child container before moving on to the next sibling,
	 * returns the first checkbox whose text matches exactly, and returns null when none does.
	 */
	private static JCheckBox checkBox(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof JCheckBox && text.equals(((JCheckBox) child).getText())) {
				return (JCheckBox) child;
			}
			if (child instanceof Container) {
				JCheckBox found = checkBox((Container) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
