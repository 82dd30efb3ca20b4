/*
 * Holds the one condition that decides whether a highlight applies to a cell, and gives a
 * do-nothing action step that subclasses override. eval tests the cell's value against the
 * condition using the given calculator. readXML builds the condition from XML and writeXML writes
 * it back, so a subclass that reads or writes more must call these first to keep the condition. A
 * null cell always counts as a match.
 */
package com.fr.report.highlight;

import com.fr.base.BaseUtils;
import com.fr.data.condition.Condition;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.ObjectCondition;
import com.fr.data.core.Compare;
import com.fr.report.CellElement;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Condition and Actions.
 */
public class AbstractHighlight implements Highlight {

    //当前的Condition.
    private Condition condition;

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    /**
     * 判断是否符合条件
     * @param ce 单元格
     * @param calculator 计算器
     * @return 是否符合条件
     */
    public boolean eval(CellElement ce, Calculator calculator) {
        // A null cell counts as matching and the condition is not consulted. For a non-null cell,
        // the condition must already be set by setCondition or readXML, because it is called
        // directly.
        if (ce == null) {
            return true;
        }

        return condition.eval(ce.getValue(), calculator);
    }

    /**
     * 响应的动作
     * @param ce 单元格
     * @param calculator 计算器
     */
    public void action(CellElement ce, Calculator calculator) {
        //默认为无

    }

    /**
     * Clone
     *
     * @return 克隆
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * 读入xml
     * @param element xml根标签
     */
    public void readXML(Element element) {
        // Join conditions are gathered here in document order. Each JoinCondition child supplies
        // one join type, 0 when its join attribute is absent, and every Condition element nested
        // inside it uses that type.
        ListCondition lc = new ListCondition();
        Condition abs = null;
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child instanceof Element) {
                Element el = (Element) child;
                String name = el.getNodeName();
                if (name.equals("JoinCondition")) {
                    int joinType = 0;
                    String joinAttr = null;
                    if ((joinAttr = BaseUtils.getAttrValue(el,"join")) != null) {
                        joinType = Integer.parseInt(joinAttr);
                    }

                    NodeList joinChildren = el.getChildNodes();
                    for (int j = 0; j < joinChildren.getLength(); j++) {
                        Node joinChild = joinChildren.item(j);
                        if (joinChild instanceof Element) {
                            Element joinEL = (Element)joinChild;
                            String joinName = joinEL.getNodeName();
                            if (joinName.equals("Condition")) {
                                // Each nested Condition is read into its own Compare and added as
                                // an ObjectCondition under the enclosing join type.
                                Compare compare = new Compare(Compare.EQUALS, "");
                                compare.readXML(joinEL);

                                lc.addJoinCondition(joinType, new ObjectCondition(compare));
                            }
                        }
                    }
                }
                // A top-level Condition element is read as a whole condition. When there are
                // several, the last one read wins.
                if ("Condition".equals(name)) {
                    abs = ReportXMLUtils.readLiteCondition(el);
                }
            }
        }
        // A top-level Condition replaces anything gathered from JoinCondition elements. When
        // neither is present, the condition becomes an empty ListCondition, not null.
        if (abs != null) {
            this.condition = abs;
        } else {
            this.condition = lc;
        }
    }

    /**
     * 写xml
     * @param writer printStream.
     */
    public void writeXML(PrintWriter writer) {
        // A null condition writes nothing, so reading that XML back yields an empty ListCondition.
        if (condition != null) {
            condition.writeXML(writer);
        }
    }


}
