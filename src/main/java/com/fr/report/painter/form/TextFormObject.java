/*
 * Paints a text input or password box inside a cell and stores its name, text and type in a
 * TextFormObjectAttr XML element, which both readXML and writeXML use. paint keeps one field,
 * swapping it for a JPasswordField or a plain JTextField whenever the type no longer matches the
 * current class.
 */
package com.fr.report.painter.form;

import com.fr.base.BaseUtils;
import com.fr.base.Style;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;

import java.awt.Graphics;
import java.io.PrintWriter;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 文本表单对象.
 */
public class TextFormObject extends AbstractFormObject{
	/**
	 * Any type other than PASSWORD is painted as a plain text field.
	 */
	public static final int TEXT = 0; //输入框
	public static final int PASSWORD = 1; //密码框

	private String text = ""; //文本框显示的字符串
	private int type = 0; //输入框类型，0表示输入框，1表示密码框
	/**
	 * Declared as JTextField so it can hold either the plain class or its JPasswordField subclass;
	 * the exact class shows which kind it is right now.
	 */
	private JTextField textField; //需要绘制的输入框

	/**
     * 取得输入框显示的字符串
     */
    public String getText() {
        return this.text;
    }

    /**
     * 设置输入框显示的字符串
     * @param text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 取得输入框的类型
     */
    public int getType() {
        return this.type;
    }

    /**
     * 设置输入框类型
     * @param type
     */
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * 绘制
     */
    public void paint(Graphics g, double width, double height, Style style) {
    	if(this.textField == null){
    		textField = new JTextField();
    	}
    	if(this.getType() == TextFormObject.PASSWORD){
    		// The check uses the exact class because JPasswordField extends JTextField, so an
    		// instanceof test would not tell the two apart when switching back to TEXT.
    		if(!ComparatorUtils.equals(textField.getClass(), JPasswordField.class)) {
    			textField = new JPasswordField();
    		}
    	} else {
    		if(!ComparatorUtils.equals(textField.getClass(), JTextField.class)) {
    			textField = new JTextField();
    		}
    	}
    	// Appending "" turns a null text into the string "null"; in a password field the text is
    	// drawn as echo characters.
    	textField.setText(this.getText() + "");
    	//四周各留出1像素, 不覆盖单元格边框
    	textField.setSize((int)width - 1, (int)height - 1);
		// The field is drawn 1 pixel in from the top-left corner at width-1 by height-1, so a
		// 100x24 cell gives a 99x23 field at (1,1).
		g.translate(1, 1);
		textField.paint(g);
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
			
			// Attributes that are missing leave the current values as they are, so the object's
			// defaults stay.
			if (tagname.equals("TextFormObjectAttr")) {
				if ((value = BaseUtils.getAttrValue(tabElem, "name")) != null) {
					this.setName(value);
				}	
				if ((value = BaseUtils.getAttrValue(tabElem, "text")) != null) {
					this.setText(value);
				}
				if ((value = BaseUtils.getAttrValue(tabElem, "type")) != null) {
					// A non-numeric type throws NumberFormatException and stops the read.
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
		// The type is written as its raw integer, so readXML can parse it back with
		// Integer.parseInt.
		writer.println("<TextFormObjectAttr name=\""
				+ BaseXMLUtils.xmlAttrEncode(this.getName()) + "\""
				+ " text=\""
				+ BaseXMLUtils.xmlAttrEncode(this
						.getText()) + "\""
				+ " type=\"" + this.getType() + "\" />");
	}

    /**
     * 复制
     */
    public Object clone() throws CloneNotSupportedException {
		return super.clone();
    }
}
