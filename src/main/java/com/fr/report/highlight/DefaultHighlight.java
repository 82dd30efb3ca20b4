/*
 * Highlight that pairs the inherited condition with an ordered list of actions and runs all of
 * them when triggered. action calls each action in insertion order on the same cell and
 * calculator, so a later action can overwrite what an earlier one set. readXML reads the condition
 * first, then collects actions from HighlightAction elements or the older DefaultAttr layout.
 * writeXML mirrors this: it writes the condition, then wraps each action in a HighlightAction
 * element named by its class.
 */
package com.fr.report.highlight;

import com.fr.report.CellElement;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 默认实现高亮
 * Action.
 */
public class DefaultHighlight extends AbstractHighlight {
	//所有的highlight
	private List highlightActionList = new ArrayList();
	
	public DefaultHighlight() {
		
	}
	
	public void addHighlightAction(HighlightAction ha) {
		highlightActionList.add(ha);
	}
	
	public int actionCount() {
		return highlightActionList.size();
	}
	
	public HighlightAction getHighlightAction(int index) {
		return (HighlightAction)highlightActionList.get(index);
	}
	
	public HighlightAction removeHighlightAction(int index) {
		return (HighlightAction)highlightActionList.remove(index);
	}
	
	public void removeActions() {
		this.highlightActionList.clear();
	}
	
	/**
	 * Action.
	 * @param ce 单元格
	 * @param calculator 计算器
	 */
	public void action(CellElement ce, Calculator calculator) {
		// Actions run in list order. With an empty list this does nothing.
		int actionCount = highlightActionList.size();
		for (int i = 0; i < actionCount; i++) {
			getHighlightAction(i).action(ce, calculator);
		}
	}
	
	/**
	 * Clone
	 * 
	 * @return 克隆
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		DefaultHighlight defHighlihgt = (DefaultHighlight)super.clone();
		// A fresh list of cloned actions lets the clone and the original edit their actions
		// independently. The inherited condition reference is shared, as Object.clone leaves it.
		ArrayList al = new ArrayList();
		int count = actionCount();
		for (int i = 0; i < count; i++) {
			HighlightAction ha = (HighlightAction)getHighlightAction(i).clone();
			al.add(ha);
		}
		defHighlihgt.highlightActionList = al;
		
		return defHighlihgt;
	}

	/**
	 * 读入xml
	 * @param element xml根标签
	 */
	public void readXML(Element element) {
		//AbstractHighlight的readXML, 里面读的是condtition
		super.readXML(element);
		
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				Element el = (Element) child;
				String name = el.getNodeName();
				//action
				if ("HighlightAction".equals(name)) {
					// An element that yields no action is skipped rather than added as null.
					HighlightAction ha = ReportXMLUtils.readHighlightAction(el);
					if (ha != null) {
						this.addHighlightAction(ha);
					}
				}
				//兼容以前的高亮
				if ("DefaultAttr".equals(name)) {
					// The older DefaultAttr layout is handed to ReportXMLUtils together with this
					// highlight, so actions can come from either layout in one read.
					ReportXMLUtils.readOldDefaultHighlight(el, this);
				}
			}
		}
	}

	/**
	 * 写xml
	 * @param writer printStream
	 */
	public void writeXML(PrintWriter writer) {
		//高亮里边写入condition
		super.writeXML(writer);
		
		int actionCount = this.actionCount();
		for (int i = 0; i < actionCount; i++) {
			HighlightAction ha = getHighlightAction(i);
			// The class attribute carries the action's concrete class name, and the action writes
			// its own content between the tags.
			writer.println("<HighlightAction class=\""
					+ ha.getClass().getName() + "\">");
			ha.writeXML(writer);
			writer.println("</HighlightAction>");
		}
	}

}
