/*
 * Draws a category chart, where each series may be a bar, line or area, into a given rectangle.
 * paint measures the category and value axis strips and derives the plot area size and the value
 * tick positions. It then draws the background, stagger bands, 3D side faces, grid lines and
 * border, finds where zero falls in the value range, moves the origin onto that zero line and
 * calls paintPlot. Afterwards it paints both axes. paintPlot draws all bars first, then areas,
 * then lines, and stores each point's hit region in the ChartDescriptor through setShapeMap. paint
 * sets the xWidth, yHeight, xOffset and yOffset fields that paintBar reads, so bars are only drawn
 * correctly inside a paint call.
 */
package com.fr.chart.plot;

import com.fr.base.background.ColorBackground;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.chart.ChartConstants;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.core.ChartCoreConstants;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.AreaChartStyle;
import com.fr.chart.style.BarChartStyle;
import com.fr.chart.style.CategoryChartStyle;
import com.fr.chart.style.ChartStyle;
import com.fr.chart.style.LineChartStyle;
import com.fr.chart.style.marker.Marker;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 分类绘图板
 */
public class CategoryPlot extends AbstractPlot {
	
	/**
	 * 图表区长和高
	 */
	private double xWidth;
	/**
	 * Together with xWidth, this holds the plot area size computed in paint from the axis strips.
	 * paintBar reads both to shrink value labels, so they must be set before any bar is drawn.
	 */
	private double yHeight;
	
	/**
	 * 图表区是否有负值
	 */
	private boolean hasAnyMinusValue = false;
	
	/**
	 * xOffset和yOffset为3D Bar图形的阴影的偏移量
	 */
	private float xOffset = 0.0f;
	/**
	 * paint sets yOffset equal to xOffset, which is always xWidth / 18. Every 3D face is the plot
	 * or bar shape shifted left by xOffset and down by yOffset.
	 */
	private float yOffset = 0.0f;
	
	/**
	 * 如果有多个序列时 陷下去的距离
	 */
	private float sinkage = 0.0f;
	
	/**
	 * caculateSinkageList uses this as the spacing before and between series offsets.
	 */
	public final static double GAP_BETWEEN_PLOTS = 1D;
	
	/**
	 * 分类绘图板
	 * @param chartDescriptor 当前的ChartDescriptor
	 */
	public CategoryPlot(ChartDescriptor chartDescriptor) {
		// The descriptor supplies the main style, per-series styles, fills and markers, and it
		// receives the hit shapes recorded while painting.
		super(chartDescriptor);
	}
	
