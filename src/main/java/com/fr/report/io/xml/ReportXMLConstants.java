/*
 * Defines the version number of the report XML format and the element tag names used in it.
 */
package com.fr.report.io.xml;

public class ReportXMLConstants {
	/**
	 * Version of the report XML layout.
	 */
	public static final double VERSION = 3.0;
	public static final String Location_TAG = "Location";
	/**
	 * Short form of the location tag.
	 */
	public static final String Location_TAG_SIMPLE = "Loc";
	public static final String Border_Tag = "Border";
	public static final String Hyperlink_TAG = "Hyperlink";
	public static final String HighlighGroup_TAG = "HighlightList";
	public static final String PARAMETER_TAG = "Parameter";
	
	//for chart
	public static final String Style_Tag = "Style"; //用于写Style
	public static final String ChartTitle_Tag = "Title";
	public static final String ChartLegend_Tag = "Legend";
	
	public static final String ChartDescriptor_Tag = "ChartDescriptor";
	/**
	 * This has the same string, Style, as Style_Tag, so both constants name the same tag.
	 */
	public static final String ChartStyle_Tag = "Style";		//用于写Style的名称。

	public static final String HotHyperlink_Tag = "HotHyperlink";	
}
