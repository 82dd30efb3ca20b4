/*
 * Pairs a field name with a SortOrder describing how that field is sorted. equals compares both
 * through ComparatorUtils. Cloning is shallow, so a clone shares its SortOrder instance with the
 * original.
 */
package com.fr.data.core.define;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.util.SortOrder;

import java.io.Serializable;

/**
 * 排序字段。
 */
public class SortColumn implements Cloneable, Serializable{

	private String name = null;//field名字

	private SortOrder sortOrder = null;//排序方式
	
	public SortColumn(String name) {
		// A new SortOrder built from the value 1 is created for each instance, so instances made
		// this way do not share one.
		this(name, new SortOrder(1));
	}
	
	public SortColumn(String name, SortOrder sortOrder) {
		setName(name);
		setSortOrder(sortOrder);
	}
	
	/**
	 * 获得名字。
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名字。
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得排序方式。
	 */
	public SortOrder getSortOrder() {
		return sortOrder;
	}

	/**
	 * 设置排序方式。
	 */
	public void setSortOrder(SortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}
	
	/**
	 * 是否相等。
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof SortColumn)) {
			return false;
		}
		SortColumn sc = (SortColumn)obj;
		if (ComparatorUtils.equals(sc.getName(), this.getName()) &&
			ComparatorUtils.equals(sc.getSortOrder(), this.getSortOrder())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 克隆对象。
	 */
	public Object clone() throws CloneNotSupportedException {
		return (SortColumn)super.clone();
	}

}
