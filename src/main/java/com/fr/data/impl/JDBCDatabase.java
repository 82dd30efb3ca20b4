/*
 * Describes a JDBC connection by driver class, URL, user and password, and gets connections from
 * the shared ConnectionPrividerManager keyed by those four values. In memory the password is
 * always kept decoded. The encryptPassword flag controls only how it is stored: writeXML encodes
 * it with passwordString when the flag is true, and readXML decodes it with unPasswordString.
 * Settings are saved as attributes of one JDBCDatabaseAttr element after whatever the superclass
 * writes. Equality compares the connection settings, and toString masks the password.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.data.pool.ConnectionPrividerManager;
import com.fr.data.pool.core.ConnectionProvider;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 *
 * 用来描述JDBC连接数据库的类，同样它也管理着与其相关联的连接池实例。
 *
 */
public class JDBCDatabase extends AbstractDatabase {
  //Default driver is JDBC-ODBC bridge
  private String driver = "sun.jdbc.odbc.JdbcOdbcDriver";
  //连接字符串
  private String url = "";
	//用户名
	private String user = "";
	//密码
  private String password = "";
	//密码是否加密
  private boolean encryptPassword = true;
  /**
   * 默认构造函数。初始化成员变量。
   */
  public JDBCDatabase() {
    // Passing "" replaces the field's initial driver value, so a default-constructed instance has
    // an empty driver.
    this("", "", "", "");
  }

  /**
   * 构造函数，用给定的驱动类、连接字符串、用户名和密码
   *
   * @param driver 驱动类名(如sun.jdbc.odbc.JdbcOdbcDriver)
   * @param url 连接字符串(如jdbc:odbc:mybasename)
   * @param user 用户名
   * @param password 密码
   */
  public JDBCDatabase(String driver, String url, String user, String password) {
    this.setDriver(driver);
    this.setURL(url);
    this.setUser(user);
    this.setPassword(password);
  }

  /**
   * 返回驱动类名
   *
   * @return 驱动类名
   *
   */
  public String getDriver() {
    return this.driver;
  }

  /**
   * 设置驱动类名
   *
   * @param driver 驱动类名
   *
   */
  public void setDriver(String driver) {
    this.driver = driver;
  }

  /**
   * 返回连接字符串
   *
   * @return 连接字符串
   *
   */
  public String getURL() {
    return this.url;
  }

  /**
   * 设置连接字符串
   *
   * @param url 连接字符串
   *
   */
  public void setURL(String url) {
    this.url = url;
  }

	/**
	 * 返回用户名
	 *
	 * @return 用户名
	 *
	 */
	public String getUser() {
    return this.user;
	}

	/**
	 * 设置用户名
	 *
	 * @param user 用户名
	 *
	 */
  public void setUser(String user) {
    this.user = user;
	}

	/**
	 * 返回密码
	 *
	 * @return 密码
	 *
	 */
	public String getPassword() {
    return this.password;
	}

	/**
	 * 设置密码
	 *
	 * @param password 密码
	 *
	 */
  public void setPassword(String password) {
    this.password = password;
  }

  /**
   * 返回密码是否密文
   *
   * @return 密码是否密文
   *
   */
  public boolean isEncryptPassword(){
    return this.encryptPassword;
  }

  /**
   * 设置密码是否加密
   *
   * @param en 密码是否加密
   *
   */
  public void setEncryptPassword(boolean en) {
    this.encryptPassword = en;
  }

	/**
	 * 测试连接
	 * @throws Exception java.sql.SQLException
	 */
  @Override
  public void testConnection() throws Exception {
    ConnectionPrividerManager op = ConnectionPrividerManager.
        getConnectionPoolManager();
    // The provider is looked up by driver, URL, user and password. Whether an existing pool is
    // reused is up to the manager.
    ConnectionProvider cp = op.getConnectionProvider(this.getDriver(),
        this.getURL(), this.getUser(), this.getPassword());

    Connection cn = cp.getConnection();
    // The connection is closed right away. A failure in the lookup or in getConnection reaches the
    // caller as the test result.
    cn.close();
  }

