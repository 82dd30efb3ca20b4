/*
 * Filters table data in two stages: it narrows the columns to those named by the selection, then
 * wraps the result with a condition that filters rows. The same condition supplies the filter's
 * parameters. readXML and writeXML persist the selection and the condition inside a
 * TableDataFilter element that records the class name.
 */
package com.fr.data.filter;

import com.fr.data.TableData;
import com.fr.data.condition.Condition;
import com.fr.data.condition.LiteConditionUtils;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.impl.alter.LiteConditionAlter;
import com.fr.data.impl.alter.SelectedColumnAlter;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 默认实现的过滤器。包括对列的筛选，Condition的筛选。
 */
public class DefaultTableDataFilter extends AbstractTableDataFilter {

	private SelectionColumn[] selectionColumnArray = null;//选择的列
	private Condition liteCondition = null;//条件
	
	/**
	 * 生成TableData。
	 */
	public TableData createTableData(TableData data) {
		// Columns are matched by name only, and a selection whose name is missing from data is
		// skipped. Kept indexes follow selection order, so selecting C then A over columns A, B, C
		// gives indexes 2, 0. If no name matches, no column wrapper is applied and every column
		// remains.
		if (selectionColumnArray != null && selectionColumnArray.length > 0) {
			ArrayList ncl = new ArrayList();
			for (int c = 0, lenC = data.getColumnCount(); c < lenC; c++) {
				ncl.add(data.getColumnName(c));
			}
			ArrayList scl = new ArrayList();
			for (int i = 0; i < selectionColumnArray.length; i++) {
				SelectionColumn sc = selectionColumnArray[i];
				// indexOf returns the first matching position, so with duplicate column names the
				// earliest one is picked.
				int sci = ncl.indexOf(sc.getName());
				if (sci >= 0) {
					scl.add(new Integer(sci));
				}
			}
			if (scl.size() > 0) {
				int[] scia = new int[scl.size()];
				for (int j = 0; j < scia.length; j++) {
					scia[j] = ((Integer)scl.get(j)).intValue();
				}
				
				data = new SelectedColumnAlter(data, scia);
			}
		}
		
		// The condition is given the already narrowed table, so it sees only the selected columns
		// when any were matched.
		if (liteCondition != null) {
			data = new LiteConditionAlter(data, liteCondition);
		}
		
		return data;
	}
	
	/**
	 * 获得参数。
	 */
	public Parameter[] getParameters() {
		// Parameters are collected from the condition into a list, and null is returned instead of
		// an empty array when there are none.
		ArrayList params = new ArrayList();
		
		LiteConditionUtils.getAllParameters(this.liteCondition, params);
		
		if (params.size() == 0) {
			return null;
		}
		Parameter[] p = new Parameter[params.size()];
		params.toArray(p);
		return p;
	}
	
	/**
	 * 获得设置的Condition。
	 */
	public Condition getLiteCondition() {
		return liteCondition;
	}

	/**
	 * 设置的Condition。
	 */
	public void setLiteCondition(Condition liteCondition) {
		this.liteCondition = liteCondition;
	}

	/**
	 * 取得所选择的列。
	 */
	public SelectionColumn[] getSelectionColumnArray() {
		return selectionColumnArray;
	}

	/**
	 * 设置所选择的列。
	 */
	public void setSelectionColumnArray(SelectionColumn[] ss){
		this.selectionColumnArray = ss;
	}
	
	/**
	 * 读取XML。
	 */
	public void readXML(Element element) {
		NodeList nl= element.getChildNodes();
		for(int i=0;i<nl.getLength();i++){
			Node node=nl.item(i);
			if(node instanceof Element){
				Element child=(Element)node;
				String name=child.getNodeName();
				// Each SelectionColumnArray element replaces the whole selection with its
				// SelectionColumn children in document order; other child elements are ignored.
				if(name.equals("SelectionColumnArray")){
					ArrayList scl = new ArrayList();
					NodeList snl = child.getChildNodes();
					for(int si = 0; si < snl.getLength(); si++){
						Node snode = snl.item(si);
						if(snode instanceof Element){
							Element sc = (Element)snode;
							String scn = sc.getNodeName();
							if (scn.equals("SelectionColumn")) {
								SelectionColumn ctd = new SelectionColumn();
								ctd.readXML(sc);
								scl.add(ctd);
							}
						}
					}
					SelectionColumn[] sca = new SelectionColumn[scl.size()];
					scl.toArray(sca);
					this.setSelectionColumnArray(sca);
				} else if (name.equals("Condition")) {
					setLiteCondition(ReportXMLUtils.readLiteCondition(child));
				}
			}
		}
	}
	
	/**
	 * 生成XML。
	 */
	public void writeXML(PrintWriter writer) {
		// The class attribute records the runtime class name, so a subclass writes its own name
		// here.
		writer.println("<TableDataFilter class=\"" + this.getClass().getName() + "\"" + ">");
		
		if (this.selectionColumnArray != null && selectionColumnArray.length > 0) {
			writer.println("<SelectionColumnArray>");
			for (int i = 0; i < selectionColumnArray.length; i++) {
				SelectionColumn tdb = selectionColumnArray[i];
				tdb.writeXML(writer);
			}
			writer.println("</SelectionColumnArray>");
		}
		
		if (this.liteCondition != null) {
			this.liteCondition.writeXML(writer);
		}
		
		writer.println("</TableDataFilter>");
	}
	
	/**
	 * 克隆对象。
	 */
	public Object clone() throws CloneNotSupportedException {
		// The clone shares the selection array and the condition with the original.
		return (DefaultTableDataFilter)super.clone();
	}

}
