/*
 * Stands for a map that is registered by name with the data source manager of the current context,
 * and forwards every Map operation to that map. Each call resolves the map again through
 * createMap, so nothing except the name is held here. Only the name is saved to XML, inside a
 * MapName element as CDATA.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FCloneable;
import com.fr.base.FRContext;
import com.fr.base.XMLable;
import com.fr.data.DatasourceManager;

import java.io.PrintWriter;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NameMap implements Map, XMLable, FCloneable {

  private String name;

  public NameMap() {
  }

  public NameMap(String name) {
    setName(name);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Throws a RuntimeException that names the map when the manager has no map under that name, so
   * every Map method fails the same way for an unknown name.
   */
  private Map createMap() {
    FRContext context = FRContext.getFRContext();
    DatasourceManager datasourceManager = context.getDatasourceManager();

    Map map = datasourceManager.getMap(getName());
    if (map == null) {
      throw new RuntimeException("No such map with name \"" + getName() + "\".");
    }
    return map;


  }


  public Object get(Object key) {
    return createMap().get(key);
  }

  public void putAll(Map map) {
    createMap().putAll(map);
  }

  public Object remove(Object key) {
    return createMap().remove(key);
  }

  public Set entrySet() {
    return createMap().entrySet();
  }

  public Collection values() {
    return createMap().values();
  }

  public boolean containsKey(Object key) {
    return createMap().containsKey(key);
  }

  public Set keySet() {
    return createMap().keySet();
  }

  public Object put(Object key, Object value) {
    return createMap().put(key, value);
  }

  public void clear() {
    createMap().clear();
  }

  public boolean isEmpty() {
    return createMap().isEmpty();
  }

  public int size() {
    return createMap().size();
  }

  public boolean containsValue(Object value) {
    return createMap().containsValue(value);
  }

  //Implements XMLable interface.

  /**
   * Reads xml.
   *
   * @param parentNode xml root.
   */
  public void readXML(Element parentNode) {
    NodeList nameSpaceList = parentNode.getChildNodes();
    for (int j = 0; j < nameSpaceList.getLength(); j++) {
      Node next = nameSpaceList.item(j);
      if (!(next instanceof Element)) {
        continue;
      }
      Element ele = (Element) next;
      String nameSpaceName = ele.getTagName();
      if ("MapName".equals(nameSpaceName)) {
        // Map name.
        String s = BaseUtils.getElementValue(ele);
        if (s != null) {
          // Calls setName(), not this.name = s.
          setName(s);
        }
      }
    }
  }

  /**
   * Writes xml.
   *
   * @param writer Writer
   */
  public void writeXML(PrintWriter writer) {
    // With a null name nothing is written, and reading that XML back leaves the name unset.
    if (getName() != null) {
      writer.print("<MapName>");
      writer.print("<![CDATA[");
      writer.print(getName());
      writer.print("]]>");
      writer.println("</MapName>");
    }
  }

  /**
   * The clone carries the same name, so it resolves to the same registered map.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
