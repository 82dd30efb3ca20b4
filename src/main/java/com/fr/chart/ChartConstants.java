package com.fr.chart;

/**
 * Values shared by the chart plots while they paint.
 */
public class ChartConstants {
	/**
	 * The step a date axis starts below its earliest date; set by the last date axis computed.
	 */
	public static double addForDateStart = 0;
}
