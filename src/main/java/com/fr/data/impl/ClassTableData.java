/*
 * Stands in for a table whose implementation is named only by a class name. The first call to any
 * data, parameter or release method loads that class through FRCoreContext and creates an instance
 * with its no-argument constructor. It then keeps that instance and sends every such call to it.
 * XML stores only the class name, in a ClassTableDataAttr element.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.FRCoreContext;
import com.fr.data.AbstractTableData;
import com.fr.data.TableData;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TableData配置信息，只记录类名
 */
public class ClassTableData extends AbstractTableData implements XMLable {

    private String className;

    /**
     * Created lazily by checkInTableData and reused afterwards. setClassName does not clear it, so
     * changing the name after first use keeps serving the earlier class.
     */
    private TableData returnTableData = null;

    public ClassTableData() {
        super();
    }

    public ClassTableData(String className) {
        this();
        this.setClassName(className);
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
    * 检查TableData是否为实例，如果没有，创建一个实例对象
    */
    private void checkInTableData() {
        // A failed load or construction is logged along with the class name and leaves the field
        // null, so the next call tries again.
        if (returnTableData == null) {
            try {
                returnTableData = (TableData) FRCoreContext.classForNameWithClasses(getClassName()).newInstance();
            } catch (Exception e) {
                FRCoreContext.log("ClassName: " + getClassName());
                FRCoreContext.log(e);
            }
        }
    }

    public int getColumnCount() {
        checkInTableData();
        return returnTableData.getColumnCount();
    }

    public String getColumnName(int column) {
        checkInTableData();
        return returnTableData.getColumnName(column);
    }

    public int getRowCount() {
        checkInTableData();
        return returnTableData.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        checkInTableData();
        return returnTableData.getValueAt(row, column);
    }

    /**
     * 获取需要的参数
     */
    public Parameter[] getParameters() {
        checkInTableData();
        return returnTableData.getParameters();
    }

    /**
     * 设置参数
     */
    public void setParameters(Parameter[] parameters) {
        checkInTableData();
        returnTableData.setParameters(parameters);
    }

    /**
     * 释放资源
     */
    public void release() throws Exception {
        checkInTableData();
        returnTableData.release();
    }

    public String toString() {
        return "ClassTableData[Class:" + getClassName() + "]";
    }

    public Object clone() throws CloneNotSupportedException {
        // The copy gets only the class name and a delegate not yet created, so parameters set on
        // this object's instance are not carried over.
        return new ClassTableData(this.getClassName());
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
				if (tagName.equals("ClassTableDataAttr")) { 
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
        writer.println("<ClassTableDataAttr className=\"" + this.getClassName() + "\" />");
    }
}
