/*
 * Resolves its table by name through the FRContext datasource manager on every get, builds the
 * HashMap once and serves every other Map method from it. Column indexes past the table's width
 * are clamped during the load. readXML and writeXML persist only the name and the two indexes,
 * never the entries, and clone gives the copy its own HashMap holding the same keys and values.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Map over two columns of a TableData looked up by name, with 1-based column indexes. Entries load
 * on the first get. hashMap starts null, and the other Map methods load it through get first.
 */
public class TableDataMap implements Map, XMLable, FCloneable {
    private String tableDataName; //表名
    private int keyColumnIndex = 1; //keyColumn的索引
    private int valueColumnIndex = 2; //valueColum的索引
    /**
     * Once built it is not reloaded, even if the table name or the indexes change later.
     */
    private HashMap hashMap; //原型
    /**
     * Overwritten by each getTableData call; get uses the returned table rather than reading this
     * field.
     */
    private TableData tableData;

    /**
     * 默认！DO NOT USE!
     */
    public TableDataMap() {
        this("", 1, 2);
    }

    /**
     * 根据表名、key列和value列构造.
     */
    public TableDataMap(String tableDataName, int keyColumn, int valueColumn) {
        this.setTableDataName(tableDataName);
        this.setKeyColumnIndex(keyColumn);
        this.setValueColumnIndex(valueColumn);
    }

    public void setTableDataName(String name) {
        this.tableDataName = name;
    }

    /**
     * Looks the table up by name on each call.
     */
    public TableData getTableData() {
        FRContext frContext = FRContext.getFRContext();
        DatasourceManager manager = frContext.getDatasourceManager();
        this.tableData = manager.getTableData(this.getTableDataName());
        return this.tableData;
    }

    public String getTableDataName() {
        return tableDataName;
    }

    public int getKeyColumnIndex() {
        return keyColumnIndex;
    }

    public void setKeyColumnIndex(int value) {
        this.keyColumnIndex = value;
    }

    public int getValueColumnIndex() {
        return valueColumnIndex;
    }

    public void setValueColumnIndex(int value) {
        this.valueColumnIndex = value;
    }

    /**
     * @return value.
     */
    public int size() {
        return loadedMap().size();
    }

    public void clear() {
        loadedMap().clear();
    }

    /**
     *
     * @return value.
     */
    public boolean isEmpty() {
        return loadedMap().isEmpty();
    }

    /**
     * @param obj key
     * @return value.
     */
    public boolean containsKey(Object obj) {
        return loadedMap().containsKey(obj);
    }

    /**
     * @param obj value
     * @return value.
     */
    public boolean containsValue(Object obj) {
        return loadedMap().containsValue(obj);
    }

    /**
     *
     * @return value.
     */
    public Collection values() {
        return loadedMap().values();
    }

    /**
     * @param m  the map
     */
    public void putAll(Map m) {
        loadedMap().putAll(m);
    }

    /**
     * @return value
     */
    public Set entrySet() {
        return loadedMap().entrySet();
    }

    /**
     * @return value
     */
    public Set keySet() {
        return loadedMap().keySet();
    }

    /** hashMap, loaded through get first if it is still null. */
    private Map loadedMap() {
        if (hashMap == null) {
            // get(null) is called only to trigger the load; its return value is ignored.
            this.get(null);
        }
        return hashMap;
    }

