package com.fr.data.impl.alter;

import com.fr.data.TableData;

/**
 * 包装另一个TableData的数据视图, 如过滤, 排序, 选列。
 */
public interface Alter extends TableData {

	/**
	 * 被包装的TableData。
	 */
	public TableData getOriginalTableData();
}
