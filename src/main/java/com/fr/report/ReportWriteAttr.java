/*
 * Holds a report's write-back settings: a list of WriteSQLAttr entries and a list of ValueVerifier
 * rules, both kept in insertion order. readXML appends entries read from child elements, and
 * writeXML writes them inside a ReportWriteAttr element. clone gives the copy its own lists of
 * cloned entries.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.report.write.ValueVerifier;
import com.fr.report.write.WriteSQLAttr;
import com.fr.util.Utils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportWriteAttr implements Cloneable, Serializable, XMLable {

	private List writeSQLAttrList = new ArrayList();
	private List valueVerifierList = new ArrayList();

	public int getWriteSQLAttrCount() {
		return this.writeSQLAttrList.size();
	}

	public WriteSQLAttr getWriteSQLAttr(int index) {
		return (WriteSQLAttr) this.writeSQLAttrList.get(index);
	}

	public void addWriteSQLAttr(WriteSQLAttr attr) {
		this.writeSQLAttrList.add(attr);
	}

	public void clearWriteSQLAttrs() {
		this.writeSQLAttrList.clear();
	}

	public void addValueVerifier(ValueVerifier verifier) {
		this.valueVerifierList.add(verifier);
	}

	public void removeValueVerifier(int index) {
		this.valueVerifierList.remove(index);
	}

	public int getValueVerifierCount() {
		return this.valueVerifierList.size();
	}

	public ValueVerifier getValueVerifier(int index) {
		return (ValueVerifier) this.valueVerifierList.get(index);
	}

	public void clearValueVerifiers() {
		this.valueVerifierList.clear();
	}

	public void readXML(Element parent) {
		NodeList children = parent.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (!(child instanceof Element))
				continue;
			Element childElement = (Element) child;

			String cName = childElement.getNodeName();
			// Both tag names produce a WriteSQLAttr, so elements under either name load into the
			// same list. The tag written back is chosen by WriteSQLAttr.writeXML.
			if ("WriteSQLAttr".equals(cName) || "InsertAttr".equals(cName)) {
				WriteSQLAttr attr = new WriteSQLAttr();
				attr.readXML(childElement);
				this.addWriteSQLAttr(attr);
			} else if ("ValueVerifier".equals(cName)) {
				String value = null;
				ValueVerifier verifier = new ValueVerifier();
				// The verifier is added before its fields are read, so one with no type or no body
				// still takes a place in the list.
				this.addValueVerifier(verifier);
				if ((value = BaseUtils.getAttrValue(childElement, "type")) != null) {
					verifier.setType(Integer.parseInt(value));
				}

				if ((value = BaseUtils.getElementValue(childElement)) != null) {
					// The body holds the expression and the message joined by ",,.,,", as writeXML
					// writes them. Only a split into exactly two parts sets them. Otherwise both
					// stay at the verifier's defaults.
					String s[] = Utils.splitString(value, ",,.,,");
					if (s != null && s.length == 2) {
						verifier.setExpression(s[0]);
						verifier.setMessage(s[1]);
					}
				}
			}
		}
	}

	/**
	 * 导出XML
	 * @param writer XML流
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<ReportWriteAttr>");
		int count = this.getWriteSQLAttrCount();
		for (int i = 0; i < count; i++) {
			WriteSQLAttr tmp = this.getWriteSQLAttr(i);
			tmp.writeXML(writer);
		}
		count = this.getValueVerifierCount();
		for (int i = 0; i < count; i++) {
			ValueVerifier vv = this.getValueVerifier(i);
			// The type is written as an attribute and read back with Integer.parseInt.
			writer.print("<ValueVerifier type=\"" + vv.getType() + "\">");
			writer.print("<![CDATA[");
			writer.print(vv.getExpression() + ",,.,," + vv.getMessage());
			writer.print("]]>");
			writer.println("</ValueVerifier>");
		}
		writer.println("</ReportWriteAttr>");
	}

	public Object clone() throws CloneNotSupportedException {
		ReportWriteAttr ra = (ReportWriteAttr) super.clone();

		// Each entry is cloned into a new list, so adding, removing or editing entries on the copy
		// does not reach the original.
		List tmpList = new ArrayList();
		for (int i = 0; i < this.writeSQLAttrList.size(); i++) {
			WriteSQLAttr tmp = (WriteSQLAttr) this.writeSQLAttrList.get(i);
			tmpList.add(tmp.clone());
		}
		ra.writeSQLAttrList = tmpList;

		tmpList = new ArrayList();
		int count = this.getValueVerifierCount();
		for (int i = 0; i < count; i++) {
			ValueVerifier tmp = this.getValueVerifier(i);
			tmpList.add(tmp.clone());
		}
		ra.valueVerifierList = tmpList;

		return ra;
	}
}
