package com.fr.chart.axis;

import com.fr.chart.Title;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.util.List;

import org.w3c.dom.Element;

// Define for Radar Axis.  
public class RadarAxis extends AbstractAxis {
	
	/**
	 * Radar axes start with tick mark type 0, unlike category and value axes.
	 */
	public RadarAxis() {
		setTickMarkType(0);
	}

	/**
	 * Returns Title.
	 * 
	 * @return Title.
	 */
	public Title getTitle() {
		// A radar axis never has a title, so no title space is reserved for it.
		return null;
	}

	/**
	 * Sets Title.
	 * 
	 * @param Title
	 *            The Title to set.
	 */
	public void setTitle(Title Title) {
	}

	/**
	 * Sets <code>true</code> if the axis label should be shown.
	 * 
	 * @param labelVisible
	 *            A boolean indicating if the axis label should be shown.
	 */
	public void setLabelVisible(boolean labelVisible) {
	}

	// 计算坐标轴对应位置留出的空间.
	public double getMaxSpace(int position, List valueList, boolean isLabelVisible) {
		// Labels are only shown at position 2.
		if (position == 2) {
			// Label visibility is forced by position here, so any value given to setLabelVisible
			// is ignored; it is set before the superclass measures space.
			super.setLabelVisible(true);
		} else {
			super.setLabelVisible(false);
		}
		// The isLabelVisible argument is passed through unchanged, even though the stored flag was
		// just overwritten.
		return super.getMaxSpace(position, valueList, isLabelVisible);
	}

	// Draw the axis; labels are only shown at position 2.
	public void paint(Graphics2D g2d, Rectangle2D bounds, int position,
			List labelList, boolean isMaxAxis) {
		// This overload takes five arguments and so does not override the nine-argument paint
		// declared in Axis.
		if (position == 2) {
			super.setLabelVisible(true);
		} else {
			super.setLabelVisible(false);
		}
		super.paint(g2d, bounds, position, labelList, isMaxAxis);
	}
	
	// 读XML文件
	public void readXML(Element element) {
		super.readXML(element);
	}

	// 写XML文件
	public void writeXML(PrintWriter writer) {
		// Writes the concrete class name so the reader can create a RadarAxis again.
		writer.print("<Axis class=\"" + this.getClass().getName() + "\"");
		super.writeXML(writer);
	}
}
