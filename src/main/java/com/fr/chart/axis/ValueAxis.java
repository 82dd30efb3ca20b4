/*
 * Value axis that starts with tick mark type 1; writeXML opens an Axis tag carrying the runtime
 * class name, leaves it open, and lets the superclass continue writing.
 */
package com.fr.chart.axis;

import java.io.PrintWriter;

import org.w3c.dom.Element;

/**
 * <code>ValueAxis</code> represents value axis for chart.
 * 
 */
public class ValueAxis extends AbstractAxis  {
	public ValueAxis() {
		setTickMarkType(1);
	}

	// 读XML文件
	public void readXML(Element element) {
		super.readXML(element);		
	}

	// 写XML文件
	public void writeXML(PrintWriter writer) {
		writer.print("<Axis class=\"" + this.getClass().getName() + "\"");
		super.writeXML(writer);
	}
}
