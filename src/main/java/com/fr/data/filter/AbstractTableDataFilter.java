/*
 * Gives table-data filters a base that does nothing: createTableData hands back its input
 * unchanged, getParameters reports null, and the XML read and write methods are empty. Subclasses
 * override only what they need.
 */
package com.fr.data.filter;

import com.fr.base.XMLable;
import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * TabelData过滤器抽象类。
 */
public abstract class AbstractTableDataFilter implements TableDataFilter, XMLable{

	/**
	 * 根据设置的过滤器，过滤data，生成TableData。
	 */
	public TableData createTableData(TableData data) {
		return data;
	}
	
	public Parameter[] getParameters() {
		return null;
	}
	
	/**
	 * 克隆对象。
	 */
	public Object clone() throws CloneNotSupportedException {
		return (AbstractTableDataFilter)super.clone();
	}
	
	/**
	 * 读取XML。
	 */
	public void readXML(Element element) {
		;
	}
	
	/**
	 * 生成XML。
	 */
	public void writeXML(PrintWriter writer) {
		;
	}

}
