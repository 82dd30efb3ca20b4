package com.fr.chart;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Title: the Legend description layout.
 * Description: The description layout is used to describe the properties of description, such as location, border, font,border background
 * color.
 */

public class Legend implements Cloneable, Serializable {
	/**
	 * These field values are the defaults that readXML keeps whenever the matching attribute is
	 * absent.
	 */
	private boolean isVisible = true;               //图例是否显示
	private int position = 4;           //图例位置
	private int borderStyle = 1;       //图例边框样式
	private Color borderColor = Color.black;

	private Color iconBorderColor = Color.black;

	private Background background = new ColorBackground(Color.white);
	private FRFont frFont;                                       //图例字体

	/**
	 * The font default comes from the global FRContext, so a context must be available before a
	 * Legend is built.
	 */
	public Legend() {
		FRContext context = FRContext.getFRContext();
		DefaultValues dv = context.getDefaultValues();
		this.frFont = dv.getFRFont();
	}


	/**
	 * are legends visible.
	 * @return boolean if it is visible
	 */
	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * Set visibility of legends.
	 * @param isVisible is visible
	 */
	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * the value of legend position.
	 * @return the value of legend position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * set the value of legend position.
	 * @param position the value of legend position
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Get border style.
	 * @return border style
	 */
	public int getBorderStyle() {
		return borderStyle;
	}

	/**
	 * Set border style.
	 * @param borderStyle border style
	 */
	public void setBorderStyle(int borderStyle) {
		this.borderStyle = borderStyle;
	}

	/**
	 * Get border color.
	 * @return border color
	 */
	public Color getBorderColor() {
		return borderColor;
	}

	/**
	 * set border color.
	 * @param borderColor border color
	 */
	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
	}

	public Color getIconBorderColor() {
		return iconBorderColor;
	}

	public void setIconBorderColor(Color iconBorderColor) {
		this.iconBorderColor = iconBorderColor;
	}

	/**
	 * Get legend background
	 * @return legend background
	 */
	public Background getBackground() {
		return background;
	}

	/**
	 * Set legend background.
	 * @param back legend background
	 */
	public void setBackground(Background back) {
		this.background = back;
	}

	/**
	 * The font of the legend.
	 * @return font
	 */
	public FRFont getFRFont() {
		return frFont;
	}

	/**
	 * Set font.
	 * @param frFont font
	 */
	public void setReportFont(FRFont frFont) {
		this.frFont = frFont;
	}

	/**
	 * Clone
	 * @return Object
	 * @throws CloneNotSupportedException if error occurs
	 */
	public Object clone() throws CloneNotSupportedException {
		//浅复制
		Legend legend = (com.fr.chart.Legend) super.clone();

		if (this.getBackground() != null) {
			legend.setBackground((Background) getBackground().clone());
		}

		if (this.getFRFont() != null) {
			legend.setReportFont((FRFont) this.getFRFont().clone());
		}

		return legend;
	}

	/**
	 * Read xml.
	 * @param xmlElement xml tag "Legend".
	 */
	public void readXML(Element xmlElement) {
		String isVisible_str = null;      //是否显现图例
		String position_str = null;     //图例位置
		String iconBorderColor_str = null; //图例图标边框颜色

		if ((isVisible_str = BaseUtils.getAttrValue(xmlElement, "isVisible")) != null) {
			// Boolean.valueOf yields true only for "true", ignoring case. Any other text hides the
			// legend.
			setVisible(Boolean.valueOf(isVisible_str).booleanValue());
		}

		if ((position_str = BaseUtils.getAttrValue(xmlElement, "position")) != null) {
			setPosition(Integer.parseInt(position_str));
		}

		if ((iconBorderColor_str = BaseUtils.getAttrValue(xmlElement, "iconBorderColor")) != null) {
			// Colour attributes hold signed ARGB ints as written by getRGB. The true flag keeps
			// their alpha.
			setIconBorderColor(new Color(Integer.parseInt(iconBorderColor_str), true));
		}

		NodeList ndlist = xmlElement.getChildNodes();
		for (int i = 0; i < ndlist.getLength(); i++) {
			Node elem = ndlist.item(i);
			if (elem instanceof Element) {
				Element ele = (Element) elem;
				String tagName = ele.getNodeName();
				if (tagName.equals("Border")) {
					String borderStyle_str = null;      //边框样式
					String borderColor_str = null;      //边框颜色

					if ((borderStyle_str = BaseUtils.getAttrValue(ele, "style")) != null) {
						setBorderStyle(Integer.parseInt(borderStyle_str));
					}

					if ((borderColor_str = BaseUtils.getAttrValue(ele, "color")) != null) {
						setBorderColor(new Color(Integer.parseInt(borderColor_str), true));
					}
				} else if (tagName.equals("Background")) {
					// The font is read from whichever child BaseXMLUtils recognises as a font tag.
					// It replaces the context default set in the constructor.
					setBackground(BaseXMLUtils.readBackground(ele));
				} else if (BaseXMLUtils.isFRFontTagName(tagName)) {
					setReportFont(BaseXMLUtils.readReportFont(ele));
				}
			}
		}
	}



	/**
	 * Write Xml.
	 * @param writer xml to write
	 */
	public void writeXML(PrintWriter writer) {
		writer.print("<Legend" + " isVisible=\"" + isVisible() + "\"" + " position=\"" + getPosition() + "\"");
		// When iconBorderColor is null, the attribute is left out, and readXML then keeps the
		// reader's current icon colour.
		if (this.getIconBorderColor() != null) {
			writer.println(" iconBorderColor=\"" + getIconBorderColor().getRGB() + "\">");
		} else {
			writer.println(">");
		}

		// The Border element is always written. Its color attribute appears only when a border
		// colour is set.
		writer.print("<Border style=\"" + getBorderStyle() + "\"");
		if (this.getBorderColor() != null) {
			writer.println(" color=\"" + getBorderColor().getRGB() + "\" />");
		} else {
			writer.println(" />");
		}

		BaseXMLUtils.writeBackground(writer, getBackground());

		// The font is written only when set. A Legend read back without one keeps the context
		// default font.
		if (this.getFRFont() != null) {
			BaseXMLUtils.writeFRFont(writer, this.getFRFont());
		}
		writer.println("</Legend>");
	}
}
