/*
 * Holds one row for an update or insert: an ordered set of column names with their values, a
 * separate list of names marked as keys, and a flag about null values. Names and values live in
 * two parallel lists that share indexes, so putColumnNameValue, the index getters and
 * setColumnValue all rely on the two lists staying the same length. readXML and writeXML carry the
 * row to and from XML, and clone gives the copy its own lists.
 */
package com.fr.data;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据更新、插入操作用到的一行
 *
 */
public class UpdateInsertRow implements Cloneable, Serializable, XMLable {

	/**
	 * Written and read as the noExecuteHasNull attribute of the Attributes element; this class
	 * only stores and reports it and does not act on it.
	 */
	private boolean notExecuteHasNull = false;

	/**
	 * Key names are kept apart from the column lists, so a key need not be a column; writeXML only
	 * emits keys that are also columns, through each Column's isKey attribute.
	 */
	private List keyColumnNameList = new ArrayList();

	/**
	 * Parallel to columnValueList: the name at index i belongs to the value at index i.
	 */
	private List columnNameList = new ArrayList();

	private List columnValueList = new ArrayList();
    
    /**
     * 是否不能有空的值
     */
    public boolean isNotExecuteHasNull(){
        return this. notExecuteHasNull;
    }
    
    /**
     * 设置是否不能有空的值
     */
    public void setNotExecuteHasNull(boolean not) {
        this. notExecuteHasNull = not;
    }

	/**
	 * 得到主键字段列个数
	 * @return 主键字段列个数
	 */
	public int getKeyColumnNameCount() {
		return keyColumnNameList.size();
	}

	/**
	 * 添加主键列名
	 * @param columnName 主键列名
	 */
	public void addKeyColumnName(String columnName) {
		keyColumnNameList.add(columnName);
	}

	/**
	 * 按指定位置得到主键列名
	 * @param index 第几个主键
	 * @return 主键列名
	 */
	public String getKeyColumnName(int index) {
		return (String) keyColumnNameList.get(index);
	}

	/**
	 * 是否包含此列
	 * @param columnName 列名
	 * @return 包含
	 */
	public boolean containsKeyColumnName(String columnName) {
		return keyColumnNameList.contains(columnName);
	}

	/**
	 * 移除主键字段列
	 */
	public void removeKeyColumnNames() {
		keyColumnNameList.clear();
	}

	/**
	 * 得到字段列个数
	 * @return 字段列个数
	 */
	public int getColumnNameValueCount() {
		return columnNameList.size();
	}

	/**
	 * 整合[列名,列值]
	 * @param columnName 列名
	 * @param value 列值
	 */
	public void putColumnNameValue(String columnName, Object value) {
		// A duplicate name overwrites its value in place and keeps its first position: putting
		// a=1, b=2, then a=3 leaves names [a, b] and values [3, 2].
		int index = columnNameList.indexOf(columnName);
		if (index < 0) {
			columnNameList.add(columnName);
			columnValueList.add(value);
		} else {
			columnValueList.set(index, value);
		}
	}
    
    public String getColumnName(int idx){
        return (String)this.columnNameList.get(idx);
    }

	public Object getColumnValue(int index) {
		return columnValueList.get(index);
	}

	public Object getColumnValue(String columnName) {
		int index = columnNameList.indexOf(columnName);
		// Returns null both for an unknown name and for a column whose stored value is null.
		if (index < 0) {
			return null;
		}
		return columnValueList.get(index);
	}

	public void setColumnValue(int index, Object val) {
		// The index must be below getColumnNameValueCount or the ArrayList throws
		// IndexOutOfBoundsException; the name list is left as is.
		columnValueList.set(index, val);
	}

	/**
	 * 移除列值
	 */
	public void removeColumnNameValues() {
		columnNameList.clear();
		columnValueList.clear();
	}

