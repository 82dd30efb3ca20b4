/*
 * Tests a single value against one Compare, and builds XML reading and writing, equality and deep
 * cloning on that same Compare. With no Compare set, every value passes.
 */
package com.fr.data.condition;

import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.Compare;
import com.fr.report.core.ReportCoreConstants;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ObjectCondition extends AbstractCondition {
	
	private Compare compare;
    
    public ObjectCondition() {
        //do nothing
    }
	
	public ObjectCondition(Compare compare){
		setCompare(compare);
	}
	
	public Compare getCompare() {
		return compare;
	}

	public void setCompare(Compare compare) {
		this.compare = compare;
	}
	
    @Override
    public boolean eval(Object currentValue, Calculator calculator) {
        if(compare == null){
            return true;
        }
        // Only the value is passed on; the calculator is not used.
        return compare.eval(currentValue);
    }

    @Override
    public boolean equals(Object obj) {
        if(obj != null && obj instanceof ObjectCondition) {
            ObjectCondition osi = (ObjectCondition)obj;
            // Two conditions are equal when their Compares are equal by ComparatorUtils.equals.
            return ComparatorUtils.equals(osi.getCompare(), this.getCompare()); 
        }
        
        return false;
    }
    
    @Override
    public String toString(){
		return "currentValue " + ReportCoreConstants.conditionToString(getCompare());
	}
	
	/**
	 * 读取XML
	 * @param element 节点
	 * 
	 */
	@Override
	public void readXML(Element element){
		NodeList nodeList = element.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node node = nodeList.item(i);
			if (node instanceof Element) {
				Element child = (Element) node;
				String tmpName = child.getNodeName();
			       // Each Condition child builds a new Compare and reads into it, so with several
			       // children the last one wins, and with none the existing Compare is kept.
			       if ("Condition".equals(tmpName)) {
			       	compare = new Compare(0, "");
			       	compare.readXML( child ) ;
			        }
			}
		    } 
	}
	
	/**
	 * 输出XML
	 * @param writer 文件
	 * 
	 */
	@Override
	public void writeXML(PrintWriter writer){
		writer.println("<Condition class=\"" + getClass().getName() + "\">");
		// A null Compare writes an empty element, which readXML reads back without setting a
		// Compare.
		if(getCompare()!=null){
			getCompare().writeXML(writer);
		}
		writer.println("</Condition>");
	}
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        ObjectCondition lc =(ObjectCondition)super.clone(); 
        
        if(this.compare != null){
            // The Compare is cloned so that the copy and the original do not share it.
            lc.compare = (Compare)this.compare.clone();
        }
        return lc;
    }
}
