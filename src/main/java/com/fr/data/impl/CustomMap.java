/*
 * Wraps another Map, a ListMap by default, and passes most Map operations straight to it, so the
 * map can be edited and also stored in XML. get scans the keys and compares them with
 * ComparatorUtils instead of asking the inner map. Entries are saved as CustomMap elements inside
 * one CustomMapAttr element, and reading turns numeric text back into Integer or Double.
 */
package com.fr.data.impl;

import com.fr.base.FCloneable;
import com.fr.base.XMLable;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.util.ListMap;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 用户自定义的Map，为用户自定义的Map提供一个入口，默认以ListMap为数据源。
 * <p>
 */

public class CustomMap implements Map, XMLable, FCloneable {
    
    /**
     * Any Map may be supplied through the constructor or setListMap, but clone always switches the
     * copy to a ListMap.
     */
    private Map listMap = null;
	
	/**
     * 构造函数
     */
    public CustomMap() {
    	this(new ListMap());
    }
	
	/**
	 * 构造函数
	 */
	public CustomMap(Map listMap) {
		this.listMap = listMap;
	}	
	
	/**
	 * 获取数据
	 * <p>
	 * 	@return 数据Map
	 */
	public Map getListMap() {
		return listMap;
	}
	
	/**
	 * 设置数据
	 * <p>
	 * @param listMap 数据Map
	 * <p>
	 */
	public void setListMap (Map listMap) {
		this.listMap = listMap;
	}	

    public Object get(Object key) {
    	// A linear pass over every key, so the cost grows with the map size. The first key that
    	// ComparatorUtils reports equal wins, and null is returned when none does. containsKey, by
    	// contrast, uses the inner map's own lookup.
    	Iterator iterator = listMap.keySet().iterator();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			if (ComparatorUtils.equals(o, key)) {
				return listMap.get(o);
			}
		}
		return null;
    }

    public void putAll(Map t) { listMap.putAll(t); }

    public Object remove(Object key) { return listMap.remove(key); }

    public Set entrySet() { return listMap.entrySet(); }

    public Collection values() { return listMap.values(); }

    public boolean containsKey(Object key) { return listMap.containsKey(key); }

    public Set keySet() { return listMap.keySet(); }

    public Object put(Object key, Object value) { return listMap.put(key, value); }

    public void clear() { listMap.clear(); }

    public boolean isEmpty() { return listMap.isEmpty(); }

    public int size() { return listMap.size(); }

    public boolean containsValue(Object value) { return listMap.containsValue(value); }


	/**
	 * 读取XML。
	 * <p>
	 * 键和值能转成整数或小数时按数值保存。
	 */
	public void readXML(Element element) {
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			if (node instanceof Element) {
				Element ele = (Element) node;
				String tagName = ele.getTagName();
				// Entries are added to whatever the inner map already holds. Nothing is cleared
				// first, so a key read twice keeps the later value.
				if ("CustomMapAttr".equals(tagName)) {
					Object key = null;
					Object value = null;
					NodeList kidNodeList = ele.getChildNodes();
					for (int j = 0; j < kidNodeList.getLength(); j++) {
						Node kidNode = kidNodeList.item(j);
						// no Element process.
						if (!(kidNode instanceof Element)) {
							continue;
						}
						Element e = (Element) kidNode;
						String kidName = e.getTagName();
						if ("CustomMap".equals(kidName)) {
						    key = e.getAttribute("key");
						    value = e.getAttribute("value");
						}
						// Integer is tried before Double. So "12" becomes Integer 12, "1.5" fails
						// as Integer and becomes Double 1.5, and "abc" stays a String.
						try {
						    key = new Integer(key.toString());
						} catch (NumberFormatException ex) {
						    try {
						        key = new Double(key.toString());
						    } catch (NumberFormatException e1) {}
						}
						try {
						    value = new Integer(value.toString());
						} catch (NumberFormatException ex) {
						    try {
						        value = new Double(value.toString());
						    } catch (NumberFormatException e1) {}
						}
						
						this.listMap.put(key, value);
					}
				}
			}
		}
	}

	/**
	 * 写入XML。
	 */
	public void writeXML(PrintWriter writer) {
	    writer.println("<CustomMapAttr>");
		// An empty map still writes the open and close tags, so readXML finds an element with no
		// children and adds nothing.
		if(this.size() > 0){
			Iterator iterator = listMap.keySet().iterator();
			while (iterator.hasNext()){
				Object key = iterator.next();
				Object value = listMap.get(key);
				// Keys and values are written through toString with XML escaping, so quotes and
				// markup characters are kept. Numbers come back as numbers, but anything else comes
				// back as a String.
				writer.println("<CustomMap key=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(key)) + "\" value=\"" + BaseXMLUtils.xmlAttrEncode(String.valueOf(value)) + "\"/>");
			}
		}
		writer.println("</CustomMapAttr>");
	}
	
    /**
	 *重写父类的toString方法
	 */
	public String toString() {		
		return "CustomMap[MapSize:" + this.size() + "]";
	}
	
	/**
	 * Clone一个相同的
	 */
	public Object clone() throws CloneNotSupportedException {
		// The copy gets a new ListMap holding the same key and value objects. Later puts on either
		// map do not affect the other, but the values themselves are shared instances.
		CustomMap customMap = (CustomMap)super.clone();
		if(this.listMap != null){
			customMap.listMap = new ListMap();
			Iterator it = this.listMap.keySet().iterator();
			while(it.hasNext()){
				Object key = it.next();
				Object value = this.listMap.get(key);
				customMap.listMap.put(key, value);
			}
			return customMap;
		}else{
			return customMap;
		}
	}
}