	/**
	 * 执行绘图操作
	 * @param g2d 绘图板
	 * @param rect 范围
	 * @param data	chartData
	 */
	@Override
	public void paint(Graphics2D g2d, Rectangle2D rect, ChartData data) {
		// All translations are made on this copy, so the caller's transform is left unchanged; the
		// copy is disposed at the end of paint.
		Graphics2D reg = (Graphics2D) g2d.create();
		
		// The main style must be a CategoryChartStyle or this cast throws. Series whose own style
		// is not a category style fall back to it.
		CategoryChartStyle chartstyle = (CategoryChartStyle)this.getChartDescriptor().getChartStyle();
		
		/*
		 * 遍历ChartData中所有的序列，查找其中是否有3DBar
		 * 如果有，调整绘图区域
		 */
		boolean has3DBar = false;
		// A single 3D bar series anywhere in the data is enough to switch the whole plot into 3D
		// layout, so the loop stops at the first one.
		for (int i = 0; i < data.getSeriesCount(); i++) {
			Object chartstyle2 = this.getChartDescriptor().getChartStyle(i);
			if (!(chartstyle2 instanceof CategoryChartStyle)) {
				chartstyle2 = chartstyle;
			}
			if (chartstyle2 instanceof BarChartStyle && ((BarChartStyle)chartstyle2).is3D()) {
				has3DBar = true;
				break;
			}
		}
		
		// The caller's rectangle is changed in place to leave room for the 3D depth. Example: a
		// 400 x 80 rect is wide (80 * 4 < 400), so x grows by 200 - 160 + 40 = 80, the width
		// becomes 256 and the height becomes 60.
		if(has3DBar) {
			double recWidth = rect.getWidth();
			double recHeight = rect.getHeight();
			if (recHeight * 4.0 < recWidth) {
				rect.setRect(rect.getX() + recWidth / 2.0 - 2.0 * recHeight + 0.5 * recHeight, rect.getY(), 3.2 * recHeight, 0.75 * recHeight);
			} else if (recWidth * 4.0 < recHeight) {
				rect.setRect(rect.getX() + 0.12 * recWidth, rect.getY() + recHeight / 2.0 - 2.0 * recWidth, 0.8 * recWidth, 3.4 * recWidth);
			} else {
				rect.setRect(rect.getX() + 0.12 * recWidth, rect.getY(), 0.85 * recWidth, 0.85 * recHeight);
			}
		}
		
		// plotShift accumulates the absolute position of the current drawing origin. It is added
		// to local coordinates when hit shapes are recorded, so every translate below is mirrored
		// into it.
		Dimension2D plotShift = new DoubleDimension2D(rect.getX(), rect.getY());
		reg.translate(rect.getX(), rect.getY());
		
		// This yields {bar series, line series, area series, bar slots per category}; paintPlot
		// and startFromZero both read it.
		int[] styleNumberArray = caculateStyleNumberArray(data);
		
		CategoryAxis xAxis = chartstyle.getXAxis();
		ValueAxis yAxis = chartstyle.getYAxis();
		/*
		 * 获取到所有的x轴标签
		 */
		List axisList = new ArrayList();
		// axisList receives one label per category, formatted with the category axis format.
		PlotUtil.refreshCategoryAxisList(axisList, data, xAxis.getLabelFormat());
		
		/*
		 * 获取所有y轴的标签
		 */
		List valueAxisList = new ArrayList();
		List valueList = new ArrayList();
		
		//是否是自定义值
		boolean customRange = false;
		//自定义最大值，最小值
		double maxValue = 0.0D, minValue = 0.0D;
		
		//自定义的增量，为0时自动计算
		double customIn = 0.0;
		// The increment is used only when it is flagged as custom and positive; 0 lets the value
		// axis helpers choose one.
		if (yAxis.hasCustomIncrement() && yAxis.getIncrement() > 0.0) {
			customIn = yAxis.getIncrement();
		}
		
		// A custom range is used only when min < max. Otherwise the range and labels come from the
		// (stacked) data, and customIn is replaced by the increment the helper returns.
		if (yAxis.hasCustomMMValue() && yAxis.getMinValue() < yAxis.getMaxValue()) {
			customRange = true;
			minValue = yAxis.getMinValue();
			maxValue = yAxis.getMaxValue();
			customIn = PlotUtil.innerRefreshValueAxisList(valueAxisList, valueList, yAxis.getLabelFormat(), yAxis.getMaxValue(), yAxis.getMinValue(), customIn, true);
		} else {
			customRange = false;
			customIn = PlotUtil.refreshValueAxisStackList(valueAxisList, valueList, data, yAxis.getLabelFormat(), this.getChartDescriptor(), customIn);
		}
		
		double xSpace = 0;
		double ySpace = 0;
		double textHeight = 0.0;
		Rectangle2D.Double rectX = null, rectY = null;
		
		/*
		 * 水平条形图
		 */
		if (chartstyle.isHorizontal()) {
			// Horizontal layout: category labels take a left strip xSpace wide and value labels
			// take a top strip. In this branch rectX is the value axis strip and rectY is the
			// category strip.
			xSpace = xAxis.getMaxSpace(2, axisList, true);
			double valueAxisSpace = yAxis.getMaxSpace(1, valueAxisList, true);

			ySpace = rect.getHeight() - valueAxisSpace;
			double plotWidth = rect.getWidth() - xSpace;
			textHeight = GraphHelper.getFontMetrics(xAxis.getLabelFont()).getHeight();
			rectX = new Rectangle2D.Double(xSpace, 0, plotWidth, valueAxisSpace);
			rectY = new Rectangle2D.Double(0, valueAxisSpace, xSpace, ySpace);
		}
		/*
		 * 垂直条形图
		 */
		else {
			// Vertical layout: category labels take a bottom strip ySpace high and value labels
			// take a left strip. rectY starts one label line (textHeight) below the top.
			ySpace = xAxis.getMaxSpace(3, axisList, true);
			double valueAxisSpace = yAxis.getMaxSpace(2, valueAxisList, true);
			
			xSpace = rect.getWidth() - valueAxisSpace;
			double plotHeight = rect.getHeight() - ySpace;
			textHeight = GraphHelper.getFontMetrics(yAxis.getLabelFont()).getHeight();
			rectX = new Rectangle2D.Double(valueAxisSpace, plotHeight + textHeight, xSpace, ySpace);
			rectY = new Rectangle2D.Double(0, textHeight, valueAxisSpace, plotHeight);
		}
		
		// The plot area is bounded by the two strips: its width is the strip along x and its
		// height is the strip along y.
		xWidth = rectX.getWidth();
		yHeight = rectY.getHeight();

		/*
		 * 计算值轴每个刻度的位置
		 */
		List axisPositionList = new ArrayList();
		List segWidthList = new ArrayList();
		// When this is true, categories sit on grid lines (count - 1 intervals); otherwise each
		// category fills its own band (count intervals).
		boolean startFromZero = startFromZero(styleNumberArray);//从0刻度开始的
		
		float axisPosition = 0;//值轴刻度的宽度
		float scaleLineWidth = 0;//刻度步长
		/*
		 * 计算每个刻度的位置
		 */
		if (chartstyle.isHorizontal()) {
			// Judging by how they are used later, axisPositionList receives the value tick
			// positions and segWidthList the width of the band after each tick. The returned
			// axisPosition feeds the 3D offset below.
			axisPosition = PlotUtil.caculateAxisPosition(1,
					valueList,
					axisPositionList,
					segWidthList,
					xWidth,
					false, customRange, minValue, maxValue);
			// When the axis starts from zero, the step is yHeight / (count - 1), the same division
			// paintPlot uses, so grid lines and bar or point positions agree.
			scaleLineWidth = (float) (startFromZero ? (yHeight / (axisList.size() - 1)) : (yHeight / axisList.size()));
		} else {
			axisPosition = PlotUtil.caculateAxisPosition(2,
					valueList,
					axisPositionList,
					segWidthList,
					yHeight,
					false, customRange, minValue, maxValue);
			// The same step applies here for the vertical layout.
			scaleLineWidth = (float) (startFromZero ? (xWidth / (axisList.size() - 1)) : (xWidth / axisList.size()));
		}

		/*
		 * 根据图表区宽度和刻度宽度计算3D阴影的偏移
		 */
		float minScale = (float) xWidth / 12F;
		// Both branches reduce to minScale / 1.5. Example: xWidth 600 gives minScale 50 and
		// xOffset 33.3 whatever axisPosition is; sinkage is then 20.
		this.xOffset = (float) (axisPosition >= minScale ? Math.min(minScale, axisPosition) / 1.5 : Math.max(minScale, axisPosition) / 1.5);
		this.yOffset = this.xOffset;
		this.sinkage = (float) (this.xOffset * 0.6);
		
		// g2dTemp's origin is the plot area's top-left corner. plotShift is advanced by the same
		// amount so recorded shapes stay in absolute coordinates.
		Graphics2D g2dTemp = (Graphics2D)reg.create();
		plotShift.setSize(plotShift.getWidth() + rectX.getX(), plotShift.getHeight() + rectY.getY());
		g2dTemp.translate(rectX.getX(), rectY.getY());
		
		/*
		 * 画Plot的背景色
		 */
		if (chartstyle.getPlotBackground() != null) {
			// Stagger mode paints the background only on odd value bands and leaves even ones
			// empty.
			if (chartstyle.getbgStagger()) {
				for (int i = 0; i < axisPositionList.size(); i++) {
					/*
					 * 间隔着画背景
					 */
					if (i % 2 != 0) {
						if (chartstyle.isHorizontal()) {
							chartstyle.getPlotBackground().paint(
									g2dTemp,
									new Rectangle2D.Double(
											((Double) axisPositionList.get(i)).doubleValue(),
											0,
											((Double) segWidthList.get(i)).doubleValue(),
											yHeight
									)
							);
							// In 3D each painted band also gets a matching parallelogram on the
							// floor below the plot's bottom edge, shifted by xOffset and yOffset.
							if(has3DBar) {
								GeneralPath genpath = new GeneralPath();
								genpath.moveTo(((Double) axisPositionList.get(i)).floatValue(), (float)yHeight);
								genpath.lineTo(((Double) axisPositionList.get(i)).floatValue() - xOffset, (float)(yHeight + yOffset));
								genpath.lineTo(((Double) axisPositionList.get(i)).floatValue() + ((Double) segWidthList.get(i)).floatValue() - xOffset, (float)(yHeight + yOffset));
								genpath.lineTo(((Double) axisPositionList.get(i)).floatValue() + ((Double) segWidthList.get(i)).floatValue(), (float)yHeight);
								genpath.lineTo(((Double) axisPositionList.get(i)).floatValue(), (float)yHeight);
								
								chartstyle.getPlotBackground().paint(g2dTemp, genpath);
							}
						} else {
							chartstyle.getPlotBackground().paint(
									g2dTemp,
									new Rectangle2D.Double(
											0,
											((Double) axisPositionList.get(i)).doubleValue(),
											xWidth,
											((Double) segWidthList.get(i)).doubleValue()
									)
							);
							// The vertical layout puts the matching parallelogram on the left wall
							// instead.
							if(has3DBar) {
								GeneralPath genpath = new GeneralPath();
								genpath.moveTo(0, ((Double) axisPositionList.get(i)).floatValue());
								genpath.lineTo(-xOffset, ((Double) axisPositionList.get(i)).floatValue() + yOffset);
								genpath.lineTo(-xOffset, ((Double) axisPositionList.get(i)).floatValue() + ((Double) segWidthList.get(i)).floatValue() + yOffset);
								genpath.lineTo(0F, ((Double) axisPositionList.get(i)).floatValue() + ((Double) segWidthList.get(i)).floatValue());
								genpath.lineTo(0F, ((Double) axisPositionList.get(i)).floatValue());
								
								chartstyle.getPlotBackground().paint(g2dTemp, genpath);
							}
						}
					}
				}
				// For a solid colour, the side wall strips follow the categories and alternate
				// between a darker shade and the plain colour: left wall strips for horizontal,
				// floor strips for vertical.
				if (chartstyle.getPlotBackground() instanceof ColorBackground) {
					for (int i = 0; i < axisList.size(); i++) {
						if (has3DBar) {
							if(i % 2 == 0) {
								g2dTemp.setColor(((ColorBackground)chartstyle.getPlotBackground()).getColor().darker());
							} else {
								g2dTemp.setColor(((ColorBackground)chartstyle.getPlotBackground()).getColor());
							}
							
							if (chartstyle.isHorizontal()) {
								GeneralPath genpath = new GeneralPath();
								genpath.moveTo(0, scaleLineWidth * i);
								genpath.lineTo(-xOffset, scaleLineWidth * i + yOffset);
								genpath.lineTo(-xOffset, scaleLineWidth * (i + 1) + yOffset);
								genpath.lineTo(0F, scaleLineWidth * (i + 1));
								genpath.lineTo(0F, scaleLineWidth * i);
								
								GraphHelper.fill(g2dTemp, genpath);
							} else {
								GeneralPath genpath = new GeneralPath();
								genpath.moveTo(scaleLineWidth * i, (float)yHeight);
								genpath.lineTo(scaleLineWidth * i - xOffset, (float) (yHeight + yOffset));
								genpath.lineTo(scaleLineWidth * (i + 1) - xOffset, (float)(yHeight + yOffset));
								genpath.lineTo(scaleLineWidth * (i + 1), (float)yHeight);
								genpath.lineTo(scaleLineWidth * i, (float)yHeight);
								
								GraphHelper.fill(g2dTemp, genpath);
							}
						}
					}
				} else {
					/*
					 * 非纯色背景时，用默认3D颜色画侧面
					 */
					g2dTemp.setColor(ChartCoreConstants.CHART_DEFAUT_3D_COLOR);
					// A non-colour background has no colour to darken, so one side face is filled
					// with the default 3D colour: the left wall for horizontal and the floor for
					// vertical.
					if (chartstyle.isHorizontal()) {
						GeneralPath genpath = new GeneralPath();
						genpath.moveTo(0, 0);
						genpath.lineTo(-xOffset, yOffset);
						genpath.lineTo(-xOffset, (float)(yHeight + yOffset));
						genpath.lineTo(0F, (float)yHeight);
						genpath.lineTo(0F, 0);
						
						GraphHelper.fill(g2dTemp, genpath);
					} else {
						GeneralPath genpath = new GeneralPath();
						genpath.moveTo(0F, (float)yHeight);
						genpath.lineTo(-xOffset, (float)(yHeight + yOffset));
						genpath.lineTo((float)(-xOffset + xWidth), (float)(yHeight + yOffset));
						genpath.lineTo((float)xWidth, (float)yHeight);
						genpath.lineTo(0F, (float)yHeight);
						
						GraphHelper.fill(g2dTemp, genpath);
					}
				}
			} else {
				// Without stagger, the whole plot area gets the background in one paint.
				chartstyle.getPlotBackground().paint(g2dTemp, new Rectangle2D.Double(0, 0, xWidth, yHeight));
				
				if(has3DBar) {
					
					// genpath1 is the left wall, from the top-left to the bottom-left edge pushed
					// back by the offsets; genpath2 is the floor along the bottom edge.
					GeneralPath genpath1 = new GeneralPath();
					genpath1.moveTo(0, 0);
					genpath1.lineTo(-xOffset, yOffset);
					genpath1.lineTo(-xOffset, (float)(yHeight + yOffset));
					genpath1.lineTo(0F, (float)yHeight);
					genpath1.lineTo(0F, 0);
					
					GeneralPath genpath2 = new GeneralPath();
					genpath2.moveTo(0F, (float)yHeight);
					genpath2.lineTo(-xOffset, (float)(yHeight + yOffset));
					genpath2.lineTo((float)(-xOffset + xWidth), (float)(yHeight + yOffset));
					genpath2.lineTo((float)xWidth, (float)yHeight);
					genpath2.lineTo(0F, (float)yHeight);
					
					// One face gets the background itself (the floor when horizontal, the wall
					// when vertical) and the other is filled darker, or with the default 3D
					// colour.
					if (chartstyle.isHorizontal()) {
						chartstyle.getPlotBackground().paint(g2dTemp, genpath2);
					} else {
						chartstyle.getPlotBackground().paint(g2dTemp, genpath1);
					}
					if(chartstyle.getPlotBackground() instanceof ColorBackground) {
						g2dTemp.setColor(((ColorBackground)chartstyle.getPlotBackground()).getColor().darker());
					} else {
						g2dTemp.setColor(ChartCoreConstants.CHART_DEFAUT_3D_COLOR);
					}
					
					if (chartstyle.isHorizontal()) {
						GraphHelper.fill(g2dTemp, genpath1);
					} else {
						GraphHelper.fill(g2dTemp, genpath2);
					}
				}
			}
		} else if(has3DBar) {
			// Without a plot background both faces are filled with the default 3D colour. The two
			// orientation tests only swap which face is filled first.
			GeneralPath genpath1 = new GeneralPath();
			genpath1.moveTo(0, 0);
			genpath1.lineTo(-xOffset, yOffset);
			genpath1.lineTo(-xOffset, (float)(yHeight + yOffset));
			genpath1.lineTo(0F, (float)yHeight);
			genpath1.lineTo(0F, 0);
			
			GeneralPath genpath2 = new GeneralPath();
			genpath2.moveTo(0F, (float)yHeight);
			genpath2.lineTo(-xOffset, (float)(yHeight + yOffset));
			genpath2.lineTo((float)(-xOffset + xWidth), (float)(yHeight + yOffset));
			genpath2.lineTo((float)xWidth, (float)yHeight);
			genpath2.lineTo(0F, (float)yHeight);
			
			g2dTemp.setColor(ChartCoreConstants.CHART_DEFAUT_3D_COLOR);
			
			if (chartstyle.isHorizontal()) {
				GraphHelper.fill(g2dTemp, genpath2);
			} else {
				GraphHelper.fill(g2dTemp, genpath1);
			}
			
			if (chartstyle.isHorizontal()) {
				GraphHelper.fill(g2dTemp, genpath1);
			} else {
				GraphHelper.fill(g2dTemp, genpath2);
			}
		}
		
		/*
		 * 画分割线
		 */
		if (chartstyle.getPlotGridLineStyle() != 0) {
			// Value grid lines sit at each tick. In 3D every tick except the last also gets a
			// diagonal running back along the floor (horizontal) or the wall (vertical).
			g2dTemp.setPaint(chartstyle.getPlotGridLineColor());
			for (int i = 0; i < axisPositionList.size(); i++) {
				if (chartstyle.isHorizontal()) {
					GraphHelper.drawLine(g2dTemp, ((Double)axisPositionList.get(i)).floatValue(), 0, ((Double) axisPositionList.get(i)).floatValue(), yHeight, chartstyle.getPlotGridLineStyle());
					if (has3DBar && i < axisPositionList.size() - 1) {
						GraphHelper.drawLine(g2dTemp, ((Double)axisPositionList.get(i)).floatValue(), yHeight, ((Double) axisPositionList.get(i)).floatValue() - xOffset, yHeight + yOffset, chartstyle.getPlotGridLineStyle());
					}
				} else {
					GraphHelper.drawLine(g2dTemp, 0, ((Double)axisPositionList.get(i)).floatValue(), xWidth, ((Double) axisPositionList.get(i)).floatValue(), chartstyle.getPlotGridLineStyle());
					if (has3DBar && i < axisPositionList.size() - 1) {
						GraphHelper.drawLine(g2dTemp, 0, ((Double)axisPositionList.get(i)).floatValue(), -xOffset, ((Double) axisPositionList.get(i)).floatValue() + yOffset, chartstyle.getPlotGridLineStyle());
					}
				}
			}
			// Category grid lines sit at i * scaleLineWidth for i from 0 to count - 1. Example: 4
			// categories with step 75 give lines at 0, 75, 150 and 225.
			for (int i = 0; i < axisList.size(); i++) {
				if (chartstyle.isHorizontal()) {
					GraphHelper.drawLine(g2dTemp, 0, scaleLineWidth * i, xWidth, scaleLineWidth * i, chartstyle.getPlotGridLineStyle());
					if (has3DBar) {
						GraphHelper.drawLine(g2dTemp, 0, scaleLineWidth * i, -xOffset, scaleLineWidth * i + yOffset, chartstyle.getPlotGridLineStyle());
					}
				} else {
					GraphHelper.drawLine(g2dTemp, scaleLineWidth * i, 0, scaleLineWidth * i, yHeight, chartstyle.getPlotGridLineStyle());
					if (has3DBar) {
						GraphHelper.drawLine(g2dTemp, scaleLineWidth * i, yHeight, scaleLineWidth * i - xOffset, yHeight + yOffset, chartstyle.getPlotGridLineStyle());
					}
				}
			}
		}
		
		/*
		 * 画外边框
		 */
		if (chartstyle.getPlotBorderLineStyle() != 0) {
			// The border is the plot rectangle plus, in 3D, the three depth edges at the top-left,
			// bottom-right and bottom-left corners.
			g2dTemp.setPaint(chartstyle.getPlotBorderLineColor());
			GraphHelper.drawRect(g2dTemp, 0, 0, xWidth, yHeight, chartstyle.getPlotBorderLineStyle());
			if(has3DBar) {
				g2dTemp.setPaint(chartstyle.getPlotBorderLineColor());
				GraphHelper.drawLine(g2dTemp, 0, 0, -xOffset, yOffset);
				GraphHelper.drawLine(g2dTemp, xWidth, yHeight, xWidth - xOffset, yHeight + yOffset);
				GraphHelper.drawLine(g2dTemp, 0, yHeight, -xOffset, yHeight + yOffset);
			}
		}
		
		//用于告诉PlotPaint 0点应该在哪
		double auxInfo = 0d;
		//负值区的长度
		double partitionValue = 0D;
		// The first label value is taken as the top of the range and the last as the bottom. They
		// are then widened by minValue/maxValue, which stay 0 without a custom range, so in that
		// case zero always lies in the range.
		double topPoint = ((Number)valueList.get(0)).doubleValue();
		double bottomPoint = ((Number)valueList.get(valueList.size() - 1)).doubleValue();
		topPoint= Math.max(topPoint, maxValue);
		bottomPoint = Math.min(bottomPoint, minValue);
		
		double band = chartstyle.isHorizontal() ? xWidth : yHeight;
		// auxInfo is the distance from the range top to zero and partitionValue the length of the
		// negative part. Example: top 100, bottom -50, band 300 gives auxInfo 200 and
		// partitionValue 100. With top <= 0 the whole band is negative; with bottom >= 0 there is
		// no negative part.
		if (topPoint > 0 && bottomPoint < 0) {
			auxInfo = band * topPoint / (topPoint - bottomPoint);
			partitionValue = band * Math.abs(bottomPoint / (topPoint - bottomPoint));
			hasAnyMinusValue = true;
		} else if (topPoint <= 0) {
			auxInfo = 0;
			partitionValue = band;
			hasAnyMinusValue = true;
		} else if (bottomPoint >= 0) {
			auxInfo = band;
			partitionValue = 0;
			hasAnyMinusValue = false;
		}
		
		/*
		 * 根据有没有负值，再重新绘制axis的位置
		 */
		if (hasAnyMinusValue) {
			// The category strip grows by the negative length so that its edge lies on the zero
			// line. Example: partitionValue 100 makes the vertical strip 100 taller and starts it
			// 100 higher.
			if (chartstyle.isHorizontal()) {
				xSpace = xSpace + partitionValue;
				rectY.setRect(rectY.getX(), rectY.getY(), xSpace, rectY.getHeight());
			} else {
				ySpace = ySpace + partitionValue;
				rectX.setRect(rectX.getX(), rect.getHeight() - ySpace + textHeight, rectX.getWidth(), ySpace);
			}
		}

		if(has3DBar && !hasAnyMinusValue) {
		}
		// The origin moves onto the zero line, so positive values are drawn at negative y
		// (vertical) or positive x (horizontal). plotShift follows the move.
		if(chartstyle.isHorizontal()) {
			plotShift.setSize(plotShift.getWidth() + partitionValue, plotShift.getHeight());
			g2dTemp.translate(partitionValue, 0);
		} else {
			plotShift.setSize(plotShift.getWidth(), plotShift.getHeight() + auxInfo);
			g2dTemp.translate(0, auxInfo);
		}
		// The length passed is the extent along the category direction, which paintPlot divides
		// into category slots.
		if (chartstyle.isHorizontal()) {
			this.paintPlot(g2dTemp, styleNumberArray, topPoint, auxInfo,
					bottomPoint, partitionValue, yHeight, 
					has3DBar, data, plotShift);
		} else {
			this.paintPlot(g2dTemp, styleNumberArray, topPoint, auxInfo,
					bottomPoint, partitionValue, xWidth,
					has3DBar, data, plotShift);
		}
		// The axes are drawn on reg, whose origin is still the top-left corner of the (possibly
		// shrunk) rect, so the plot-area translations must not reach them.
		g2dTemp.dispose();

		if (chartstyle.isHorizontal()) {
			// In the horizontal layout rectY holds the category axis, and its width includes the
			// negative part when there is one.
			xAxis.paint(reg, rectY, 2, axisList, startFromZero, has3DBar, xOffset, hasAnyMinusValue, partitionValue);
			yAxis.paint(reg, rectX, 1, valueAxisList, true, has3DBar, xOffset, false, partitionValue);
		} else {
			/* 从0刻度开始时，需要把分类轴标签的顺序反转一下 */
			if(startFromZero) {
				PlotUtil.reverseAxisLabelList(axisList);
			}
			xAxis.paint(reg, rectX, 3, axisList,startFromZero, has3DBar, xOffset, hasAnyMinusValue, partitionValue);
			yAxis.paint(reg, rectY, 2, valueAxisList, true, has3DBar, xOffset, false, partitionValue);
		}
		
		reg.dispose();
	}
	
