/*
 * Holds a pair of arbitrary objects and saves it as a KeyValuePair element with Key and Value
 * children, each wrapping one object written or read by ReportXMLUtils; readXML expects that
 * KeyValuePair element itself.
 */
package com.fr.base;

import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 包装key-value
 */
public class KeyValuePair implements XMLable {
	private Object key;
	private Object value;

	public KeyValuePair() {

	}

	public KeyValuePair(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * 获取key
	 *
	 * @return key
	 */
	public Object getKey() {
		return this.key;
	}

	/**
	 * 设置key
	 *
	 * @param key 设置key
	 */
	public void setKey(Object key) {
		this.key = key;
	}

	/**
	 * 获取value
	 *
	 * @return value
	 */
	public Object getValue() {
		return this.value;
	}

	/**
	 * 设置value
	 *
	 * @param value 设置value
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * 比较两个对象是否相等。
	 *
	 * @param obj 要与此对象比较的对象
	 * @return true 如果对象相同
	 */
	public boolean equals(Object obj) {
		// Pairs are equal when both keys and both values match under ComparatorUtils.equals; a
		// null argument fails the instanceof test.
		if (!(obj instanceof KeyValuePair)) {
			return false;
		}

		KeyValuePair pair = (KeyValuePair) obj;

		if (ComparatorUtils.equals(getKey(), pair.getKey()) && ComparatorUtils.equals(this.getValue(), pair.getValue())) {
			return true;
		}

		return false;
	}

	public int hashCode() {
		// Null counts as 0, so key hash 1 and value hash 2 give 31 * 1 + 2 = 33.
		int h = getKey() == null ? 0 : getKey().hashCode();
		return 31 * h + (getValue() == null ? 0 : getValue().hashCode());
	}

	public String toString() {
		// Only the value is shown, so a null value prints as "null".
		return "" + getValue();
	}

	/**
	 * 读取XML
	 *
	 * @param element XML元素
	 */
	public void readXML(Element element) {

		// A Key or Value child with no wrapped object sets that field to null, a missing child
		// leaves the field unchanged, and a repeated child wins with its last occurrence.
		NodeList l = element.getChildNodes();
		for (int i = 0; i < l.getLength(); i++) {
			Node node = l.item(i);
			if (!(node instanceof Element)) {
				continue;
			}

			Element ele = (Element) node;
			String tag = ele.getTagName();
			if ("Key".equals(tag)) {
				this.setKey(readObject(ele));
			} else if ("Value".equals(tag)) {
				this.setValue(readObject(ele));
			}
		}
	}

	/**
	 * Returns the first child tagged Object or O, parsed by ReportXMLUtils, or null when there is
	 * none.
	 */
	public Object readObject(Element element) {

		NodeList l = element.getChildNodes();
		for (int i = 0; i < l.getLength(); i++) {
			Node node = l.item(i);
			if (!(node instanceof Element)) {
				continue;
			}

			Element ele = (Element) node;
			String tag = ele.getTagName();
			if ("Object".equals(tag) || "O".equals(tag)) {
				return ReportXMLUtils.readObject(ele);
			}
		}

		return null;
	}

	/**
	 * 输出XML
	 *
	 * @param writer PrintWriter
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<KeyValuePair>");

		writer.print("<Key>");
		ReportXMLUtils.writeObject(writer, getKey());
		writer.println("</Key>");

		writer.print("<Value>");
		ReportXMLUtils.writeObject(writer, getValue());
		writer.println("</Value>");

		writer.println("</KeyValuePair>");
	}

	/**
	 * 复制。
	 *
	 * @throws CloneNotSupportedException 不支持复制异常
	 * @return 由此实例复制得到对象。
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies only the fields, so the copy shares its key and value objects.
		return super.clone();
	}

}
