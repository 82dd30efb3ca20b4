package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.ObjectXML;
import com.fr.data.AbstractTableData;
import com.fr.util.Utils;

import java.awt.Image;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 这个类继承自AbstractTableData抽象类。
 * 嵌入型表数据类，即表格直接内嵌在报表XML中。
 *
 */
public class EmbeddedTableData extends AbstractTableData implements XMLable {
	//保存列名的链表
	private List columnNameList;
	//保存列数据类列表
	private List columnClassList;
	//保存各行数据的链表
	private List rowData;

	/**
	 * Every instance keeps three lists in step: one name and one class per column, and each row
	 * list holds one cell per column.
	 */
	public EmbeddedTableData() {
		this.columnNameList = new ArrayList();
		this.columnClassList = new ArrayList();
		this.rowData = new ArrayList();
	}

	/**
	 * 添加一个新的列，并且设置它的列名和数据类。
	 * @param columnName 列名
	 * @param ccls 数据类
	 */
	public void addColumn(String columnName, Class ccls) {
		// The name and the class are appended together, so both lists keep the same length.
		this.columnNameList.add(columnName);
		this.columnClassList.add(ccls);
		//为所有行的这个列添加一个对应的单元格
		//根据数据类型设置起默认值，不能全是null
		for (int i = 0; i < this.rowData.size(); i++) {
			// Existing rows get a typed default cell for the new column, so they stay as wide as
			// the column lists.
			List lst = (List) this.rowData.get(i);
			lst.add(this.getDefaultValueOfClass(ccls));
		}
	}

	/**
	 * 修改列。
	 * @param index 要修改列的序号（0,1,2,...）
	 * @param columnName 新列名
	 * @param ccls 新数据类
	 */
	public void setColumn(int index, String columnName, Class ccls) {
		// An out-of-range index is ignored. Cells already in the column are not converted here;
		// getValueAt converts them to the new class when read.
		if (index < 0 || index >= this.columnNameList.size()) {
			return;
		}
		this.columnNameList.set(index, columnName);
		this.columnClassList.set(index, ccls);
	}

	/**
	 * 删除一列（以后的列往前移）
	 * @param index 要删除列的序号（0,1,2,...）
	 */
	public void removeColumn(int index) {
		if (index < 0 || index >= this.columnNameList.size()) {
			return;
		}
		this.columnNameList.remove(index);
		this.columnClassList.remove(index);
		//为所有行删掉这个列对应的单元格
		int s = this.rowData.size();
		// Each row drops the cell at the same index, so the later cells shift left together with
		// their names and classes.
		for (int i = 0; i < s; i++) {
			List lst = (List) this.rowData.get(i);
			lst.remove(index);
		}
	}

	/**
	 * 往表格末添加一行数据
	 * @param rowDataList 添加的用数组构造的数据行
	 */
	public void addRow(List rowDataList) {
		// Passing the current row count as the index always appends.
		this.addRow(this.getRowCount(), rowDataList);
	}

	/**
	 * 插入一行数据
	 * @param index 要插入数据行的序号（0,1,2,...）
	 * @param rowDataList 插入的用数组构造的数据行
	 */
	public void addRow(int index, List rowDataList) {
		//列数
		int cct = this.getColumnCount();
		//补齐差的
		if (rowDataList.size() < cct) {
			// The caller's list is padded in place and then stored itself, not a copy, so later
			// changes to it show in the table. A row longer than the column count is kept as
			// given.
			for (int i = rowDataList.size(); i < cct; i++) {
				rowDataList.add(this.getDefaultValueOfClass(this.getColumnClass(i)));
			}
		}
		//添加此行
		if (index >= this.rowData.size()) {
			//最末一行,加在List的最后
			this.rowData.add(rowDataList);
		}
		else {
			//加在index所指的位置上,即原来为index行的挤到后面去
			this.rowData.add(index, rowDataList);
		}

	}

	/**
	 * 在index处插入一个空行
	 * @param index 要插入数据行的序号（0,1,2,...）
	 */
	public void addNewRow(int index) {
		int columnCount = this.getColumnCount();
		// With no columns there is no row shape, so nothing is inserted.
		if (columnCount <= 0) {
			return;
		}

		List emptyRowData = new ArrayList(columnCount);
		for (int i = 0; i < columnCount; i++) {
			Object object = this.getDefaultValueOfClass(this.getColumnClass(i));
			emptyRowData.add(object);
		}
		this.addRow(index, emptyRowData);
	}

