/*
 * Draws a radar chart centred in the given bounds, sizing the radar so the widest and tallest
 * category labels still fit around it. The first loop visits each category once: it draws that
 * category's spoke and label, and stores two sets of points in divPoints and valuePoints. The
 * first set is the spoke's scale points and the second is each series' value point on that spoke.
 * The later loops only read these two lists, so that loop must run first. Those later loops draw
 * the polygon grid, each series' filled or outlined shape, markers and value texts, and finally
 * the value axis. For every data point, a tooltip shape is registered on the chart descriptor.
 */
package com.fr.chart.plot;

import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.axis.RadarAxis;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.RadarChartStyle;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 雷达图绘图类
 */
public class RadarPlot extends AbstractPlot {

	public RadarPlot(ChartDescriptor chartDescriptor) {
		super(chartDescriptor);
	}

	/**
	 * 绘制
	 * 
	 * @param g      绘图Graphics2D
	 * @param bounds 区域
	 */
	public void paint(Graphics2D g, Rectangle2D bounds, ChartData chartData) {

		// Works on a copy so the translations and composite changes below never reach the caller's
		// Graphics2D; the copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();

		// 记下图片起点坐标
		DoubleDimension2D offset = new DoubleDimension2D(bounds.getX(), bounds.getY());

		// 将原点移动到区域的左上角
		g2d.translate(bounds.getX(), bounds.getY());

		// 将原点移动到区域的中心
		offset.setSize(offset.getWidth() + bounds.getWidth() / 2, offset.getHeight() + bounds.getHeight() / 2);
		// offset follows both translations, so it holds the radar centre in the caller's
		// coordinates; tooltip shapes add it because they are not drawn through g2d.
		g2d.translate(bounds.getWidth() / 2, bounds.getHeight() / 2);

		RadarChartStyle plotStyle = (RadarChartStyle) getChartDescriptor().getChartStyle();

		// 计算所有标签中的最大宽度和最大高度
		double maxWidth = 0;
		double maxHeight = 0;

		// Labels are measured with the same font, rotation and border settings used to paint them
		// later, so the reserved margin matches the painted size.
		for (int i = 0; i < chartData.getCategoryLabelCount(); i++) {
			Dimension2D dim = ChartUtil.getTextDimension(chartData.getCategoryLabel(i) + "", plotStyle.getValuesFRFont(),
					plotStyle.getIsVerticalText(), plotStyle.getValuesRotation(), plotStyle.getValuesBorderStyle());
			maxWidth = Math.max(maxWidth, dim.getWidth());
			maxHeight = Math.max(maxHeight, dim.getHeight());
		}

		// Quarters the margin until twice of it fits; e.g. width 200 and maxWidth 150 gives 300 >
		// 200, so maxWidth becomes 37.5, and 75 fits.
		while (maxWidth * 2 > bounds.getWidth()) {
			maxWidth /= 4;
		}
		while (maxHeight * 2 > bounds.getHeight()) {
			maxHeight /= 4;
		}

		// Radius leaves one label margin on each side; e.g. bounds 200x160 with margins 37.5 and
		// 20 give min(125, 120) / 2 = 60.
		double radarRadius = Math.min(bounds.getWidth() - maxWidth * 2,
				bounds.getHeight() - maxHeight * 2) / 2;

		// ===================================================
		// 0. 绘制背景
		// ===================================================
		if (plotStyle.getPlotBackground() != null)
			plotStyle.getPlotBackground().paint(g2d,
					new Rectangle2D.Double(-radarRadius, -radarRadius, radarRadius * 2, radarRadius * 2));

		// ===================================================
		// 0.1 绘制边框
		// ===================================================
		if (plotStyle.getPlotBorderLineStyle() != 0) {

			g2d.setPaint(plotStyle.getPlotBorderLineColor());
			GraphHelper.drawRect(g2d, -radarRadius, -radarRadius, radarRadius * 2, radarRadius * 2);
		}

		// ===================================================
		// 1. 初始化 RadarAxis
		// ===================================================
		RadarAxis radarAxis = plotStyle.getRadarAxis();
		List/* <String> */ labels = new ArrayList/* <String> */();
		List/* <Double> */ values = new ArrayList/* <Double> */();
		// The code below reads the first entry as the maximum and the last as the minimum, and
		// divides by size - 1, so it relies on a descending list with at least two entries.
		PlotUtil.refreshValueAxisList(labels, values, chartData, radarAxis.getLabelFormat(), 0D);

		double maxValue = ((Double) values.get(0)).doubleValue();
		double minValue = ((Double) values.get(values.size() - 1)).doubleValue();
		// range is the value covered by one grid ring and step its length in pixels; e.g. values
		// 100, 75, 50, 25, 0 with radius 60 give range 25 and step 15.
		double range = (maxValue - minValue) / (values.size() - 1);
		double step = radarRadius / (values.size() - 1);

		double increment = Math.PI * 2 / chartData.getCategoryLabelCount();

		// ===================================================
		// 2. 绘制网格
		// ===================================================
		List/* <Point2D[]> */ divPoints = new ArrayList/* <Point2D[]> */();
		List/* <Point2D[]> */ valuePoints = new ArrayList/* <Point2D[]> */();

		for (int j = 0; j < chartData.getCategoryLabelCount(); j++) {

			// Starting at PI/2 with negated cos and sin puts the first spoke straight up, and
			// later spokes go clockwise on screen; with four categories, j = 1 gives x = radius, y
			// = 0, so it points right.
			double r = Math.PI / 2 + increment * j;
			double x = -radarRadius * Math.cos(r);
			double y = -radarRadius * Math.sin(r);

			g2d.setPaint(radarAxis.getAxisLineColor());
			GraphHelper.drawLine(g2d, x, y, 0, 0);

			// 记下坐标轴上的刻度点
			Point2D[] pivots = new Point2D[values.size() - 1];

			for (int i = 0; i < pivots.length; i++) {
				// Pivot i sits (i + 1) / n of the way along the spoke, so the last pivot is the
				// spoke's end; four pivots sit at 1/4, 2/4, 3/4 and 4/4.
				pivots[i] = new Point2D.Double(x * (i + 1) / pivots.length, y * (i + 1) / pivots.length);
			}
			divPoints.add(pivots);

			// 每个序列在该坐标轴上的值点
			Point2D[] vPoints = new Point2D[chartData.getSeriesCount()];

			for (int i = 0; i < chartData.getSeriesCount(); i++) {

				Object o = chartData.getValueAt(i, j);
				if (o == null) {
					o = new Double(0);
				}

				double value = ((Number) o).doubleValue();
				// Distance from the centre in pixels; e.g. value 50 with minValue 0, range 25 and
				// step 15 gives 30, and a null value is drawn as 0.
				double sp = step * (value - minValue) / range;
				vPoints[i] = new Point2D.Double(-sp * Math.cos(r), -sp * Math.sin(r));
			}

			valuePoints.add(vPoints);

			// ===================================================
			// 3. 绘制文本标签
			// ===================================================

			// 第一个分类标签需平移(-labelWidth / 2，-labelHeight - fontHeight / 2)
			// 非第一个分类标签视角度确定平移
			Dimension2D labelSize = ChartUtil.getTextDimension(chartData.getCategoryLabel(j) + "",
					plotStyle.getValuesFRFont(), plotStyle.getIsVerticalText(), plotStyle.getValuesRotation(),
					plotStyle.getValuesBorderStyle());

			// The first spoke points up, so its label is centred above the tip and raised by an
			// extra half line of the axis label font.
			if (j == 0) {
				x -= labelSize.getWidth() / 2;
				y -= labelSize.getHeight() + GraphHelper.getFontMetrics(radarAxis.getLabelFont()).getHeight() / 2;
			} else {

				// Other labels sit outside the spoke tip: to the right when x > 0, otherwise left
				// by the full label width, and below when y > 0, otherwise above.
				if (x > 0) {
					x += 2;
				} else {
					x -= labelSize.getWidth() + 1;
				}
				if (y > 0) {
					y += 2;
				} else {
					y -= labelSize.getHeight() + 1;
				}
			}

			ChartUtil.paintText(g2d, new Rectangle2D.Double(x, y, labelSize.getWidth(), labelSize.getHeight()),
					chartData.getCategoryLabel(j) + "", plotStyle.getValuesBackground(),
					plotStyle.getValuesFRFont(), plotStyle.getIsVerticalText(), plotStyle.getValuesRotation(),
					plotStyle.getValuesBorderStyle(), plotStyle.getValuesBorderColor());
		}

		GeneralPath path = new GeneralPath();

		// 绘制刻度线
		g2d.setPaint(plotStyle.getPlotGridLineColor());

		// Rings go from the outermost (index size - 2) inward; the outermost is always drawn, and
		// when the grid line style is 0 the loop stops after it.
		for (int i = values.size() - 2; i >= 0; i--) {

			path.reset();

			// 将路径移至最后一根坐标轴上的刻度点
			if (divPoints.size() > 0) {
				// Starting at the last spoke makes the lineTo chain through every spoke end back
				// where it began, closing the polygon.
				Point2D[] p = (Point2D[]) divPoints.get(divPoints.size() - 1);
				path.moveTo((float) p[i].getX(), (float) p[i].getY());
			}

			for (int j = 0; j < divPoints.size(); j++) {
				Point2D[] p = (Point2D[]) divPoints.get(j);
				path.lineTo((float) p[i].getX(), (float) p[i].getY());
			}

			// 最外圈始终绘制
			if (i == values.size() - 2) {
				GraphHelper.draw(g2d, path);
			} else {

				// 刻度线是否显示
				if (plotStyle.getPlotGridLineStyle() != 0) {
					GraphHelper.draw(g2d, path);
				} else {
					break;
				}
			}
		}

		// 绘制值点
		for (int i = 0; i < chartData.getSeriesCount(); i++) {

			path.reset();

			// 将路径移至最后一个分类的值点
			if (valuePoints.size() > 0) {
				Point2D[] p = (Point2D[]) valuePoints.get(valuePoints.size() - 1);
				path.moveTo((float) p[i].getX(), (float) p[i].getY());
			}

			for (int j = 0; j < valuePoints.size(); j++) {
				Point2D[] p = (Point2D[]) valuePoints.get(j);
				path.lineTo((float) p[i].getX(), (float) p[i].getY());
			}

			g2d.setPaint(getChartDescriptor().getChartFill(i));
			if (plotStyle.isFilled()) {
				// Fills at the style's alpha, then restores an opaque composite so the outline and
				// later drawing are not translucent.
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, plotStyle.getAlpha()));
				GraphHelper.fill(g2d, path);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
			}
			if (plotStyle.isShowLine()) {
				GraphHelper.draw(g2d, path);
			}
		}

		// 绘制标记点
		for (int i = 0; i < chartData.getSeriesCount(); i++) {

			path.reset();

			// 将路径移至最后一个分类的值点
			if (valuePoints.size() > 0) {
				Point2D[] p = (Point2D[]) valuePoints.get(valuePoints.size() - 1);
				path.moveTo((float) p[i].getX(), (float) p[i].getY());
			}

			for (int j = 0; j < valuePoints.size(); j++) {

				// Tooltips设置
				List shapeList = new ArrayList();
				// One tooltip key per series and category, with a null value recorded as 0,
				// matching how the point was plotted.
				ShapeKey shapeKey = new ShapeKey();
				shapeKey.setSeries(chartData.getSeriesLabel(i));
				shapeKey.setXLabel(chartData.getCategoryLabel(j));
				Object yValue = chartData.getValueAt(i, j);
				shapeKey.setYValue(yValue == null ? 0 : ((Number) yValue).doubleValue());
				shapeKey.setChartStyle(plotStyle);

				Point2D[] p = (Point2D[]) valuePoints.get(j);
				path.lineTo((float) p[i].getX(), (float) p[i].getY());

				// 绘制标记点
				if (plotStyle.isShowMarker()) {
					g2d.setPaint(getChartDescriptor().getChartFill(i));
					getChartDescriptor().getLineMarker(i).paint(g2d, p[i].getX(), p[i].getY(),
							plotStyle.getMarkerSize());

					// Tooltips设置
					double x = p[i].getX();
					double y = p[i].getY();
					double markerSize = plotStyle.getMarkerSize();
					// With markers shown, the tooltip box spans markerSize on each side of the
					// point, moved into caller coordinates by offset.
					shapeList.add(new double[] { 1, x - markerSize + offset.getWidth(),
							y + markerSize + offset.getHeight(), x + markerSize + offset.getWidth(),
							y - markerSize + offset.getHeight() });
				} else {

					// Tooltips设置
					shapeList.add(new double[] { 1, Math.round((float) p[i].getX()) + offset.getWidth(),
							Math.round((float) p[i].getY()) + 1 + offset.getHeight(),
							(float) p[i].getX() + 1 + offset.getWidth(),
							Math.round((float) p[i].getY()) + offset.getHeight() });
				}

				// 加上显示数值
				// 默认在标记点右边
				if (plotStyle.isShowValues()) {

					Object o = chartData.getValueAt(i, j);
					if (o == null) {
						o = new Double(0);
					}

					String text;
					// The style's format is used when set, otherwise a generic object-to-string
					// conversion.
					if (plotStyle.getValuesFormat() != null) {

						text = plotStyle.getValuesFormat().format(o);

					} else {
						text = Utils.objectToString(o);
					}

					// 显示出文本的范围，画文本时需要调整一下
					Dimension2D textSize = ChartUtil.getTextDimension(text, plotStyle.getValuesFRFont(),
							plotStyle.getIsVerticalText(), plotStyle.getValuesRotation(),
							plotStyle.getValuesBorderStyle());

					// Value text starts markerSize to the right of the point and is centred on it
					// vertically.
					double x = p[i].getX() + plotStyle.getMarkerSize();
					double y = p[i].getY() - textSize.getHeight() / 2;
					ChartUtil.paintText(g2d, new Rectangle2D.Double(x, y, textSize.getWidth(), textSize.getHeight()),
							text, plotStyle.getValuesBackground(), plotStyle.getValuesFRFont(),
							plotStyle.getIsVerticalText(), plotStyle.getValuesRotation(),
							plotStyle.getValuesBorderStyle(), plotStyle.getValuesBorderColor());
				}

				// Called for every point whether or not markers or values are shown, so each point
				// gets a tooltip entry.
				getChartDescriptor().setShapeMap(shapeKey, shapeList);
			}
		}

		// 绘制刻度
		double axisAreaWidth = radarAxis.getMaxSpace(2, labels, false);
		// The axis labels are painted in a strip of the measured width just left of the upward
		// first spoke, from the top of the radar down to its centre.
		radarAxis.paint(g2d, new Rectangle2D.Double(-axisAreaWidth, -radarRadius, axisAreaWidth, radarRadius),
				2, labels, true);

		g2d.dispose();
	}

}
