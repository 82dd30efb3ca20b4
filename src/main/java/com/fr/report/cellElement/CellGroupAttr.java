/*
 * Keeps three grouping flags for a cell, all off by default: merge equal cells vertically, hide
 * equal cells vertically, and merge extra blank cells. The flags are read and written as
 * attributes of a single CellGroupAttr element. Only flags that are on are written, and reading
 * sets only the flags whose attributes are present. A fresh instance read back from this output
 * therefore equals the original.
 */
package com.fr.report.cellElement;

import com.fr.base.BaseUtils;
import com.fr.base.XMLable;

import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * 单元格组属性.
 */

public class CellGroupAttr implements XMLable, Cloneable, Serializable {

    //是否动态合并相同的列
    private boolean mergeSameCellsVertically = false;

    //是否隐藏相同的cell
    private boolean hideSameCellVertically = false;

    //是否合并连续的空白列
    private boolean mergeExtraBlankCell = false;

    public CellGroupAttr() {
    }


    public boolean isMergeSameCellsVertically() {
        return this.mergeSameCellsVertically;
    }

    public void setMergeSameCellsVertically(boolean mergeSameCellsVertically) {
        this.mergeSameCellsVertically = mergeSameCellsVertically;
    }

    public boolean isHideSameCellVertically() {
        return this.hideSameCellVertically;
    }

    public void setHideSameCellVertically(boolean hideSameCellVertically) {
        this.hideSameCellVertically = hideSameCellVertically;
    }

    public boolean isMergeExtraBlankCell() {
        return this.mergeExtraBlankCell;
    }

    public void setMergeExtraBlankCell(boolean mergeExtraBlankCell) {
        this.mergeExtraBlankCell = mergeExtraBlankCell;
    }

    /**
     * 判断是否属性一样.
     *
     * @param cga 要比较的cellGroupAttr
     * @return 是否一样
     */
    public boolean equals(Object cga) {
        // Two instances are equal when all three flags match; any object that is not a
        // CellGroupAttr, including null, is unequal.
        if (!(cga instanceof CellGroupAttr)) {
            return false;
        }
        boolean tmpBol;
        tmpBol = isHideSameCellVertically() == ((CellGroupAttr) cga).isHideSameCellVertically();
        if (!tmpBol) {
            return false;
        }

        tmpBol = isMergeExtraBlankCell() == ((CellGroupAttr) cga).isMergeExtraBlankCell();
        if (!tmpBol) {
            return false;
        }
        tmpBol = isMergeSameCellsVertically() == ((CellGroupAttr) cga).isMergeSameCellsVertically();
        if (!tmpBol) {
            return false;
        }

        return true;
    }

    /**
     * 从XML中读取对象。
     *
     * @param element XML元素
     */
    public void readXML(Element element) {
        String tmp;

        // Attribute names differ from the field names: suppressIfDuplicated maps to
        // mergeSameCellsVertically and hideSameCell to hideSameCellVertically; absent attributes
        // leave the flags unchanged.
        if ((tmp = BaseUtils.getAttrValue(element, "suppressIfDuplicated")) != null) {
            this.setMergeSameCellsVertically(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "hideSameCell")) != null) {
            this.setHideSameCellVertically(Boolean.valueOf(tmp).booleanValue());
        }
        if ((tmp = BaseUtils.getAttrValue(element, "mergeExtraBlankCell")) != null) {
            this.setMergeExtraBlankCell(Boolean.valueOf(tmp).booleanValue());
        }
    }

    /**
     * 输出XML流
     *
     * @param writer XML写
     */
    public void writeXML(PrintWriter writer) {
        // Attributes are collected first so the element is written only when at least one flag is
        // on. With only hideSameCellVertically set, the output is a self-closing CellGroupAttr
        // element carrying hideSameCell="true", followed by a line break.
        StringBuffer xml = new StringBuffer();

        if (this.isMergeSameCellsVertically()) {
            xml.append(" suppressIfDuplicated=\"" + this.isMergeSameCellsVertically() + "\"");
        }
        if (this.isHideSameCellVertically()) {
            xml.append(" hideSameCell=\"" + this.isHideSameCellVertically() + "\"");
        }
        if (this.isMergeExtraBlankCell()) {
            xml.append(" mergeExtraBlankCell=\"" + this.isMergeExtraBlankCell() + "\"");
        }

        if (xml.toString().length() > 0) {
            writer.print("<CellGroupAttr");
            writer.print(xml);
            writer.println(" />");
        }
    }

    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough because every field is a primitive.
        return super.clone();
    }
}
