package com.fr.chart.axis;

import com.fr.base.FRFont;
import com.fr.chart.Title;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.Format;
import java.util.List;

import org.w3c.dom.Element;

// Define for Axis.  
public interface Axis extends Cloneable, Serializable {

	/**
	 * Width of the axis line in pixels; the other constants here are also pixel gaps used when
	 * reserving space around the axis.
	 */
	int LINE_SIZE = 1;

	/**
	 * Gap in pixels between the axis line and its labels.
	 */
	int LINE_LABEL_GAP = 6;

	/**
	 * Gap in pixels between the labels and the axis title.
	 */
	int LABEL_TITLE_GAP = 1;

	/**
	 * Length in pixels of each tick mark drawn across the axis line.
	 */
	int TICKMARK_LENGTH = 4;

	/**
	 * Title shown beside the axis; an implementation may return null when it has no title.
	 */
	Title getTitle();

	/**
	 * Implementations are free to ignore the value, so a later getTitle() need not return it.
	 */
	void setTitle(Title Title);

	/**
	 * Returns the color of the axis line.
	 * 
	 * @return The color of the axis line.
	 */
	Color getAxisLineColor();

	/**
	 * Sets the color of the axis line.
	 * 
	 * @param axisLineColor
	 *            The color of the axis line.
	 */
	void setAxisLineColor(Color axisLineColor);

	/**
	 * Returns <code>true</code> if the axis label is shown.
	 * 
	 * @return A boolean indicating if the axis label should be shown.
	 */
	boolean isLabelVisible();

	/**
	 * Sets <code>true</code> if the axis label not display all.
	 * 
	 * @param isStagger
	 *            A boolean indicating if the axis label not display all.
	 */
	void setIsStagger(boolean isStagger);

	/**
	 * Returns <code>true</code> if the axis label not display all.
	 * 
	 * @return A boolean indicating if the axis label not display all
	 */
	boolean isStagger();

	/**
	 * Sets <code>true</code> if the axis label should be shown.
	 * 
	 * @param labelVisible
	 *            A boolean indicating if the axis label should be shown.
	 */
	void setLabelVisible(boolean labelVisible);

	/**
	 * Returns the font of the label.
	 * 
	 * @return The font of the label.<code>FRFont</code>.
	 */
	FRFont getLabelFont();

	/**
	 * Sets the font of the label.
	 * 
	 * @param labelFont
	 *            The label font.
	 */
	void setLabelFont(FRFont labelFont);

	/**
	 * Returns a value indicating if the label is shown vertically.
	 * 
	 * @return A value indicating if the label should be shown
	 *         vertically.
	 */
	int getIsVerticalText();

	/**
	 * Sets a value indicating if the label should be shown vertically.
	 * 
	 * @param isVerticalText
	 *            A value indicating if the label should be shown
	 *            vertically.
	 */
	void setIsVerticalText(int isVerticalText);

	/**
	 * Returns the rotation angle of the label.
	 * 
	 * @return The rotation angle of the label.[-90 90]
	 */
	int getLabelRotation();

	/**
	 * Set the rotation angle of the label.
	 * 
	 * @param rotation
	 *            -90 ~ 90.
	 */
	void setLabelRotation(int rotation);

	/**
	 * Sets the number of label.
	 * 
	 * @param labelNumber
	 *            The number of label.
	 */
	void setLabelNumber(int labelNumber);

	/**
	 * Return the number of label.
	 * 
	 * @return The number of label.
	 */
	int getLabelNumber();

	/**
	 * Return the format to format label , return <code>null</code> if use
	 *         default format.
	 * 
	 * @return The number format to format label ,or <code>null</code> if
	 *         use default format.
	 */
	Format getLabelFormat();

	/**
	 * Set the format to format label , default value is
	 * <code>null</code>.
	 * 
	 * @param formate
	 *            The format to format label.
	 */
	void setLabelFormat(Format formate);

	/**
	 * Return the type of tickMark.
	 * 
	 * @return The type of tickMark.
	 */
	int getTickMarkType();

	/**
	 * Set the type of tickMark.
	 * 
	 * @param tickMarkType
	 *            The type of tickMark.
	 */
	void setTickMarkType(int tickMarkType);

	/**
	 * Returns the axis title space.
	 * 
	 * @param position
	 *            The position to reserve space.
	 * @return The space reserved for axis' title.
	 */
	double getTitleSpace(int position);

	/**
	 * Calculate the max space at given position to hold for labels.
	 * 
	 * @param position
	 *            The element position to place.
	 * @param valueList
	 *            The value list to be shown.
	 * @return The scaler.
	 */
	double getMaxSpace(int position, List valueList, boolean isLabelVisible);

	/**
	 * Draw Axis elements.
	 * 
	 * @param g2d
	 *            The <code>Graphics2D</code> to be drawn on
	 * @param bounds
	 *            The graph boundRectangle to draw.
	 * @param position
	 *            The position to put axis label
	 * @param labelList
	 *            Label List.
	 * @param isMaxAxis
	 *            A boolean value represents if it is a max precision axis.
	 * @param isRotate
	 *            <code>true</code> if rotate the coordinate system 90
	 *            degree.
	 * @param fontScaler
	 *            The font Scale of the axis.
	 * @param isAutoStringResume
	 *            <code>true</code> if resume label values when the label
	 *            values are string convert from number .
	 * @param interval
	 *            The interval between shown labels.
	 */
	void paint(Graphics2D g2d, Rectangle2D bounds, int position,
			List labelList, boolean isMaxAxis, boolean isRotate,
			double fontScaler, boolean isAutoStringResume,
			double interval);

	/**
	 * Returns a clone of the axis.
	 * 
	 * @return A clone.
	 * @throws CloneNotSupportedException
	 *             if there is a problem with cloning.
	 */
	Object clone() throws CloneNotSupportedException;

	// 读XML文件
	void readXML(Element element);

	// 写XML文件
	void writeXML(PrintWriter writer);
}