	/**
	 * 删除第i行
	 * @param index 要删除行的序号（0,1,2,...）
	 */
	public void removeRow(int index) {
		if (index < 0 || index >= this.rowData.size()) {
			return;
		}
		this.rowData.remove(index);
	}

  /**
   * 根据数据类得到默认值
   * @param ccls 数据类
   * @return 这个类的默认值
   */
	private Object getDefaultValueOfClass(Class ccls) {
    //若是Integer则默认值为0
    if (ccls == Integer.class) {
      // Each call returns a new object. Float columns also get a Double, and Date columns get the
      // current time, so two defaults for one Date column can differ.
      return new Integer(0);
    }
    //若是数值则默认值为0.0
    else if (ccls == Double.class || ccls == Float.class) {
      return new Double(0.0);
		}
		//若是日期则默认值为当前时间
		else if (ccls == Date.class) {
			return new Date();
		}
		//若是Boolean则默认为true
		else if (ccls == Boolean.class) {
			return Boolean.TRUE;
		}
    //若是图片则默认为"Image"串
    else if (ccls == Image.class) {
			return "Image";
    }
		//其它类的默认值为""串
    else {
      return "";
    }
	}//end getDefaultValueOfClass

	/**
	 * 得到表格数据的列数（包括列header）
	 * @return 表格数据的列数（包括列header）
	 */
	public int getColumnCount() {
		return this.columnNameList.size();
	}

	/**
	 * 得到index列的列名
	 * @param index 要得到列名那一列的序号（0,1,2,...）
	 * @return index列的列名
	 */
	public String getColumnName(int index) {
		return (String) this.columnNameList.get(index);
	}

	/**
	 * 得到某列的数据类
	 * @param index 要得到数据类那列的序号（0,1,2,...）
	 * @return 此列的数据类
	 */
	public Class getColumnClass(int index) {
		return (Class) this.columnClassList.get(index);
	}

	/**
	 * 得到表格数据的行数
	 * @return 可能是0即为空
	 */
	public int getRowCount() {
		return this.rowData.size();
	}

