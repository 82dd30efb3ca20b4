/*
 * Holds one line of a condition as read from XML: how it joins the line before, and either a
 * column comparison or a formula, told apart by type. readXML fills the fields from attributes and
 * child elements, and anything absent keeps its default (join 0, type Default, objects null).
 */
package com.fr.data.core.define;

import com.fr.base.BaseUtils;
import com.fr.data.core.Compare;
import com.fr.report.cellElement.Formula;

import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 旧格式中的一行条件: 与前一行的连接方式(0为and, 1为or)加上一个列比较或一个公式。
 */
public class LineJoinCondition implements Serializable {

	/**
	 * 条件类型: 列与值比较。
	 */
	public static final int Default = 0;
	/**
	 * 条件类型: 公式。
	 */
	public static final int Formula = 1;

	private int join = 0;
	private int type = Default;
	private SelectionColumn selectionColumn;
	private Compare condition;
	private Formula formula;

	public LineJoinCondition() {
	}

	public int getJoin() {
		return join;
	}

	public int getType() {
		return type;
	}

	public SelectionColumn getSelectionColumn() {
		return selectionColumn;
	}

	public Compare getCondition() {
		return condition;
	}

	public Formula getFormula() {
		return formula;
	}

	/**
	 * 读取XML: join, type属性; SelectionColumn, Condition或Formula子节点。
	 */
	public void readXML(Element element) {
		String tmp;
		// The join and type attributes go through Integer.parseInt, so a non-numeric value throws
		// NumberFormatException.
		if ((tmp = BaseUtils.getAttrValue(element, "join")) != null) {
			this.join = Integer.parseInt(tmp);
		}
		if ((tmp = BaseUtils.getAttrValue(element, "type")) != null) {
			this.type = Integer.parseInt(tmp);
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			// Text, comment and other non-element children are skipped.
			if (!(node instanceof Element)) {
				continue;
			}
			Element child = (Element)node;
			String tagName = child.getNodeName();
			if ("SelectionColumn".equals(tagName)) {
				this.selectionColumn = new SelectionColumn();
				this.selectionColumn.readXML(child);
			} else if ("Condition".equals(tagName)) {
				this.condition = new Compare(0, "");
				this.condition.readXML(child);
			} else if ("Formula".equals(tagName)) {
				this.formula = new Formula(BaseUtils.getElementValue(child));
				// Children are read after the attributes, so a Formula child forces type to
				// Formula even when the type attribute said 0.
				this.type = Formula;
			}
		}
	}
}
