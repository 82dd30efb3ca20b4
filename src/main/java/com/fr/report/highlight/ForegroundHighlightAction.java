/*
 * Highlight action that recolors a cell's text by setting the foreground of the font in the cell's
 * style. When the style has no font, action first installs the context's default font so there is
 * something to color. clone gives the copy its own Color. The XML methods store the color as a
 * signed ARGB integer in the color attribute of a Foreground element, with black as the default.
 */
package com.fr.report.highlight;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.Style;
import com.fr.report.CellElement;
import com.fr.report.script.Calculator;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Foreground Action.
 */
public class ForegroundHighlightAction extends AbstractHighlightAction {

	//当前的前景色
	private Color foregroundColor = Color.black;

	public ForegroundHighlightAction() {
	}

	public ForegroundHighlightAction(Color color) {
		this.foregroundColor = color;
	}

	public Color getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(Color foregroundColor) {
		this.foregroundColor = foregroundColor;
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

		Style style = ce.getStyle();
		FRFont frFont = style.getFRFont();
		// A style without its own font gets the default font from FRContext installed on it, so
		// the color set below has a font to go on.
		if (frFont == null) {
            FRContext frContext = FRContext.getFRContext();
            DefaultValues dv = frContext.getDefaultValues();
            frFont = dv.getFRFont();
            style.setFRFont(frFont);
		}
		// This covers the case where the default values also supply no font; the cell is then left
		// unchanged.
		if (frFont != null) {
			frFont.setForeground(foregroundColor);

		}
	}

	/**
	 * Clone
	 * 
	 * @return 克隆
	 * @throws CloneNotSupportedException
	 */
	public Object clone() throws CloneNotSupportedException {
		ForegroundHighlightAction ha = (ForegroundHighlightAction) super
				.clone();
		// Rebuilding the color from its ARGB value with the alpha flag set keeps any translucency
		// in the copy.
		ha.setForegroundColor(new Color(getForegroundColor().getRGB(), true));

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
				Element el = (Element) child;
				String name = el.getNodeName();
				if ("Foreground".equals(name)) {
					String fcAttr = BaseUtils.getAttrValue(el,"color");
					if (fcAttr != null) {
						// The attribute is parsed as a signed int in the same layout Color.getRGB
						// produces, with alpha in the top byte; for example, opaque red is stored
						// as -65536. The true flag keeps that alpha.
						this.setForegroundColor(new Color(Integer
								.parseInt(fcAttr), true));
					}
				}
			}
		}
	}

	/**
	 * 写xml
	 * @param writer printStream
	 */
	public void writeXML(PrintWriter writer) {
		super.writeXML(writer);
		// A null color and the Color.black instance itself are not written; reading XML without a
		// Foreground element keeps the black default.
		if (this.foregroundColor != null && this.foregroundColor != Color.black) {
			writer.print("<Foreground color=\"" + getForegroundColor().getRGB()
					+ "\" />");
		}
	}

}
