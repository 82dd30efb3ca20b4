/*
 * Gives Condition a base whose answers are all negative: both eval overloads return false,
 * evalTableData returns a new empty IntList, XML reading and writing do nothing, and clone is a
 * shallow field copy for subclasses to extend.
 */
package com.fr.data.condition;

import com.fr.base.core.list.IntList;
import com.fr.data.TableData;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 条件的默认实现
 * 
 */
public class AbstractCondition implements Condition {

	public boolean eval(Object obj, Calculator calc) {
		return false;
	}

	public boolean eval(TableData td, Object[] row, Calculator calc) {
		return false;
	}

	public IntList evalTableData(TableData td, IntList il, Calculator calc) {
		return new IntList();
	}

	public void writeXML(PrintWriter writer) {
		// 继承 XMLable 接口,这里不做处理
	}
	
	public void readXML(Element ele) {
	    
	}
	
	public Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
}
