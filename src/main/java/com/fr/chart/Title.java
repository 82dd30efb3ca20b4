/*
 * Holds a chart title's text and its look: font, background, border, rotation, text direction and
 * a vertical-text flag. readXML takes the text from the element's own value and the other settings
 * from a nested TextAttributes element, which is the layout writeXML produces, with Border,
 * background and font nested inside TextAttributes. clone copies the background and font, so a
 * copy can change them without touching the original.
 */
package com.fr.chart;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.base.core.BaseXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Title: the Title description layout.
 * Description: The description layout is used to describe the properties of title, such as text, border, font,border background
 * color.
 */

public class Title implements Cloneable, Serializable {
	private String text = null;
	private Background background = null;
	private FRFont frFont = null;
	/**
	 * Stored as an int, with 0 as the default.
	 */
	private int isVerticalText = 0; //默认不为垂直
	private int textDirection = 0;
	private int rotation = 0;
	private int borderStyle = 0;
	private Color borderColor = Color.black;

	public Title() {
		// A title built with no text starts with the empty string, not null.
		this("");
	}

	public Title(String text) {
		this.setText(text);
		FRContext context = FRContext.getFRContext();
		DefaultValues dv = context.getDefaultValues();
		// The font comes from the shared context defaults, so FRContext must be set up before a
		// Title is built.
		this.frFont = dv.getFRFont();
	}

	/**
	 * Text
	 * @return Text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Text
	 * @param str Text
	 */
	public void setText(String str) {
		this.text = str;
	}

	/**
	 * Background
	 * @return Background
	 */
	public Background getBackground() {
		return background;
	}

	/**
	 * Set Background
	 * @param back Background
	 */
	public void setBackground(Background back) {
		this.background = back;
	}

	/**
	 * FRFont
	 * @return FRFont
	 */
	public FRFont getFRFont() {
		return frFont;
	}

	/**
	 * FRFont
	 * @param font Font
	 */
	public void setFRFont(FRFont font) {
		this.frFont = font;
	}

	public void setIsVerticalText(int is) {
		this.isVerticalText = is;
	}

	public int getIsVerticalText() {
		return isVerticalText;
	}

	/**
	 * setTextDirection
	 * @param textDirection the direction of the text.
	 */
	public void setTextDirection(int textDirection) {
		this.textDirection = textDirection;
	}

	/**
	 * get TextDirection
	 * @return text direction
	 */
	public int getTextDirection() {
		return this.textDirection;
	}

	/**
	 * get Rotation
	 * @return rotation
	 */
	public int getRotation() {
		return this.rotation;
	}

	/**
	 * set Rotation
	 * @param rotation text rotation
	 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}

	public int getBorderStyle() {
		return this.borderStyle;
	}

	public void setBorderStyle(int style) {
		this.borderStyle = style;
	}

	public Color getBorderColor() {
		return this.borderColor;
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}


	/**
	 * Clone
	 * @return Object
	 * @throws CloneNotSupportedException if error occurs
	 */
	public Object clone() throws CloneNotSupportedException {
		//浅复制
		Title title = (com.fr.chart.Title) super.clone();

		// Only the background and font are cloned; the text string and border colour are shared
		// with the copy.
		if (this.getBackground() != null) {
			title.setBackground((Background) getBackground().clone());
		}

		if (this.getFRFont() != null) {
			title.setFRFont((FRFont) getFRFont().clone());
		}

		return title;
	}

	/**
	 * Read xml.
	 * @param xmlElement xml tag "Title".
	 */
	public void readXML(Element xmlElement) {
		String text_str = null;         //图表标题
		// Text is overwritten only when the element has a value; otherwise the current text, such
		// as the constructor's empty string, is kept.
		if ((text_str = BaseUtils.getElementValue(xmlElement)) != null) {
			setText(text_str);
		}

		NodeList ndlist = xmlElement.getChildNodes();
		for (int i = 0; i < ndlist.getLength(); i++) {
			Node elem = ndlist.item(i);
			if (elem instanceof Element) {
				Element child = (Element) elem;
				String childName = child.getNodeName();
				if (childName.equals("TextAttributes")) {
					readTitleAttributes(child);
				}
			}
		}
	}

	/**
	 * Each attribute is applied only when present, so missing ones keep their current values; a
	 * non-numeric value throws NumberFormatException.
	 */
	private void readTitleAttributes(Element xmlElement) {
		String isVerticalText_str = null;
		String textDirection_str = null;
		String rotation_str = null;
		if ((isVerticalText_str = BaseUtils.getAttrValue(xmlElement, "isVerticalText")) != null) {
			setIsVerticalText(Integer.parseInt(isVerticalText_str));
		}
		if ((textDirection_str = BaseUtils.getAttrValue(xmlElement, "textDirection")) != null) {
			setTextDirection(Integer.parseInt(textDirection_str));
		}
		if ((rotation_str = BaseUtils.getAttrValue(xmlElement, "rotation")) != null) {
			setRotation(Integer.parseInt(rotation_str));
		}

		NodeList ndlist = xmlElement.getChildNodes();
		for (int i = 0; i < ndlist.getLength(); i++) {
			Node elem = ndlist.item(i);
			if (elem instanceof Element) {
				Element ele = (Element) elem;
				String tagName = ele.getNodeName();
				if (tagName.equals("Border")) {
					String borderStyle_str = null;          //边框样式
					String borderColor_str = null;      //边框颜色

					if ((borderStyle_str = BaseUtils.getAttrValue(ele, "style")) != null) {
						setBorderStyle(Integer.parseInt(borderStyle_str));
					}

					if ((borderColor_str = BaseUtils.getAttrValue(ele, "color")) != null) {
						// The colour is a signed ARGB int, parsed with alpha kept, the same form
						// writeXML produces with getRGB.
						setBorderColor(new Color(Integer.parseInt(borderColor_str), true));
					}
				} else if (tagName.equals("Background")) {
					setBackground(BaseXMLUtils.readBackground(ele));
				} else if (BaseXMLUtils.isFRFontTagName(tagName)) {
					setFRFont(BaseXMLUtils.readReportFont(ele));
				}
			}
		}
	}


	/**
	 * Write Xml.
	 * @param writer xml to write
	 */
	public void writeXML(PrintWriter writer) {
		writer.println("<Title>");
		// Any "]]>" in the text is split across two CDATA sections: "a]]>b" becomes
		// "<![CDATA[a]]]]><![CDATA[>b]]>", which parses back to "a]]>b". A null text is written as
		// the string "null".
		writer.println("<![CDATA[" + String.valueOf(getText()).replace("]]>", "]]]]><![CDATA[>") + "]]>");

		// Border, background and font are written inside TextAttributes because readXML looks for
		// them only under that element.
		writer.println("<TextAttributes" + " isVerticalText=\"" + getIsVerticalText() + "\"" + " textDirection=\"" + getTextDirection() + "\"" + " rotation=\"" + getRotation() + "\">");

		writer.print("<Border style=\"" + getBorderStyle() + "\"");
		if (this.getBorderColor() != null) {
			writer.println(" color=\"" + getBorderColor().getRGB() + "\" />");
		} else {
			writer.println(" />");
		}

		BaseXMLUtils.writeBackground(writer, getBackground());
		if (getFRFont() != null) {
			BaseXMLUtils.writeFRFont(writer, this.getFRFont());
		}
		writer.println("</TextAttributes>");
		writer.println("</Title>");
	}
}
