package com.fr.data.impl;

import com.fr.base.XMLable;
import com.fr.data.core.DefaultDatabase;

import java.sql.Connection;
import java.util.Map;

/**
 * 数据库设置，用来表述一个数据库信息，运行期，根据其创建数据库连接，进而取得数据
 * <p>
 */
public interface Database extends XMLable {
	/**
	 * Shared default instance; it is one object for every caller, so changing its settings affects
	 * all users.
	 */
	public static final Database DEFAULT = new DefaultDatabase();
	
	/**
	 * 返回数据库描述名
	 * @return 数据库描述名
	 */
	public String getName();
	
	/**
	 * 设置数据库描述名
	 * @param name 数据库描述名
	 */
	public void setName(String name);
	
	/**
	 * 返回原始编码
	 * @return 编码
	 */
	public String getOriginalCharsetName();
	
	/**
	 * 设置原始编码
	 * @param originalCharsetName 编码
	 */
	public void setOriginalCharsetName(String originalCharsetName);
	
	/**
	 * 返回新的编码
	 * @return 编码
	 */
	public String getNewCharsetName();
	
	/**
	 * 设置新的编码
	 * @param newCharsetName 编码
	 */
	public void setNewCharsetName(String newCharsetName);

	/**
	 * 获得表名的映射
	 * @return 表名映射
	 */
	public Map getTableNameMap();

	/**
	 * 设置表名的映射
	 * @param tableNameMap 表名映射
	 */
	public void setTableNameMap(Map tableNameMap);

	/**
	 * 获得列名的映射
	 * @return 列名映射
	 */
	public Map getColumnNameMap();

	/**
	 * 设置列名的映射
	 * @param columnNameMap 列名映射
	 */
	public void setColumnNameMap(Map columnNameMap);
    
	/**
	 * 测试数据库是否联通
	 */
	public void testConnection() throws Exception;

	/**
	 * 创建数据库连接
	 * <p>
	 * 	@return 创建的数据库连接
	 */
	public Connection createConnection() throws Exception;
	
}
