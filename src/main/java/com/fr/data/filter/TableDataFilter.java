package com.fr.data.filter;

import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * TabelData过滤器基础接口。
 */
public interface TableDataFilter {
	
	/**
	 * 根据设置的过滤器，过滤data，生成TableData。
	 */
	public abstract TableData createTableData(TableData data);
	
	/**
	 * 获得参数。
	 */
	public abstract Parameter[] getParameters();
	
	/**
	 * 读取XML。
	 */
	public abstract void readXML(Element element);
	
	/**
	 * 生成XML。
	 */
	public abstract void writeXML(PrintWriter writer);	
}
