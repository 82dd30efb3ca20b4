/*
 * Holds the settings shared by database descriptions: a display name, two charset names, and two
 * maps from database table and column names to the names used inside the program. Subclasses
 * supply the connection logic. This class keeps the fields, defines equality on the name and
 * charsets, and saves and restores them as a DatabaseAttr element followed by two Map elements.
 * Whenever either map is assigned, by a setter or by readXML, a SimpleDBMap is passed this
 * database through initDatabase.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.core.SimpleDBMap;

import java.io.PrintWriter;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据库描述的基类，增加了表与列的名字映射以及字符编码的设置
 * 
 */
public abstract class AbstractDatabase implements Database{
	
	/**
	 * Starts as an empty string, so writeXML leaves out the name attribute until one is set. A
	 * null name is also skipped there and hashes to 0.
	 */
	private String name = "";
	/**
	 * Both stay null until set. writeXML writes each one only when it is non-null.
	 */
	private String originalCharsetName = null, newCharsetName = null;
	
	//将数据库中的表名(key)与 FR中登陆的名字(value)进行映射
	private Map tableNameMap;
	//将数据的列名 => FR中登陆的列名
	private Map columnNameMap;
	
	
	/**
	 * 返回数据库描述名
	 * @return 数据库描述名
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * 设置数据库描述名
	 * @param name 数据库描述名
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * 返回原始的编码
	 * @return 编码
	 */
	public String getOriginalCharsetName() {
		return this.originalCharsetName;
	}

	/**
	 * 设置原始的编码
	 * @param originalCharsetName 编码
	 */
	public void setOriginalCharsetName(String originalCharsetName) {
		this.originalCharsetName = originalCharsetName;
	}
	
	/**
	 * 返回新的编码
	 * @return 编码
	 */
	public String getNewCharsetName() {
		return this.newCharsetName;
	}

	/**
	 * 设置新的编码
	 * @param newCharsetName 编码
	 */
	public void setNewCharsetName(String newCharsetName) {
		this.newCharsetName = newCharsetName;
	}	

	/**
	 * 获得表名的映射
	 * @return 表名映射
	 */
	public Map getTableNameMap () {
		return this.tableNameMap;
	}

	/**
	 * 设置表名的映射
	 * @param tableNameMap 表名映射
	 */
	public void setTableNameMap(Map tableNameMap) {
		this.tableNameMap = tableNameMap;
		// A SimpleDBMap is bound back to this database through initDatabase. Any other Map is
		// stored as is.
		if (tableNameMap instanceof SimpleDBMap) {
			((SimpleDBMap) tableNameMap).initDatabase(this);
		}
	}

	/**
	 * 获得列名的映射
	 * @return 列名映射
	 */
	public Map getColumnNameMap () {
		return this.columnNameMap;
	}

	/**
	 * 设置列名的映射
	 * @param columnNameMap 列名映射
	 */
	public void setColumnNameMap(Map columnNameMap) {
		this.columnNameMap = columnNameMap;
		if (columnNameMap instanceof SimpleDBMap) {
			((SimpleDBMap) columnNameMap).initDatabase(this);
		}
	}
	
	
	/**
	 * 判断两个数据库是否相等
	 * @param obj 数据库
	 * @return 如果相等返回true
	 */
	public boolean equals(Object obj) {
		// Only name and the two charset names take part; the table and column name maps are
		// ignored, so two databases that differ only in mapping compare equal. hashCode below
		// uses the name alone to match.
		if(obj instanceof AbstractDatabase && 
		   ComparatorUtils.equals(this.getName(), ((AbstractDatabase)obj).getName()) &&
		   ComparatorUtils.equals(this.getOriginalCharsetName(), ((AbstractDatabase)obj).getOriginalCharsetName()) &&//就算两个库相同但是编码转换不同 则不同
		   ComparatorUtils.equals(this.getNewCharsetName(), ((AbstractDatabase)obj).getNewCharsetName())){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Uses the name alone, which keeps hashCode consistent with equals: databases that are equal
	 * share a name and so a hash.
	 */
	public int hashCode() {
		return this.getName() == null ? 0 : this.getName().hashCode();
	}
	
    /**
     * 读取xml
     * @param element 要读取的XML节点
     */
    public void readXML(Element element)  {
    	NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				Element ele = (Element) node;
                String tagName = ele.getTagName();
                // An absent attribute leaves its field unchanged, so reading into an object that
                // already has a name keeps that name when the element carries none.
                if("DatabaseAttr".equals(tagName)){
                    String tmpAttr;
                    if((tmpAttr = BaseUtils.getAttrValue(ele, "name"))!= null){
                       	this.setName(tmpAttr);
                    }
                    if((tmpAttr = BaseUtils.getAttrValue(ele, "originalCharsetName")) != null){
    					this.setOriginalCharsetName(tmpAttr);                    	
                    }
                    if ((tmpAttr = BaseUtils.getAttrValue(ele, "newCharsetName")) != null) {
						this.setNewCharsetName(tmpAttr);                    	
                    }
                } else if ("Map".equals(tagName)) {
                    String attrValue = null;
                    String attrMap = null;
                    if ((attrMap = BaseUtils.getAttrValue(ele, "name"))!= null) {
                        attrValue = attrMap;
                    }
                    // Only Map elements named tableName or columnName are kept, and one with
                    // another name or no name is ignored. The fields are assigned directly, so the
                    // SimpleDBMap binding done by the setters is repeated here.
                    if (attrValue != null) {
						if ("tableName".equals(attrValue)) {
							this.tableNameMap = DataXMLUtils.readXMLMap(ele);
							if(this.tableNameMap instanceof SimpleDBMap){
								((SimpleDBMap) this.tableNameMap).initDatabase(this);
							}
						} else if ("columnName".equals(attrValue)) {
							this.columnNameMap = DataXMLUtils.readXMLMap(ele);
							if(this.columnNameMap instanceof SimpleDBMap){
								((SimpleDBMap) this.columnNameMap).initDatabase(this);
							}
						}
                    }
                }
			}
        }
    }
    
    /**
     * 写入xml
     * @param writer 输出流
     */
    public void writeXML(PrintWriter writer)  {
        writer.print("<DatabaseAttr");
		if (this.getName() != null && this.getName().length() > 0) {
            writer.print(" name=\"" + BaseXMLUtils.xmlAttrEncode(this.getName()) + "\"");
        }
		if(this.getOriginalCharsetName() != null){
			writer.print(" originalCharsetName=\"" + this.getOriginalCharsetName() + "\"");
		}
		if(this.getNewCharsetName() != null){
			writer.print(" newCharsetName=\"" + this.getNewCharsetName() + "\"");
		}
		writer.println(" />");
        // Each map is written with the name that readXML later uses to tell the two maps apart.
        DataXMLUtils.writeXMLMap(writer, this.tableNameMap, "tableName");
        DataXMLUtils.writeXMLMap(writer, this.columnNameMap, "columnName");
    }
    
    /**
     * 返回简单复制的对象
     */
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies fields by reference, so the clone and this object share the same
		// table and column name map instances.
		return super.clone();
	}
	
}
