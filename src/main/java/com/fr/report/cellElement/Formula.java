/*
 * Holds a cell formula as text without its leading equals sign, plus an optional cached result and
 * a flag for whether that result is kept. getContent adds the equals sign back, so callers and the
 * XML form always see it, while setContent strips it. The result is transient for default
 * serialization but written by the custom writeObject and readObject, with images wrapped for the
 * stream.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.serializable.ImageSerializable;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 单元格公式.
 */
public class Formula implements XMLable {
	/**
	 * Stored without a leading =; the empty default makes getContent return just "=".
	 */
	private String content = "";

	private transient Object result = null; // 保留执行的结果
	private boolean reserveExecute = false; // 是否保留执行结果
	
	/**
	 * 构造函数
	 */
	public Formula() {
	}

	/**
	 * 构造函数
	 * 
	 * @param c
	 *            内容
	 */
	public Formula(String c) {
		this.setContent(c);
	}

	/**
	 * 返回公式内容
	 * 
	 * @return 内容
	 */
	public String getContent() {
		// Checks the stored text instead of always prepending. For example, "==1" passed to
		// setContent is stored as "=1" and comes back as "=1", not "==1".
		return content.trim().startsWith("=") ? content : "=" + content;
	}

	/**
	 * 设置公式内容
	 * 
	 * @param content
	 *            内容
	 */
	public void setContent(String content) {
		// Only text that begins with = after trimming is trimmed and stripped. "  =SUM(A1) "
		// becomes "SUM(A1)", while " A1+1 " is stored unchanged with its spaces. A null argument
		// throws NullPointerException.
		this.content = content;
		if (this.content.trim().startsWith("=")) {
			this.content = this.content.trim().substring(1);
		}
	}

	/**
	 * 取出上次执行的结果
	 * 
	 * @return 结果
	 */
	public Object getResult() {
		return this.result;
	}

	/**
	 * 设置结果
	 * 
	 * @param result 结果
	 */
	public void setResult(Object result) {
		this.result = result;
	}

	/**
	 * 返回布尔值，表示是否保留执行结果
	 * 
	 * @return 布尔值
	 */
	public boolean isReserveExecute() {
		return this.reserveExecute;
	}

	/**
	 * 设置布尔值，表示是否保留执行结果
	 * 
	 * @param r
	 *            布尔值
	 */
	public void setReserveExecute(boolean r) {
		this.reserveExecute = r;
	}

	/**
	 * Reads in the same order writeObject writes: default fields first, then the result object,
	 * unwrapping an ImageSerializable back into its Image. A null result in the stream leaves
	 * result untouched.
	 */
	private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
		Object ob = ois.readObject();
		if (ob != null) {
			if (ob instanceof ImageSerializable) {
				result = ((ImageSerializable) ob).getImage();
			} else {
				result = ob;
			}
		}
	}

	private void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();

		// java.awt.Image is not Serializable, so image results are wrapped in ImageSerializable;
		// anything else, including null, is written as is.
		if (result != null && (result instanceof Image)) {
			ImageSerializable si = new ImageSerializable((Image) result);
			oos.writeObject(si);
		} else {
			oos.writeObject(result);
		}
	}

	/**
	 * 从XML中读取对象。
	 * 
	 * @param element XML元素
	 */
	public void readXML(Element element) {
	    NodeList children = element.getChildNodes();
		for (int i = 0, len = children.getLength(); i < len; i++) {
			Node child = children.item(i);
			if (!(child instanceof Element)) {
				continue;
			}
			Element child_ele = (Element) child;
			String child_name = child_ele.getNodeName();
			// Only Attributes children are read; a missing reserveExecute attribute or missing
			// element text keeps the current value.
			if ("Attributes".equals(child_name)) {
				String tmp;
				if ((tmp = BaseUtils.getAttrValue(child_ele, "reserveExecute")) != null) {
					this.setReserveExecute(Boolean.valueOf(tmp).booleanValue());
				}
				if ((tmp = BaseUtils.getElementValue(child_ele)) != null) {
					this.setContent(tmp);
				}
			}
		}
	}

	/**
	 * 输出XML流。
	 * 
	 * @param writer
	 *            XML
	 */
	public void writeXML(PrintWriter writer) {
		// The content is written with its = inside CDATA; setContent strips it again when the
		// element is read back.
		writer.println("<Attributes reserveExecute=\"" + this.isReserveExecute() + "\">");
		writer.print("<![CDATA[");
		writer.print(this.getContent());
		writer.println("]]>");
		writer.println("</Attributes>");
	}

	/**
	 * 判断两个单元格公式是否相同
	 * 
	 * @param obj
	 *            要比较的单元格公式
	 * @return 如果相同于等于true, 否则等于false
	 */
	public boolean equals(Object obj) {
		// Compares the normalized content, so "A1" and "=A1" are equal; the cached result is not
		// compared.
		if (obj instanceof Formula && 
				this.isReserveExecute() == ((Formula) obj).isReserveExecute() && 
				ComparatorUtils.equals(this.getContent(), ((Formula) obj).getContent())) {
			return true;
		}
		return false;
	}

	/**
	 * 转换为文本
	 * 
	 * @return 文本
	 */
	public String toString() {
		return getContent();
	}
	
	 public Object clone() throws CloneNotSupportedException {
	        // Shallow copy, so the clone shares the same result object.
	        return super.clone();
	    }
}
