/*
 * Pools JDBC connections opened through DriverManager from the driver, server, username and
 * password properties. The idle list, open count and destroyed flag are all guarded by the pool's
 * monitor. getConnection takes an idle connection, opens a new one while below maxConnections, or
 * else waits. Each connection handed out is a proxy whose close calls release, which either pools
 * the connection again or closes it after destroy, then wakes any waiters.
 */
package com.fr.data.pool.core;

import com.fr.base.core.FRCoreContext;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.Properties;

/**
 * 默认的JDBC连接池。连接由DriverManager创建, 最多maxConnections个, start时先建好minConnections个;
 * 取出的连接关闭时回到池中。
 */
public class DbConnectionDefaultPool implements ConnectionProvider {

	private Properties properties = new Properties();
	private LinkedList idleList = new LinkedList();
	/**
	 * Counts physical connections opened and not yet closed, both idle and handed out; this is the
	 * number maxConnections limits.
	 */
	private int openCount = 0;
	private boolean destroyed = false;

	public void setProperty(String name, String value) {
		if (value != null) {
			properties.setProperty(name, value);
		}
	}

	private int getIntProperty(String name, int defaultValue) {
		try {
			return Integer.parseInt(properties.getProperty(name));
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * 建好minConnections个空闲连接; 失败时只记录, 取连接时再报错。
	 */
	public synchronized void start() {
		destroyed = false;
		try {
			// Opens connections until the idle list holds minConnections, so with minConnections 3
			// and one idle connection already there, two more are opened.
			for (int i = getIntProperty("minConnections", 0); i > idleList.size(); ) {
				idleList.addLast(openConnection());
			}
		} catch (SQLException e) {
			FRCoreContext.log(e.getMessage());
		}
	}

	private void loadDriver() throws SQLException {
		String driver = properties.getProperty("driver", "");
		if (driver.length() > 0) {
			try {
				FRCoreContext.classForName(driver);
			} catch (ClassNotFoundException e) {
				throw new SQLException("Cannot find the driver class: " + driver, e);
			}
		}
	}

	public synchronized Connection getConnection() throws SQLException {
		while (!idleList.isEmpty()) {
			Connection conn = (Connection)idleList.removeFirst();
			if (!conn.isClosed()) {
				return wrap(conn);
			}
			openCount--;
		}
		int max = getIntProperty("maxConnections", 12);
		// Waits while the limit is reached: with maxConnections 12 and 12 open, a thirteenth
		// caller blocks until release or destroy calls notifyAll.
		while (openCount >= max) {
			try {
				wait();
			} catch (InterruptedException e) {
				throw new SQLException("Interrupted while waiting for a connection", e);
			}
			if (!idleList.isEmpty()) {
				return wrap((Connection)idleList.removeFirst());
			}
		}
		return wrap(openConnection());
	}

	private Connection openConnection() throws SQLException {
		loadDriver();
		Connection conn = DriverManager.getConnection(properties.getProperty("server", ""),
				properties.getProperty("username"), properties.getProperty("password"));
		openCount++;
		return conn;
	}

	/**
	 * 包装连接, 使close把连接还给连接池。
	 */
	private Connection wrap(final Connection conn) {
		return (Connection)Proxy.newProxyInstance(Connection.class.getClassLoader(),
				new Class[]{Connection.class}, new InvocationHandler() {
			// Flag for each proxy: a second close is ignored, and any later call other than
			// isClosed throws, because the real connection may already serve another borrower.
			private boolean closed = false;

			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				String name = method.getName();
				if ("close".equals(name)) {
					if (!closed) {
						closed = true;
						release(conn);
					}
					return null;
				} else if ("isClosed".equals(name)) {
					return Boolean.valueOf(closed || conn.isClosed());
				} else if (closed) {
					throw new SQLException("Connection is closed");
				}
				try {
					return method.invoke(conn, args);
				} catch (InvocationTargetException e) {
					throw e.getTargetException();
				}
			}
		});
	}

	private synchronized void release(Connection conn) throws SQLException {
		if (destroyed || conn.isClosed()) {
			openCount--;
			conn.close();
		} else {
			try {
				// A connection left with auto-commit off is rolled back and switched back, so the
				// next borrower starts with no pending work.
				if (!conn.getAutoCommit()) {
					conn.rollback();
					conn.setAutoCommit(true);
				}
			} catch (SQLException e) {
				openCount--;
				try {
					conn.close();
				} catch (SQLException closeError) {
					FRCoreContext.log(closeError);
				}
				notifyAll();
				throw e;
			}
			idleList.addLast(conn);
		}
		notifyAll();
	}

	public synchronized void destroy() {
		destroyed = true;
		// Only idle connections are closed here; borrowed ones are closed in release when
		// returned, because destroyed is now set.
		while (!idleList.isEmpty()) {
			openCount--;
			try {
				((Connection)idleList.removeFirst()).close();
			} catch (SQLException e) {
				FRCoreContext.log(e);
			}
		}
		notifyAll();
	}
}
