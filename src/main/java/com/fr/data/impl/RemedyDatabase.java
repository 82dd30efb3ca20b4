/*
 * Holds the settings for one Remedy server (server, user, password, port and locale) and turns
 * them into an ARServerUser context for the arsys API. getContext builds a new context from the
 * current fields on each call, and testConnection uses such a context to verify the user. readXML
 * and writeXML map the same fields to the attributes of a single RemedyDatabaseAttr element. The
 * password is stored encoded unless encryptPassword is false.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.remedy.arsys.api.ARServerUser;
import com.remedy.arsys.api.AccessNameID;
import com.remedy.arsys.api.VerifyUserCriteria;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Remedy database class.
 * 
 */
 
public class RemedyDatabase {
  String server, user, password;
  int port;
  String locale;
  /**
   * Defaults to true, so a new instance writes its password encoded, and readXML treats a password
   * attribute with no encryptPassword beside it as encoded.
   */
  boolean encryptPassword = true;

  public RemedyDatabase(){

  }

  public RemedyDatabase(String server, String user, String password, int port, String locale) {
    this.server = server;
    this.user = user;
    this.password = password;
    this.port = port;
    this.locale = locale;
  }

  public String getPassword() {
    return this.password;
  }
  public void setPassword(String password) {
    this.password = password;
  }
  public String getServer() {
    return this.server;
  }
  public void setServer(String server) {
    this.server = server;
  }
  public String getUser() {
    return this.user;
  }
  public void setUser(String user) {
    this.user = user;
  }
  public String getLocale() {
    return locale;
  }
  public void setLocale(String locale) {
    this.locale = locale;
  }
  public int getPort() {
    return port;
  }
  public void setPort(int port) {
    this.port = port;
  }
  
  /**
   * Returns whether password is encrypted.
   */
  public boolean isEncryptPassword() {
    return encryptPassword;
  }

  /**
   * Sets whether password is encrypted.
   * @param encryptPassword Whether password is encrypted
   */
  public void setEncryptPassword(boolean encryptPassword) {
    this.encryptPassword = encryptPassword;
  }

  /**
   * Get server user context with configs.
   */
  public ARServerUser getContext(){
    // A new context is made on every call, so a changed setter value takes effect on the next
    // query without any reset.
    ARServerUser context = new ARServerUser();
    context.setServer(this.server);
    context.setUser(new AccessNameID(this.user));
    context.setPassword(new AccessNameID(this.password));
    context.setPort(this.port);
    // A null or empty locale is never passed to the context, which then keeps its own default.
    if (this.locale != null && this.locale.length() > 0){
      context.setLocale(this.locale);
    }
    return context;
  }

  /**
   * Test connection
   * @throws Exception
   */
  public void testConnection() throws Exception{
    // Any failure from the server is not caught here and reaches the caller as the thrown
    // exception.
    VerifyUserCriteria vuc = new VerifyUserCriteria();
    vuc.setRetrieveAll(true);
    this.getContext().verifyUser(vuc);
  }
  
  /**
   * Read XML.
   * @param element 节点
   */
  public void readXML(Element element) {
    NodeList ml = element.getChildNodes();
    Node currentNode;
    Element contentElement;
    String tagName;
    String serverString, userString, passwordString, localeString;

    for (int i = 0; i < ml.getLength(); i++) {
      currentNode = ml.item(i);
      if (currentNode instanceof Element) {
        contentElement = (Element)currentNode;
        tagName = contentElement.getTagName();

        if ("RemedyDatabaseAttr".equals(tagName)) {
          if ((serverString = BaseUtils.getAttrValue(contentElement, "server")) != null) {
            this.setServer(serverString);
          }
          if ((userString = BaseUtils.getAttrValue(contentElement, "user")) != null) {
            this.setUser(userString);
          }
          if ((passwordString = BaseUtils.getAttrValue(contentElement, "password")) != null) {
            // The stored attribute is decoded on read unless the encryptPassword attribute
            // says it was written as plain text.
            String encryptString = BaseUtils.getAttrValue(contentElement, "encryptPassword");
            // Boolean.valueOf gives true only for "true" in any letter case, so
            // encryptPassword="yes" counts as plain text, while a missing attribute counts as
            // encoded.
            if (encryptString == null || Boolean.valueOf(encryptString).booleanValue()) {
              this.setPassword(ReportXMLUtils.unPasswordString(passwordString));
            } else {
              this.setPassword(passwordString);
            }
          }
          // The flag is set from the same attribute that chose how to read the password, so a
          // later writeXML writes the password back in the same form.
          if ((passwordString = BaseUtils.getAttrValue(contentElement, "encryptPassword")) != null) {
            this.setEncryptPassword(Boolean.valueOf(passwordString).booleanValue());
          }
          if ((passwordString = BaseUtils.getAttrValue(contentElement, "port")) != null) {
            // A non-numeric port makes readXML throw NumberFormatException, and a missing port
            // keeps the current value, which is 0 on a new instance.
            this.setPort(Integer.parseInt(passwordString));
          }
          if ((localeString = BaseUtils.getAttrValue(contentElement, "locale")) != null) {
            this.setLocale(localeString);
          }
        }
      }
    }
  }

  /**
   * Write XML.
   * @param writer 输出
   */
  public void writeXML(PrintWriter writer) {
    writer.print("<RemedyDatabaseAttr");
    writer.print(" server=\"" + BaseXMLUtils.xmlAttrEncode(this.server) + "\"");
    writer.print(" user=\"" + BaseXMLUtils.xmlAttrEncode(this.user) + "\"");
    // With encryptPassword false the password is only escaped for XML, so it reads back as is only
    // when the element also carries encryptPassword="false".
    if(encryptPassword) {
      writer.print(" password=\"" + ReportXMLUtils.passwordString(this.password) + "\"");
    } else {
      writer.print(" password=\"" + BaseXMLUtils.xmlAttrEncode(this.password) + "\"");
    }
    writer.print(" encryptPassword=\"" + isEncryptPassword() + "\"");
    // A port of 0 and a null locale are left out, and readXML then keeps 0 and null because those
    // attributes are absent.
    if (this.port != 0) writer.print(" port=\"" + this.port + "\"");
    if (this.locale != null) writer.print(" locale=\"" + BaseXMLUtils.xmlAttrEncode(this.locale) + "\"");
    writer.print(" />");
  }

}
