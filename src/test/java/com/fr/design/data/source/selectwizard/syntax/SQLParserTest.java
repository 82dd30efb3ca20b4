/*
 * Feeds SQL text to SQLParser.toQueryModel and checks the clause lists the model holds and the
 * text that toString(false) writes back. It also checks that text which is not a select query is
 * refused with an exception.
 */
package com.fr.design.data.source.selectwizard.syntax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.fr.design.data.source.selectwizard.QueryModel;

import java.util.Arrays;

import org.junit.Test;

/**
 * The SQL wizard reads the query of a database table data into a model and writes it back.
 */
public class SQLParserTest {

	@Test
	public void clausesAreFoundOutsideQuotesAndBrackets() throws Exception {
		// The quoted 'from y' and the commas inside f(b, c) and (1, 2) must not split clauses or
		// items; the extra spaces in "group   by" and the trailing semicolon must be tolerated.
		QueryModel model = SQLParser.toQueryModel(
				"select a, f(b, c) from t1, t2 where x = 'from y' and z in (1, 2) group   by a order by a desc;");
		assertEquals(Arrays.asList(new String[]{"a", "f(b, c)"}), model.getSelectList());
		assertEquals(Arrays.asList(new String[]{"t1", "t2"}), model.getFromList());
		assertEquals("x = 'from y' and z in (1, 2)", model.getWhere());
		assertEquals(Arrays.asList(new String[]{"a"}), model.getGroupByList());
		assertEquals(Arrays.asList(new String[]{"a desc"}), model.getOrderByList());
		// The rewrite upper-cases the keywords, evens out the spacing and drops the semicolon,
		// while clause bodies keep their own case.
		assertEquals("SELECT a, f(b, c) FROM t1, t2 WHERE x = 'from y' and z in (1, 2) GROUP BY a ORDER BY a desc",
				model.toString(false));
	}

	@Test
	public void starAndEmptyText() throws Exception {
		assertEquals("SELECT * FROM orders", SQLParser.toQueryModel("SELECT * FROM orders").toString(false));
		// Blank text gives an empty model rather than an exception.
		assertEquals(0, SQLParser.toQueryModel("  ").getFromList().size());
	}

	@Test
	public void otherStatementsAreRefused() {
		String[] sqls = {"update t set a = 1", "from t select a"};
		for (int i = 0; i < sqls.length; i++) {
			try {
				SQLParser.toQueryModel(sqls[i]);
				fail(sqls[i]);
			} catch (Exception e) {
				// expected
			}
		}
	}
}
