/*
 * Highlight action that replaces a cell's value with a stored value, or with the result of a
 * stored formula evaluated against that cell. Custom serialization lets java.awt.Image values,
 * which are not serializable, travel wrapped in ImageSerializable. The XML methods store the value
 * as an O element through ReportXMLUtils.
 */
package com.fr.report.highlight;

import com.fr.base.core.serializable.ImageSerializable;
import com.fr.report.CellElement;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ScriptUtils;
import com.fr.report.io.xml.ReportXMLUtils;
import com.fr.report.script.Calculator;

import java.awt.Image;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 响应为改变单元格值的动作
 * Highlight Action.
 */
public class ValueHighlightAction extends AbstractHighlightAction {

	private Object value = null;       //新的值.
	
	public ValueHighlightAction() {
		
	}
	
	public ValueHighlightAction(Object value) {
		this.value = value;
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setValue(Object val) {
		this.value = val;
	}
	
	/**
	 * Action.
	 * @param ce 单元格
	 * @param calculator 计算器
	 */
	public void action(CellElement ce, Calculator calculator) {
		super.action(ce, calculator);
		
		if (ce == null) {
			return;
		}
		
		// A formula is evaluated only when a calculator is present. Otherwise the Formula object
		// itself becomes the cell's value.
		Object actionValue = this.value;
		if (actionValue instanceof Formula && calculator != null) {
			// The cell's current value is bound to the name "$$$" before the formula runs, so the
			// formula can refer to it.
			calculator.set("$$$", ce.getValue());
			Formula f = (Formula)value; 
			actionValue = ScriptUtils.executeFormula(calculator, f, ce);
		}
		// A null stored value sets the cell's value to null.
		ce.setValue(actionValue);
	}
	
	/**
	 * Reads in the same order writeObject writes: default fields first, then the extra object. An
	 * ImageSerializable is unwrapped back into its Image, and a null extra object leaves the value
	 * read by the default fields.
	 */
	private void readObject(ObjectInputStream in)
			throws ClassNotFoundException, IOException {
		in.defaultReadObject();
		Object object = in.readObject();
		if (object != null) {
			if (object instanceof ImageSerializable) {
				this.value = ((ImageSerializable) object).getImage();
			} else {
				this.value = object;
			}
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// An Image value is held aside and the field set to null while default serialization runs,
		// because Image is not serializable. The finally block puts it back even if that write
		// throws.
		Object current = this.value;
		if (current instanceof Image) {
			this.value = null;
		}
		try {
			out.defaultWriteObject();
		} finally {
			this.value = current;
		}
		// The value is then written again as an extra object, wrapped when it is an image, and
		// readObject reads it after the default fields.
		if (this.value instanceof Image) {
			ImageSerializable object = new ImageSerializable((Image) this.value);
			out.writeObject(object);
		} else {
			out.writeObject(this.value);
		}
	}
	
	/**
	 * Clone
	 * 
	 * @return 克隆
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		// The shallow copy shares the value object with the original.
		ValueHighlightAction ha = (ValueHighlightAction)super.clone();
		
		return ha;
	}

	/**
	 * 读入xml
	 * @param element xml根标签
	 */
	public void readXML(Element element) {
		super.readXML(element);
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				Element el = (Element)child;
				String name = el.getNodeName();
				if ("O".equals(name)) {
					this.setValue(ReportXMLUtils.readObject(el,true,null));
				}
			}
		}
	}

	/**
	 * 写xml
	 * @param writer  printStream
	 */
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		// A null value writes no O element, so reading that XML back leaves the value null.
		if (this.value != null) {
			ReportXMLUtils.writeObject(writer, getValue());
		}
	}
	
}
