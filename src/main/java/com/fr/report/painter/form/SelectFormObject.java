/*
 * Paints an empty drop-down inside a cell, inset 1 pixel from the top-left corner, and reads its
 * name from a ListFormObjectAttr child element. The combo box is made lazily on the first paint,
 * and no items are added to it there.
 */
package com.fr.report.painter.form;

import com.fr.base.BaseUtils;
import com.fr.base.Style;

import java.awt.Graphics;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 下拉框表单对象.
 */
public class SelectFormObject extends AbstractFormObject{
	private List list = new ArrayList(); //选项
	/**
	 * Made on the first paint and kept for later paints; clone copies this reference.
	 */
	private JComboBox jComboBox; //需要绘制的下拉框

    /**
     * 绘制
     */
    public void paint(Graphics g, double width, double height, Style style) {
    	if(jComboBox == null){
    		jComboBox = new JComboBox();
    	}
    	//四周各留出1像素, 不覆盖单元格边框
    	jComboBox.setSize((int)width - 1, (int)height - 1);
		// The shift of 1 pixel keeps the box off the cell border, and the reverse translate
		// restores the caller's Graphics origin.
		g.translate(1, 1);
		jComboBox.paint(g);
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
			
			// This element is named ListFormObjectAttr, not SelectFormObjectAttr, and only its
			// name attribute is read.
			if (tagname.equals("ListFormObjectAttr")) {
				if ((value = BaseUtils.getAttrValue(tabElem, "name")) != null) {
					this.setName(value);
				}	
			}
		}
	}

	/**
     * 写入xml流
     * @param writer
     */
    public void writeXML(PrintWriter writer) {
    	// Nothing is added to the base no-op, so this writes no output.
    	super.writeXML(writer);
	}

    /**
     * 复制
     */
    public Object clone() throws CloneNotSupportedException {
		return super.clone();
    }
}
