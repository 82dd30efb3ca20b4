/*
 * Exposes the driver, URL, user and password of a JDBC connection as properties of the table data;
 * each accessor reads or writes the JDBCDatabase stored as the superclass's database, so the two
 * never hold separate values.
 */
package com.fr.data.impl;

public class JDBCTableData extends DBTableData {

  public String getDriver() {
    return getJDBCDatabase().getDriver();
  }
  
  public void setDriver(String driver) {
    getJDBCDatabase().setDriver(driver);
  }

  public String getURL() {
    return getJDBCDatabase().getURL();
  }
  
  public void setURL(String url) {
    getJDBCDatabase().setURL(url);
  }

  public String getUser() {
    return getJDBCDatabase().getUser();
  }
  
  public void setUser(String user) {
    getJDBCDatabase().setUser(user);
  }

  public String getPassword() {
    return getJDBCDatabase().getPassword();
  }
  
  public void setPassword(String password) {
    getJDBCDatabase().setPassword(password);
  }

  /**
   * The cast fails with ClassCastException if a database of another kind was set through the
   * superclass.
   */
  public JDBCDatabase getJDBCDatabase() {
    return (JDBCDatabase)super.getDatabase();
  }
  
  public void setJDBCDatabase(JDBCDatabase database) {
    super.setDatabase(database);
  }
}
