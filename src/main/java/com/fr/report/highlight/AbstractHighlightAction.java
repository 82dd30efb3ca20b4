package com.fr.report.highlight;

import com.fr.report.CellElement;
import com.fr.report.script.Calculator;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * A abstract class to define the AbstractHighlightAction.
 */
public abstract class AbstractHighlightAction implements HighlightAction {

    /**
     * Subclasses inherit no-op action and XML methods and override only what they carry.
     */
    public AbstractHighlightAction() {
    }

    /**
     * Action.
     * @param ce 单元格
     * @param calculator 计算器
     */
    public void action(CellElement ce, Calculator calculator) {
        //多态, 默认不进行动作
    }

    /**
     * Clone
     *
     * @return 克隆
     * @throws CloneNotSupportedException
     */
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy; subclasses holding mutable fields must copy them themselves.
        return super.clone();
    }

	/**
	 * 读入xml
	 * @param element xml根标签
	 */
    public void readXML(Element element) {
        //doing nothing
    }

	/**
	 * 写xml
	 * @param writer printStream
	 */
    public void writeXML(PrintWriter writer) {
        //doing nothing
    }
}
