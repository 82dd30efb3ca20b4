/*
 * Runs JDBCDatabase against throwaway H2 file databases. One test checks that a connection test
 * passes, or throws an SQLException naming the bad URL or driver. The other checks that closing a
 * connection hands its session back for the next connection to reuse.
 */
package com.fr.data.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDBCDatabaseTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void testConnectionSaysOkOrGivesTheError() throws Exception {
		String url = "jdbc:h2:" + new File(tmp.getRoot(), "test").getAbsolutePath();
		new JDBCDatabase("org.h2.Driver", url, "sa", "").testConnection();
		try {
			new JDBCDatabase("org.h2.Driver", "jdbc:nosuch:" + url, "sa", "").testConnection();
			fail("a wrong URL must fail");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("jdbc:nosuch:") >= 0);
		}
		try {
			// A missing driver class also surfaces as an SQLException, with the class name in its
			// message.
			new JDBCDatabase("no.such.Driver", url, "sa", "").testConnection();
			fail("a wrong driver must fail");
		} catch (SQLException e) {
			assertTrue(e.getMessage(), e.getMessage().indexOf("no.such.Driver") >= 0);
		}
	}

	@Test
	public void closedConnectionGoesBackToThePool() throws Exception {
		JDBCDatabase db = new JDBCDatabase("org.h2.Driver", "jdbc:h2:" + new File(tmp.getRoot(), "pool").getAbsolutePath(), "sa", "");
		Connection first = db.createConnection();
		Object session = sessionId(first);
		// Closing the connection marks the handle closed, and any further use of it throws.
		first.close();
		assertTrue(first.isClosed());
		try {
			first.createStatement();
			fail("a closed connection must not be usable");
		} catch (SQLException e) {
		}
		Connection second = db.createConnection();
		// H2's SESSION_ID() returns the same value, so the second connection reuses the first
		// one's session.
		assertEquals(session, sessionId(second));
		second.close();
	}

	private static Object sessionId(Connection conn) throws SQLException {
		ResultSet rs = conn.createStatement().executeQuery("select SESSION_ID()");
		rs.next();
		return rs.getObject(1);
	}
}