  @Override
  public Connection createConnection() throws SQLException {
    ConnectionPrividerManager op = ConnectionPrividerManager.
        getConnectionPoolManager();
    ConnectionProvider cp = op.getConnectionProvider(this.getDriver(),
        this.getURL(), this.getUser(), this.getPassword());
    // The caller owns the returned connection and must close it.
    Connection conn = cp.getConnection();
    return conn;
  }
	/**
	 * Tests if the object (and all its contents) are equals to this.
	 * @param o Object
	 * @return true if the object and all its components are same.
	 */
  @Override
  public boolean equals(Object o) {
    // Besides super.equals, the four connection settings must match. encryptPassword and the
    // charset names are not compared.
    if (super.equals(o) && o instanceof JDBCDatabase &&
        ComparatorUtils.equals(this.getURL(), ( (JDBCDatabase) o).getURL()) &&
        ComparatorUtils.equals(this.getDriver(), ( (JDBCDatabase) o).getDriver()) &&
        ComparatorUtils.equals(this.getUser(), ( (JDBCDatabase) o).getUser()) &&
        ComparatorUtils.equals(this.getPassword(),
                               ( (JDBCDatabase) o).getPassword())) {
      return true;
    }
    else {
      return false;
    }
  }

	/**
	 * toString方法，用于调试
	 * @return 字条串类型的名称，后跟base url，后跟user，再跟有密码标志
	 */
	@Override
	public String toString(){
  	// The password is never printed, only a fixed mask.
  	return "[JDBCDatabase]"+"[Driver:"+this.getDriver() +"]" + "[URL:" + this.getURL() + "]"
         + "[User:" + this.getUser() + "]"
         + "[Password:***]";
	}

	/**
	 * 从XML读入
	 * @param element XML元素
	 */
  @Override
  public void readXML(Element element) {
    super.readXML(element);
    NodeList nodes = element.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node n = nodes.item(i);
      if (n instanceof Element) {
        Element childElement = (Element) n;
        String tagName = childElement.getTagName();
				// Only the JDBCDatabaseAttr child is read. Any attribute missing from it leaves
				// the current value unchanged.
				if ("JDBCDatabaseAttr".equals(tagName)) {
          //读属性
					String attrValue;
					if ( (attrValue = BaseUtils.getAttrValue(childElement, "driver")) != null) {
            this.setDriver(attrValue);
          }
					if ( (attrValue = BaseUtils.getAttrValue(childElement, "url")) != null) {
            this.setURL(attrValue);
          }
					if ( (attrValue = BaseUtils.getAttrValue(childElement, "user")) != null) {
            this.setUser(attrValue);
          }
					if ( (attrValue = BaseUtils.getAttrValue(childElement, "password")) != null) {
            // The stored text is passed through unPasswordString unless encryptPassword says it
            // was written as plain text, so the password field always holds the decoded form.
            String encryptString = BaseUtils.getAttrValue(childElement, "encryptPassword");
            // The flag is read from the attribute, not the field, because the field is set only in
            // the next step. For example, encryptPassword="false" keeps the stored text as is,
            // while a missing attribute means decode.
            this.setPassword(encryptString == null || Boolean.valueOf(encryptString).booleanValue()
                ? ReportXMLUtils.unPasswordString(attrValue) : attrValue);
          }
					if ( (attrValue = BaseUtils.getAttrValue(childElement, "encryptPassword")) != null) {
            this.setEncryptPassword(Boolean.valueOf(attrValue).booleanValue());
          }
					if ( (attrValue = BaseUtils.getAttrValue(childElement, "originalCharsetName")) != null){
            this.setOriginalCharsetName(attrValue);
        }
					if ( (attrValue = BaseUtils.getAttrValue(childElement, "newCharsetName")) != null){
            this.setNewCharsetName(attrValue);
          }
        }
      }
    }
  }

  @Override
  public void writeXML(PrintWriter writer) {
    super.writeXML(writer);
    //写属性
    writer.print("<JDBCDatabaseAttr");
    writer.print(" url=\"" + BaseXMLUtils.xmlAttrEncode(this.getURL()) + "\"");
    writer.print(" driver=\"" + BaseXMLUtils.xmlAttrEncode(this.getDriver()) +
                 "\"");
    writer.print(" user=\"" + BaseXMLUtils.xmlAttrEncode(this.getUser()) + "\"");
    // When the flag is true, the decoded in-memory password is encoded with passwordString so that
    // readXML can reverse it. Otherwise it is written as it is.
    if (this.isEncryptPassword()){
        writer.println(" password=\"" +
                       BaseXMLUtils.xmlAttrEncode(ReportXMLUtils.passwordString(this.getPassword())) +
                       "\"");

    }
    else{
        writer.println(" password=\"" + BaseXMLUtils.xmlAttrEncode(this.getPassword()) +
                       "\"");
    }
    // The flag is always written, so readXML chooses the same decoding that was used here.
    writer.print(" encryptPassword=\"" + this.isEncryptPassword() +
                 "\"");

    writer.println(" />");
  }
}
