/*
 * Computes a value by handing the work to a Value implementation named by its class name. The
 * class is loaded through FRCoreContext and instantiated on the first getValue call, then reused
 * for later calls. Only the class name is saved to and read from XML, inside a ClassValueAttr
 * element.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.data.Value;

import java.io.PrintWriter;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 自定义的计算类，主要是在后台计算。
 * <p>
 */

public class ClassValue implements Value, XMLable {

    private String className = "";//Value类的名称
    
 	/**
 	 * Transient, so a deserialized object rebuilds this on its next getValue. setClassName does
 	 * not clear it.
 	 */
 	private transient Value value = null;//数据变量

    /**
     * 构造方法
     */
    public ClassValue() {
        className = "";
    }

    /**
     * 构造方法
     * @param className Value类的名称
     */
    public ClassValue(String className) {
        this.className = className;
    }

    /**
     * Value类的名字
     * @return 类名
     */
    public String getClassName() {
        return className;
    }

    /**
     * 设置Value类的名字
     * @param className 类名
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * 获得值
     * @return 值
     */
    public Object getValue(Map paraMap) {
     	// When loading fails, the error is logged and the field stays null, so creation is tried
     	// again on the next call.
     	if (value == null) {
			try {
				//获得Value类对象
				value = (Value) FRCoreContext.classForNameWithClasses(className).newInstance();
			} catch (Exception e) {
				FRCoreContext.log(e);
			}	
		}
		return value.getValue(paraMap);
    }

    /**
     * 返回类的类型和名字
     */
    public String toString() {
        return "ClassValue[Class:" + getClassName() + "]";
    }

    /**
     * 读取XML
     * @param element 要读取的XML节点
     */
    public void readXML(Element element) {
    	NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				Element ele = (Element) node;
				String tagName = ele.getTagName(); 
				if (tagName.equals("ClassValueAttr")) { 
					String className;		
					if ((className = BaseUtils.getAttrValue(ele, "className")) != null) {					
                        this.setClassName(className);						
					}								
				}
			}
		}
    }

    /**
     * 写入XML文件
     * @param writer 输出用的Writer
     */
    public void writeXML(PrintWriter writer) {
        writer.println("<ClassValueAttr className=\"" + this.getClassName() + "\" />");
    }
    
    /**
     * 复制
     * @return 自身的clone
     */
    public Object clone() throws CloneNotSupportedException {
        // The clone carries only the class name and builds its own delegate when first asked for a
        // value.
        return new ClassValue(this.getClassName());
    }
}
