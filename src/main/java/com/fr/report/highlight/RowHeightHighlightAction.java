/*
 * Highlight action that sets every row a cell covers to a fixed height in the report being
 * calculated. action takes the report from the calculator and walks from the cell's row down its
 * row span. The XML methods store the height as a RowHeight element with an i attribute.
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
 * Highlight Row Height 's action.
 */
public class RowHeightHighlightAction extends AbstractHighlightAction {
	
	private int rowHeight;  //当前的行高.
	
	public RowHeightHighlightAction() {
		
	}

	public RowHeightHighlightAction(int rowHeight) {
		this.rowHeight = rowHeight;
	}

	public int getRowHeight() {
		return rowHeight;
	}
	
	public void setRowHeight(int val) {
		this.rowHeight = val;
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
		if (ce == null || calculator == null
				|| calculator.getCurrentReport() == null) {
			return;
		}

		Report report = calculator.getCurrentReport();
		// This covers rows from the cell's start row up to, but not including, start plus span.
		// For example, a cell at row 5 with span 3 resizes rows 5, 6 and 7.
		int row = ce.getRow(), rowEnd = ce.getRow() + ce.getRowSpan();
		for (; row < rowEnd; row++) {
			report.setRowHeight(row, rowHeight);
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
		RowHeightHighlightAction ha = (RowHeightHighlightAction)super.clone();
		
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
				if ("RowHeight".equals(name)) {
					String heightAttr = BaseUtils.getAttrValue(el,"i");
					if (heightAttr != null) {
						// A non-numeric i attribute makes Integer.parseInt throw
						// NumberFormatException out of readXML.
						this.setRowHeight(Integer.parseInt(heightAttr));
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
		// Heights of zero or less are not written, so they read back as the field default of 0.
		if (this.rowHeight > 0) {
			writer.print("<RowHeight i=\"" + this.rowHeight + "\" />");
		}
	}
	
}
