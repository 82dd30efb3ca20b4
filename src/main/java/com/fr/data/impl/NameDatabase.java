package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.DatasourceManager;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Database which imply the name of a DB.
 */
public class NameDatabase
    implements
    Database {


  /**
   * DB name.
   */
  private String name = null;

  /**
   * Default Constrcutor.
   */
  public NameDatabase() {
  }

  /**
   * Constrcutor.
   */
  public NameDatabase(String name) {
    setName(name);
  }

  /**
   * Gets the name of the database.
   *
   * @return the name of it
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the name of the database.
   *
   * @param name DB name.
   */
  public void setName(String name) {
    this.name = name;
  }

  /**
   * Creates the specified database object.
   */
  private Database createDatabase() {
    // Resolved afresh on every call, so later changes in the DatasourceManager are seen at once.
    FRContext context = FRContext.getFRContext();
    DatasourceManager datasourceManager = context.getDatasourceManager();

    // A null name selects the manager's default database.
    if (getName() == null) {
      return datasourceManager.getDefaultDatabase();
    } else {
      int databaseCount = datasourceManager.getDatabaseCount();
      for (int i = 0; i < databaseCount; i++) {
        Database db = datasourceManager.getDatabase(i);
        if (ComparatorUtils.equals(db.getName(), getName())) {
          return db;
        }
      }
    }

    // No database with this name gives null, so the delegating methods then throw
    // NullPointerException.
    return null;
  }

  /**
   * When any charset transform while fetching data from database ,
   * the original charset will be used.
   * <p/>
   * In default, it is null.
   */
  public String getOriginalCharsetName() {
    return createDatabase().getOriginalCharsetName();
  }

  /**
   * When any charset transform while fetching data from database ,
   * set the original charset.
   *
   * @param name The original charset.
   */
  public void setOriginalCharsetName(String name) {
    // Changes the registered database itself, not a copy held by this object.
    createDatabase().setOriginalCharsetName(name);
  }

  /**
   * When any charset transform while fetching data from database ,
   * the destination charset will be used.
   * <p/>
   * In default, it is null.
   */
  public String getNewCharsetName() {
    return createDatabase().getNewCharsetName();
  }

  /**
   * When any charset transform while fetching data from database ,
   * set the destination charset.
   */
  public void setNewCharsetName(String name) {
    createDatabase().setNewCharsetName(name);
  }

  /**
   * get the Map about table name.
   *
   * @return Map
   */
  public Map getTableNameMap() {
    return createDatabase().getTableNameMap();
  }

  /**
   * set the Map about table name.
   *
   * @param tableNameMap Map
   */
  public void setTableNameMap(Map tableNameMap) {
    createDatabase().setTableNameMap(tableNameMap);
  }

  /**
   * get the map about column name.
   *
   * @return Map
   */
  public Map getColumnNameMap() {
    return createDatabase().getColumnNameMap();
  }

  /**
   * Set the map about column name.
   *
   * @param columnNameMap Map
   */
  public void setColumnNameMap(Map columnNameMap) {
    createDatabase().setColumnNameMap(columnNameMap);
  }

  public void testConnection() throws Exception {
    createDatabase().testConnection();
  }

  public Connection createConnection() throws Exception {
    return createDatabase().createConnection();

  }

  /**
   * When the Target and this have the same name,
   * return true. Otherwise return false.
   */
  public boolean equals(Object obj) {
    // Equality depends on the name alone, so two instances naming the same registered database are
    // equal.
    if (obj instanceof NameDatabase
        && ComparatorUtils.equals(getName(), ((NameDatabase) obj).getName())) {
      return true;
    }

    return false;
  }

  /**
   * Hash code consistent with equals, based on the name alone.
   */
  public int hashCode() {
    return getName() == null ? 0 : getName().hashCode();
  }

  /**
   * Return a String like [name Database].
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append("[");
    sb.append(getName()).append(" Database");
    sb.append("]");

    return sb.toString();
  }

  /**
   * read
   *
   * @param parentNode XML node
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
      if ("DatabaseName".equals(nameSpaceName)) {
        // Database name.
        String s = BaseUtils.getElementValue(ele);
        // Missing or empty DatabaseName content leaves the current name unchanged.
        if (s != null) {
          // Calls setName(), not this.name = s.
          setName(s);
        }
      }
    }
  }

  /**
   * write.
   *
   * @param writer Writer
   */
  public void writeXML(PrintWriter writer) {
    // Nothing is written for a null name, which readXML reads back as the default database.
    if (getName() != null) {
      writer.print("<DatabaseName>");
      writer.print("<![CDATA[");
      writer.print(getName());
      writer.print("]]>");
      writer.println("</DatabaseName>");
    }

  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
