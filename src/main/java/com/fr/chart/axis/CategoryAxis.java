/*
 * Category axis that starts with tick mark type 1 and writes its XML as an Axis element tagged
 * with its runtime class name.
 */
package com.fr.chart.axis;

import java.io.PrintWriter;

import org.w3c.dom.Element;

// Define for Category Axis.  
public class CategoryAxis extends AbstractAxis {
	public CategoryAxis() {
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
