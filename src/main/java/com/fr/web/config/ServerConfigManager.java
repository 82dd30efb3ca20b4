/*
 * Keeps the server-wide settings: character encoding, session timeout, toolbar attributes, printer
 * groups and aliases, and global parameters. It moves them to and from XML. readXML walks the
 * children of the root element, hands each known tag to its reader and ignores unknown tags.
 * writeXML emits a ReportServerParameter element in a fixed order that readXML can read back. The
 * component objects are held by reference and can be swapped through the setters.
 */
package com.fr.web.config;

import com.fr.base.BaseUtils;
import com.fr.base.XMLFileManager;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.util.ListMap;
import com.fr.report.ReportWebAttr;
import com.fr.report.parameter.DefaultParameter;
import com.fr.report.parameter.Parameter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 服务器上的一些参数设置。
 */
public class ServerConfigManager extends XMLFileManager {
	
	//转码格式[服务器转码格式]
	private BasicManager basicManager = new BasicManager();
	//Session管理
	private SessionManager sessionManager = new SessionManager();
	//工具条设置
	private ReportWebAttr reportWebAttr = new ReportWebAttr();
	//打印机分组
	private ListMap printerGroupListMap = new ListMap();
	//打印机别名
	private ListMap printerAliasListMap = new ListMap();
	//全局参数
	private List globeParameters = new ArrayList();
	
	public ServerConfigManager() {
		
	}
	