  /**
   * 得到第rowIndex行第columnIndex列的数据值
   * @param rowIndex 所在行
   * @param columnIndex 所在列
   * @return 第rowIndex行第columnIndex列的数据值
   */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// A rowIndex outside 0..getRowCount()-1 makes List.get throw. A negative columnIndex
		// returns null instead.
		List lst = (List) this.rowData.get(rowIndex);
		if (columnIndex < 0) {
			return null;
		}
		// Example: a row holding 2 cells read at column 3 of an Integer column yields 0, and the
		// row itself is not changed.
		if (columnIndex >= lst.size()) {
			//列扩展时rowData需补数据，否则数据无效
			return this.getDefaultValueOfClass(this.getColumnClass(columnIndex));
		}
		//index是从0开始的，第一列是0
		return this.getValueOfClass(lst.get(columnIndex), this.getColumnClass(columnIndex));
	}

  /**
   * 根据给定的类得到相应类的值
   * @param val 值对象（String等）
   * @param ccls 此值对象所属的类
   * @return 相应类的Object
   */
	private Object getValueOfClass(Object val, Class ccls) {
    // A null cell reads as "" whatever the column class is, not as that class's default.
    if (val == null) {
      return "";
    }
    //是相应对象类型则直接返回
		if (val.getClass() == ccls) {
			return val;
		}
		String dv = val.toString();
		//String等都是由val.toString()得到的
		try {
      //若是Integer则用(double)转
			if (ccls == Integer.class) {
				// Parsing goes through Double so decimal text is accepted. Examples: "2.6" gives 3
				// and "2.5" gives 3, because Math.round rounds half up.
				Double f = Double.valueOf(dv);
        return new Integer((int) Math.round(f.doubleValue()));
			}
      //若是数值则用(double)转，即所有的数值都用double存
      else if (ccls == Double.class || ccls == Float.class) {
        return new Double(dv);
      }
			//若是日期则用(long)转
			else if (ccls == Date.class) {
				// A millisecond count parses directly; other text is parsed with the default
				// date-time format that writeXML uses, and text it rejects yields the current time.
				try {
					return new Date(Long.parseLong(dv));
				}
				catch (NumberFormatException nfe) {
					return (Date) FRContext.getFRContext().getDefaultValues().getDataTimeFormat().parseObject(dv);
				}
			}
			//若是Boolean则用Boolean.valueOf()
			else if (ccls == Boolean.class) {
				// Only "true", in any letter case, gives TRUE. "yes" or "1" gives FALSE without an
				// exception.
				return Boolean.valueOf(dv);
			}
			//若是图片则直接为"Image"
			else if (ccls == Image.class) {
				return "Image";
			}
			//其它都是String
			else {
				return dv;
			}
		}
		catch (Exception ex) {
      //发生间题返回此类型的默认值
			return this.getDefaultValueOfClass(ccls);
    }
	}

	/**
	 * 将表格i行j列的值置为value（对象）
	 * @param value 新对象
	 * @param rowIndex 所在行
	 * @param columnIndex 所在列
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// An out-of-range cell is silently ignored. The value is stored as given, and conversion
		// to the column class happens only when it is read.
		if (columnIndex >= 0 && columnIndex < this.getColumnCount() &&
						rowIndex >= 0 && rowIndex < this.getRowCount()) {
			((List)this.rowData.get(rowIndex)).set(columnIndex, value);
		}
  }

  /**
   * toString方法，用于调试
   * @return 列数和行数
   */
	public String toString() {
		return "EmbeddedTableData[ColumnCount:" + this.getColumnCount() + ",RowCount" + this.getRowCount() + "]";
	}

  /**
   * 实现Cloneable接口,EmbeddedTableData对象克隆
   * @return 整个的EmbeddedTableData对象
   * @throws CloneNotSupportedException
   */
	public Object clone() throws CloneNotSupportedException {
		// The three lists are rebuilt so that adding or removing rows and columns on the clone
		// leaves this table alone. The cell objects themselves are shared.
		EmbeddedTableData etd = (EmbeddedTableData)super.clone();
		etd.columnNameList = new ArrayList();
		for (int i = 0; i < this.columnNameList.size(); i++) {
			etd.columnNameList.add(this.columnNameList.get(i));
		}
		etd.columnClassList = new ArrayList();
		for (int i = 0; i < this.columnClassList.size(); i++) {
			etd.columnClassList.add(this.columnClassList.get(i));
		}
		etd.rowData = new ArrayList();
		for (int i = 0; i < this.rowData.size(); i++) {
			List lst = new ArrayList();
      etd.rowData.add(lst);
      List srcLst = (List)this.rowData.get(i);
      //srcLst 可能为null
      if (srcLst != null) {
        // A null row becomes an empty row in the clone. It reads back as defaults through
        // getValueAt.
        for (int j = 0; j < srcLst.size(); j++) {
          lst.add(srcLst.get(j));
        }
			}
    }
    return etd;
  }

	/**
	 * 读入XML
	 * @param element XML元素
	 */
	public void readXML(Element element) {
		super.readXML(element);
		String rdStr = null;
		//每次作数据匹配时重新产生，不保存以前的列数据
		this.columnClassList = new ArrayList();
		// Column classes are always rebuilt from the XML. Column names are replaced only when a
		// ColumnNames element is present.
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++ ) {
			Node n = nodes.item(i);
			if (n instanceof Element) {
				Element childElement = (Element)n;
				String tagName = childElement.getTagName();
				if ("ColumnNames".equals(tagName)) {
					String ecn;
					if ((ecn = BaseUtils.getElementValue(childElement)) != null) {
						this.columnNameList.clear();
						// Column names are joined with ",,.,,", so a name that contains this
						// sequence splits into two on the next read.
						String[] sts = Utils.splitString(ecn, ",,.,,");//离奇的分隔符
						for (int j = 0; j < sts.length; j++) {
							this.columnNameList.add(sts[j]);
						}
					}
				}
				else if ("ColumnTypes".equals(tagName)) {
					String ect;
					if ((ect = BaseUtils.getElementValue(childElement)) != null) {
						String[] sts = Utils.splitString(ect, ",");						
						for (int j = 0; j < sts.length; j++) {						
							try {
								// Each type is a fully qualified class name as written by
								// writeXML. A name that cannot be loaded becomes a String column,
								// so the class count still matches the type list.
								this.columnClassList.add(FRCoreContext.classForName(sts[j]));
							}
							catch (Exception ex) {
								//设置数据类时出错，不抛出异常简单将此类设为String并证明这种数据类无效
								this.columnClassList.add(String.class);
							}
						}
					}
				}
				else if ("RowData".equals(tagName)) {
					// The bytes are decoded with the platform default charset, the same one
					// writeXML encodes with, so both must run under matching defaults.
					rdStr = new String(ObjectXML.readByteArray(childElement));
				}
			}
		}

		/* 当列名，列类名，数据都为空时什么也不必作了，这是正常情况 */
		if (this.columnClassList.size() <= 0 || rdStr == null) {
			// Without column types or row data, the rows already held are kept as they are.
			return;
		}
		//一次性地清
		this.rowData.clear();

		// Rows are separated by '\n' and cells by '\t'. The "&t;" and "&n;" markers are turned
		// back into tab and newline after the cells are split.
		String[] xmsStrings = Utils.splitString(rdStr, '\n');
		for (int i = 0; i < xmsStrings.length; i++) {
			String[] sub = Utils.splitString(xmsStrings[i], '\t');
			List lst = new ArrayList();
			this.rowData.add(lst);
			for (int j = 0; j < sub.length; j++) {
				// Cells stay as strings here. getValueAt turns them into the column class on each
				// read.
				lst.add(Utils.replaceAllString(sub[j], new String[]{"&t;", "&n;"}, new String[]{"\t", "\n"}));
			}
        }
	}

	/**
	 * 写为XML到流
	 * @param writer 写XML流
	 */
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		//写列名（列标题）
		writer.print("<ColumnNames><![CDATA[");
    // Example: the names a and b are written as "a,,.,,b".
    StringBuffer columnName = new StringBuffer();
		for (int i = 0; i < this.columnNameList.size(); i++) {
      //第一个不加分隔符
			if (i != 0) {
        columnName.append(",,.,,");//离奇的分隔符
			}
			columnName.append(this.columnNameList.get(i));
    }
    writer.print(columnName);
		writer.println("]]></ColumnNames>");
		//写列类名
		writer.print("<ColumnTypes><![CDATA[");
    StringBuffer columnType = new StringBuffer();
    for (int i = 0; i < this.columnClassList.size(); i++) {
      if (i != 0) {
        columnType.append(",");
      }
      columnType.append(((Class)this.columnClassList.get(i)).getName());
    }
    writer.print(columnType);
		writer.println("]]></ColumnTypes>");
    //没行数据就拉倒
		if (this.rowData.size() <= 0) {
			return;
		}
    //写列数据
		StringBuffer rowStringBuffer = new StringBuffer();
		List lst;
		for (int i = 0; i < this.rowData.size(); i++) {
			if (i != 0) { //第一条不加回车符
				rowStringBuffer.append('\n');
			}
			lst = (List) this.rowData.get(i);
			for (int j = 0; j < lst.size(); j++) {
				if (j != 0) { //第一条不加标识符
					rowStringBuffer.append('\t');
        }
        Object val = lst.get(j);
        // A null cell is written as an empty field, so the tab count and the cell positions are
        // kept.
        if (val == null) {
          rowStringBuffer.append("");
          continue;
        }
        //根据列类来写
        // A cell past the last column, from a row longer than the column count, has no class and
        // is written as text, so the row is saved as given.
        Class cls = j < this.columnClassList.size() ? (Class) this.columnClassList.get(j) : null;
        //添加特殊数据类型的处理
        if (cls == Integer.class || cls == Double.class || cls == Float.class || cls == Boolean.class) {
          rowStringBuffer.append(val.toString());
        }
				else if (cls == Date.class) {
          // Dates are written with the context's default date-time format, not as milliseconds.
          // A cell still holding text, as readXML leaves it, is written back as that text.
          rowStringBuffer.append(val instanceof Date ? FRContext.getFRContext().getDefaultValues().getDataTimeFormat().format(val) : val.toString());
        }
        else if (cls == Image.class) {
          //还未作
        }
        else {
          // Other values are encoded with the same "&t;"/"&n;" pairs that readXML replaces, so an
          // embedded tab or newline does not split a cell or a row.
          String oraStr = val + "";
					oraStr = BaseCoreUtils.encodeString(oraStr, new String[][] { {"&t;", "&n;"},
                                     {"\t", "\n"}});
          rowStringBuffer.append(oraStr);
        }
      }
    }
    writer.println("<RowData>");
		// getBytes uses the platform default charset, matching the new String(...) in readXML.
		ObjectXML.writeByteArray(writer, rowStringBuffer.toString().getBytes());
    writer.println("</RowData>");
  }


  /**
   * 返回列名的链表
   * @return 列名的链表
   */
  public List getColumnNameList() {
    // This returns the live list, so changes made through it change the table directly.
    return this.columnNameList;
  }

  /**
   * 设置列名
   * @param h 列名的链表
   */
  public void setColumnNameList(List h) {
    // The new list must have one entry per column class and per row cell. Neither of those lists
    // is adjusted here.
    this.columnNameList = h;
  }
}
