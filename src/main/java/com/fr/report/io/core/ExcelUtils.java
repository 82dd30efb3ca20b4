/*
 * Maps a packed ARGB colour to the index of the nearest entry in POI's HSSFColor palette by
 * squared RGB distance. Each answer is cached as strings in a static Hashtable keyed by the input
 * value, so a repeated colour skips the palette scan.
 */
package com.fr.report.io.core;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.poi.hssf.util.HSSFColor;

/**
 * Excel导出的工具类
 */
public class ExcelUtils {

	public static final double AJUST_WIDTH = 36.6;

	public static final double AJUST_HEIGHT = 15.74;

	/**
	 * 缓存: 颜色的RGB数值(字符串) 到 excel颜色下标(字符串) 的映射
	 */
	private static Hashtable colorHash = new Hashtable();

	// 不让以后的导出在该Hash中做put动作!!!
	private static Hashtable hssfColorIndexHash = HSSFColor.getIndexHash();

	/**
	 * 将窗口颜色转换成excel的颜色
	 * 
	 * @param col
	 *            color窗口颜色
	 * @return 对应的excel的颜色
	 */
	public static short transColor(int col) {
		Object o = colorHash.get(String.valueOf(col));
		if (o == null) {
			// Alpha is kept in the Color but ignored; only red, green and blue enter the distance.
			Color color = new Color(col, true);
			int red = color.getRed();
			int green = color.getGreen();
			int blue = color.getBlue();
			double closest = Integer.MAX_VALUE;
			int theindex = 0;
			for (Iterator it = hssfColorIndexHash.keySet().iterator(); it
					.hasNext();) {
				int key = ((Integer) it.next()).intValue();
				HSSFColor hssfcolor = (HSSFColor) hssfColorIndexHash.get(key);
				short[] rgb = hssfcolor.getTriplet();
				// 选择空间距离最小的颜色
				double dis = Math.pow(red - rgb[0], 2)
						+ Math.pow(green - rgb[1], 2)
						+ Math.pow(blue - rgb[2], 2);

				// Strict less-than keeps the first palette entry met on a tie. An exact match
				// gives distance 0 and ends the scan early; for example, input 255,255,255 against
				// a palette entry 255,255,255.
				if (dis < closest) {
					closest = dis;
					theindex = key;
				}
				if (closest == 0) {
					break;
				}
			}
			colorHash.put(String.valueOf(col), String.valueOf(theindex));
			return (short) theindex;

		} else {
			return Short.valueOf((String) o).shortValue();
		}
	}
}
