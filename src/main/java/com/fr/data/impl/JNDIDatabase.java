/*
 * Obtains JDBC connections by looking up a DataSource through JNDI under a configured name, with
 * the naming environment kept in a table of properties. testConnection and createConnection each
 * build a fresh InitialContext from that table on every call. When the table names no initial
 * context factory, the lookup is made relative to java:comp/env. readXML and writeXML save the
 * name and the environment properties after the superclass's own data, in one JNDIDatabaseAttr
 * element with one child element per property, named by its key.
 */
package com.fr.data.impl;

import com.fr.base.BaseUtils;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;

import java.io.PrintWriter;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * JNDIDatabase.
 */
public class JNDIDatabase extends AbstractDatabase {

    private String name;
    /**
     * Environment handed to every InitialContext; readProperties clears and refills it, and
     * writeXML casts each key and value to String.
     */
    private Hashtable contextHashtable = new Hashtable();

    public JNDIDatabase() {
    }

    public String getJNDIName() {
        return name;
    }

    public void setJNDIName(String name) {
        this.name = name;
    }

    /**
     * get the Context Hashtable
     *
     * @return Hashtable
     */
    public Hashtable getContextHashtable() {
        return contextHashtable;
    }

    /**
     * Set the Context Hashtable
     *
     * @param hst Hashtable
     */
    public void setContextHashtable(Hashtable hst) {
        contextHashtable = hst;
    }

    public void testConnection() throws Exception {
        InitialContext ic = new InitialContext(contextHashtable);
        Object obj = ic;
        // Without an explicit factory the name is resolved inside java:comp/env, so a name such as
        // jdbc/ds is looked up as java:comp/env/jdbc/ds.
        if (contextHashtable.get(Context.INITIAL_CONTEXT_FACTORY) == null) {
            obj = ic.lookup("java:comp/env");
        }
        DataSource dataSource = (DataSource) ((Context) obj).lookup(name);

        // The connection is opened only to prove the lookup and the source work, then closed at
        // once; a failure in either step propagates to the caller.
        Connection conn = dataSource.getConnection();

        conn.close();
    }

    public Connection createConnection() throws Exception {
        InitialContext ic = new InitialContext(contextHashtable);
        Object obj = ic;
        if (contextHashtable.get(Context.INITIAL_CONTEXT_FACTORY) == null) {
            obj = ic.lookup("java:comp/env");
        }

        DataSource dataSource = (DataSource) ((Context) obj).lookup(name);

        // The returned connection is not closed here, so the caller must close it.
        return dataSource.getConnection();
    }

    /**
     * when the Target and this have the same JNDI name,
     * return true. otherwise return false.
     */
    public boolean equals(Object obj) {
        // Requires the superclass state to match, the target to be a JNDIDatabase and the JNDI
        // names to compare equal.
        if (super.equals(obj)
                && obj instanceof JNDIDatabase
                && ComparatorUtils.equals(getJNDIName(), ((JNDIDatabase) obj).getJNDIName())) {
            return true;
        }

        return false;
    }

    /**
     * [JNDIName:JNDI name]
     */
    public String toString() {
        StringBuilder sb = new StringBuilder().append("[JNDIName:").append(getJNDIName()).append("]");

        return sb.toString();
    }

    /**
     * read
     *
     * @param parentNode XML node
     */
    public void readXML(Element parentNode) {
        super.readXML(parentNode);
        NodeList nameSpaceList = parentNode.getChildNodes();
        for (int j = 0; j < nameSpaceList.getLength(); j++) {
            Node next = nameSpaceList.item(j);
            if (!(next instanceof Element)) {
                continue;
            }
            Element ele = (Element) next;
            String nameSpaceName = ele.getTagName();
            if ("JNDIDatabaseAttr".equals(nameSpaceName)) {
                // name.
                String attrName = "jndiName";
                String attrValue = null;
                // If the attribute is absent the current name is kept.
                if ((attrValue = BaseUtils.getAttrValue(ele, attrName)) != null) {
                    this.setJNDIName(attrValue);
                }
                // properties.
                readProperties(ele);
            }
        }
    }

    private void readProperties(Element ele) {
        // Clearing first means properties from an earlier read are dropped, not merged.
        contextHashtable.clear();
        NodeList propertiesList = ele.getChildNodes();
        for (int j = 0; j < propertiesList.getLength(); j++) {
            Node next = propertiesList.item(j);
            if (!(next instanceof Element)) {
                continue;
            }
            Element pro = (Element) next;
            String proName = pro.getTagName();

            // property values.

            String proValue = BaseUtils.getElementValue(pro);
            // Child elements without a value are skipped rather than stored with a null value.
            if (proValue != null) {
                contextHashtable.put(proName, proValue);
            }
        }
    }

    /**
     * write
     *
     * @param writer Writer
     */
    public void writeXML(PrintWriter writer) {
        super.writeXML(writer);

        // JNDI name.

        writer.print(new StringBuilder().append("<JNDIDatabaseAttr jndiName=\"")
                .append(BaseXMLUtils.xmlAttrEncode(getJNDIName()))
                .append("\">").toString());

        // JNDIProperties.

        Enumeration et = contextHashtable.keys();
        // Writes one child element per property, its encoded key as the tag; Hashtable enumeration
        // order is unspecified, so the order of properties in the output can differ between
        // writes.
        while (et.hasMoreElements()) {
            Object key = et.nextElement();
            // XML encode key.
            String propertyName = BaseXMLUtils.xmlAttrEncode((String) key);
            writer.println(new StringBuilder().append("<")
                    .append(propertyName)
                    .append(">")
                    .append(BaseXMLUtils.xmlAttrEncode((String) contextHashtable.get(key)))
                    .append("</").append(propertyName)
                    .append(">").toString());
        }

        // Closes the element opened above, even when there are no properties to write.
        writer.println("</JNDIDatabaseAttr>");
    }
}
