/*
 * Static-only holder of the sample chart data shown while designing.
 */
package com.fr.data.core;

import com.fr.base.Inter;
import com.fr.data.ChartData;
import com.fr.data.impl.ArrayChartData;

/**
 * 设计时图表显示的示例数据。
 */
public class DesignModelChartData {

	private DesignModelChartData() {
	}

	/**
	 * 三个系列, 四个分类的示例数据。
	 */
	public static ChartData getDesignChartData() {
		// Labels are localized text with a number appended, such as the category text followed by
		// 1 through 4.
		String series = Inter.getLocText("ChartF-Series");
		String category = Inter.getLocText("ChartF-Category");
		// Each inner row is one series and holds one value per category, so the values form a 3 by
		// 4 table.
		return new ArrayChartData(
				new String[]{series + "1", series + "2", series + "3"},
				new String[]{category + "1", category + "2", category + "3", category + "4"},
				new Object[][]{
					{new Integer(45), new Integer(60), new Integer(30), new Integer(75)},
					{new Integer(25), new Integer(40), new Integer(55), new Integer(35)},
					{new Integer(65), new Integer(20), new Integer(45), new Integer(50)}
				});
	}
}
