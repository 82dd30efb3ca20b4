package com.fr.data.pool.core;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 连接池接口: 按属性(driver, server, username, password, minConnections, maxConnections)配置,
 * start后提供连接, destroy后关闭所有连接。
 */
public interface ConnectionProvider {

	/**
	 * 设置连接池属性。
	 */
	public void setProperty(String name, String value);

	/**
	 * 启动连接池。
	 */
	public void start();

	/**
	 * 取得一个连接; 关闭它即把它还给连接池。
	 */
	public Connection getConnection() throws SQLException;

	/**
	 * 关闭连接池中所有空闲的连接, 以后还回来的连接直接关闭。
	 */
	public void destroy();
}
