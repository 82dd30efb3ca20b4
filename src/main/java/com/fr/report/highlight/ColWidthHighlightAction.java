/*
 * Highlight action that sets every column a cell covers to a fixed width in the report being
 * calculated. action takes the report from the calculator and walks from the cell's column across
 * its column span. The XML methods store the width as a ColumnWidth element with an i attribute.
 */
package com.fr.report.highlight;

import com.fr.base.BaseUtils;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Highlight Column Width 's Action.
 */
public class ColWidthHighlightAction extends AbstractHighlightAction {
	
	private int columnWidth; //当前的列宽.
	
	public ColWidthHighlightAction() {
		
	}
	
	public ColWidthHighlightAction(int columnWidth) {
		this.columnWidth = columnWidth;
	}
	
	public int getColumnWidth() {
		return columnWidth;
	}
	
	public void setColumnWidth(int val) {
		this.columnWidth = val;
	}
	
	/**
	 * Action.
	 * @param ce 单元格
	 * @param calculator 计算器
	 */
	public void action(CellElement ce, Calculator calculator) {
		super.action(ce, calculator);
		
		// Without a cell, a calculator or a current report there is nothing to resize, so the
		// action does nothing.
		if (ce == null || calculator == null || calculator.getCurrentReport() == null) {
			return;
		}
		
		Report report = calculator.getCurrentReport();
		// This covers columns from the cell's start column up to, but not including, start plus
		// span. For example, a cell at column 3 with span 2 resizes columns 3 and 4.
		int col = ce.getColumn(), colEnd = ce.getColumn() + ce.getColumnSpan();
		for (; col < colEnd; col++) {
			report.setColumnWidth(col, columnWidth);
		}
	} 
	
	/**
	 * Clone
	 * 
	 * @return 克隆
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// The only field is an int, so the shallow copy from Object.clone is already a full copy.
		ColWidthHighlightAction ha = (ColWidthHighlightAction)super.clone();
		
		return ha;
	}

	/**
	 * 读入xml
	 * @param element xml根标签
	 */
	public void readXML(Element element) {
		super.readXML(element);
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				Element el = (Element)child;
				String name = el.getNodeName();
				if ("ColumnWidth".equals(name)) {
					String columnWidthAttr = BaseUtils.getAttrValue(el,"i");
					if (columnWidthAttr != null) {
						// A non-numeric i attribute makes Integer.parseInt throw
						// NumberFormatException out of readXML.
						this.setColumnWidth(Integer.parseInt(columnWidthAttr));
					}
				}
			}
		}
	}

	/**
	 * 写xml
	 * @param writer printStream
	 */
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		// Widths of zero or less are not written, so they read back as the field default of 0.
		if (this.columnWidth > 0) {
			writer.print("<ColumnWidth i=\"" + this.columnWidth + "\" />");
		}
	}
	
}
