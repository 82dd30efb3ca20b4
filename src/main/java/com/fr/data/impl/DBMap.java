/*
 * Presents two columns of a database table as a Map, one column as keys and another as values.
 * Column positions are 1-based. On first use, a query over the whole table turns them into column
 * names, then a second query selects those two columns and copies every row into a HashMap cache.
 * All later reads and writes work on that cache only, so put, remove and clear never change the
 * table. setDatabase drops the cache, while changing the table name or column positions does not.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.data.core.DataUtils;
import com.fr.data.core.DataXMLUtils;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 数据库数据Map实现，运行期，以数据库中的记录为实现。
 * <p>
 * 数据库表形式为key～～～value
 * <p>
 */

public class DBMap implements Map, XMLable, FCloneable {
    
	private Database database = null;
  	private String tableName = null;
  	
 	//Key所在的列，value所在的列
 	private int 	keyColumnIndex 	= 1;
 	/**
 	 * An index above the table's column count is lowered to that count when the names are
 	 * resolved. The lowered value is kept and later written to XML.
 	 */
 	private int 	valueColumnIndex = 2;
    
    //Key所对应的字段
 	private transient String		keyColumnName	= null;
	private transient String		valueColumnName	= null;
	//缓存的Map值
	private transient Map			dataMap			= null;
	
	/**
	 * Set before the query runs. Once a load has been attempted, even one that found no columns,
	 * later calls use the cache as it stands and do not query again.
	 */
	private transient boolean		isLoadedAll 	= false;//是否以已经将所有的值都初始化了
	
 	
	/**
     * 构造函数
     */
    public DBMap() {
    	this(new JDBCDatabase(), "", 1, 2);
    }
 	
	/**
	 * 构造函数
	 */
	public DBMap(Database database, String tableName, int keyColumnIndex, int valueColumnIndex) {
		this.setDatabase(database);
		this.setTableName(tableName);
		this.setKeyColumnIndex(keyColumnIndex);
		this.setValueColumnIndex(valueColumnIndex);
	}	
	
	/**
	 * 获得数据库
	 * @return 数据库
	 */
	public Database getDatabase (){
		return this.database;
	}

	/**
	 * 设置数据库
	 * @param database 数据库
	 */
	public void setDatabase (Database database){
		this.database = database;
		dataMap = null;
		isLoadedAll = false;
	}
	
	/**
	 * 返回表名
	 * @return 表名
	 */
	public String getTableName () {
		return this.tableName;
	}

	/**
	 * 设置表名
	 * @param tableName 表名
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	/**
	 * 获取关键字段Key的序号。
	 * <p>
	 * 	@return Key字段的序号。第一列的序号为1。
	 */
	public int getKeyColumnIndex(){
		return this.keyColumnIndex;
	}
	/**
	 * 设置作为Key值的列的序号。
	 * <p>
	 * @param columnIndex Key字段的序号。第一列的序号为1。
	 * 
	 */
	public void setKeyColumnIndex(int columnIndex){
		this.keyColumnIndex = columnIndex;
	}
	
	/**
	 * 获取Value对应的序号。
	 * <p>
	 * 	@return 存放Value数据的列的序号。
	 */
	public int getValueColumnIndex(){
		return this.valueColumnIndex;
	}
	
	/**
	 * 设置作为Value值的列的序号。
	 * <p>
	 * 	@param columnIndex 存放Value数据的列的序号。
	 */
	public void setValueColumnIndex(int columnIndex){
		this.valueColumnIndex = columnIndex;
	}
	
