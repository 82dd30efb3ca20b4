/*
 * Builds tick labels and tick positions for chart axes from ChartData, and works out pixel offsets
 * along an axis. Category labels are copied and formatted. For value axes, the methods gather a
 * numeric range across series: plain extremes, or per-category sums for stacked bar, line and area
 * styles. That range goes to innerRefreshValueAxisList, which lays ticks at multiples of a step
 * from getIncrement. Date-like data goes to innerRefreshValueAxisListDate instead, which also
 * writes its step into ChartConstants.addForDateStart. Callers pass output lists that are cleared
 * and refilled as parallel label and position lists, largest value first.
 */
package com.fr.chart.plot;

import com.fr.base.FRContext;
import com.fr.chart.ChartConstants;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.CategoryChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Asst方法， 用于数值轴和类目轴刻度信息相关
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class PlotUtil {
	public PlotUtil() {
	}

	/**
	 * 刷新数据的类属轴标签。
	 */
	public static void refreshCategoryAxisList(List c, ChartData data, Format m) {
		// Clearing first means repeated refreshes replace the labels rather than append to them.
		c.clear();

		for (int i = 0; i < data.getCategoryLabelCount(); i++) {
			Object text = data.getCategoryLabel(i);

			// A formatting exception is swallowed, so that label is added unformatted.
			try {
				if (m != null)
					text = m.format(text);
			} catch (Exception e) {
				// ignore
			}

			c.add(text);
		}

	}

	// Reads each category label as a number and builds X-axis ticks over their range, with no
	// fixed bounds, returning true. A null label counts as 0. A label that fails to parse is only
	// reported, and it reuses the previous label's value because value is not reset.
	public static boolean refreshXYScatterAxisList(List xLabels, List yPositions,
			                                  ChartData data, Format formatter, double increment) {
		try {
			double maxValue = Double.MIN_VALUE;
			double minValue = Double.MIN_VALUE;
			double value = 0D;

			for (int i = 0; i < data.getCategoryLabelCount(); i++) {
				Object cateLabel = data.getCategoryLabel(i);

				if (cateLabel == null) {
					value = 0.0D;
				} else {
					try {
						value = Double.parseDouble(cateLabel+"");
					} catch (NumberFormatException numberformatexception) {
						numberformatexception.printStackTrace();
					}
				}

				maxValue = Math.max(maxValue, value);
				minValue = Math.min(minValue, value);
			}

			innerRefreshValueAxisList(xLabels, yPositions, formatter, maxValue, minValue, increment, false);

			return true;
		} catch (NumberFormatException e) {
			xLabels.clear();
			yPositions.clear();

			for (int k = data.getCategoryLabelCount() + 1; k >= 0; k--) {
				xLabels.add(" " + k);
				yPositions.add(new Double(k));
			}

			return false;
		}
	}

	/**
	 * 刷新数据的数值轴标签。
	 */
	public static void refreshValueAxisList(List yLabels, List yPositions, ChartData data, Format format, double bestIncrement) {
		// Uses every series, 0 inclusive to getSeriesCount() exclusive.
		refreshValueAxisList(yLabels, yPositions, data, 0, data.getSeriesCount(), format, bestIncrement);
	}


	/**
	 * 刷新数据的数值轴标签。
	 */
	public static void refreshValueAxisList(List yLabel, List yPositions, ChartData data, int otherSets, 
			int separateSets, Format format, double increment) {
		// Scans series otherSets (inclusive) to separateSets (exclusive) over all categories; a
		// null value counts as 0.
		double ymax = Double.MIN_VALUE;
		double ymin = Double.MAX_VALUE;

		//判断是否是时间轴
		boolean nonDateType = isNonDateType(data);
		
		// For numeric data both bounds start at 0, so the axis always spans zero. For example,
		// values 3 and 7 give ymin 0 and ymax 7.
		if (nonDateType) {
			ymax = 0;
			ymin = 0;
		}

		Number dataValue;
		double value = 0D;

		//遍历序列
		for (int i = otherSets; i < separateSets; i++) {
			//遍历每个序列的数据
			for (int j = 0; j < data.getCategoryLabelCount(); j++) {
				dataValue = data.getValueAt(i, j);
				
				if (dataValue == null) {
					value = 0.0D;
				} else {
					value = dataValue.doubleValue();
				}

				// 数值轴中正值只影响最大值，非正值只影响最小值
				if (nonDateType) {
					if (value > 0.0D) {
						ymax = Math.max(ymax, value);
					} else {
						ymin = Math.min(ymin, value);
					}
				} else {
					// Date data keeps the true extremes, because the date ticks are laid out from
					// ymin rather than from zero.
					ymax = Math.max(ymax, value);
					ymin = Math.min(ymin, value);
				}
			}
		}

		if (nonDateType) {
			//刷新替代标签
			innerRefreshValueAxisList(yLabel, yPositions, format, ymax, ymin, increment, false);
		} else {
			innerRefreshValueAxisListDate(yLabel, yPositions, format, ymax, ymin);
		}

	}

	/**
	 * 计算堆积情况下的数值轴刻度，标签存入otherLabels，位置存入positions。
	 * 
	 * @param otherLabels
	 *            刻度标签
	 * @param positions
	 *            刻度位置
	 * @return 刻度间隔
	 */
	public static double refreshValueAxisStackList(List otherLabels,
			List positions, ChartData data, Format format,
			ChartDescriptor cDes, double increment) {
		// Uses every series and returns the step chosen for the ticks.
		return refreshValueAxisStackList(otherLabels, positions, data, 0, data
				.getSeriesCount(), format, cDes, increment);
	}

	/**
	 * 获取刻度值
	 * @param otherSets
	 *            首关联Series
	 * @param separateSets
	 *            尾关联Series
	 * @see #refreshValueAxisStackList(List, List, ChartData, Format,
	 *      ChartDescriptor, double)
	 */
	public static double refreshValueAxisStackList(List otherLabels,
			List positions, ChartData data, int otherSets, int separateSets,
			Format format, ChartDescriptor cDes, double increment) {
		double ymax = 0;
		double ymin = 0;
		Number dataValue = null;
		ChartStyle defStyle = cDes.getChartStyle();
		ChartStyle style = null;
		boolean nonDateType = isNonDateType(data);
		ymax = Double.MIN_VALUE;
		ymin = Double.MIN_VALUE;

		int rowCount = data.getCategoryLabelCount();

		//横向扫描
		for (int j = 0; j < rowCount; j++) {
			//纵向扫描
			double tn1 = 0;
			double tn2 = 0;
			double cn1 = 0;
			double cn2 = 0;
			double an1 = 0;
			double an2 = 0;

			double valueTemp = 0;
			for (int i = otherSets; i < separateSets; i++) {
				style = cDes.getChartStyle(i);

				style = (style == null) ? defStyle : style;
				// A series style that is not a CategoryChartStyle falls back to the default style;
				// if that is not bar, line or area either, the value adds nothing to the range.
				style = (style instanceof CategoryChartStyle) ? style : defStyle;

				dataValue = data.getValueAt(i, j);
				
				valueTemp = (dataValue == null) ? 0 : dataValue.doubleValue();
				
				// On a date axis, ymin is seeded from the first cell, or from any nonzero value
				// while ymin is still exactly 0.
				if (!nonDateType && ((valueTemp != 0.0 && ymin == 0) || (i == 0 && j == 0))) {
					ymin = valueTemp;
				}
				
				if (style instanceof BarChartStyle) {
					if (((BarChartStyle) style).isStacked()) {
						if (valueTemp > 0) {
							tn1 = tn1 + valueTemp;
						} else {
							tn2 = tn2 + valueTemp;
						}
					} else {
						ymax = Math.max(ymax, valueTemp);
						ymin = Math.min(ymin, valueTemp);
					}
				} else if (style instanceof LineChartStyle) {
					if (((LineChartStyle) style).isStacked()) {
						if (valueTemp > 0) {
							cn1 = cn1 + valueTemp;
						} else {
							cn2 = cn2 + valueTemp;
						}
					} else {
						ymax = Math.max(ymax, valueTemp);
						ymin = Math.min(ymin, valueTemp);
					}
				} else if (style instanceof AreaChartStyle) {
					if (((AreaChartStyle) style).isStacked()) {
						if (valueTemp > 0) {
							an1 = an1 + valueTemp;
						} else {
							an2 = an2 + valueTemp;
						}
					} else {
						ymax = Math.max(ymax, valueTemp);
						ymin = Math.min(ymin, valueTemp);
					}
				}
			}

			// Each category's positive stack totals can raise ymax.
			ymax = Math.max(Math.max(Math.max(ymax, tn1), cn1), an1);

			// Negative stack totals lower ymin only on a numeric axis.
			if (nonDateType) {
				if (tn2 != 0) {
					ymin = Math.min(ymin, tn2);
				}

				if (cn2 != 0) {
					ymin = Math.min(ymin, cn2);
				}

				if (an2 != 0) {
					ymin = Math.min(ymin, an2);
				}
			}
		}

		if (nonDateType) {
			return innerRefreshValueAxisList(otherLabels, positions, format, ymax, ymin, increment, false);
		} else {
			return innerRefreshValueAxisListDate(otherLabels, positions, format, ymax, ymin);
		}
	}

	/**
	 * 设置统计图中立轴的刻度。
	 * <p>
	 * 
	 * @param yLabels
	 *            立轴刻度的标签。
	 * @param yPositions
	 *            立轴刻度的位置。
	 * @param ymax
	 *            Y值最大值。
	 * @param ymin
	 *            Y值最小值。
	 * @return 刻度间隔
	 */
	public static double innerRefreshValueAxisList(List yLabels,
			List yPositions, Format format, double ymax, double ymin,
			double bestIncrement, boolean fixed) {
		yLabels.clear();
		yPositions.clear();

		// Values pass through ChartUtil.fixDoubleValue first. A zero maximum becomes 1 so all-zero
		// data still gets an axis, and a maximum below the minimum becomes ymin + 1.
		ymax = (ChartUtil.fixDoubleValue(ymax) == 0) ? 1 : ChartUtil.fixDoubleValue(ymax);
		ymin = ChartUtil.fixDoubleValue(ymin);
		ymax = (ymax < ymin) ? (ymin + 1) : ymax;

		// 计算合适的递增值(在用户没设置刻度间隔的情况下)
		if (bestIncrement <= 0 || ymax - ymin <= bestIncrement) {
			// A step that is not positive, or not smaller than the range, is replaced. For
			// example, range 0..100 with step 150: 100/3 = 33.3 scales to 3.33, snaps to 2, and
			// gives a step of 20.
			bestIncrement = getIncrement(ymin, ymax);
		}

		double increment = bestIncrement;

		double curr = 0;
		Double value = new Double(curr);
		// 将0放在这个位置，而不是在最后，因为有的地方还得使用
		if (ymin <= 0) {
			yLabels.add(value);
			yPositions.add(value);
		}

		// Positive ticks step up from 0 and skip any below ymin. Unless fixed, the first tick at
		// or above ymax is kept and the loop stops; when fixed, no tick beyond ymax is added. Each
		// tick is inserted at the front, so 0..7 with step 2 gives 8, 6, 4, 2, 0.
		if (ymax > 0) {
			do {
				curr = curr + increment;

				if (curr >= ymin) {
					if (curr > ymax && fixed)
						break;

					value = new Double(curr);
					yLabels.add(0, value);
					yPositions.add(0, value);
					if (curr >= ymax && !fixed)
						break;
				}
			} while (true);
		}

		// Negative ticks mirror this: they step down from 0, skip any above ymax, and are
		// appended. For example, ymin -3 with step 2 adds -2 and then -4.
		if (ymin < 0) {
			curr = 0;

			do {
				curr = curr - increment;

				if (curr > ymax)
					continue;

				if (curr < ymin && fixed)
					break;

				value = new Double(curr);
				yLabels.add(value);
				yPositions.add(value);

				if (curr <= ymin && !fixed)
					break;
			} while (true);
		}

		// Only labels become strings; positions stay Doubles.
		for (int i = 0; i < yLabels.size(); i++) {
			if (format != null) {
				yLabels.set(i, (new StringBuffer()).append("").append(format.format(yLabels.get(i))).toString());
			} else {
				yLabels.set(i, Utils.objectToString(yLabels.get(i)));
			}
		}

		return increment;
	}

	/**
	 * 生成时间轴的刻度，标签存入text，位置存入value。
	 * 
	 * @return 刻度间隔
	 */
	private static double innerRefreshValueAxisListDate(List text,
			List value, Format textFormat, double ymax, double ymin) {
		text.clear();
		value.clear();

		ymax = (ChartUtil.fixDoubleValue(ymax) == 0) ? 1 : ChartUtil.fixDoubleValue(ymax);
		ymin = ChartUtil.fixDoubleValue(ymin);
		ymax = (ymax < ymin) ? (ymin + 1) : ymax;

		// The step is always computed here, never taken from the caller. ymin is then lowered by
		// one step, so the lowest tick sits one step before the earliest value.
		double increment = getIncrement(ymin, ymax);
		ChartConstants.addForDateStart = increment;

		ymin = ymin - ChartConstants.addForDateStart;

		// Positions are offsets from the shifted ymin, which holds position 0. Each label is a
		// Date built from the offset plus ymin, read as milliseconds.
		Double temp = new Double(ymin);
		text.add(new Date(temp.longValue()));
		value.add(new Double(0));

		// Positive offsets are inserted at the front until the offset reaches ymax - ymin.
		if (ymax - ymin > 0) {
			double curr = 0;
			do {
				curr += increment;
				temp = new Double(curr);

				text.add(0, new Date(temp.longValue() + (long) ymin));
				value.add(0, temp);
			} while (!(curr >= ymax - ymin));
		}

		// A negative span steps offsets downward and appends them after position 0.
		if (ymax - ymin < 0) {
			double curr = 0;
			do {
				curr -= increment;
				temp = new Double(curr);
				text.add(new Date(temp.longValue() + (long) ymin));
				value.add(temp);
			} while (!(curr <= ymax - ymin));
		}

		for (int i = 0; i < text.size(); i++) {
			if (textFormat != null) {
				text.set(i, "" + textFormat.format(text.get(i)));
			} else {
				// Without a format, the label keeps the first ten characters of the date's string
				// form.
				text.set(i, Utils.objectToString(text.get(i)).substring(0, 10));
			}
		}

		return increment;
	}

	// Splits the range into thirds, scales that step by powers of ten into the range 1 to 10
	// (recording the scale in factor), snaps it, and scales it back. For example, 0..0.5 gives
	// 0.1667, scaled by 10 to 1.667, snapped to 1, giving a step of 0.1.
	private static double getIncrement(double min, double max) {
		double tickValue = 0;
		double factor = 1;
		
		// 将区间三等分作为初始刻度
		tickValue = (max - min) / 3;

		// 将tickValue规整到1~10之间，factor记录缩放倍数
		double down0 = 1.0;

		if (tickValue <= 1.0) {
			down0 = Math.pow(10D, Math.ceil(Math.log(1 / tickValue)
					/ Math.log(10)));
			factor = 1 / down0;
			tickValue = tickValue * down0;
		}

		// A step above 10 is divided by 10^(digits-1), so 33.3 becomes 3.33 with factor 10.
		if (tickValue > 10) {
			down0 = Math.pow(10D, Math.ceil(Math.log(tickValue) / Math.log(10))
					- 1);
			factor = down0;
			tickValue = tickValue / down0;
		}

		// 取整为1、2或4
		if (tickValue <= 2) {
			tickValue = 1;
		} else if (tickValue <= 4) {
			tickValue = 2;
		} else if (tickValue <= 5) {
			tickValue = 4;
		} else if (tickValue <= 10) {
			tickValue = 4;
		}

		return tickValue * factor;
	}

	/**
	 * 如果第一个数据是数字，则是非时间轴，否则猜是时间轴。
	 * 
	 * @return 不是时间轴的话返回true。
	 */
	public static boolean isNonDateType(ChartData data) {
		// The type is judged only from range label (0,0). Empty data, a Number, or any other
		// object means numeric. A java.util.Date, or a String whose first ten characters parse as
		// yyyy-mm-dd through java.sql.Date.valueOf, means date. A String shorter than ten
		// characters throws in substring and therefore counts as numeric.
		int series = data.getSeriesCount();
		int cate = data.getCategoryLabelCount();
		Object theAnswer = null;

		if ((series == 0) || (cate == 0))
			return true;
		else
			theAnswer = data.getRangeLabel(0, 0);

		if (theAnswer instanceof Number) {
			return true;
		} else if (theAnswer instanceof String) {
			try {
				java.sql.Date.valueOf(theAnswer.toString().substring(0,10));

				return false;
			} catch (Exception eex) {
				return true;
			}
		} else if (theAnswer instanceof java.util.Date) {
			return false;
		} else {
			return true;
		}
	}

	// A java.sql.Date gives its milliseconds directly. Anything else is parsed from its string
	// form with FRContext's default date format; a parse failure gives null.
	public static Number dateToNumber(Object theDate) {
		if (theDate == null)
			return null;

		if ((theDate instanceof java.sql.Date)) {
			return new Long(((java.sql.Date) theDate).getTime());
		} else {
			try {
				return new Long(FRContext.getFRContext().getDefaultValues()
						.getDateFormat().parse(theDate + "").getTime());
			} catch (ParseException ex) {
				return null;
			}
		}
	}

	/**
	 * @return 最小的时间 类型getValueAt 一般用于查询日期类型
	 */
	public static long getMindate(ChartData data) {
		// Numeric data, or data with no non-null value, gives 0. Otherwise the first non-null
		// value seeds the result (flag turns false after it), and every later value can only lower
		// it.
		long mindate = 0L;
		if (isNonDateType(data)) {
			return 0L;
		} else {
			boolean flag = true;
			for (int i = 0; i < data.getSeriesCount(); i++) {
				for (int j = 0; j < data.getCategoryLabelCount(); j++) {
					if (data.getValueAt(i, j) != null) {

						if (((i == 0 && j == 0) || (mindate == 0 && flag))) {
							mindate = data.getValueAt(i, j).longValue();
						} else
							mindate = Math.min(data.getValueAt(i, j)
									.longValue(), mindate);
						flag = false;
					}
				}
			}
		}
		return mindate;
	}

	/**
	 * @return 最大的时间 类型getValueAt 一般用于查询日期类型
	 */
	public static long getMaxdate(ChartData data) {
		// Mirrors getMindate: the first non-null value seeds the result, and later values can only
		// raise it.
		long maxdate = 0L;
		if (isNonDateType(data)) {
			return 0L;
		} else {
			boolean flag = true;
			for (int i = 0; i < data.getSeriesCount(); i++) {
				for (int j = 0; j < data.getCategoryLabelCount(); j++) {
					if (data.getValueAt(i, j) != null) {

						if (((i == 0 && j == 0) || (maxdate == 0 && flag))) {
							maxdate = data.getValueAt(i, j).longValue();
						} else
							maxdate = Math.max(data.getValueAt(i, j)
									.longValue(), maxdate);
						flag = false;
					}
				}
			}
		}
		return maxdate;
	}

	/**
	 * list的元素反转放置。
	 * @param axisLabelList axis标签的list。其中的元素反转了一下而已。
	 */
	public static void reverseAxisLabelList(List axisLabelList) {
		// Swaps pairs from both ends in place; the middle item of an odd-sized list stays put, and
		// an empty list is left unchanged.
		for (int m = 0; m < axisLabelList.size() / 2; m++) {

			Object stringToChenon = axisLabelList.get(m);
			axisLabelList.set(m, axisLabelList
					.get(axisLabelList.size() - 1 - m));
			axisLabelList.set(axisLabelList.size() - 1 - m, stringToChenon);

		}

	}

	public static float caculateAxisPosition(int axisPos, List names,
			List teeAxisPosList, double width, boolean isStub,
			boolean relAxisIsNumber, double axisMin, double axisMax) {
		// Passes null segment widths, so those widths go to a temporary list and are discarded.
		return caculateAxisPosition(axisPos, names, teeAxisPosList, null,
				width, isStub, relAxisIsNumber, axisMin, axisMax);
	}

	public static float caculateAxisPosition(int axisPos, List names,
			List teeAxisPosList, List teeAxisList, double width,
			boolean isStub, boolean relAxisIsNumber, double axisMin,
			double axisMax) {
		// For a numeric axis, the first and last names set the span and spacing, and the width is
		// divided so that each spacing and each gap to axisMin and axisMax gets the same pixels
		// per unit. For example, names 10, 20, 30 with axis 0..40 and width 400 give 100 per name
		// and gaps of 100 each. At least two names are needed, since the divisor is names.size() -
		// 1.
		float axisContentWidth;
		float gap1 = 0, gap2 = 0;
		if (relAxisIsNumber) { // 当彩色块所关联的轴是数值轴时
			double tempname1 = Double.parseDouble(names.get(0).toString());
			double tempname2 = Double.parseDouble(names
					.get(names.size() - 1).toString());
			double tempMin1 = Math.min(tempname1, tempname2);
			double tempMax1 = Math.max(tempname1, tempname2);

			double spacing = Math.abs(tempMax1 - tempMin1)
					/ (names.size() - 1);
			axisContentWidth = (float) (Math.abs(width
					/ ((Math.abs(tempMin1 - axisMin) + Math
					.abs(axisMax - tempMax1)) / spacing + names.size() - 1.0)));

			gap1 = (float) (Math.abs(axisContentWidth * (tempMin1 - axisMin) / spacing));
			gap2 = (float) (Math.abs(axisContentWidth * (axisMax - tempMax1) / spacing));
		} else { // 当所关联的轴是类目轴或时间轴时,类目轴不需要gap
			axisContentWidth = (float) width / (names.size() - 1);
		}
		if (teeAxisList == null) {
			teeAxisList = new ArrayList();
		}
		// For axisPos 1 or 3, positions rise from gap1, with an optional 0 start and width end.
		// Each entry's segment is the per-name width, except that the last name gets gap2. Results
		// are appended to the caller's lists without clearing them.
		if ((axisPos == 3) || (axisPos == 1)) {
			if (gap1 > 0) {
				teeAxisPosList.add(new Double(0.0));
				teeAxisList.add(new Double(gap1));
			}
			for (int m = 0; m < names.size(); m++) {
				teeAxisPosList.add(new Double(axisContentWidth * m + gap1));
				if (m == names.size() - 1) {
					teeAxisList.add(new Double(gap2));
				} else {
					teeAxisList.add(new Double(axisContentWidth));
				}
			}
			if (gap2 > 0) {
				teeAxisPosList.add(new Double(width));
				teeAxisList.add(new Double(0));
			}
		}
		// axisPos 2 or 4 mirrors this with gap2 first; any other axisPos adds no positions.
		if ((axisPos == 2) || (axisPos == 4)) {
			if (gap2 > 0) {
				teeAxisPosList.add(new Double(0.0));
				teeAxisList.add(new Double(gap2));
			}
			for (int m = 0; m < names.size(); m++) {
				teeAxisPosList.add(new Double(
						axisContentWidth * m + gap2));
				if (m == names.size() - 1) {
					teeAxisList.add(new Double(gap1));
				} else {
					teeAxisList.add(new Double(axisContentWidth));
				}
			}
			if (gap1 > 0) {
				teeAxisPosList.add(new Double(width));
				teeAxisList.add(new Double(0));
			}
		}

		// When isStub is set, names itself grows: axisMin is appended at the end and axisMax is
		// inserted at the front, each only when its gap is positive.
		if (isStub) {
			if (gap1 > 0) {
				names.add(new StringBuffer().append("").append(axisMin)
						.toString());
			}
			if (gap2 > 0) {
				names.add(0, new StringBuffer().append("").append(axisMax)
						.toString());
			}

		}
		return axisContentWidth;
	}
}
