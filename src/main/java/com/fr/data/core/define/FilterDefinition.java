package com.fr.data.core.define;

import com.fr.base.XMLable;
import com.fr.data.ChartData;

/**
 * 图表数据的定义, 由它生成图表所用的ChartData。
 */
public interface FilterDefinition extends XMLable {

	/**
	 * 按定义生成图表数据。
	 */
	public ChartData createChartData();
}
