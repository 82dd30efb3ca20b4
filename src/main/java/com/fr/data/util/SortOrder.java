/*
 * Wraps an order code: equal codes make equal objects, and the code is also the hash code, so
 * instances work as map keys.
 */
package com.fr.data.util;

import java.io.Serializable;

/**
 * 排序方式: 0 不排序, 1 升序, 2 降序。
 */
public class SortOrder implements Cloneable, Serializable {

	private int order;

	public SortOrder(int order) {
		this.order = order;
	}

	public int getOrder() {
		return order;
	}

	public boolean equals(Object obj) {
		return obj instanceof SortOrder && ((SortOrder)obj).getOrder() == this.getOrder();
	}

	public int hashCode() {
		return order;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
