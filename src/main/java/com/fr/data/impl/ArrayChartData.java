/*
 * Serves chart data from arrays: one array of series labels, one array of category labels along
 * the X axis, and a two-dimensional array of cells read by row and column. The X-label and Y-label
 * methods just forward to the category and range methods.
 */
package com.fr.data.impl;

import com.fr.data.AbstractChartData;

import java.sql.Date;

/**
 * 一般图表的数据，以二维数组为数据源。
 * <p>
 * 含有一个二维数据，在对应的位置上取出相关信息
 * <p>
 */

public class ArrayChartData extends AbstractChartData {
	
	// 每个数据项的名称
		private String[] seriesLabelNames;
		
	// 横坐标的名字
		private String[] xLabelNames;
		
	// 保存的数据数组
		private Object[][] baseArrayData;
		
	/**
	 *	ArrayChartData 构造函数
	 */
	public ArrayChartData(String[] seriesLabelNames, String[] xLabelNames, Object[][] baseArrayData) {
		super();
		this.seriesLabelNames = seriesLabelNames;
		this.xLabelNames = xLabelNames;
		this.baseArrayData = baseArrayData;
	}
	
   /**
   	* X坐标个数。
   	*/
	public int getXLabelCount() {
		return getCategoryLabelCount();
	}

	/**
	* 将数据按类别分的类别数（在类别图、面积图、直方图、堆积图  有用）。
	*/
	public int getCategoryLabelCount() {
		// The count comes from the label array, not from the data array, so reading each index
		// below it relies on the two arrays agreeing in size.
		return this.xLabelNames.length;
	}
	
	/**
	* 获取INDEX处的X坐标标签。
	*/
	public Object getXLabel(int index) {
		return getCategoryLabel(index);
	}

	/**
	* 将数据按类别，获取INDEX处的X坐标标签。
	*/
	public Object getCategoryLabel(int index) {
		return this.xLabelNames[index];
	}
	
	/**
	* 数据项的个数。
	*/
	public int getSeriesCount() {
		return this.seriesLabelNames.length;
	}

	/**
	* 获取INDEX处数据项的标签名称。
	*/
	public Object getSeriesLabel(int index) {
		return this.seriesLabelNames[index];
	}

	/**
	* 获取ROW行X坐标标签，COLUMN列数据项标签位置对应的数据。
	*/
	public Number getValueAt(int row, int column) {
		Object valueAt = this.baseArrayData[row][column];
		
		// 如果是数值类型则返回数值
		if (valueAt instanceof Number) {
			return (Number)valueAt;
		// 如果是是时间类型则转化为数字
		} else if( valueAt instanceof Date){
			// Only java.sql.Date is matched here, since that is the imported Date. Its millisecond
			// time is returned as a Long.
			return new Long(((Date)valueAt).getTime());
		// 如果是String 类型则判断一下,应该是按照 yyyy-mm-dd 的格式表示时间
		} else if (valueAt instanceof String) {
			// The first ten characters are parsed as a yyyy-mm-dd date and returned in
			// milliseconds. Text that does not parse gives null instead of a number.
			try {
				Date date = Date.valueOf(valueAt.toString().substring(0, 10));
				return new Long(date.getTime());
			} catch (IllegalArgumentException e) {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	* 获取ROW行X坐标标签，COLUMN列数据项标签位置对应的数据标签。
	*/
	public Object getYLabel(int row, int column) {
		return getRangeLabel(row, column);
	}

	/**
	* 获取ROW行COLUMN列对应的标签。
	*/
	public Object getRangeLabel(int row, int column) {
		return this.baseArrayData[row][column];
	}

}
