package com.fr.data.pool;

import com.fr.data.pool.core.ConnectionProvider;
import com.fr.data.pool.core.DbConnectionDefaultPool;

import java.util.Hashtable;

/**
 * 数据库连接池管理工具，可以注册为同一驱动指定不同连接池。
 *
 */
public class ConnectionPrividerManager {
	
	/**
	 * 连接池管理器实例。
	 */
	private static ConnectionPrividerManager connectionPoolManager;
	
	/**
	 * 连接池列表。
	 */
	private Hashtable m_poolTable = null;
	
	/**
	 * 类型：static<br>
	 * 描述：获取连接池管理器实例。
	 * @return 连接池管理器实例。
	 */
	public static ConnectionPrividerManager getConnectionPoolManager() {
		if (connectionPoolManager == null)
			connectionPoolManager = new ConnectionPrividerManager();
		return connectionPoolManager;
	}

	/**
	 * 构造方法。
	 */
	private ConnectionPrividerManager() {
		m_poolTable = new Hashtable();
	}

	/**
	 * 注册指定的连接池到连接池管理器。
	 * @param driver 对应数据库驱动字符串。
	 * @param server 对应服务器 url。
	 * @param username 用户名。(如果没有，置为 null)。
	 * @param password 密码。
	 * @param connectionProvider 连接池。
	 */
	synchronized public void registerConnectionProvider(String driver, String server, String username, String password, ConnectionProvider connectionProvider) {
		// The pool key is the plain concatenation of the four strings. A null part contributes the
		// text "null".
		String connectionSignal = driver + server + username + password;
		// A second registration under the same key is rejected rather than replacing the existing
		// pool.
		if (m_poolTable.containsKey(connectionSignal)) {
			throw new IllegalArgumentException("Pool already exists");
		}
		m_poolTable.put(connectionSignal, connectionProvider);
	}
	
	/**
	 * 类型：synchronized<br>
	 * 描述：从管理器中销毁依存信息为 driver ＋ server ＋ username ＋ password 的连接池。
	 * @param driver 对应数据库驱动字符串。
	 * @param server 对应服务器 url。
	 * @param username 用户名。(如果没有，置为 null)。
	 * @param password 密码。
	 */
	synchronized public void removeConnectionProvider(String driver, String server, String username, String password) {
		String connectionSignal = driver + server + username + password;
		ConnectionProvider pool = (ConnectionProvider)m_poolTable.get(connectionSignal);
		if (pool != null){
			// The pool is destroyed before it is removed. Unknown keys are ignored.
			pool.destroy();
			m_poolTable.remove(connectionSignal);
		}
	}
	
	/**
	 * 类型：synchronized<br>
	 * 描述：获取依存信息为 driver ＋ server ＋ username ＋ password 的连接池。
	 * @param driver 对应数据库驱动字符串。
	 * @param server 对应服务器 url。
	 * @param username 用户名。(如果没有，置为 null)。
	 * @param password 密码。
	 * @return 依存信息为 driver ＋ server ＋ username ＋ password 的连接池。
	 */
	synchronized public ConnectionProvider getConnectionProvider(String driver, String server, String username, String password) {
		String connectionSignal = driver + server + username + password;
		ConnectionProvider pool = (ConnectionProvider)m_poolTable.get(connectionSignal);
		// An unknown key creates, starts and registers a default pool with 0 to 12 connections, so
		// later calls with the same four strings reuse that pool.
		if (pool == null) {
			pool = new DbConnectionDefaultPool();
			pool.setProperty("driver", driver);
			pool.setProperty("server", server);
			pool.setProperty("username", username);
			pool.setProperty("password", password);
			pool.setProperty("minConnections", "0");
			pool.setProperty("maxConnections", "12");
			pool.start();
			// This is the same single instance, so the lock is already held and reentered. The key
			// was just found absent, so registration cannot throw.
			connectionPoolManager.registerConnectionProvider(driver, server, username, password, pool);
		}

		return pool;
	}

}