	/**
	 * 读取XML配置文件。
	 * @param tags 由服务器参数信息的XML文件组成的元素。
	 */
	public void readXML(Element tags) {
		// Only element children count, so text and comment nodes between tags are skipped. A tag
		// that appears twice is read twice, and the later one wins in the sections that clear or
		// replace their state.
		NodeList list = tags.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			Node childNode = list.item(i);
			if (childNode instanceof Element) {
				Element child = (Element) childNode;
				String tagName = child.getNodeName();
				if (tagName.equals("BasicManager")) {
					String attrValue = null;
					// An absent serverCharacterEncoding attribute leaves the current charset, or
					// its locale default, untouched.
					if ((attrValue = BaseUtils.getAttrValue(child, "serverCharacterEncoding")) != null) {
						basicManager.setServerCharset(attrValue);
					}
					
				} else if (tagName.equals("SessionManager")) {
					// A fresh SessionManager replaces the old one, so settings missing from this
					// element fall back to their defaults instead of keeping earlier values.
					SessionManager sessMng = new SessionManager();
					sessMng.readXML(child);
					setSessionManager(sessMng);
					
				} else if (tagName.equals("PrinterAlias")) {
					printerAliasReadXML(printerAliasListMap, child);
					
				} else if (tagName.equals("PrinterGroups")) {
					printerListMapReadXML(printerGroupListMap, child);
					
				} else if (tagName.equals("GlobeParameters")) {
					globeParametersReadXML(globeParameters, child);
					
				} else if (tagName.equals("ReportWebAttr")) {
					reportWebAttr.readXML(child);
				}
			}
		}
	}	
	
	//读取打印机分组属性，tagName= PrinterGroups
	private void printerListMapReadXML(ListMap map, Element printersChild) {
		// Clears first, so reading replaces rather than merges. Groups without a key attribute are
		// skipped, and a group with no Printer children is still stored with an empty list.
		map.clear();
		String attrValue;
		NodeList printerList = printersChild.getChildNodes();
		for (int m = 0; m < printerList.getLength(); m++) {
			Node station = printerList.item(m);
			if (station instanceof Element) {
				Element p = (Element) station;
				String pName = p.getNodeName();
				if (pName.equals("Group")) {
					if ((attrValue = BaseUtils.getAttrValue(p, "key")) != null) {
						String key = attrValue;
						ArrayList printerList2 = new ArrayList();
						NodeList list = p.getChildNodes();
						for (int n = 0, len = list.getLength(); n < len; n++) {
							Node childNode = list.item(n);
							if (childNode instanceof Element) {
								Element child = (Element) childNode;
								String tagName = child.getNodeName();
								if (tagName.equals("Printer")) {
									String str;
									// Printer elements whose text value comes back null are left
									// out of the group.
									if ((str = BaseUtils.getElementValue(child)) != null)
										printerList2.add(str);
								}
							}

						}
						map.put(key, printerList2);
					}
				}
			}
		}
	}
	
	//读取打印机别名属性	
	private void printerAliasReadXML(ListMap map, Element alias) {
		map.clear();
		String attrValue, key, orgName;
		NodeList printerList = alias.getChildNodes();
		for (int m = 0; m < printerList.getLength(); m++) {
			Node station = printerList.item(m);
			if (station instanceof Element) {
				Element p = (Element) station;
				String pName = p.getNodeName();
				if (pName.equals("Printer")) {
					// Reset for each element so one Printer's values cannot carry into the next.
					// An entry is stored, keyed by alias, only when both alias and orgName are
					// present.
					key = orgName = null;
					if ((attrValue = BaseUtils.getAttrValue(p, "alias")) != null)
						key = attrValue;
					
					if ((attrValue = BaseUtils.getAttrValue(p, "orgName")) != null)
						orgName = attrValue;
					
					if (key != null && orgName != null)
						map.put(key, orgName);
				}
			}
		}
	}
	
	private void globeParametersReadXML(List globeParameters, Element children) {
		// Replaces the list contents in place, so a caller holding the list from
		// getGlobeParameters sees the new parameters.
		globeParameters.clear();
		NodeList list = children.getChildNodes();
		for (int j = 0, len = list.getLength(); j < len; j++) {
			Node node = list.item(j);
			if (node instanceof Element) {
				Element ele = (Element) node;
				String tagName = ele.getNodeName();
				if (tagName.equals("Parameter")) {
					DefaultParameter dparameter = new DefaultParameter();
					dparameter.readXML(ele);
					globeParameters.add(dparameter);
				}
			}
		}
	}

	/**
	 * 输出服务器配置内容。
	 * @param writer  输出配置文件内容
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<ReportServerParameter>");
		// The charset is read through the getter, so an unset value is written as the locale
		// default.
		writer.println("<BasicManager serverCharacterEncoding=\"" + basicManager.getServerCharset() + "\"" + " />");
		if (sessionManager != null) {
			sessionManager.writeXML(writer);
		}
		//ReportWebAttr
		writer.println("<ReportWebAttr>");
		// Marks the web attributes as having a specified toolbar before writing. This changes the
		// held object, not only the output.
		reportWebAttr.setSpecifiedToolbar(true);
		reportWebAttr.writeXML(writer);
		writer.println("</ReportWebAttr>");
		
		//打印机分组
		Set groups = printerGroupListMap.keySet();
		if (groups != null) {
			Object groups_arr[] = groups.toArray();
			if (groups_arr.length > 0) {
				writer.println("<PrinterGroups>");

				for (int i = 0; i < groups_arr.length; i++) {
					Object key = groups_arr[i];
					// Group keys and alias attributes are XML-attribute encoded, while printer
					// names in groups go into CDATA sections as they are.
					writer.println("<Group key=\"" + BaseXMLUtils.xmlAttrEncode(key.toString()) + "\">");
					// Each value is cast to List, matching the ArrayList stored by
					// printerListMapReadXML.
					List list_t = (List) printerGroupListMap.get(key);
					int len_t = list_t.size();
					for (int j = 0; j < len_t; j++) {
						writer.println("<Printer><![CDATA[" + list_t.get(j).toString() + "]]></Printer>");
					}

					writer.println("</Group>");
				}
				
				writer.println("</PrinterGroups>");
			}
		}
			
		//打印机别名
		Set alias = printerAliasListMap.keySet();
		if (alias != null) {
			Object alias_arr[] = alias.toArray();
			if (alias_arr.length > 0) {
				writer.println("<PrinterAlias>");
				for (int i = 0; i < alias_arr.length; i++) {
					Object key = alias_arr[i];
					// Alias values are cast to String, as printerAliasReadXML stores them.
					String orgName = (String) printerAliasListMap.get(key);
					writer.print("<Printer alias=\"" + BaseXMLUtils.xmlAttrEncode(key.toString()) + "\"");
					writer.print(" orgName=\"" + BaseXMLUtils.xmlAttrEncode(orgName) + "\"/>");
				}
				
				writer.println("</PrinterAlias>");
			}
		}
		
		//全局参数
		if (globeParameters.size() > 0) {
			writer.println("<GlobeParameters>");
			for(int i = 0; i < globeParameters.size(); i++) {
				// Each entry is cast to Parameter, so anything placed in the list through
				// setGlobeParameters must be one.
				Parameter p = (Parameter) globeParameters.get(i);
				p.writeXML(writer);
			}
			writer.println("</GlobeParameters>");
		}
		
		writer.println("</ReportServerParameter>");
	}
	
	/**
	 * 获取服务器的基本配置信息。
	 * @return		 服务器端基本参数设置。
	 */
	public BasicManager getBasicManager() {
		return basicManager;
	}
	
	/**
	 * 设置服务器的基本配置信息。
	 * @param manager		 服务器端基本参数设置。
	 */
	public void setBasicManager(BasicManager manager) {
		basicManager = manager;
	}	
	
	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public void setSessionManager(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}
	
	/**
	 * 返回报表属性。
	 * @return 报表表属性
	 */
	public ReportWebAttr getReportWebAttr() {
		return reportWebAttr;
	}

	/**
	 * 设置报表属性。
	 * @param reportWeb 报表表属性
	 */
	public void setReportWebAttr(ReportWebAttr reportWeb) {
		this.reportWebAttr = reportWeb;
	}
	
	/**
	 * 返回打印机分组。
	 * @return 打印机分组
	 */
	public ListMap getPrinterGroupListMap() {
		return printerGroupListMap;
	}

	/**
	 * 设置打印机分组。
	 * @param printerGroupList ListMap
	 */
	public void setPrinterGroupListMap(ListMap printerGroupList) {
		this.printerGroupListMap = printerGroupList;
	}
	
	/**
	 * 返回打印机别名。
	 * @return 打印机别名
	 */
	public ListMap getPrinterAliasListMap() {
		return printerAliasListMap;
	}

	/**
	 * 设置打印机别名。
	 * @param printerAlias ListMap
	 */
	public void setPrinterAliasListMap(ListMap printerAlias) {
		this.printerAliasListMap = printerAlias;
	}
	
	/**
	 * 返回全局参数。
	 * @return 全局参数
	 */
	public List getGlobeParameters() {
		return globeParameters;
	}

	/**
	 * 设置全局参数。
	 * @param parameters 全局参数
	 */
	public void setGlobeParameters(List parameters) {
		this.globeParameters = parameters;
	}
}
