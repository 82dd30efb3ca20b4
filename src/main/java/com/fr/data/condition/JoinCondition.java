/*
 * Pairs one Condition with a join code that says how it links to the next condition: 0 means and,
 * any other value means or. The pair is read from and written to a JoinCondition XML element whose
 * join attribute holds the code and whose child holds the condition. equals, clone and toString
 * all take both parts into account.
 */
package com.fr.data.condition;

import com.fr.base.BaseUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 条件连接，决定条件连接操作
 * 连接方式 Or|And 与下一个LiteCondition的连接方式
 * 
 */
public class JoinCondition implements Cloneable, Serializable {

	// 0 表示 and，其他值表示 or
	private int join = 0;

	/**
	 * May be null; writeXML then writes an empty JoinCondition element, and toString writes only
	 * the join word.
	 */
	private Condition liteCondition;

	public JoinCondition() {
    }
	
    public JoinCondition(int join, Condition liteCondition) {
        this.join = join;
        this.liteCondition = liteCondition;
    }
    
    /**
     * getJoin 
     * @return 得到join
     */
    public int getJoin() {
        return join;
    }
    
    /**
     * 
     * @param join 取or还是and
     */
    public void setJoin(int join) {
        this.join = join;
    }
    
    /**
     * getLiteCondition 
     * @return LiteCondition条件
     */
    public Condition getLiteCondition() {
        return this.liteCondition;
    }
    
    /**
     * 单个条件
     * @param liteCondition 单个条件
     */
    public void setLiteCondition(Condition liteCondition) {
        this.liteCondition = liteCondition;
    }
    
    /**
     * 判断是否相等
     * @param o 要比较的连接条件
     * @return 是否相等
     */
    public boolean equals(Object o) {
    	if (o == null || !(o instanceof JoinCondition)) {
    		return false;
    	}
    	
    	JoinCondition jc = (JoinCondition)o;
    	if (jc.getJoin() != this.getJoin()) {
    		return false;
    	}
    	if (!ComparatorUtils.equals(jc.getLiteCondition(), this.getLiteCondition())) {
    		return false;
    	}
    	return true;
    }    
        
    /**
     * 读取XML
     * @param ele XML元素
     */
    public void readXML(Element ele) {
    	String str = null;
    	// A missing join attribute keeps the current code, and a non-integer one makes
    	// Integer.parseInt throw NumberFormatException.
    	if ((str = BaseUtils.getAttrValue(ele, "join")) != null) {
    		this.join = Integer.parseInt(str);
    	}
    	NodeList children = ele.getChildNodes();
    	for(int i = 0; i < children.getLength(); i++) {
    		Node node = children.item(i);    		
    		if(node instanceof Element) {
    			Element child = (Element) node;    	    	
    	    	// Any child whose name ends with Condition is parsed, and when several children
    	    	// match, the last one wins.
    	    	if(child.getNodeName().endsWith("Condition")){
    	    		this.liteCondition = ReportXMLUtils.readLiteCondition(child);
    	    	}
    		}
    	}
    }
    
    public void writeXML(PrintWriter writer) {    	
    	writer.println("<JoinCondition join=\"" + this.getJoin() + "\">");
    	
    	if(this.liteCondition != null) {
    		this.liteCondition.writeXML(writer);
    	}
    	
    	writer.println("</JoinCondition>");
    }
	    
    
	/**
	 * Protected, so only this package and subclasses can call it; the condition is deep-cloned
	 * when present.
	 */
	protected Object clone() throws CloneNotSupportedException{
		JoinCondition cls = (JoinCondition)super.clone();

        cls.join = this.join;
        if (this.liteCondition != null) {
            cls.liteCondition = (Condition)liteCondition.clone();
        }
        
		return cls;
    }
	
	public String toString() {
		StringBuffer jsbf = new StringBuffer();
		
		Condition lc = this.getLiteCondition();
		// Both join words take four characters: join 0 with a condition printing x gives "and x",
		// and join 1 gives "or  x".
		if (this.getJoin() == 0) {
			jsbf.append("and ");
		} else {
			jsbf.append("or  ");
		}
		if (lc != null) {
			jsbf.append(lc.toString());
		}
		
		return jsbf.toString();
	}
}
