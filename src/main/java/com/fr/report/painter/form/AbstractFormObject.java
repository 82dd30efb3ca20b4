/*
 * Base for form objects painted inside report cells: it keeps the name shared by every subclass,
 * while its paint, readXML and writeXML do nothing, so subclasses override them and call the super
 * versions first to extend them. toString gives an empty string, and clone hands off to
 * Object.clone, so subclasses get a field-by-field copy.
 */
package com.fr.report.painter.form;

import com.fr.base.Style;

import java.awt.Graphics;
import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * 表单抽象类.
 */
public abstract class AbstractFormObject implements FormObject{
	/**
	 * Subclasses read and write this only through getName and setName.
	 */
	private String name;

	/**
     * 返回名字
     */
    public String getName() {
        return this.name;
    }

    /**
     * 设置名字
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 绘制
	 */
	public void paint(Graphics g, double width, double height, Style style) {
		//nothing
	}

    /**
     * 读取xml流
     * @param tag
     */
	public void readXML(Element tag) {
		//nothing
	}

	/**
     * 写入xml流
     * @param writer
     */
    public void writeXML(PrintWriter writer) {
    	//nothing
	}

	/**
     * 返回字符串类型的表示
     */
    public String toString() {
    	// An empty string rather than the name, so nothing in a subclass's fields shows up here.
    	return "";
    }

    /**
     * 复制
     */
    public Object clone() throws CloneNotSupportedException {
		return super.clone();
    }
}
