/*
 * Records whether content may be appended to a cell and an integer append type, APPEND_CURRENT or
 * APPEND_CHILD, and maps both to attributes of a CellWriteAttr element. writeXML always emits both
 * values, even at their defaults, and readXML changes only those present.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 单元格叠加属性
 *
 */
public class CellWriteAttr implements XMLable, Cloneable, Serializable {
    /**
     * 当前单元格
     */
    public static int APPEND_CURRENT = 0;

    /**
     * 下级单元格
     */
    public static int APPEND_CHILD = 1;

    //是否可附加
    private boolean appendable = false;

    /**
     * Append target, starting as APPEND_CURRENT (0). setType and readXML accept any int without
     * checking it against the two constants, and readXML throws NumberFormatException on
     * non-numeric text.
     */
    private int type = APPEND_CURRENT;

    public CellWriteAttr() {
    }


    /**
     * 判断是否可以单元格里追加内容
     *
     * @return 是则返回true
     */
    public boolean isAppendable() {
        return this.appendable;
    }

    /**
     * 设置是否可以单元格里追加内容
     *
     * @param appendable 是则为true
     */
    public void setAppendable(boolean appendable) {
        this.appendable = appendable;
    }

    /**
     * 获取叠加属性.
     *
     * @return 类型.
     */
    public int getType() {
        return this.type;
    }

    /**
     * 设置叠加属性.
     *
     * @param type 类型.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * 从XML中读取对象。
     *
     * @param element XML元素
     */
    public void readXML(Element element) {
        String tmp;

        if ((tmp = BaseUtils.getAttrValue(element, "appendable")) != null) {
            this.setAppendable(Boolean.valueOf(tmp).booleanValue());
        }

        if ((tmp = BaseUtils.getAttrValue(element, "type")) != null) {
        	this.setType(Integer.parseInt(tmp));
        }
    }

    /**
     * 输出XML流。
     *
     * @param writer  XML
     */
    public void writeXML(PrintWriter writer) {
        writer.print("<CellWriteAttr");

        writer.print(" appendable=\"" + this.appendable + "\"");
        writer.print(" type=\"" + this.type + "\"");

        writer.print(" />");
    }

    public Object clone() throws CloneNotSupportedException {
        // Both fields are primitives, so the shallow copy from super.clone is independent of the
        // original.
        return super.clone();
    }
}
