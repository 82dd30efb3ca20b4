/*
 * Reads Remedy form entries from a file store. setUp writes one tab-separated file per form, plus
 * a user list, into a temporary folder and points the arsys.store system property at that folder.
 * tearDown clears the property so later tests don't see it.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.remedy.arsys.api.ARException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RemedyTableDataTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void createStore() throws IOException {
		StringBuffer form = new StringBuffer("Request ID\tShort Description\tStatus\n");
		for (int i = 1; i <= 250; i++) {
			// Row i holds REQi, Case i and a status of Closed for even i or New for odd i, giving
			// 250 rows after the header line.
			form.append("REQ" + i + "\tCase " + i + "\t" + (i % 2 == 0 ? "Closed" : "New") + "\n");
		}
		write("Help Desk.tsv", form.toString());
		write("Assets.tsv", "Tag\n");
		write("users.properties", "Demo=secret\n");
		System.setProperty("arsys.store", tmp.getRoot().getAbsolutePath());
	}

	@After
	public void dropStore() {
		System.clearProperty("arsys.store");
	}

	private void write(String name, String text) throws IOException {
		FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), name));
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void formEntriesAreRead() throws Exception {
		RemedyDatabase db = new RemedyDatabase("arserver", "Demo", "secret", 0, null);
		db.testConnection();
		// The schema names are the .tsv file names without their extension.
		assertArrayEquals(new String[]{"Assets", "Help Desk"}, RemedyTableData.getSchemaNames("arserver", "Demo", "secret"));

		RemedyTableData td = new RemedyTableData(db, "Help Desk");
		assertEquals(250, td.getRowCount());
		assertEquals(3, td.getColumnCount());
		// The space in the header's Short Description becomes an underscore in the column name.
		assertEquals("Short_Description", td.getColumnName(1));
		assertEquals("Case 1", td.getValueAt(0, 1));
		// Row 209 holds REQ210, an even number, so its status is Closed.
		assertEquals("Closed", td.getValueAt(209, 2));
		assertEquals("REQ250", td.getValueAt(249, 0));
	}

	@Test
	public void wrongPasswordFails() throws Exception {
		try {
			new RemedyDatabase("arserver", "Demo", "guess", 0, null).testConnection();
			fail("a wrong password must fail");
		} catch (ARException e) {
		}
	}
}
