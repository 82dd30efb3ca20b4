/*
 * Runs DBTableData against an H2 file database that each test creates in a temporary folder,
 * holding five EMP rows. The tests cover columns and row counts of a parameterised query, how
 * parameter values reach the SQL, and filtering and sorting on top of a query result.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertEquals;

import com.fr.data.TableData;
import com.fr.data.condition.CommonCondition;
import com.fr.data.core.Compare;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.impl.alter.SortAlter;

import java.io.File;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBTableDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private JDBCDatabase database;

	@Before
	public void createTable() throws Exception {
		// TemporaryFolder gives each test its own folder, so the database file starts empty and
		// the create table never meets an existing EMP.
		database = new JDBCDatabase("org.h2.Driver", "jdbc:h2:" + new File(tmp.getRoot(), "emp").getAbsolutePath(), "sa", "");
		Connection conn = database.createConnection();
		Statement st = conn.createStatement();
		st.execute("create table EMP(ID int, NAME varchar(20), DEPT varchar(10), SALARY int)");
		st.execute("insert into EMP values (1, 'Ann', 'A', 300), (2, 'Bob', 'B', 100), (3, 'Cid', 'A', 200),"
				+ " (4, 'Dan', 'B', 400), (5, 'Eve', 'A', 150)");
		st.close();
		conn.close();
	}

	@Test
	public void queryReturnsColumnsAndRows() throws Exception {
		// With dept left at A the query returns IDs 1, 3 and 5, so row 1 is Cid and row 2 column 0
		// is 5.
		DBTableData td = new DBTableData(database, 0, "select ID, NAME as EMP_NAME from EMP where DEPT = '[?dept|A?]' order by ID");
		// rows beyond two are cached in files
		td.setCacheRowCount(2);
		assertEquals(2, td.getColumnCount());
		assertEquals("EMP_NAME", td.getColumnName(1));
		assertEquals(3, td.getRowCount());
		assertEquals("Ann", td.getValueAt(0, 1));
		assertEquals(new Integer(5), td.getValueAt(2, 0));
		assertEquals("Cid", td.getValueAt(1, 1));

		// The clone's parameter is set to B, leaving the original's untouched; department B holds
		// Bob and Dan, in ID order.
		DBTableData deptB = (DBTableData)td.clone();
		deptB.getParameters()[0].setValue("B");
		assertEquals(2, deptB.getRowCount());
		assertEquals("Dan", deptB.getValueAt(1, 1));
	}

	@Test
	public void parameterValuesAreTakenAsTheyAre() throws Exception {
		Connection conn = database.createConnection();
		// The doubled quote stores the name O'Neil.
		conn.createStatement().execute("insert into EMP values (6, 'O''Neil', 'C', 250)");
		conn.close();
		DBTableData td = new DBTableData(database, 0, "select NAME from EMP where NAME like '[?name|Ann?]%' or ID = [?id|0?] order by ID");
		td.getParameters()[0].setValue("O'Neil");
		td.getParameters()[1].setValue(new Integer(2));
		// The name O'Neil matches the like and id 2 matches Bob, while Ann no longer matches,
		// giving two rows in ID order.
		assertEquals(2, td.getRowCount());
		assertEquals("Bob", td.getValueAt(0, 0));
		assertEquals("O'Neil", td.getValueAt(1, 0));
	}

	@Test
	public void filterAndSortApply() {
		DefaultTableDataFilter filter = new DefaultTableDataFilter();
		filter.setSelectionColumnArray(new SelectionColumn[]{new SelectionColumn("NAME"), new SelectionColumn("SALARY")});
		// Salaries are 300, 100, 200, 400 and 150, so at least 200 keeps Ann, Cid and Dan, with
		// only the NAME and SALARY columns.
		filter.setLiteCondition(new CommonCondition("SALARY", Compare.GREATER_THAN_OR_EQUAL, new Integer(200)));
		TableData filtered = filter.createTableData(new DBTableData(database, 0, "select * from EMP"));
		assertEquals(2, filtered.getColumnCount());
		assertEquals(3, filtered.getRowCount());

		// Sorting on column 1, SALARY, with false gives descending order: Dan 400, Ann 300, Cid
		// 200.
		TableData sorted = new SortAlter(filtered, new int[]{1}, false);
		assertEquals("Dan", sorted.getValueAt(0, 0));
		assertEquals("Ann", sorted.getValueAt(1, 0));
		assertEquals(new Integer(200), sorted.getValueAt(2, 1));
	}
}
