/*
 * Checks how a ListCondition joins its conditions when filtering table rows and single rows, and
 * how Compare evaluates values and renders SQL fragments.
 */
package com.fr.data.condition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fr.base.core.list.IntList;
import com.fr.data.core.Compare;
import com.fr.data.impl.EmbeddedTableData;

import java.util.Arrays;

import org.junit.Test;

public class ConditionRulesTest {

	@Test
	public void listConditionJoinsLeftToRight() {
		EmbeddedTableData td = new EmbeddedTableData();
		td.addColumn("n", Integer.class);
		for (int i = 0; i < 6; i++) {
			td.addRow(Arrays.asList(new Object[]{new Integer(i)}));
		}
		// (n > 3 or n = 1) and n < 5
		ListCondition lc = new ListCondition();
		// The first argument is the join, 0 acting as and and 1 as or, applied left to right as (n
		// > 3 or n = 1) and n < 5: over n 0 to 5, n > 3 gives 4 and 5, or n = 1 adds 1, and n < 5
		// drops 5, leaving rows 1 and 4.
		lc.addJoinCondition(0, new CommonCondition("n", Compare.GREATER_THAN, new Integer(3)));
		lc.addJoinCondition(1, new CommonCondition("n", Compare.EQUALS, new Integer(1)));
		lc.addJoinCondition(0, new CommonCondition("n", Compare.LESS_THAN, new Integer(5)));
		IntList rows = lc.evalTableData(td, null, null);
		assertEquals(2, rows.size());
		assertEquals(1, rows.get(0));
		assertEquals(4, rows.get(1));
		assertTrue(lc.eval(td, new Object[]{new Integer(1)}, null));
		assertFalse(lc.eval(td, new Object[]{new Integer(5)}, null));
	}

	@Test
	public void compareOperators() {
		assertTrue(new Compare(Compare.IN, "abc").eval("b"));
		assertFalse(new Compare(Compare.CONTAINS, "abc").eval("b"));
		assertFalse(new Compare(Compare.NOT_BEGIN_WITH, "a").eval(null));
		// The quote in o'k is doubled; a true argument quotes even a number, so 5 becomes '5'.
		assertEquals("like '%o''k%'", new Compare(Compare.CONTAINS, "o'k").toSQLString(false));
		assertEquals("> 5", new Compare(Compare.GREATER_THAN, new Integer(5)).toSQLString(false));
		assertEquals("= '5'", new Compare(Compare.EQUALS, new Integer(5)).toSQLString(true));
		assertEquals(">= '25/12/2020'", new Compare(Compare.GREATER_THAN_OR_EQUAL,
				new java.util.GregorianCalendar(2020, 11, 25).getTime()).toSQLString(false));
		assertEquals("in ('abc')", new Compare(Compare.IN, "abc").toSQLString(true));
		assertEquals("not in (5)", new Compare(Compare.NOT_IN, new Integer(5)).toSQLString(false));
	}
}
