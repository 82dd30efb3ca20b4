/*
 * Checks how query models turn into SQL text and how a table is found from a name that starts with
 * its database. Without a database, the SQL builder quotes the values as text. With a live H2
 * database, it takes the column types into account and leaves numbers bare. Each test creates its
 * own H2 file under the rule's temporary folder, so the tests share no data.
 */
package com.fr.data.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fr.data.DatasourceManager;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.JDBCDatabase;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLOrderByColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.data.source.sql.SQLWhereCondition;

import java.io.File;
import java.sql.Connection;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SelectSQLTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static SQLColumn column(String name) {
		// Every column made here is a String column of table EMP, so without a database its values
		// are quoted.
		return new SQLColumn(name, name, String.class, "EMP", "EMP", "EMP");
	}

	@Test
	public void queryModelBecomesSQL() throws Exception {
		assertEquals("SELECT * FROM EMP", DataUtils.createSelectSQLFromTableName("EMP"));

		SQLWhereCondition[] where = {
			new SQLWhereCondition(0, column("DEPT"), new Compare(Compare.BEGINS_WITH, "A")),
			new SQLWhereCondition(1, column("SALARY"), new Compare(Compare.GREATER_THAN, new Integer(100)))
		};
		// The null entry in the select list is dropped, BEGINS_WITH becomes like 'A%', the two
		// conditions are joined by OR, and a false order flag gives DESC.
		String sql = DataUtils.createSQLString(null, new SQLColumn[]{column("NAME"), null, column("SALARY")},
				new SQLTable[]{new SQLTable("EMP")}, where, new SQLColumn[]{column("NAME"), column("SALARY")},
				new SQLOrderByColumn[]{new SQLOrderByColumn(column("SALARY"), false)});
		assertEquals("SELECT NAME, SALARY FROM EMP WHERE DEPT like 'A%' OR SALARY > '100'"
				+ " GROUP BY NAME, SALARY ORDER BY SALARY DESC", sql);

		// with the database, values are quoted by the column's real type
		JDBCDatabase db = new JDBCDatabase("org.h2.Driver", "jdbc:h2:" + new File(tmp.getRoot(), "sql").getAbsolutePath(), "sa", "");
		Connection conn = db.createConnection();
		conn.createStatement().execute("create table EMP(DEPT varchar(10), SALARY int)");
		conn.close();
		// The conditions are the same, but SALARY is an int column in the database, so 100 is left
		// unquoted; a null select list gives SELECT *.
		assertEquals("SELECT * FROM EMP WHERE DEPT like 'A%' OR SALARY > 100",
				DataUtils.createSQLString(db, null, new SQLTable[]{new SQLTable("EMP")}, where, null, null));
	}

	@Test
	public void tableFoundByDatabasePrefixPastAnUnreachableDatabase() throws Exception {
		JDBCDatabase db = new JDBCDatabase("org.h2.Driver", "jdbc:h2:" + new File(tmp.getRoot(), "lookup").getAbsolutePath(), "sa", "");
		db.setName("h2db");
		Connection conn = db.createConnection();
		conn.createStatement().execute("create schema SA");
		conn.createStatement().execute("create table SA.EMP(NAME varchar(10))");
		conn.close();
		// An unreachable database registered next to the real one must not stop the lookup.
		JDBCDatabase broken = new JDBCDatabase("org.h2.Driver", "jdbc:nosuch:x", "sa", "");
		broken.setName("broken");
		DatasourceManager dm = new DatasourceManager();
		dm.addDatabase(db);
		dm.addDatabase(broken);
		// The leading h2db picks the database by its name, and the rest, SA.EMP, becomes the table
		// in the query.
		DBTableData td = (DBTableData)DataUtils.getClonedTableData(dm, "h2db.SA.EMP");
		assertSame(db, td.getDatabase());
		assertEquals("SELECT * FROM SA.EMP", td.getQuery());
	}
}
