/*
 * Pairs a display label with the condition that decides membership in one named group, and reads
 * or writes both as child XML. readXML accepts either the current Condition element or a legacy
 * List element, converting the latter into the same condition form, and writeXML emits only the
 * inner elements, leaving the enclosing tag to the caller.
 */
package com.fr.report.painter.core;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.data.condition.Condition;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 描述分小组的条件及显示值.
 */
public class ConditionGroup implements XMLable {

    private String display;     //显示值

    private Condition condition;   //分组条件

    public ConditionGroup() {
        super();
    }

    public ConditionGroup(String display, Condition condition) {
        super();
        this.display = display;
        this.condition = condition;
    }

    /**
     * 获得显示值.
     */
    public String getDisplay() {
        return display;
    }

    /**
     * 设置显示值.
     */
    public void setDisplay(String display) {
        this.display = display;
    }

    /**
     * 返回分组条件.
     */
    public Condition getCondition() {
        return condition;
    }

    /**
     * 设置分组条件.
     */
    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public void readXML(Element element) {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            // Whitespace text and other non-element children are skipped.
            if (!(node instanceof Element)) {
                continue;
            }

            Element ele = (Element) node;
            String tagName = ele.getNodeName();

            if ("Display".equals(tagName)) {
                String s;
                // A Display element without a value leaves the previous label in place.
                if ((s = BaseUtils.getElementValue(ele)) != null) {
                    setDisplay(s);
                }
            } else if ("Condition".equals(tagName)) {
                // If both Condition and List appear, whichever comes later in the document
                // replaces the other.
                condition = ReportXMLUtils.readLiteCondition(ele);
            } else if (tagName.equals("List")) {
                condition = ReportXMLUtils.readOldLineJionConditionListToLiteCondition(ele);
            }
        }
    }

    public void writeXML(PrintWriter writer) {
        // A null label writes no Display element, so reading the result back leaves display null.
        if (display != null) {
            writer.print("<Display><![CDATA[" + display + "]]></Display>");
        }
        if (this.getCondition() != null) {
            this.getCondition().writeXML(writer);
        }
    }

    public Object clone() throws CloneNotSupportedException {
        ConditionGroup cg = (ConditionGroup) super.clone();
        // The condition is cloned so the copy can change its condition without touching this
        // group; the display String is shared.
        if (condition != null) {
            cg.setCondition((Condition) condition.clone());
        }
        return cg;
    }
}
