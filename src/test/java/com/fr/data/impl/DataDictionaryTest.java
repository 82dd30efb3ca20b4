/*
 * These tests check that dictionary maps kept in a DatasourceManager translate codes to labels
 * after the manager is written to XML and read back, and that a TableDataMap over embedded table
 * data answers size, containsKey and get. Each test installs its manager in the shared FRContext
 * before any NameMap or TableDataMap lookup runs. The @After hook removes it again.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fr.base.FRContext;
import com.fr.data.DatasourceManager;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataDictionaryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void resetContext() {
		// Runs after each test, so a manager installed by one test is never seen by the next.
		FRContext.getFRContext().setDatasourceManager(null);
	}

	@Test
	public void savedMapsTranslateValues() throws Exception {
		// The H2 database file lives in the temporary folder and is discarded with it, so every
		// run starts from an empty database.
		JDBCDatabase db = new JDBCDatabase("org.h2.Driver", "jdbc:h2:" + new File(tmp.getRoot(), "dict").getAbsolutePath(), "sa", "");
		db.setName("h2");
		Connection conn = db.createConnection();
		// Two SQL statements go in one execute call, filling CODES with the rows (1, 'One') and
		// (2, 'Two').
		conn.createStatement().execute("create table CODES(CODE int, LABEL varchar(10));"
				+ " insert into CODES values (1, 'One'), (2, 'Two')");
		conn.close();

		DatasourceManager dm = new DatasourceManager();
		dm.addDatabase(db);
		dm.putTableData("codes", new DBTableData(db, 0, "select CODE, LABEL from CODES"));
		// The asserts below show the column numbers are one-based: for "select CODE, LABEL", 1 is
		// CODE (the key) and 2 is LABEL (the value), so key 2 gives "Two".
		dm.putMap("byTable", new TableDataMap("codes", 1, 2));
		// NameDatabase refers to the database by the name set on it above, "h2".
		dm.putMap("byDatabase", new DBMap(new NameDatabase("h2"), "CODES", 1, 2));
		CustomMap custom = new CustomMap();
		custom.put(new Integer(1), "Red");
		dm.putMap("custom", custom);
		File file = new File(tmp.getRoot(), "datasource.xml");
		dm.writeXMLFile(file);

		DatasourceManager read = new DatasourceManager();
		read.readXMLFile(file);
		// The manager read from the file is installed, so the three NameMap lookups resolve
		// through the XML copy and not through dm.
		FRContext.getFRContext().setDatasourceManager(read);
		assertEquals("Two", new NameMap("byTable").get(new Integer(2)));
		// The key is the String "1", but the CODE column is an int, and the lookup still returns
		// "One".
		assertEquals("One", new NameMap("byDatabase").get("1"));
		assertEquals("Red", new NameMap("custom").get(new Integer(1)));
		// The custom map holds only key 1, so key 2 gives null.
		assertNull(new NameMap("custom").get(new Integer(2)));
	}

	@Test
	public void aTableDataMapAnswersBeforeItsFirstGet() {
		EmbeddedTableData codes = new EmbeddedTableData();
		codes.addColumn("CODE", Integer.class);
		codes.addColumn("LABEL", String.class);
		codes.addRow(new ArrayList(Arrays.asList(new Object[]{new Integer(1), "One"})));
		codes.addRow(new ArrayList(Arrays.asList(new Object[]{new Integer(2), "Two"})));
		DatasourceManager dm = new DatasourceManager();
		dm.putTableData("codes", codes);
		FRContext.getFRContext().setDatasourceManager(dm);
		// Every TableDataMap here is new, so size and containsKey are each the first call on their
		// map; the two embedded rows give 2.
		assertEquals(2, new TableDataMap("codes", 1, 2).size());
		assertTrue(new TableDataMap("codes", 1, 2).containsKey(new Integer(2)));
		TableDataMap map = new TableDataMap("codes", 1, 2);
		// A put before any get must not stop the table rows from loading: afterwards both the
		// table's key 2 and the added key 3 are found.
		map.put(new Integer(3), "Three");
		assertEquals("Two", map.get(new Integer(2)));
		assertEquals("Three", map.get(new Integer(3)));
	}
}
