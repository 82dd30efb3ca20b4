/*
 * Adds no state or behavior beyond NameDatabase's no-argument construction.
 */
package com.fr.data.core;

import com.fr.data.impl.NameDatabase;

/**
 * 总是指向DatasourceManager中默认数据库的Database。
 */
public class DefaultDatabase extends NameDatabase {

	/**
	 * 名字为空的NameDatabase即取默认数据库。
	 */
	public DefaultDatabase() {
		super();
	}
}
