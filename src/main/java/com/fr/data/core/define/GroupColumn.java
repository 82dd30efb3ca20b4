/*
 * A SortColumn made from a column name alone, with its order left null.
 */
package com.fr.data.core.define;

/**
 * 分组字段, 排序方式须另行设置。
 */
public class GroupColumn extends SortColumn {

	public GroupColumn(String name) {
		super(name, null);
	}
}