	/**
	 * 读取xml信息
	 * @param element 节点
	 */
	public void readXML(Element element) {
    	NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				Element ele = (Element) node;
				String tagName = ele.getTagName(); 
				// Both tag names fill the same fields. The numeric attributes go through
				// Integer.parseInt, which throws NumberFormatException on text that is not a whole
				// number.
				if("DBMapAttr".equals(tagName) || "JDBCMapAttr".equals(tagName)){//JDBCMapAttr两个标签都适用，最后都读取成DBMap
					String tmp;
					if((tmp = BaseUtils.getAttrValue(ele, "tableName"))!= null){
						this.setTableName(tmp);
					}
					if((tmp = BaseUtils.getAttrValue(ele, "keyColumnIndex"))!= null){
						this.setKeyColumnIndex(Integer.parseInt(tmp));
					}
					if((tmp = BaseUtils.getAttrValue(ele, "valueColumnIndex"))!= null){
						this.setValueColumnIndex(Integer.parseInt(tmp));
					}
				} else if ("Database".equals(tagName)) {
					// A Database element is resolved by DataXMLUtils, while a JDBCDatabase element
					// is always read into a new JDBCDatabase.
					this.setDatabase(DataXMLUtils.readXMLDatabase(ele));
				} else if ("JDBCDatabase".equals(tagName)) {
					JDBCDatabase jdbc = new JDBCDatabase();
	              	jdbc.readXML(ele);
					this.setDatabase(jdbc);
                }
			}
        }
    }
    
	/**
	 * 写入xml信息
	 * @param writer 输出流
	 */
	public void writeXML(PrintWriter writer) {
	    writer.println("<DBMapAttr tableName=\"" + BaseXMLUtils.xmlAttrEncode(this.getTableName()) + "\"" +
	    		" keyColumnIndex=\"" + this.getKeyColumnIndex() + "\"" +
	    		" valueColumnIndex=\"" + this.getValueColumnIndex() + "\"" + "/>");
		if(this.getDatabase() != null){   
	    		// The concrete class name is written so the Database element can be read back into
	    		// the same type.
	    		writer.println("<Database class=\"" + this.database.getClass().getName() + "\">");    
	    		this.getDatabase().writeXML(writer); 
		    writer.println("</Database>");
		}
	}
    
    
	/**
	 * 将关键字对应的数据信息全部加载放入HashMap中。
	 * <p>
	 */
	private void addKeyRowToHashMap () {
		//先将 keyColumnName 和 valueColumnName 初始化
		if(keyColumnName == null || valueColumnName == null){
			this.setKeyANDValueColumnNameANDType();
		}
		this.loadAllMapData();
	}
	
	/**
	 * 将所有的数据保存到Map中。
	 * 
	 */
	private void loadAllMapData(){
		if(isLoadedAll == true){
			return ;
		}		
		isLoadedAll = true ;
		if (dataMap == null) {
			dataMap = new HashMap();
		}
		//先将 keyColumnName 和 valueColumnName 初始化
		if(keyColumnName == null || valueColumnName == null){
			this.setKeyANDValueColumnNameANDType();
		}
		//直接利用 DBTableData 读取记录
		SQLTable[] tables = new SQLTable[1];
		tables[0] = new SQLTable(this.getTableName());			
		// The value column is placed first and the key column second. That is why the loop below
		// reads the key at index 1 and the value at index 0.
		SQLColumn[] columns = new SQLColumn[2];
		columns[0] = new SQLColumn(valueColumnName, valueColumnName, String.class, 
				this.getTableName(), this.getTableName(), this.getTableName());
		columns[1] = new SQLColumn(keyColumnName, keyColumnName, String.class, 
				this.getTableName(), this.getTableName(), this.getTableName());				
		String sqlStr = DataUtils.createSQLString(null, columns, tables, null, null, null);	         
		DBTableData dbTableData = new DBTableData(this.database, 0, sqlStr);
		int colCount = dbTableData.getColumnCount();
		if (colCount <= 0) //这说明出问题了
			return ;
		int rowCount = dbTableData.getRowCount();
		for (int j = 0; j < rowCount; j++) {
			Object keyValue = dbTableData.getValueAt(j, 1);		
			Object valueValue = dbTableData.getValueAt(j, 0);
			// Keys are stored as strings by concatenation, so a numeric 1 becomes "1" and a null
			// key becomes "null". Callers of get must pass the string form to find an entry.
			dataMap.put(keyValue + "", valueValue);
		}
		try {
			dbTableData.release();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * 确定Key和Value对应的字段名。
	 * <p>
	 * 
	 */
	private void setKeyANDValueColumnNameANDType(){
		String selecSql = DataUtils.createSelectSQLFromTableName(this.getTableName());
		DBTableData dbTableData = new DBTableData(this.database, 0, selecSql);
		int colCount = dbTableData.getColumnCount();
		// With no columns the names stay null, and each later call that checks them runs this
		// query again.
		if (colCount <= 0) //这说明出问题了
			return ;
		// Example: with keyColumnIndex 5 on a three-column table, the index becomes 3 and the name
		// is read at position 2, since the table data is 0-based.
		if(colCount < this.keyColumnIndex){
			this.keyColumnIndex = colCount ;
		}
		if(colCount < this.valueColumnIndex){
			this.valueColumnIndex = colCount ;
		}
		this.keyColumnName = dbTableData.getColumnName(this.keyColumnIndex - 1);
		this.valueColumnName = dbTableData.getColumnName(this.valueColumnIndex - 1);
		try {
			dbTableData.release();
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		
	}

	/**
	 * 返回对应Key的值
	 * @return 表中的值
	 */
	public Object get(Object key) {
		// The cache is created here, and loadAllMapData keeps it because it only creates a map
		// when none exists.
		if (dataMap == null) {
			dataMap = new HashMap();
			this.addKeyRowToHashMap();
		}
		Object value = dataMap.get(key);
		if (value != null) {
			return value;
		} else {
			// After the full load has run, this call does not reload rows, so a missing key just
			// gives null. Only the column-name query repeats, and only while the names are still
			// unresolved.
			this.addKeyRowToHashMap();
			return dataMap.get(key);
		}
	}

    /**
     * 已载入数据的长度
     */
    public int size() {
		this.loadAllMapData();
		return dataMap.size();
    }

    /**
     * 判断数据是否为空
     * @return 数据是否为空
     */
    public boolean isEmpty() {
		this.loadAllMapData();
		return dataMap.isEmpty();
    }

    /**
     * 是否包含某个Key值
     * @return 是否包含某个Key值
     */
    public boolean containsKey(Object key) {
		this.loadAllMapData();
		return dataMap.containsKey(key);
    }

    /**
     * 是否包含某个值
     * @return 是否包含某个值
     */
    public boolean containsValue(Object value) {
		this.loadAllMapData();
    	return dataMap.containsValue(value);
    }

    /**
     * 放入缓存的Map
     * @return 原来的值
     */
    public Object put(Object key, Object value) {
        this.loadAllMapData();
        return dataMap.put(key, value);
    }

    /**
     * 从缓存的Map中移除
     * @return 原来的值
     */
    public Object remove(Object key) {
		this.loadAllMapData();
        return dataMap.remove(key);
    }

    /**
     * 全部放入缓存的Map
     * 
     */
    public void putAll(Map t) {
		this.loadAllMapData();
    	dataMap.putAll(t);
    }

    /**
     * 清空缓存的Map
     */
    public void clear() {
        this.loadAllMapData();
        dataMap.clear();
    }

    public Set keySet() {
    	this.loadAllMapData();
        return dataMap.keySet();
    }

    public Collection values() {
		this.loadAllMapData();
    	return dataMap.values();
    }

    public Set entrySet() {
		this.loadAllMapData();
    	return dataMap.entrySet();
    }
	
    /**
	 * 重写类的toString方法
	 */
	public String toString() {		
		return "DBMap" + this.database + "[TableName:" + this.getTableName() + "]";
	}
	
	/**
	 * Clone一个新的DBMap
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy shares the same Database object but starts with an empty cache, so it loads its
		// own rows on first access.
		DBMap dbMap = new DBMap();
		dbMap.setDatabase(this.getDatabase());
		dbMap.setTableName(this.getTableName());
		dbMap.setKeyColumnIndex(this.getKeyColumnIndex());
		dbMap.setValueColumnIndex(this.getValueColumnIndex());
		return dbMap;
	}
}
