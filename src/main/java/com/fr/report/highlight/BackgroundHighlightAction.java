/*
 * Highlight action that gives a cell a stored background. action puts the stored background on the
 * cell's Style, and clone copies that background so clones do not share it. The XML methods keep
 * it as a Background child element. The starting value is a white color background.
 */
package com.fr.report.highlight;

import com.fr.base.Style;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseXMLUtils;
import com.fr.report.CellElement;
import com.fr.report.script.Calculator;

import java.awt.Color;
import java.io.PrintWriter;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Background action.
 */
public class BackgroundHighlightAction extends AbstractHighlightAction {

    //当前的背景.
    private Background background = new ColorBackground(Color.white);

    public BackgroundHighlightAction() {
    }

    public BackgroundHighlightAction(Background background) {
        this.background = background;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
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

        // This changes the Style object returned by getStyle rather than giving the cell a new
        // one.
        Style style = ce.getStyle();
        style.setBackground(background);
    }

    /**
     * Clone
     *
     * @return 克隆
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        BackgroundHighlightAction ha = (BackgroundHighlightAction) super.clone();
        // Cloning the background lets each action's background be edited without touching the
        // other's. It requires a non-null background.
        ha.setBackground((Background) getBackground().clone());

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
				// Each Background child replaces the current one, so the last one wins. Without
				// any, the earlier value stays, which is white by default.
				if ("Background".equals(name)) {
					this.setBackground(BaseXMLUtils.readBackground(el));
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
		// A null background writes nothing, and reading that XML back keeps the white default.
		if (background != null) {
			BaseXMLUtils.writeBackground(writer, getBackground());
		}
	}

}
