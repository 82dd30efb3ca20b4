/*
 * Names a field to summarize together with two DataFunction objects, one applied per group and one
 * over all the data. Either function may be null, and the one-argument constructor leaves both
 * null. equals compares the name and both functions, and clone replaces each non-null function
 * with its own clone() result.
 */
package com.fr.data.core.define;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.util.function.DataFunction;

import java.io.Serializable;

/**
 * 汇总字段。
 */
public class SummaryColumn implements Cloneable, Serializable{
	
	private String name = null;//要统计字段的名字
	
	private DataFunction subFunction = null;//分组统计函数
	
	private DataFunction grandFunction = null;//总统计函数
	
	public SummaryColumn(String name) {
		this(name, null, null);
	}	

	public SummaryColumn(String name, DataFunction subFun, DataFunction grandFun) {
		setName(name);
		setSubFunction(subFun);
		setGrandFunction(grandFun);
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
	 * 获得分组统计函数。
	 */
	public DataFunction getSubFunction() {
		return subFunction;
	}

	/**
	 * 设置分组统计函数。
	 */
	public void setSubFunction(DataFunction subFun) {
		this.subFunction = subFun;
	} 

	/**
	 * 获得总统计函数。
	 */
	public DataFunction getGrandFunction() {
		return grandFunction;
	}
	
	/**
	 * 设置总统计函数。
	 */
	public void setGrandFunction(DataFunction grandFun) {
		this.grandFunction = grandFun;
	} 
	
	/**
	 * 是否相等。
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof SummaryColumn)) {
			return false;
		}
		SummaryColumn sc = (SummaryColumn)obj;
		if (ComparatorUtils.equals(sc.getName(), this.getName()) &&
			ComparatorUtils.equals(sc.getSubFunction(), this.getSubFunction()) &&
			ComparatorUtils.equals(sc.getGrandFunction(), this.getGrandFunction())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 克隆对象。
	 */
	public Object clone() throws CloneNotSupportedException {
		SummaryColumn v = (SummaryColumn)super.clone();
		// Null functions are skipped, leaving the clone's field null as super.clone copied it.
		// Non-null functions are replaced by their clone() results instead of the references that
		// super.clone shares.
		if (this.getSubFunction() != null) {
			v.setSubFunction((DataFunction)this.getSubFunction().clone());
		}
		
		if (this.getGrandFunction() != null) {
			v.setGrandFunction((DataFunction)this.getGrandFunction().clone());
		}
		
		return v;
	}

}
