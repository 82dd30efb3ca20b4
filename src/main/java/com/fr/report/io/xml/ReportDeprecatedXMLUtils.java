/*
 * Reads named data sources stored in the 2006-02 XML layout and turns each into a NameObject that
 * pairs the source name with a table data object. The public entry point picks a reader from the
 * suffix of the class attribute. The JDBC reader builds a DBTableData with its database, query and
 * parameters. The class reader builds a ClassTableData that holds only a class name. Missing or
 * unrecognized class names give null.
 */
package com.fr.report.io.xml;

import com.fr.base.BaseUtils;
import com.fr.base.core.NameObject;
import com.fr.data.impl.ClassTableData;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 解析 2006-02 格式的datasource xml
 */
public class ReportDeprecatedXMLUtils {
	/**
	 * 解析 2006-02 格式的数据源
	 */
	public static NameObject readNamedDatasource_2006_02(Element datasourceTag) {
		String className = BaseUtils.getAttrValue(datasourceTag, "class");
		if (className == null) {
			return null;
		}
		// Matching is by suffix, so any package prefix works. For example, a class of
		// a.b.JDBCNamedDatasource goes to the JDBC reader, while a.b.Other returns null.
		if (className.endsWith(".NamedJDBCDatasource") || className.endsWith(".JDBCNamedDatasource")) {
			return readNamedJDBCDatasource_2006_02(datasourceTag);
		} else if (className.endsWith(".ClassNamedDatasource")) {
			return readNamedClassDatasource_2006_02(datasourceTag);
		}
		return null;
	}

	private static NameObject readNamedJDBCDatasource_2006_02(Element datasourceTag) {
		String name = null;
		DBTableData tableData = new DBTableData();
		Element childTag = null;
		String value = null;
		Node nl = null;
		NodeList rnl = datasourceTag.getChildNodes();
		NodeList lrnl = null;
		JDBCDatabase jdbcDatabase = null;
		ArrayList parameterList = null;
		String tagName = null;
		Database database;
		// Children are handled in document order, and each recognized tag overwrites what earlier
		// tags set, so the last Attributes or Query tag wins.
		for (int i = 0; i < rnl.getLength(); i++) {
			nl = rnl.item(i);
			if (nl instanceof Element) {
				childTag = (Element)nl;
				tagName = childTag.getTagName();
				if (tagName.equals("Attributes")) {
					if ((value = BaseUtils.getAttrValue(childTag, "name")) != null) {
						name = value;
					}
					if ((value = BaseUtils.getAttrValue(childTag, "type")) != null) {
						// A non-numeric type attribute makes parseInt throw NumberFormatException,
						// which is not caught here.
						tableData.setType(Integer.parseInt(value));
					}
				} else if (tagName.equals("NamedJDBCDatabase")
						   || tagName.equals("JDBCNamedDatabase")) {
					// The database is created at the first database tag and reused afterwards, so
					// attributes from several such tags build up on one JDBCDatabase.
					database = tableData.getDatabase();
					if (database == null){
						database = new JDBCDatabase();
						tableData.setDatabase(database);
					}
					jdbcDatabase = (JDBCDatabase)database;
					if ((value = BaseUtils.getAttrValue(childTag, "driver")) != null) {
						jdbcDatabase.setDriver(value);
					}
					if ((value = BaseUtils.getAttrValue(childTag, "url")) != null) {
						jdbcDatabase.setURL(value);
					}
					if ((value = BaseUtils.getAttrValue(childTag, "user")) != null) {
						jdbcDatabase.setUser(value);
					}
					if ((value = BaseUtils.getAttrValue(childTag, "password")) != null) {
						jdbcDatabase.setPassword(ReportXMLUtils.unPasswordString(value));
					}
					if ((value = BaseUtils.getAttrValue(childTag, "originalCharsetNamee")) != null) {
						jdbcDatabase.setOriginalCharsetName(value);
					}
					if ((value = BaseUtils.getAttrValue(childTag, "newCharsetName")) != null) {
						jdbcDatabase.setNewCharsetName(value);
					}
				} else if (tagName.equals("Query")) {
					if ((value = BaseUtils.getElementValue(childTag)) != null) {
						tableData.setQuery(value);
					}
				} else if (tagName.equals("Parameters")) {
					// Each Parameters tag starts a fresh list, and each Parameter child is read
					// into a new DefaultParameter.
					parameterList = new ArrayList();
					Parameter parameter;
					lrnl = childTag.getChildNodes();
					Node node;
					for (int j = 0; j < lrnl.getLength(); j++) {
						node = lrnl.item(j);
						if (node instanceof Element) {
							Element tmp = (Element)node;
							tagName = tmp.getNodeName();
							if (tagName.equals("Parameter")) {
								parameter = new DefaultParameter("");
								parameter.readXML(tmp);
								parameterList.add(parameter);
							}
						}
					}
					// An empty Parameters tag leaves earlier parameters unchanged, while a
					// non-empty one replaces them.
					if (parameterList.size() > 0) {
						Parameter[] parameters = new Parameter[parameterList.size()];
						parameterList.toArray(parameters);
						tableData.setParameters(parameters);
					}
				}
			}
		}
		// The name stays null when no Attributes tag supplies one, and the table data is returned
		// either way.
		return new NameObject(name, tableData);
	}

	private static NameObject readNamedClassDatasource_2006_02(Element datasourceTag) {
		String name = null;
		ClassTableData tableData = new ClassTableData();
		Element childTag = null;
		String value = null;
		Node nl = null;
		NodeList rnl = datasourceTag.getChildNodes();
		String tagName = null;
		for (int i = 0; i < rnl.getLength(); i++) {
			nl = rnl.item(i);
			if (nl instanceof Element) {
				childTag = (Element)nl;
				tagName = childTag.getTagName();
				// Only the Attributes tag is read here, and every other child is ignored.
				if (tagName.equals("Attributes")) {
					if ((value = BaseUtils.getAttrValue(childTag, "name")) != null) {
						name = value;
					}
					if ((value = BaseUtils.getAttrValue(childTag, "className")) != null) {
						tableData.setClassName(value);
					}
				}
			}
		}
		return new NameObject(name, tableData);
	}
}