	/**
	 * 读取XML
	 * @param reader 解析XML
	 */
	public void readXML(Element reader) {
		// Clearing first makes a read replace all columns and keys rather than merge with them.
		// The flag is not reset, so it keeps its old value when no Attributes element is present.
		this.removeKeyColumnNames();
		this.removeColumnNameValues();
		NodeList children = reader.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element element = (Element) node;
			String tagname = element.getNodeName();
			if ("Column".equals(tagname)) {
				String colname = null;
				String valStr = null;
				// A Column without a name attribute leaves colname null, and that null is stored
				// as the name.
				if ((valStr = BaseUtils.getAttrValue(element, "name")) != null) {
					colname = valStr;
				}
				// Only an isKey value that Boolean.valueOf reads as true (a case-insensitive
				// "true") marks the column as a key.
				if ((valStr = BaseUtils.getAttrValue(element, "isKey")) != null && Boolean.valueOf(valStr).booleanValue()) {
					this.addKeyColumnName(colname);
				}

				Object colVal = this.readColumnValue(element);
				this.putColumnNameValue(colname, colVal);
            }else if ("Attributes".equals(tagname)){
                String valStr;
                if((valStr = BaseUtils.getAttrValue(element, "noExecuteHasNull")) != null){
                    this.setNotExecuteHasNull(Boolean.valueOf(valStr).booleanValue());
                }
            }
		}
	}

	/**
	 * 读取列值
	 * @param element Element
	 * @return 读取上来的值, ColumnRow or Parameter or 其他对象, 没有时为空字符串
	 */
	private Object readColumnValue(Element element) {
		// Returns on the first recognized child element, so any later children are ignored.
		Object valObj = "";
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (!(node instanceof Element)) {
				continue;
			}
			Element ele = (Element) node;
			String tagname = ele.getNodeName();
			// Builds a ColumnRow from the integer column and row attributes. A missing attribute
			// leaves that coordinate unset, and a non-numeric one makes Integer.parseInt throw
			// NumberFormatException.
			if ("ColumnRow".endsWith(tagname)) { // 列表区变量，形如B2
				ColumnRow columnRow = new ColumnRow();
				String valStr = null;
				if ((valStr = BaseUtils.getAttrValue(ele, "column")) != null) {
					columnRow.setColumn(Integer.parseInt(valStr));
				}
				if ((valStr = BaseUtils.getAttrValue(ele, "row")) != null) {
					columnRow.setRow(Integer.parseInt(valStr));
				}
				return columnRow;
			} else if ("Parameter".equals(tagname)) {
				DefaultParameter par = new DefaultParameter();
				par.readXML(ele);
				return par;
			} else if ("Object".equals(tagname) || "O".equals(tagname)){     	
		    	return ReportXMLUtils.readObject(ele);
			}
		}
		return valObj;
	}

	/**
	 * 输出XML
	 * @param writer 输出流
	 */
	public void writeXML(PrintWriter writer) {
        // Attributes is written before the columns; readXML accepts these elements in any order.
        writer.println("<Attributes noExecuteHasNull=\"" + this. isNotExecuteHasNull() + "\" />");
		int cnt = this.getColumnNameValueCount();
		for (int i = 0; i < cnt; i++) {
			String col = this.getColumnName(i);
			writer.println("<Column isKey=\"" + this.containsKeyColumnName(col) + "\"" + " name=\""
					+ BaseXMLUtils.xmlAttrEncode(col) + "\">");
			Object obj = this.getColumnValue(i);
			// The value branches mirror readColumnValue: a ColumnRow is written as its own
			// element, a Parameter through its own writeXML, and anything else through
			// ReportXMLUtils.writeObject.
			if (obj instanceof ColumnRow) {
				ColumnRow columnRow = (ColumnRow) obj;
				writer.println("<ColumnRow column=\"" + columnRow.getColumn() + "\"" + " row=\"" + columnRow.getRow()
						+ "\"/>");
			} else if (obj instanceof Parameter){
				((Parameter)obj).writeXML(writer);
			} else {
				ReportXMLUtils.writeObject(writer, obj);
			}
			writer.println("</Column>");
		}
	}

	/**
	 * Builds SQL-like text: names a and b with values 3 and 2 give "(a, b) values(3, 2)", and a
	 * row with no columns gives " values()".
	 */
	public String toString() {
		StringBuffer sbtemp = new StringBuffer();
		if (this.getColumnNameValueCount() > 0) {
			sbtemp.append("(");
			for (int i = 0; i < this.getColumnNameValueCount(); i++) {
				if (i != 0) {
					sbtemp.append(", ");
				}
				sbtemp.append(getColumnName(i));
			}
			sbtemp.append(")");
		}
		sbtemp.append(" ");
		sbtemp.append("values(");

		if (this.getColumnNameValueCount() > 0) {
			for (int i = 0; i < this.getColumnNameValueCount(); i++) {
				if (i != 0) {
					sbtemp.append(", ");
				}
				sbtemp.append(this.getColumnValue(i));
			}
		}
		sbtemp.append(")");
		return sbtemp.toString();
	}


	/**
	* clone
	* @throws CloneNotSupportedException 复制错误
	*/
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the flag but shares the lists with this row, so each list is replaced
		// below.
		UpdateInsertRow insertupdaterow = (UpdateInsertRow) super.clone();

		ArrayList kcnl = new ArrayList();
		
		for (int i = 0; i < getKeyColumnNameCount(); i++) {
			kcnl.add(getKeyColumnName(i));
		}
		insertupdaterow.keyColumnNameList = kcnl;

		ArrayList cnl = new ArrayList();
		ArrayList cvl = new ArrayList();
		
		for (int i = 0; i < getColumnNameValueCount(); i++) {
			cnl.add(this.getColumnName(i));
			Object o = getColumnValue(i);

			// ColumnRow and Parameter values are cloned; every other value object is shared with
			// the original.
			if (o instanceof ColumnRow) {
				cvl.add(((ColumnRow) o).clone());
			} else if (o instanceof Parameter) {
				cvl.add(((Parameter)o).clone());
			} else {
				cvl.add(o);
			}
		}
		insertupdaterow.columnNameList = cnl;
		insertupdaterow.columnValueList = cvl;
		
		return insertupdaterow;
	}
}
