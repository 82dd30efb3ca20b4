/*
 * Gives every ChartData subclass a shallow field-by-field clone.
 */
package com.fr.data;

/**
 * ChartData 的基类。
 */
public abstract class AbstractChartData implements ChartData {

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
