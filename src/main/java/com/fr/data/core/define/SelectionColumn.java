/*
 * Describes one column picked from table data, identified by a field name, a zero-based index or
 * both, with an optional display name and a value type that defaults to String. writeXML emits a
 * single SelectionColumn element whose attributes readXML reads back. toString builds the label
 * shown for the column from whichever identifiers are set.
 */
package com.fr.data.core.define;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 选择的字段。如果columnIndex < 0, 则在目标TableData中, 需要其有名字。
 * 如果 columnIndex >= 0, 在目标Tabledata中，则需要有名字或也可没有名字。
 */
public class SelectionColumn implements Cloneable, Serializable{
	private String name = null;//field名字
	private String displayName = null;//显示名字
	/**
	 * The value -1 means no index. While the index stays below 0, writeXML leaves the attribute
	 * out and toString falls back to the name.
	 */
	private int columnIndex = -1;//所在第几列(0开始)
	private Class classType = String.class;//类型
	
	public SelectionColumn(){
		
	}
	
	public SelectionColumn(String name){
		setName(name);
	}
	
	public SelectionColumn(int columnIndex){
		setColumnIndex(columnIndex);
	}
	
	public SelectionColumn(String name, int columnIndex){
		setName(name);
		setColumnIndex(columnIndex);
	}
	
	public SelectionColumn(String name, Class classType){
		this(name, null, classType);
	}
	
	public SelectionColumn(String name, String displayName, Class classType){
		setName(name);
		setDisplayName(displayName);
		setClassType(classType);
	}
	
	/**
	 * 获得名字。
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名字。
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获得显示的名字。
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * 设置显示的名字。
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	/**
	 * 获得第几列(0开始)。
	 */
	public int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * 设置第几列(0开始)。
	 */
	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	/**
	 * 获得类型。
	 */
	public Class getClassType() {
		return classType;
	}

	/**
	 * 设置类型。
	 */
	public void setClassType(Class c) {
		this.classType = c;
	}
	
	/**
	 * 写XML。
	 */
	public void writeXML(PrintWriter writer) {
		// Each attribute is written only when it is set. A null string, a negative index and the
		// String type are all left out, so reading the element into a new instance restores them
		// from the field defaults.
		StringBuffer attri = new StringBuffer();
		if (this.name != null) {
			attri.append(" name=" + "\"" +  BaseXMLUtils.xmlAttrEncode(this.name)  + "\"");
		}
		if (this.displayName != null) {
			attri.append(" displayName=" + "\"" +  BaseXMLUtils.xmlAttrEncode(this.displayName)  + "\"");
		}
		if (this.columnIndex > -1) {
			attri.append(" columnIndex=" + "\"" +  this.columnIndex  + "\"");
		}
		if (this.classType != null && this.classType != String.class) {
			attri.append(" class=" + "\"" +  this.classType.getName()  + "\"");
		}
		
		writer.println("<SelectionColumn" + attri.toString() + " />");
	}
	
	/**
	 * 读取XML。
	 */
	public void readXML(Element element) {
		String attri = null;
		if ((attri = BaseUtils.getAttrValue(element, "name")) != null) {
			this.setName(attri);
		}
		if ((attri = BaseUtils.getAttrValue(element, "displayName")) != null) {
			this.setDisplayName(attri);
		}
		if ((attri = BaseUtils.getAttrValue(element, "columnIndex")) != null) {
			// A non-numeric columnIndex makes parseInt throw NumberFormatException.
			this.setColumnIndex(Integer.parseInt(attri));
		}
		// An unknown class name is logged and the current type is kept, so the read does not fail.
		if ((attri = BaseUtils.getAttrValue(element, "class")) != null) {
			try {
				this.setClassType(FRCoreContext.classForName(attri));
			} catch (ClassNotFoundException e) {
				FRCoreContext.log(e);
			}
		}		
	}

	/**
	 * 是否相等。
	 */
	public boolean equals(Object obj) {
		// Two columns are equal only when the name, display name, index and type all match; null
		// names compare through ComparatorUtils.
		if (!(obj instanceof SelectionColumn)) {
			return false;
		}
		SelectionColumn sc = (SelectionColumn)obj;
		if (ComparatorUtils.equals(sc.getName(), this.getName()) &&
			ComparatorUtils.equals(sc.getDisplayName(), this.getDisplayName()) &&
			sc.getColumnIndex() == this.getColumnIndex() &&
			ComparatorUtils.equals(sc.getClassType(), this.getClassType())) {
			return true;
		}
		return false;
	}

	/**
	 * 输出。
	 */
	public String toString() {
		// The label prefers the display name, then a one-based column number. For example, index 2
		// with name "amount" gives "#3 --- amount", and index 2 with no name gives "#3". With
		// neither a display name nor an index it returns the name, which may be null.
		if (this.getDisplayName() != null) {
			return this.getDisplayName();
		} else if (this.getColumnIndex() > -1) {
			if (this.getName() == null) {
				return "#" + (this.getColumnIndex() + 1);
			} else {
				return "#" + (this.getColumnIndex() + 1) + " --- " + this.getName();
			}
		} else {
			return this.getName();
		}
	}
	
	/**
	 * 克隆对象。
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy is shallow, and the fields are strings, an int and a Class reference.
		return (SelectionColumn)super.clone();
	}
}
