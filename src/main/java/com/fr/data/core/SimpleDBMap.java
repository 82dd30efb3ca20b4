/*
 * DBMap whose database is supplied by its owner through initDatabase, so its XML carries only the
 * table name and the two column indexes.
 */
package com.fr.data.core;

import com.fr.base.core.BaseXMLUtils;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.Database;

import java.io.PrintWriter;

/**
 * 数据库自身的表名或列名映射: 从所属数据库的一张表中读出, 不单独保存数据库。
 */
public class SimpleDBMap extends DBMap {

	public SimpleDBMap() {
		super();
	}

	/**
	 * 绑定到所属的数据库。
	 */
	public void initDatabase(Database database) {
		this.setDatabase(database);
	}

	/**
	 * 只写出表名和列序号; 数据库就是包含这个映射的数据库。
	 */
	public void writeXML(PrintWriter writer) {
		// Only the table name is attribute-encoded; the indexes are plain ints.
		writer.println("<DBMapAttr tableName=\"" + BaseXMLUtils.xmlAttrEncode(this.getTableName()) + "\"" +
				" keyColumnIndex=\"" + this.getKeyColumnIndex() + "\"" +
				" valueColumnIndex=\"" + this.getValueColumnIndex() + "\"" + "/>");
	}

	public Object clone() throws CloneNotSupportedException {
		// Builds a fresh map rather than using super.clone; the new map shares the same Database
		// object.
		SimpleDBMap map = new SimpleDBMap();
		map.initDatabase(this.getDatabase());
		map.setTableName(this.getTableName());
		map.setKeyColumnIndex(this.getKeyColumnIndex());
		map.setValueColumnIndex(this.getValueColumnIndex());
		return map;
	}
}