    /**
      * 获取hashMap的obj
      * @return obj
      */
    public Object get(Object key) {
        // The table is fetched on every call, even when the map is already built.
        TableData tableData = this.getTableData();
        if (hashMap == null) {
            hashMap = new HashMap();
            // hashMap is already assigned at this point. A table with no columns therefore leaves
            // an empty map that is never loaded again.
            int cc = tableData.getColumnCount();
            if (cc <= 0) {
                return null;
            }
            // Indexes past the last column are clamped to it, and the fields stay changed.
            // Example: in a one-column table, key 1 and value 2 both become 1, so each value maps
            // to itself and writeXML later writes 1 for both.
            if (cc < this.keyColumnIndex) {
                this.keyColumnIndex = cc;
            }
            if (cc < this.valueColumnIndex) {
                this.valueColumnIndex = cc;
            }
            int rc = tableData.getRowCount();
            for (int i = 0; i < rc; i++) {
                // Indexes are 1-based, so one is subtracted for the 0-based getValueAt. When keys
                // repeat, the last row's value is kept.
                Object k = tableData.getValueAt(i, this.keyColumnIndex - 1);
                Object v = tableData.getValueAt(i, this.valueColumnIndex - 1);
                try {
                    hashMap.put(k, v);
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        }
        // Keys are matched with ComparatorUtils.equals in a linear scan instead of HashMap.get, so
        // a lookup costs one comparison per entry. A missing key returns null, the same as a key
        // mapped to null.
        Iterator it = this.hashMap.keySet().iterator();
        while (it.hasNext()) {
            Object objKey = it.next();
            if (ComparatorUtils.equals(objKey, key)) {
                return this.hashMap.get(objKey);
            }
        }
        return null;
    }

    /**
     * 移除对象key
     * @return value
     */
    public Object remove(Object key) {
        return loadedMap().remove(key);
    }

    /**
     * 向HashMap中添加
     * @return value
     */
    public Object put(Object key, Object value) {
        return loadedMap().put(key, value);
    }

    /**
     * 读xml文件
     * @param element xml文件
     */
    public void readXML(Element element) {
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node node = children.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                String tagName = child.getTagName();
                // Only TableDataMapAttr children are read. A missing attribute keeps the current
                // value, a non-integer index makes Integer.parseInt throw, and a map that is
                // already loaded is kept.
                if ("TableDataMapAttr".equals(tagName)) {
                    String tableDataName = BaseUtils.getAttrValue(child, "tableDataName");
                    if (tableDataName != null) {
                        this.setTableDataName(tableDataName);
                    }

                    String keyColumnIndex = BaseUtils.getAttrValue(child, "keyColumnIndex");
                    if (keyColumnIndex != null) {
                        this.setKeyColumnIndex(Integer.parseInt(keyColumnIndex));
                    }

                    String valueColumnIndex = BaseUtils.getAttrValue(child, "valueColumnIndex");
                    if (valueColumnIndex != null) {
                        this.setValueColumnIndex(Integer.parseInt(valueColumnIndex));
                    }
                }
            }
        }
    }

    /**
     * 写xml文件
     * @param writer  writer
     */
    public void writeXML(PrintWriter writer) {
        // Only the table name is XML-encoded; the indexes are written as plain integers.
        writer.println("<TableDataMapAttr tableDataName=\"" +
                BaseXMLUtils.xmlAttrEncode(this.getTableDataName()) + "\"" +
                " keyColumnIndex=\"" + this.getKeyColumnIndex() + "\"" +
                " valueColumnIndex=\"" + this.getValueColumnIndex() + "\"" +
                "/>");
    }

    public String toString() {
        return "TableDataMap[TableData:" + this.getTableDataName() + "]";
    }

    /**
     * Clone.
     *
     * @return 返回复制的对象.
     *
     * @throws CloneNotSupportedException 如果复制失败会抛出异常.
     */
    public Object clone() throws CloneNotSupportedException {
        // super.clone shares hashMap, so a fresh copy is built: puts and removes on the clone
        // leave the original untouched, while the key and value objects stay shared. A map that is
        // not yet loaded stays null in the clone and loads on its own later.
        TableDataMap obm = (TableDataMap) super.clone();
        //先重新new一个
        if (this.hashMap != null) {
            obm.hashMap = new HashMap();
            Iterator it = this.hashMap.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                Object value = this.hashMap.get(key);
                obm.hashMap.put(key, value);
            }
            return obm;
        } else {
            return obm;
        }
    }

}
