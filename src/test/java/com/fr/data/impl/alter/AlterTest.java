/*
 * Checks two table-data wrappers over one five-row table of dept and qty values. One sorts by
 * several columns, each with its own order. The other keeps only the rows that pass a group of
 * per-column conditions.
 */
package com.fr.data.impl.alter;

import static org.junit.Assert.assertEquals;

import com.fr.data.TableData;
import com.fr.data.condition.ObjectCondition;
import com.fr.data.core.Compare;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.data.util.ConditionGroup;

import java.util.Arrays;

import org.junit.Test;

public class AlterTest {

	private EmbeddedTableData table() {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("dept", String.class);
		td.addColumn("qty", Integer.class);
		String[] depts = {"b", "a", "b", "a", "c"};
		int[] qty = {1, 5, 3, 5, 2};
		for (int i = 0; i < depts.length; i++) {
			td.addRow(Arrays.asList(new Object[]{depts[i], new Integer(qty[i])}));
		}
		return td;
	}

	@Test
	public void sortAppliesOrdersPerColumnAndKeepsTies() {
		// dept ascending, then qty descending; rows 1 and 3 tie and keep their order
		TableData sorted = new SortAlter(table(), new int[]{0, 1}, new boolean[]{true, false});
		// Sorting dept ascending gives a, a, b, b, c; within a, qty descending gives 5 and 5, and
		// within b it gives 3 and 1.
		int[] expectedQty = {5, 5, 3, 1, 2};
		for (int i = 0; i < expectedQty.length; i++) {
			assertEquals(new Integer(expectedQty[i]), sorted.getValueAt(i, 1));
		}
		assertEquals("a", sorted.getValueAt(0, 0));
		assertEquals("c", sorted.getValueAt(4, 0));
	}

	@Test
	public void conditionGroupFiltersRows() {
		ConditionGroup group = new ConditionGroup();
		group.addCondition(1, new ObjectCondition(new Compare(Compare.GREATER_THAN, new Integer(2))));
		// A row must pass both conditions: qty above 2 keeps rows 1, 2 and 3, and the c row
		// already fails that test. The 3 rows left keep their original order, so the row at index
		// 1 holds 3.
		group.addCondition(0, new ObjectCondition(new Compare(Compare.NOT_EQUAL, "c")));
		TableData filtered = new ConditionAlter(table(), group);
		assertEquals(3, filtered.getRowCount());
		assertEquals(new Integer(3), filtered.getValueAt(1, 1));
	}
}
