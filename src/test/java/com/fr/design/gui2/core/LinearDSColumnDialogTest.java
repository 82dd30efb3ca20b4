package com.fr.design.gui2.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fr.data.util.function.SumFunction;
import com.fr.design.core.properties.SettingDataPane;
import com.fr.report.CellElement;
import com.fr.report.WorkSheet;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.painter.core.DSColumn;

import java.awt.Container;
import java.awt.Frame;

import javax.swing.JComboBox;

import org.junit.Test;

/**
 * The data column cell editor hands the grid the dialog's value; it must be a new data column, or
 * the grid sees no change, and the cell's own column must stay as it was until then.
 */
public class LinearDSColumnDialogTest {

	@Test
	public void updateGivesANewColumnWithTheSettings() {
		DSColumn column = new DSColumn();
		column.setDSName("ds1");
		column.setColumnName("NAME");
		// A non-default order and expand direction show whether either setting is lost on update.
		column.setOrder(2);
		CellElement cell = new CellElement(0, 0, column);
		CellExpandAttr expandAttr = new CellExpandAttr();
		expandAttr.setDirection(1);
		cell.setCellExpandAttr(expandAttr);

		// the filter tab is left out: its value pane wants a report open in the designer
		LinearDSColumnDialog dlg = new LinearDSColumnDialog(new Frame(), null, new int[]{
			LinearDSColumnDialog.DATA, LinearDSColumnDialog.EXPAND, LinearDSColumnDialog.OWNER, LinearDSColumnDialog.OTHER});
		dlg.populate(new WorkSheet(), cell);
		// Update returns the column to hand the grid; it does not write it into the cell.
		DSColumn updated = (DSColumn) dlg.update();

		assertNotSame(column, updated);
		// The cell still holds the original column until the grid takes the new one.
		assertSame(column, cell.getValue());
		assertEquals("ds1", updated.getDSName());
		assertEquals("NAME", updated.getColumnName());
		assertEquals(2, updated.getOrder());
		// The type the dialog shows is the type it gives back.
		assertEquals(column.getType(), updated.getType());
		// The expand tab leaves direction 1 as it was.
		assertEquals(1, cell.getCellExpandAttr().getDirection());
		dlg.dispose();
	}

	@Test
	public void summaryWithSumIsStored() {
		CellElement cell = new CellElement(0, 0, new DSColumn());
		CellExpandAttr expandAttr = new CellExpandAttr();
		expandAttr.setDirection(2);
		cell.setCellExpandAttr(expandAttr);
		// Only the expand tab is shown, so the path below finds the data setting pane.
		LinearDSColumnDialog dlg = new LinearDSColumnDialog(new Frame(), null, new int[]{LinearDSColumnDialog.EXPAND});
		// Content pane child 0, its child 1, then child 0; a change to the dialog's layout breaks
		// this path.
		dlg.populate(new WorkSheet(), cell);
		// the data setting pane's first part is its type box: Group, Distinct, Summary; SUM is the function shown
		SettingDataPane settingDataPane = (SettingDataPane) ((Container) ((Container) dlg.getContentPane().getComponent(0))
				.getComponent(1)).getComponent(0);
		((JComboBox) settingDataPane.getComponent(0)).setSelectedIndex(2);
		DSColumn updated = (DSColumn) dlg.update();

		// Choosing index 2, Summary, stores type 3 with the sum function.
		assertEquals(3, updated.getType());
		assertTrue(updated.getDataFunction() instanceof SumFunction);
		dlg.dispose();
	}
}