	/*
	 * 检查一下所有序列的类型，返回一个四个数组，
	 * 第0个表示condition(条形图的序列个数,包括堆积条形图)
	 * 第1个表示condition1(折线图的序列个数)
	 * 第2个表示condition2(面积图的序列个数)
	 * 第3个表示非堆积条形图的序列个数，有堆积条形图时再加1
	 *  (所有堆积条形图序列合起来只占一个位置)
	 */
	private int[] caculateStyleNumberArray(ChartData data) {
		//条形图的总的个数
		int condition = 0;

		//折线图的总的个数
		int condition1 = 0;
		
		//面积图的总的个数
		int condition2 = 0;

		//剩余其它类型图的总的个数
		int condition3 = 0;

		//非堆积条形图的个数
		int count = 0;
		
		//是否有堆积条形图
		boolean isStacked = false;
		
		// A series without its own style counts as the main style. A non-null style that is not
		// bar, line or area is counted in condition3 and folded into the main style's type below.
		CategoryChartStyle categroyStyle = (CategoryChartStyle)this.getChartDescriptor().getChartStyle();
		
		
		int seriesCount = data.getSeriesCount();
		// Example: styles [stacked bar, stacked bar, bar, line] give condition 3, condition1 1 and
		// count 1. Adding one for the stacked group yields {3, 1, 0, 2}.
		for (int i = 0; i < seriesCount; i++) {
			Object categroyStyleNew = this.getChartDescriptor().getChartStyle(i);
			if (categroyStyleNew == null) {
				categroyStyleNew = categroyStyle;
			}
			if (categroyStyleNew instanceof BarChartStyle) {
				if (((BarChartStyle)categroyStyleNew).isStacked()) {
					isStacked = true;
				} else {
					count++;
				}
				condition++;
			} else if (categroyStyleNew instanceof LineChartStyle) {
				condition1++;
			} else if (categroyStyleNew instanceof AreaChartStyle) {
				condition2++;
			} else {
				condition3++;
			}
		}
		
		/*
		 * 如果condition3不为0,则表示还有其它的类型图，按主图表的类型计算。
		 */
		if (condition3 != 0) {
			// All "other" series join the main type's total, but count grows by only one however
			// many of them there are. If the main style is not bar, line or area, they are counted
			// nowhere.
			if (categroyStyle instanceof BarChartStyle) {
				if (categroyStyle.isStacked()) {
					isStacked = true;
				} else {
					count++;
				}
				condition += condition3;
			} else if (categroyStyle instanceof LineChartStyle) {
				condition1 += condition3;
			} else if (categroyStyle instanceof AreaChartStyle) {
				condition2 += condition3;
			}
		}
		
		/*
		 * 所有堆积条形图的序列合起来只占一个位置
		 */
		if (isStacked) {
			// All stacked bar series share a single slot per category, beside the slots of the
			// unstacked bars.
			count++;
		}
		
		int[] map = {condition, condition1, condition2, count};
		return map;
	}
	/**
	 * 有条形图时不从0刻度开始；只有面积图时从0刻度开始；
	 * 有折线图时取第一个折线图样式的设置
	 * @param map 类型数组
	 * @return 是否从0刻度开始
	 */
	private boolean startFromZero(int[] map){
		
		// Any bar forces band layout. Areas without lines start from zero. With lines present, the
		// first per-series LineChartStyle within the style map's size decides; if none is found,
		// the answer is false.
		if(map[0] > 0){
			return false;
		}
		if (map[2] > 0 && map[1] == 0) {
			return true;
		} 
		if(map[1] > 0){
			int length = ChartUtil.getChartStyleMap(this.getChartDescriptor()).size();
			if(map[1] > 0){
				for(int i = 0; i < length; i++){
					if(this.getChartDescriptor().getChartStyle(i) instanceof LineChartStyle){
						LineChartStyle linestyle = (LineChartStyle)this.getChartDescriptor().getChartStyle(i);
						return linestyle.isStartFromZero();
					}
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * 将图形画在Plot上
	 * @param g2d Graphics2D
	 * @param map 类型数组
	 * @param topPoint	顶部点
	 * @param auxInfo 正值区的长度
	 * @param bottomPoint	底部点
	 * @param partitionValue	负值区的长度
	 * @param width	宽
	 * @param has3D	是否3D
	 * @param categoryData	category数据
	 * @param plotShift	偏移
	 */
	private void paintPlot(Graphics2D g2d, int[] map,
						   double topPoint, double auxInfo, double bottomPoint, double partitionValue,
						   double width, boolean has3D,
						   ChartData categoryData,
						   Dimension2D plotShift) {
		//条形图的序列个数
		int condition = map[0];

		//折线图的序列个数
		int condition1 = map[1];

		//面积图的序列个数
		int condition2 = map[2];

		//条形图在每个分类中占的位置数
		int condition3 = map[3];
		
		// Stays 0 for non-date data, so values are used as they are.
		double addForDateStart = 0D;//如果是日期类型的话，这个偏移量不为零
		
		/*
		 * 日期类型的值需要加上偏移
		 */
		boolean isNonDate = PlotUtil.isNonDateType(categoryData);
		
		if (!isNonDate) {
			// For date data every plotted value is shifted by minus the smallest date plus the
			// ChartConstants offset before scaling. The same shift goes into the hit keys.
			addForDateStart = -1L * PlotUtil.getMindate(categoryData) + ChartConstants.addForDateStart;
		}
		
		CategoryChartStyle mainChartStyle = (CategoryChartStyle) this.getChartDescriptor().getChartStyle();
		
		double subX, subY, subH, subW;
		int seriesCount = categoryData.getSeriesCount();
		int categoryLabelCount = categoryData.getCategoryLabelCount();
		
		// axisPos1 is one category slot. Example: width 600 with 5 categories gives 150 when
		// starting from zero and 120 otherwise.
		double axisPos1 = startFromZero(map) ? width / (categoryLabelCount - 1) : width / (categoryLabelCount);
		
		/*
		 * 画bar图
		 */
		if (condition != 0) {
			int i = 0;
			
			/*
			 * list1是存在着，上面的值，list2是存在着，下面的值，即有负值的。
			 */
			double[] list1 = new double[categoryData.getCategoryLabelCount()];
			double[] list2 = new double[categoryData.getCategoryLabelCount()];
			

			// Categories form the outer loop and series the inner one. i counts the bar series met
			// so far in this category, so it is the bar's slot index and restarts at -1 for each
			// category.
			for (int j = 0; j < categoryLabelCount; j++) {
				i = -1;
				for (int k = 0; k < seriesCount; k++) {
					Object categroyStyleNew = this.getChartDescriptor().getChartStyle(k);
					
					Paint fillpaint2 = this.getChartDescriptor().getChartFill(k);
					
					//只有一个序列时，每个分类用不同的颜色
					if (seriesCount == 1) {
						// With a single series the fill is chosen per category, so each bar gets
						// its own colour.
						fillpaint2 = this.getChartDescriptor().getChartFill(j);
					}
					if (!(categroyStyleNew instanceof CategoryChartStyle)) {
						categroyStyleNew = mainChartStyle;
					}
					if (categroyStyleNew instanceof BarChartStyle) {
						i++;
						double barSpace = ((BarChartStyle)categroyStyleNew).getBarSpace();
						// A non-positive bar width becomes 60% of the slot shared among the bar
						// slots. A width too large for all slots is capped. Example: slot 120 and
						// 2 slots give an automatic width of 36, and a configured 80 (160 > 120)
						// becomes 60.
						if (barSpace <= 0) {
							barSpace = axisPos1 * 0.6 / condition3;
						} else if (barSpace * condition3 > axisPos1) {
							barSpace = axisPos1 / condition3;
						}
						
						//水平非堆积条形图的序列倒序取值
						int seriesIndex;
						// Horizontal unstacked bars read their value and labels from series
						// seriesCount - 1 - k, while the style, fill and slot index still come
						// from series k.
						if(((BarChartStyle)categroyStyleNew).isHorizontal() && !((BarChartStyle)categroyStyleNew).isStacked()) {
							seriesIndex = seriesCount - 1 - k;
						} else {
							seriesIndex = k;
						}
							
						/*
						 * barPoint是存着当前点的大值或者小值，还没有加上start值的
						 */
						ShapeKey key = new ShapeKey();
						// A null value draws nothing and records no shape for that point.
						Number barPoint = categoryData.getValueAt(seriesIndex, j);
						if (barPoint != null) {
							/*
							 * seriesIndex是当前序列的在所有序列中的位置，i是当前条形图在分类中的位置
							 */
							double tmpNumberD = barPoint.doubleValue() + addForDateStart;//加上起始偏移的值
							key.setYValue(tmpNumberD);
							key.setSeries(categoryData.getSeriesLabel(seriesIndex));
							key.setXLabel(categoryData.getCategoryLabel(j));
							key.setChartStyle((BarChartStyle)categroyStyleNew);
							// Only values inside [bottomPoint, topPoint] are drawn and recorded;
							// values outside the range are skipped entirely.
							ArrayList shapeList = null;
							
							//大于最小值
							if (!(tmpNumberD < bottomPoint)
								//小于最大值
								&& !(tmpNumberD > topPoint)) {
								//tmpNumberD大于0
								if (tmpNumberD > 0) {
									// Lengths are measured from 0, or from bottomPoint when a
									// custom range starts above 0. Example: top 100, bottom -50,
									// auxInfo 200 and value 40 give a length of 80.
									double base = bottomPoint <= 0 ? 0.0 : bottomPoint;
									double tmpNumberD2 = auxInfo * (tmpNumberD - base) / (topPoint - base);
									boolean flag = ((BarChartStyle)categroyStyleNew).isHorizontal();
									if (flag) {
										subW = barSpace;
										subH = tmpNumberD2;
										/* 水平堆积条形图，当前序列接在前面序列已画的长度之后 */
										if (((BarChartStyle)categroyStyleNew).isStacked()) {
											// A stacked horizontal bar starts where the earlier
											// stacked series ended in this category; subY centres
											// the whole bar group in the slot.
											subX = seriesIndex != 0 ? list1[j] : 0.0;
											subY = axisPos1 * j + (axisPos1 - barSpace * condition3) / 2d;
										
											list1[j] += tmpNumberD2;
										} else {
											subX = 0.0;
											// Unstacked horizontal bars fill the centred group
											// from the bottom upward. Example: slot 120, bar 36, 2
											// slots and j 0 put bar 0 at 120 - 24 - 36 = 60 and
											// bar 1 at 24.
											subY = axisPos1 * j + (axisPos1 - (axisPos1 - subW * condition3) / 2D) - subW * (i + 1);
										}
										
										// For horizontal bars the length is passed as the
										// rectangle's width and the bar thickness as its height.
										// Position 4 tells paintBar to place the value label past
										// the bar's right end.
										shapeList = paintBar(g2d,
												(BarChartStyle)categroyStyleNew,
												barPoint, fillpaint2, subX, subY, subH, subW,
												4, true, 0.0, isNonDate, plotShift);
									} else {
										subH = tmpNumberD2;
										subW = barSpace;
										
										if (((BarChartStyle)categroyStyleNew).isStacked()) {
											// The total grows first, so the bar's top is at the
											// new total and its height reaches back down to the
											// previous total.
											list1[j] += subH;
											subX = axisPos1 * j + (axisPos1 - barSpace * condition3) / 2D;
											subY = -list1[j];
										} else {
											// Unstacked vertical bars go left to right by slot
											// index and rise from the zero line, because subY =
											// -subH.
											subX = axisPos1 * j + (axisPos1 - barSpace * condition3) / 2D + barSpace * i;
											subY = -subH;	
										}
										
										shapeList = paintBar(g2d,
												(BarChartStyle)categroyStyleNew,
												barPoint, fillpaint2, subX, subY, subW, subH,
												1, true, 0.0, isNonDate, plotShift);
									}
								}
								//tmpNumberD小于零
								else {
									//用百分比刻度的值来决定自己的位置
									double tmpNumberD2 = partitionValue
											* ((topPoint <= 0 ? topPoint : 0.0) - tmpNumberD)
											/ ((topPoint <= 0 ? topPoint : 0.0) - bottomPoint);
									
									// Negative lengths are measured down from 0, or from topPoint
									// when the whole range is negative. Example: partitionValue
									// 100, top 100, bottom -50 and value -20 give 100 * 20 / 50 =
									// 40.
									boolean flag = ((BarChartStyle)categroyStyleNew).isHorizontal();
									
									if (flag) {
										subW = barSpace;
										subH = tmpNumberD2;
										
										if (((BarChartStyle)categroyStyleNew).isStacked()) {
											list2[j] += subH;
											// Negative stacked horizontal bars extend further left
											// with each series.
											subX = -list2[j];
											subY = axisPos1 * j + (axisPos1 - barSpace * condition3) / 2D;
										} else {
											subX = -subH;
											subY = axisPos1 * j + (axisPos1 - (axisPos1 - subW * condition3) / 2D) - subW * (i + 1);
										}
										
										shapeList = paintBar(g2d,
												(BarChartStyle)categroyStyleNew,
												barPoint, fillpaint2, subX, subY, subH, subW,
												2, true, 0.0, isNonDate, plotShift);
									} else {
										subH = tmpNumberD2;
										subW = barSpace;
										
										if (((BarChartStyle)categroyStyleNew).isStacked()) {
											subX = axisPos1 * j + (axisPos1 - barSpace * condition3) / 2D;
											// A negative stacked vertical bar starts at the
											// previous negative total and extends down by its own
											// length.
											subY = seriesIndex != 0 ? list2[j] : 0.0;
											list2[j] += subH;
										} else {
											subX = axisPos1 * j + (axisPos1 - barSpace * condition3) / 2D + barSpace * i;
											subY = 0.0;
										}
										
										shapeList = paintBar(g2d,
												(BarChartStyle)categroyStyleNew,
												barPoint, fillpaint2, subX, subY, subW, subH,
												3, true, 0.0, isNonDate, plotShift);
									}
								}
								ChartDescriptor descriptor = this.getChartDescriptor();

								// The key is filled even when shapeList is null, which happens for
								// cylinder bars because paintBar returns null for them.
								descriptor.setShapeMap(key, shapeList);
							}
						}
					}
				} 
			}
		}
		
		/*
		 * 画：面积图
		 */
		if(condition2 != 0) {
			/*
			 * 负责堆积面积图的计算的List
			 */
			double[] list1 = new double[categoryData.getCategoryLabelCount()];
			// list3 is the previous stacked area's edge per category and serves as this series'
			// baseline. list4 collects the current series' edge and list5 its x positions. All
			// start at 0, the zero line.
			double[] list2 = new double[categoryData.getCategoryLabelCount()];
			float[] list3 = new float[categoryData.getCategoryLabelCount()];
			float[] list4 = new float[categoryData.getCategoryLabelCount()];
			//堆积面积图每个点的横坐标
			float[] list5 = new float[categoryData.getCategoryLabelCount()];
			
			boolean startFromZero = startFromZero(map);
			
			for (int k = 0; k < seriesCount; k++) {
				Paint fillPaint1 = this.getChartDescriptor().getChartFill(k);
				Object categroyStyleNew = this.getChartDescriptor().getChartStyle(k);
				if (!(categroyStyleNew instanceof CategoryChartStyle)) {
					categroyStyleNew = mainChartStyle;
				}
				// Points sit on category boundaries when starting from zero and on slot centres
				// otherwise. The offset restarts for each series.
				double offset = startFromZero ? 0D : axisPos1 / 2d;
				if (categroyStyleNew instanceof AreaChartStyle) {
					GeneralPath lineGpFor2GeneralPath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
					GeneralPath lineGpFor2GeneralPath1 = new GeneralPath(GeneralPath.WIND_NON_ZERO);
					// The filled polygon starts at the first x on the previous series' edge.
					lineGpFor2GeneralPath.moveTo((float)offset, list3[0]);
					lineGpFor2GeneralPath1.moveTo((float)offset, list3[0]);
					
					for (int j = 0; j < categoryData.getCategoryLabelCount(); j++) {
						ArrayList shapeList = new ArrayList();
						ShapeKey key = new ShapeKey();
						// The hit record is tag 3 followed by four x,y corners in absolute
						// coordinates, spanning one slot from this point back down to the
						// baseline.
						double[] list = new double[9];
						list[0] = 3;
						Number number = categoryData.getValueAt(k, j);
						if (number != null) {
							double value = number.doubleValue() + addForDateStart;
							key.setYValue(value);
							key.setSeries(categoryData.getSeriesLabel(k));
							key.setXLabel(categoryData.getCategoryLabel(j));
							key.setChartStyle((ChartStyle)categroyStyleNew);
							
							if (value >= 0) {
								// Positive values scale by auxInfo / topPoint and are drawn upward
								// (negative y). Example: auxInfo 200, top 100 and value 25 give y
								// -50.
								double tmpNumberD = Math.abs(auxInfo * value / topPoint);
								if (((AreaChartStyle)categroyStyleNew).isStacked()) {
									// Stacked areas add onto the running positive total, and the
									// new edge is stored in list4 for the next series.
									list1[j] = list1[j] + tmpNumberD;
									paintArea(g2d, (AreaChartStyle)categroyStyleNew,
											number, offset, -list1[j], isNonDate);
									lineGpFor2GeneralPath.lineTo((float)offset, (float)-list1[j]);
									list5[j] = (float) offset;
									list4[j] = (float) -list1[j];
									lineGpFor2GeneralPath1.lineTo((float)offset, (float)-list1[j]);
									list[1] = offset + plotShift.getWidth();
									list[2] = -list1[j] + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)(offset + axisPos1),(float) -list1[j]);
									list[3] = offset + axisPos1 + plotShift.getWidth();
									list[4] = -list1[j] + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)(offset + axisPos1), list3[j]);
									list[5] = offset + axisPos1 + plotShift.getWidth();
									list[6] = list3[j] + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)offset, list3[j]);
									list[7] = offset + plotShift.getWidth();
									list[8] = list3[j] + plotShift.getHeight();
									shapeList.add(list);
								} else {
									paintArea(g2d, (AreaChartStyle)categroyStyleNew, 
											number, offset, -tmpNumberD, isNonDate);
									lineGpFor2GeneralPath.lineTo((float)offset, (float) -tmpNumberD);
									lineGpFor2GeneralPath1.lineTo((float)offset, (float) -tmpNumberD);
									list[1] = offset + plotShift.getWidth();
									list[2] = -tmpNumberD + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)(offset + axisPos1), (float) -tmpNumberD);
									list[3] = offset + axisPos1 + plotShift.getWidth();
									list[4] = -tmpNumberD + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)(offset + axisPos1), list3[j]);
									list[5] = offset + axisPos1 + plotShift.getWidth();
									list[6] = list3[j] + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)offset, list3[j]);
									list[7] = offset + plotShift.getWidth();
									list[8] = list3[j] + plotShift.getHeight();
									shapeList.add(list);
								}
							} else {
								// Negative values scale by partitionValue / bottomPoint and are
								// drawn downward (positive y).
								double tmpNumberD = Math.abs(partitionValue * value / bottomPoint);
								if (((AreaChartStyle)categroyStyleNew).isStacked()) {
									list2[j] = list2[j] + tmpNumberD;
									paintArea(g2d, (AreaChartStyle)categroyStyleNew,
											number, offset, list2[j], isNonDate);
									lineGpFor2GeneralPath.lineTo((float)offset, (float)list2[j]);
									list5[j] = (float) offset;
									// In the negative stacked case, list4 and the hit polygon
									// use the negative total list2, so the next series' baseline
									// follows the negative stack.
									list4[j] = (float) list2[j];
									lineGpFor2GeneralPath1.lineTo((float)offset, (float)list2[j]);
									list[1] = offset + plotShift.getWidth();
									list[2] = list2[j] + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)(offset + axisPos1), (float)list2[j]);
									list[3] = offset + axisPos1 + plotShift.getWidth();
									list[4] = list2[j] + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)(offset + axisPos1), list3[j]);
									list[5] = offset + axisPos1 + plotShift.getWidth();
									list[6] = list3[j] + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)offset, list3[j]);
									list[7] = offset + plotShift.getWidth();
									list[8] = list3[j] + plotShift.getHeight();
									shapeList.add(list);
								} else {
									paintArea(g2d, (AreaChartStyle)categroyStyleNew, 
											number, offset, tmpNumberD, isNonDate);
									lineGpFor2GeneralPath.lineTo((float)offset, (float) tmpNumberD);
									lineGpFor2GeneralPath1.lineTo((float)offset, (float) tmpNumberD);
									list[1] = offset + plotShift.getWidth();
									list[2] = tmpNumberD + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)(offset + axisPos1), (float) tmpNumberD);
									list[3] = offset + axisPos1 + plotShift.getWidth();
									list[4] = tmpNumberD + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)(offset + axisPos1), -list3[j]);
									list[5] = offset + axisPos1 + plotShift.getWidth();
									list[6] = -list3[j] + plotShift.getHeight();
									lineGpFor2GeneralPath1.lineTo((float)offset, -list3[j]);
									list[7] = offset + plotShift.getWidth();
									list[8] = -list3[j] + plotShift.getHeight();
									shapeList.add(list);
								}
							}
							// The offset advances for null values too, so later points keep their
							// category x; null points add no vertex, and the edge joins across
							// them.
							offset += axisPos1;
							ChartDescriptor descriptor = this.getChartDescriptor();
							descriptor.setShapeMap(key, shapeList);
						} else {
							offset += axisPos1;
						}
					}
					// The loop leaves the offset one slot past the last category, so it steps back
					// before closing the polygon down to the baseline.
					offset -= axisPos1;
					lineGpFor2GeneralPath.lineTo((float)offset, list3[list3.length - 1]);
					// A stacked series closes back along the previous series' edge. An unstacked
					// one is closed straight to its start by the fill, and its list3 holds
					// whatever earlier stacked series left, or zeros if there were none.
					if (((AreaChartStyle)categroyStyleNew).isStacked()) {
						for (int j = list3.length - 2; j >= 0; j--) {
							lineGpFor2GeneralPath.lineTo(list5[j], list3[j]);//沿上一序列的边界回到起点
						}
					}
					
					// The area's alpha is used only for the fill and is then restored to opaque,
					// so the border and later drawing are not faded.
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, ((AreaChartStyle)categroyStyleNew).getAlpha()));
					g2d.setPaint(fillPaint1);
					GraphHelper.fill(g2d, lineGpFor2GeneralPath);
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
					if (((AreaChartStyle)categroyStyleNew).isDrawBorder()) {
						g2d.setPaint(((AreaChartStyle)categroyStyleNew).getBorderLineColor());
						GraphHelper.draw(g2d, lineGpFor2GeneralPath);
					}
					// The current edge becomes the baseline for the next area series; unstacked
					// series never write list4.
					System.arraycopy(list4, 0, list3, 0, list4.length);
				}
			}
		}
		
		/*
		 * 画：折线图
		 */
		if (condition1 != 0) {
			
			/*
			 * 负责堆积折线图的计算的List
			 */
			double[] list1 = new double[categoryData.getCategoryLabelCount()];
			// list1 and list2 keep running positive and negative totals per category for stacked
			// lines, in the same way as for stacked areas.
			double[] list2 = new double[categoryData.getCategoryLabelCount()];
			
			boolean startFromZero = startFromZero(map);

			for (int k = 0; k < seriesCount; k++) {
				Paint fillPaint1 = this.getChartDescriptor().getChartFill(k);
				Object categroyStyleNew = this.getChartDescriptor().getChartStyle(k);
				if (!(categroyStyleNew instanceof CategoryChartStyle)) {
					categroyStyleNew = mainChartStyle;
				}
				// X positions follow the same rule as the areas: boundaries when starting from
				// zero, slot centres otherwise.
				double offset = startFromZero ? 0D : axisPos1 / 2d;
				if (categroyStyleNew instanceof LineChartStyle) {
					Marker marker = this.getChartDescriptor().getLineMarker(k);
					GeneralPath lineGpFor2GeneralPath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
					// The first non-null point starts the path with moveTo and every later one
					// adds lineTo, so null points are bridged by a straight segment.
					boolean isFirst = true;
					for (int j = 0; j < categoryData.getCategoryLabelCount(); j++) {
						ArrayList shapeList = null;
						ShapeKey key = new ShapeKey();
						Number number = categoryData.getValueAt(k, j);
						if (number != null) {
							double value = number.doubleValue() + addForDateStart;//加上起始的偏移
							key.setYValue(value);
							key.setSeries(categoryData.getSeriesLabel(k));
							key.setXLabel(categoryData.getCategoryLabel(j));
							key.setChartStyle((ChartStyle)categroyStyleNew);
							if (value >= 0) {
								// Scaling matches the area code: auxInfo / topPoint above zero and
								// partitionValue / bottomPoint below it.
								double tmpNumberD = Math.abs(auxInfo * value / topPoint);
								if (((LineChartStyle)categroyStyleNew).isStacked()) {
									list1[j] = list1[j] + tmpNumberD;
									shapeList = paintLine(g2d, 
											(LineChartStyle)categroyStyleNew, number, fillPaint1,
											marker, offset, -list1[j], isNonDate, plotShift);
									if (j != 0 && !isFirst) {
										lineGpFor2GeneralPath.lineTo((float)offset, (float)-list1[j]);
									} else {
										lineGpFor2GeneralPath.moveTo((float)offset, (float)-list1[j]);
									}
								} else {
									shapeList = paintLine(g2d, 
											(LineChartStyle)categroyStyleNew, number, fillPaint1,
											marker, offset, -tmpNumberD, isNonDate, plotShift);
									if (j != 0 && !isFirst) {
										lineGpFor2GeneralPath.lineTo((float)offset, (float)-tmpNumberD);
									} else {
										lineGpFor2GeneralPath.moveTo((float)offset, (float)-tmpNumberD);
									}
								}
							} else {
								double tmpNumberD = Math.abs(partitionValue * value / bottomPoint);
								if (((LineChartStyle)categroyStyleNew).isStacked()) {
									list2[j] = list2[j] + tmpNumberD;
									shapeList = paintLine(g2d,
											(LineChartStyle)categroyStyleNew,
											number, fillPaint1, marker, offset, 
											list2[j], isNonDate, plotShift);
									if (j != 0 && !isFirst) {
										lineGpFor2GeneralPath.lineTo((float)offset,(float) list2[j]);
									} else {
										lineGpFor2GeneralPath.moveTo((float)offset, (float)list2[j]);
									}
								} else {
									shapeList = paintLine(g2d,
											(LineChartStyle)categroyStyleNew,
											number, fillPaint1, marker, offset, 
											tmpNumberD, isNonDate, plotShift);
									if (j != 0 && !isFirst) {
										lineGpFor2GeneralPath.lineTo((float)offset, (float) tmpNumberD);
									} else {
										lineGpFor2GeneralPath.moveTo((float)offset, (float) tmpNumberD);
									}
								}
							}
							ChartDescriptor descriptor = this.getChartDescriptor();
							// paintLine returns the marker's hit box, which is recorded under this
							// point's key.
							descriptor.setShapeMap(key, shapeList);
							offset += axisPos1;
							if(isFirst) {
								isFirst = !isFirst;
							}
						} else {
							offset += axisPos1;
						}
					}
					
					// The line path is drawn with the series colour fillPaint1.
					if(((LineChartStyle) categroyStyleNew).isShowLine()) {
						g2d.setPaint(fillPaint1);
						g2d.draw(lineGpFor2GeneralPath);
					}
				}
			}
		}
	}
	
	/**
	 * 画Bar
	 * @param g2d Graphics2D
	 * @param barchartstyle style
	 * @param number 值
	 * @param paint1 paint
	 * @param subX x坐标
	 * @param subY y坐标
	 * @param subW 宽
	 * @param subH 高
	 * @param position 位置
	 * @param noUse 无用
	 * @param isNonDate 是否不是时间格式
	 * @param plotShift 偏移
	 * @return shapeList
	 */
	private ArrayList paintBar(Graphics2D g2d,
							   BarChartStyle barchartstyle,
							   Number number, Paint paint1,
							   double subX, double subY, double subW, double subH,
							   int position, double noUse, boolean isNonDate,
							   Dimension2D plotShift){
		// Forwards to the full version with flag set to true and every other argument unchanged.
		return paintBar(g2d, barchartstyle, number, paint1, subX, subY, subW, subH, position, true, noUse, isNonDate, plotShift);
	}
    private ArrayList paintBar
		(Graphics2D g2d,
		 BarChartStyle barchartstyle, Number number, Paint paint1,
		 double subX,double subY,double subW,double subH,
		 int position,boolean flag, double noUse, boolean isNonDate, Dimension2D plotShift
		) {
		
    	ArrayList shapeList = new ArrayList();
		// Antialiasing is switched on in the shared graphics and stays on for everything drawn
		// after it.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		if (barchartstyle.is3D()) {
			if(barchartstyle.isCubic3D()) {
				// Cylinder bars return before a hit shape or value label is produced.
				ChartUtil.draw3DCylinder(g2d, subX, subY, subW, subH, (Color)paint1, barchartstyle.isTransparency(), barchartstyle.isHorizontal());
				return null;
			} else {
				if (barchartstyle.isTransparency()) {
					// This composite is not restored here, so it stays in effect on g2d after the
					// method returns.
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				}
				
				g2d.setPaint(paint1);
				// The front face is the given rectangle moved left by xOffset and down by yOffset;
				// the unshifted rectangle marks the back. Example: bar (100, -80, 36, 80) with
				// offset 20 is filled at (80, -60).
				Rectangle2D.Double r = new Rectangle2D.Double(subX - xOffset, subY + yOffset, subW, subH);
				GraphHelper.fill(g2d, r);
				
				// The 3D hit record is tag 1 with the front face's min corner and then its max
				// corner, both made absolute with plotShift.
				double[] list = new double[5];
				list[0] = 1;
				list[1] = r.getMinX() + plotShift.getWidth();
				list[2] = r.getMinY() + plotShift.getHeight();
				list[3] = r.getMaxX() + plotShift.getWidth();
				list[4] = r.getMaxY() + plotShift.getHeight();
				shapeList.add(list);
				
				// The brighter top face links the back top edge to the front top edge; the darker
				// right face links the back and front right edges.
				g2d.setPaint(((Color)paint1).brighter());
				GeneralPath genpath = new GeneralPath();
				genpath.moveTo((float)subX, (float) subY);
				genpath.lineTo((float) (subX - xOffset), (float) (subY + yOffset));
				genpath.lineTo((float) (subX + subW - xOffset), (float) (subY + yOffset));
				genpath.lineTo((float) (subX + subW), (float) (subY));
				genpath.lineTo((float) (subX), (float) (subY));
				
				GraphHelper.fill(g2d, genpath);
				
				g2d.setPaint(((Color)paint1).darker());
				GeneralPath genpath1 = new GeneralPath();
				genpath1.moveTo((float)(subX + subW), (float)subY);
				genpath1.lineTo((float)(subX + subW - xOffset), (float)(subY + yOffset));
				genpath1.lineTo((float)(subX + subW - xOffset), (float) (subY + subH + yOffset));
				genpath1.lineTo((float)(subX + subW), (float) (subY + subH));
				genpath1.lineTo((float)(subX + subW), (float) (subY));
				
				GraphHelper.fill(g2d, genpath1);
				
				if (barchartstyle.isDrawBorder()) {
					g2d.setPaint(barchartstyle.getBorderLineColor());
					GraphHelper.draw(g2d, r);
					GraphHelper.draw(g2d, genpath);
					GraphHelper.draw(g2d, genpath1);

					// With transparency, the back rectangle's left and bottom edges and the
					// bottom-left depth edge are drawn in a lighter border colour.
					if (barchartstyle.isTransparency()){
						g2d.setPaint(barchartstyle.getBorderLineColor().brighter());
						GraphHelper.drawLine(g2d,subX,subY,subX,subY+subH);
						GraphHelper.drawLine(g2d,subX,subY+subH,subX-xOffset,subY+subH+yOffset);
						GraphHelper.drawLine(g2d,subX,subY+subH,subX+subW,subY+subH);
					}	
				}
			}
		} else {
			// Flat bars use 0.5 alpha when transparent; the simulated-3D look is drawn entirely by
			// ChartUtil.
			if(!barchartstyle.is3DSimulation()) {
				if(barchartstyle.isTransparency()) {
					g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
				}
				g2d.setPaint(paint1);
                GraphHelper.fillRect(g2d, subX, subY, subW, subH);
			} else {
				ChartUtil.draw3DRectangle(g2d, subX, subY, subW, subH, (Color)paint1, barchartstyle.isTransparency(), barchartstyle.isHorizontal());
			}
            final Rectangle2D.Double rect = new Rectangle2D.Double(subX, subY, subW, subH);
            // For flat bars the record stores minX with maxY and then maxX with minY, which is a
            // different corner order from the 3D record above.
            final double[] list = {1, rect.getMinX() + plotShift.getWidth(), rect.getMaxY() + plotShift.getHeight(), 
            		rect.getMaxX() + plotShift.getWidth(), rect.getMinY() + plotShift.getHeight()};
            shapeList.add(list);
            
            if (barchartstyle.isDrawBorder()) {
                g2d.setPaint(barchartstyle.getBorderLineColor());
                GraphHelper.drawRect(g2d, subX, subY, subW, subH);
            }
		}
        if (barchartstyle.isShowValues()) {
        	String tmpValStr = valueString(barchartstyle, isNonDate, number);
            double tsy=1;
			//数值文字的缩放比例
			double maxallX=120;
			double maxallY=120;
			
        	// The label scale is min(1, xWidth / 120, yHeight / 60). Example: xWidth 60 with
        	// yHeight 300 gives 0.5; any plot at least 120 wide and 60 high keeps scale 1.
        	tsy=Math.min(Math.min(tsy, xWidth/maxallX),(yHeight/maxallY)/.5);
			
			Dimension2D valuesTextSize = ChartUtil.getTextDimension(tmpValStr, barchartstyle.getValuesFRFont(), barchartstyle.getIsVerticalText(), barchartstyle.getValuesRotation(), barchartstyle.getValuesBorderStyle());
			double textX = 0, textY = 0;
			
            // Stacked labels are centred on the bar. Otherwise the position codes from paintPlot
            // apply: 1 above a positive vertical bar, 3 below a negative one, 2 left of a negative
            // horizontal bar and 4 right of a positive one. In 3D the same rules are applied to
            // the shifted front face.
            if (barchartstyle.is3D()) {
        		if (barchartstyle.isStacked()) {
        			textX = subX - xOffset + (subW - valuesTextSize.getWidth()) / 2D;
        			textY = subY + yOffset + (subH - valuesTextSize.getHeight()) / 2;
        		} else if(position == 1) {
        			textX = subX - xOffset / 2f + (subW - valuesTextSize.getWidth()) / 2D;
        			textY = subY + (yOffset - valuesTextSize.getHeight()) / 2D;
        		} else if(position == 3) {
        			textX = subX - xOffset + (subW - valuesTextSize.getWidth()) / 2D;
        			// For unstacked negative vertical bars subY is 0, so subH is the bar's bottom
        			// edge.
        			textY = subH + yOffset;
        		} else if(position == 2) {
        			textX = subX - xOffset - valuesTextSize.getWidth();
        			textY = subY + yOffset + (subH - valuesTextSize.getHeight()) / 2D;
        		} else if(position == 4){
        			// For unstacked positive horizontal bars subX is 0 and subW carries the bar
        			// length, so subW is the bar's right end.
        			textX = subW - xOffset / 2f;
        			textY = subY + yOffset + (subH - valuesTextSize.getHeight()) / 2D;
        		}
        	} else {
        		if (barchartstyle.isStacked()) {
        			textX = subX + (subW - valuesTextSize.getWidth()) / 2d;
        			textY = subY + (subH - valuesTextSize.getHeight()) / 2d;
        		} else if(position == 1) {
        			textX = subX + (subW - valuesTextSize.getWidth()) / 2d;
        			textY = subY - valuesTextSize.getHeight();
        		} else if(position == 3) {
        			textX = subX + (subW - valuesTextSize.getWidth()) / 2d;
        			// The flat case uses the same reasoning: with subY 0 the label starts at the
        			// bottom of the negative bar.
        			textY = subH;
        		} else if(position == 2) {
        			textX = subX - valuesTextSize.getWidth();
        			textY = subY + (subH - valuesTextSize.getHeight()) / 2d;
        		} else if(position == 4) {
        			// The label starts at the bar's right end, because subX is 0 here.
        			textX = subW;
        			textY = subY + (subH - valuesTextSize.getHeight()) / 2d;
        		}
        	}
			
			Rectangle2D.Double valuesTextRect = new Rectangle2D.Double(textX, textY, valuesTextSize.getWidth(), valuesTextSize.getHeight());
			ChartUtil.paintText(g2d, valuesTextRect, tmpValStr, barchartstyle.getValuesBackground(),
				barchartstyle.getValuesFRFont(),barchartstyle.getIsVerticalText(),
				barchartstyle.getValuesRotation(),barchartstyle.getValuesBorderStyle(),barchartstyle.getValuesBorderColor(),tsy);
		}
        
        return shapeList;
	}

	/**
	 * 画线图的点和数值
	 * @param g2d Graphics2D
	 * @param linechartstyle LineChartStyle
	 * @param number 值
	 * @param paint 颜色
	 * @param m 标识
	 * @param x x坐标
	 * @param y y坐标
	 * @param isNonDate 是否不是时间格式
	 * @param plotShift 偏移
	 * @return shapeList
	 */
	private ArrayList paintLine(Graphics2D g2d, 
			LineChartStyle linechartstyle, Number number,
			Paint paint, Marker m, double x, double y,
			boolean isNonDate, Dimension2D plotShift) {
		ArrayList shapeList = new ArrayList();
		// With a marker, the hit box is the square markerSize on each side of the point. Without
		// one it is a 1 x 1 box at the rounded point; both use the (minX, maxY, maxX, minY) order.
		if (linechartstyle.isShowMarker()) {
			g2d.setPaint(paint);
			m.paint(g2d, x, y, linechartstyle.getMarkerSize());
			shapeList.add(new double[] {1, x - linechartstyle.getMarkerSize() + plotShift.getWidth(), 
					y + linechartstyle.getMarkerSize() + plotShift.getHeight(), 
					x + linechartstyle.getMarkerSize() + plotShift.getWidth(), 
					y - linechartstyle.getMarkerSize() + plotShift.getHeight()});
		} else {
			shapeList.add(new double[] {1, Math.round((float)x) + plotShift.getWidth(), 
					Math.round((float)y) + 1 + plotShift.getHeight(), Math.round((float)x) + 1 + plotShift.getWidth(), Math.round((float)y) + plotShift.getHeight()});
		}
		
		if (linechartstyle.isShowValues()) {
			String tmpValStr = valueString(linechartstyle, isNonDate, number);
			
			Dimension2D valuesTextSize = ChartUtil.getTextDimension(tmpValStr, linechartstyle.getValuesFRFont(), linechartstyle.getIsVerticalText(), linechartstyle.getValuesRotation(), linechartstyle.getValuesBorderStyle());
			double textX = 0, textY = 0;
			
    		// The label sits just right of the marker's reach and is centred vertically on the
    		// point.
    		textX = x + linechartstyle.getMarkerSize();
    		textY = y - valuesTextSize.getHeight() / 2d;
			
			Rectangle2D.Double valuesTextRect = new Rectangle2D.Double(textX, textY, valuesTextSize.getWidth(), valuesTextSize.getHeight());
			ChartUtil.paintText(g2d, valuesTextRect, tmpValStr,
                              linechartstyle.getValuesBackground(),
                              linechartstyle.getValuesFRFont(),
                              linechartstyle.getIsVerticalText(), linechartstyle.getValuesRotation(),
                              linechartstyle.getValuesBorderStyle(),
                              linechartstyle.getValuesBorderColor());
		}
		
		return shapeList;
	}
	
	/**
	 * 画面积图的数值
	 * @param g2d Graphics2D
	 * @param areachartstyle 面积chart
	 * @param number 值
	 * @param x x坐标
	 * @param y y坐标
	 * @param isNonDate 是否不是时间格式
	 */
    private void paintArea(Graphics2D g2d,
                          AreaChartStyle areachartstyle, Number number,
                          double x, double y, boolean isNonDate)
    {
		if (areachartstyle.isShowValues()) {
			String tmpValStr = valueString(areachartstyle, isNonDate, number);
			
			Dimension2D valuesTextSize = ChartUtil.getTextDimension(tmpValStr, areachartstyle.getValuesFRFont(), areachartstyle.getIsVerticalText(), areachartstyle.getValuesRotation(), areachartstyle.getValuesBorderStyle());
			double textX = 0, textY = 0;
			
    		// The label is centred on x. Example with text 12 high: a positive point at y -50 puts
    		// the label at -46, just below the point; a negative point at y 30 puts it at 14, just
    		// above. Both land between the point and the zero line.
    		textX = x - valuesTextSize.getWidth() / 2D;
    		textY = y + valuesTextSize.getHeight() / 3D;
    		
    		if (y > 0) {
    			textY = y - valuesTextSize.getHeight() - valuesTextSize.getHeight() / 3D;
    		} else if (number.doubleValue() == 0) {
    			// A zero value at the zero line puts the label directly above the line.
    			textY = y - valuesTextSize.getHeight();
    		}
    		
			Rectangle2D.Double valuesTextRect = new Rectangle2D.Double(textX, textY, valuesTextSize.getWidth(), valuesTextSize.getHeight());
			ChartUtil.paintText(g2d, valuesTextRect, tmpValStr,
                              areachartstyle.getValuesBackground(),
                              areachartstyle.getValuesFRFont(),
                              areachartstyle.getIsVerticalText(), areachartstyle.getValuesRotation(),
                              areachartstyle.getValuesBorderStyle(), 
                              areachartstyle.getValuesBorderColor());
		}
	}

	/**
	 * Number to String
	 * @param categoryStyle CategoryStyle
	 * @param f 是否不是时间格式
	 * @param number 值
	 * @return String 
	 */
	private String valueString(CategoryChartStyle categoryStyle, boolean f, Number number) {
		String toValuePanelStr;
		// number is the raw series value without the date shift. Dates are shown as the first 10
		// characters of their string form, and the values format is then not used.
		if (categoryStyle.getValuesFormat() != null) {
			if (f) {
				toValuePanelStr = categoryStyle.getValuesFormat().format(number);
			} else {
				toValuePanelStr = Utils.objectToString(new Date(number.longValue())).substring(0, 10);
			}
		} else {
			// With no format, plain numbers are shown as numbers and date values as a date string.
			if (f) {
				// Non-date values use the values format only when one is set.
				toValuePanelStr = Utils.objectToString(number);
			} else {
				toValuePanelStr = Utils.objectToString(new Date(number.longValue()));
			}
		}
		
		return toValuePanelStr;
	}
	
	/**
	 * 计算序列陷下去的距离
	 * @param returnlist 返回列
	 * @param actal1 序列个数等
	 * @param actal2 序列个数等
	 * @param isXnotY x轴还是y轴
	 */
	private void caculateSinkageList(List returnlist, List actal1, int actal2, boolean isXnotY) {
		// At most one series gives no sinkage and a single 0 entry.
		if(actal2 <= 1) {
			sinkage = 0;
			returnlist.add(new Float(0));
		} else {
			if(isXnotY) {
				// Sinkage is the depth left after the gaps, shared among the series. Example:
				// xOffset 33 with 3 series gives (33 - 4) / 3 = 9.67 and offsets 1, 11.67 and
				// 22.33.
				sinkage = (float) ((xOffset - (actal2 + 1) * GAP_BETWEEN_PLOTS) / actal2);
				for(int i = 0; i < actal2; i++) {
					returnlist.add(new Float(GAP_BETWEEN_PLOTS + i * (GAP_BETWEEN_PLOTS + sinkage)));
				}
			} else {
				// The y variant only updates sinkage and adds no entries to the list.
				sinkage = (float) ((yOffset - (actal2 + 1) * GAP_BETWEEN_PLOTS) / actal2);
			}	
		}
	}
	
}
