/*
 * Draws an HTML-style button inside a cell and keeps its name, label and type in a single XML
 * element. paint reuses one JButton and picks its caption from the type: the label for BUTTON, or
 * fixed submit or reset text for the other two. readXML and writeXML read and write the same
 * ButtonFormObjectAttr element, so anything writeXML emits is read back by readXML.
 */
package com.fr.report.painter.form;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;

import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JButton;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 按钮表单对象.
 */
public class ButtonFormObject extends AbstractFormObject{
	/**
	 * Type codes stored in the type field and written to XML as plain integers.
	 */
	public static final int BUTTON = 0; //按钮
	public static final int SUBMIT = 1; //提交
	public static final int RESET = 2; //重置

	private String label = ""; //按钮显示的字符串
	private int type = 0; //按钮的类型,0表示BUTTON,1表示SUBMIT,2表示RESET
	/**
	 * Created lazily on the first paint and reused after that; since clone copies fields, a clone
	 * shares this component until it is set again.
	 */
	private JButton jButton; //需要绘制的按钮

	/**
     * 返回按钮显示的字符串
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * 设置按钮显示的字符串
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * 返回按钮的类型
     */
    public int getType() {
        return this.type;
    }

    /**
     * 设置按钮类型
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * 绘制
     */
    public void paint(Graphics g, double width, double height, Style style) {
    	if(jButton == null){
    		jButton = new JButton();
    	}
    	// A type other than 0, 1 or 2 leaves whatever text the button held from an earlier paint,
    	// or none on the first paint.
    	if(this.getType() == ButtonFormObject.BUTTON){
    		// Appending "" turns a null label into the text "null" instead of passing null.
    		jButton.setText(this.getLabel() + "");
    	} else if(this.getType() == ButtonFormObject.SUBMIT){
    		jButton.setText("提交");
    	} else if(this.getType() == ButtonFormObject.RESET){
    		jButton.setText("重置");
    	}
    	//四周各留出1像素, 不覆盖单元格边框
		jButton.setSize((int)width - 1, (int)height - 1);
		// The button is drawn 1 pixel in from the cell's top-left corner, so an 80x20 cell gets a
		// 79x19 button at (1,1); the reverse translate puts the caller's origin back as it was.
		g.translate(1, 1);
		jButton.paint(g);
		g.translate(-1, -1);
    }
    
    /**
     * 读取xml流
     * @param tag
     */
	public void readXML(Element tag) {
		super.readXML(tag);
		NodeList tabList = tag.getChildNodes();
		Node tagNode = null;
		Element tabElem = null;
		String value = null;
		for (int i = 0, len = tabList.getLength(); i < len; i++) {
			tagNode = tabList.item(i);
			if (!(tagNode instanceof Element))
				continue;
			tabElem = (Element) tagNode;
			String tagname = tabElem.getTagName();
			
			// Only this child element is read; any attribute that is missing keeps the value the
			// object already had.
			if (tagname.equals("ButtonFormObjectAttr")) {
				if ((value = BaseUtils.getAttrValue(tabElem, "name")) != null) {
					this.setName(value);
				}	
				if ((value = BaseUtils.getAttrValue(tabElem, "label")) != null) {
					this.setLabel(value);
				}
				if ((value = BaseUtils.getAttrValue(tabElem, "type")) != null) {
					// A type value that is not an integer throws NumberFormatException, and the
					// rest of this element is not read.
					this.setType(Integer.parseInt(value));
				}	
			}
		}
	}

	/**
     * 写入xml流
     * @param writer
     */
    public void writeXML(PrintWriter writer) {
    	super.writeXML(writer);
		// writeXML writes one self-closing element, with type as its raw integer; a null label is
		// written as "null" because of the appended "".
		writer.println("<ButtonFormObjectAttr name=\""
				+ BaseXMLUtils.xmlAttrEncode(this.getName()) + "\""
				+ " label=\""
				+ BaseXMLUtils.xmlAttrEncode(this.getLabel() + "") + "\""
				+ " type=\"" + this.getType() + "\" />");
	}

    /**
     * 复制
     */
    public Object clone() throws CloneNotSupportedException {
		return super.clone();
    }
}
