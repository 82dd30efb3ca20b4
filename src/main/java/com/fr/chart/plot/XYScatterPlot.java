/*
 * Paints an XY scatter chart into a bounds rectangle. paint builds the tick and value lists from
 * the chart data and sizes an x-axis strip along the bottom and a y-axis strip on the left. It
 * then translates a child graphics to the plot origin, where values above zero are drawn at
 * negative y offsets. On that origin it draws the background, grid lines, border and each series'
 * markers, labels and optional connecting path. The axes are painted last. paintPoint returns hit
 * rectangles in canvas coordinates, which paintMarkerAndLine stores in the descriptor's shape map.
 */
package com.fr.chart.plot;

import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.XYScatterChartStyle;
import com.fr.chart.style.marker.Marker;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * XY散点图
 */
public class XYScatterPlot extends AbstractPlot {
	
	public XYScatterPlot(ChartDescriptor cd) {
		super(cd);
	}
	
    /**
     * 绘制散点图
     *
     * @param canvas   绘图面板
     * @param bounds   图表位置
     * @param chartData   源数据
     */
    @Override
    public void paint(Graphics2D canvas, Rectangle2D bounds, ChartData chartData) {

    	// Works on a copy so the translate calls below do not change the caller's graphics; the
    	// copy is disposed at the end of paint.
    	Graphics2D g2d = (Graphics2D)canvas.create();

        // Tracks the absolute canvas offset of the current origin, so hit rectangles from
        // paintPoint can be shifted back to canvas coordinates.
        DoubleDimension2D srcOffset = new DoubleDimension2D(bounds.getX(), bounds.getY());

        g2d.translate(bounds.getX(), bounds.getY());

        XYScatterChartStyle style = (XYScatterChartStyle)this.getChartDescriptor().getChartStyle();
        ValueAxis xAxis = style.getXAxis();
        ValueAxis yAxis = style.getYAxis();

        Format format = yAxis.getLabelFormat();
        List xAxisList = new ArrayList();
        List axisList = new ArrayList();
        // The returned flag decides whether paintMarkerAndLine parses each category label as a
        // number for its x position; axisList, not xAxisList, supplies the x scale.
        boolean areNumbers = PlotUtil.refreshXYScatterAxisList(xAxisList, axisList, chartData, xAxis.getLabelFormat(), 0);
        // Only the list handed to xAxis.paint is reversed; axisList keeps its order.
        Collections.reverse(xAxisList);
        boolean isNonDateType = PlotUtil.isNonDateType(chartData);
        List valueAxisList = new ArrayList();
        List valueList = new ArrayList();
        // valueList is read with its first entry as the maximum and its last as the minimum.
        PlotUtil.refreshValueAxisList(valueAxisList, valueList, chartData, yAxis.getLabelFormat(), 0);
        
        //哪个轴的尺寸要压缩，则哪个轴的尺寸变成实际需要的尺寸
        double xAxisRect_y = xAxis.getMaxSpace(3, xAxisList, true);
        double yAxisRect_x = yAxis.getMaxSpace(2, valueAxisList, true);
        double fontHeight = GraphHelper.getFontMetrics(yAxis.getLabelFont()).getHeight();
        double width = bounds.getWidth() - yAxisRect_x ; //坐标系宽度
        double height = bounds.getHeight() - xAxisRect_y ; //坐标系高度
		// xAxisRect放到下面，yAxisRect放到左面
        Rectangle2D.Double xAxisRect = new Rectangle2D.Double(yAxisRect_x, bounds.getHeight() - xAxisRect_y + fontHeight / 2, width, xAxisRect_y);
        Rectangle2D.Double yAxisRect = new Rectangle2D.Double(0, fontHeight / 2, yAxisRect_x, height);

        //当值全正或全负是则没有还行图等情况 仍然需要预留上下的空间
        int zeroIndex = valueList.indexOf(new Double(0));
        if (zeroIndex < (valueList.size() - 1)) {
            double titleSpace = xAxis.getTitleSpace(3);
            double heightRect = 0;
            if (titleSpace != 0) {
                heightRect = bounds.getHeight() - titleSpace - fontHeight;
                yAxisRect.setRect(yAxisRect.getX(), yAxisRect.getY(), yAxisRect.getWidth(), heightRect);
            } else {
                heightRect = bounds.getHeight() - fontHeight;
                yAxisRect.setRect(yAxisRect.getX(), yAxisRect.getY(), yAxisRect.getWidth(), heightRect);
            }
            // Moves the x-axis strip up to the zero line: for values [10, 5, 0, -5], zeroIndex is
            // 2 and size is 4, so the strip starts one third of the plot height above the title
            // space.
            double space = yAxisRect.getHeight() * (valueList.size() - 1 - zeroIndex) / (valueList.size() - 1) + titleSpace + fontHeight / 2;
            xAxisRect.setRect(xAxisRect.getX(), bounds.getHeight() - space, xAxisRect.getWidth(), space);
            height = heightRect;
        }
        
        //坐标轴上要一一对应的散点
        Graphics2D g2 = (Graphics2D)g2d.create();

        srcOffset.setSize(srcOffset.getWidth() + xAxisRect.getX(), srcOffset.getHeight() + xAxisRect.getY());
		g2.translate(xAxisRect.getX(), xAxisRect.getY());
		// The plot height is split in proportion to the positive and negative ranges: with max 30,
		// min -10 and height 200, maxHeight is 150 and minHeight is 50.
		double max = ((Number)valueList.get(0)).doubleValue();
		double min = ((Number)valueList.get(valueList.size() - 1)).doubleValue();
        double maxHeight = Math.abs(height * max / (max + Math.abs(min)));
        double minHeight = Math.abs(height * min / (max + Math.abs(min)));

        

        //绘制其他
       
        paintBackground(g2, xAxisRect, style, maxHeight, height);

        // Each grid value is scaled by the same height / (max + |min|) ratio, so positive lines go
        // above the origin and negative ones below it.
        paintGridLine(g2, xAxisRect, style, valueList, height, max, min);

        // The border spans from -maxHeight down to +minHeight, enclosing both ranges around the
        // zero line.
        paintBorder(g2, xAxisRect, style, maxHeight, minHeight);

        paintMarkerAndLine(g2, xAxisRect, style, axisList, chartData, max, min, maxHeight, 
        		minHeight, areNumbers, isNonDateType, format, srcOffset);
        

        // The axes are drawn on g2d, which has no xAxisRect translation, because their rectangles
        // are relative to bounds.
        g2.dispose();
        
        //paint axis
        xAxis.paint(g2d, xAxisRect, 3, xAxisList, true);
        yAxis.paint(g2d, yAxisRect, 2, valueAxisList, true);

        g2d.dispose();
    }

    /**
     * The background rectangle starts maxHeight above the origin and covers the whole plot height.
     */
    private void paintBackground(Graphics2D g2d, final Rectangle2D rectangle2D, final XYScatterChartStyle style, double maxHeight, double height) {
        if (style.getPlotBackground() != null) {
            Rectangle2D rect = new Rectangle2D.Double(0, -maxHeight, rectangle2D.getWidth(), height);
            style.getPlotBackground().paint(g2d, rect);
        }
    }

    private void paintGridLine(Graphics2D g2d, final Rectangle2D rectangle2D, final XYScatterChartStyle style, List list, double height, double max, double min) {
        if (style.getPlotGridLineStyle() != 0) {
            g2d.setPaint(style.getPlotGridLineColor());
            for (int i = 0; i < list.size(); i++) {
                double point;
                double value = ((Double)list.get(i));
                if (value >= 0) {
                    point = Math.abs(height * value / (max + Math.abs(min)));
                    GraphHelper.drawLine(g2d, 0, -point, rectangle2D.getWidth(), -point, style.getPlotGridLineStyle());
                } else {
                    point = Math.abs(height * value / (max + Math.abs(min)));
                    GraphHelper.drawLine(g2d, 0, point, rectangle2D.getWidth(), point, style.getPlotGridLineStyle());
                }
            }
        }
    }

    private void paintBorder(Graphics2D g2d, final Rectangle2D rectangle2D, final XYScatterChartStyle style, double maxHeight, double minHeight) {

        if (style.getPlotBorderLineStyle() != 0) {
            g2d.setPaint(style.getPlotBorderLineColor());
            GraphHelper.drawRect(g2d, 0, -maxHeight, rectangle2D.getWidth(), maxHeight + minHeight, style.getPlotBorderLineStyle());
        }
    }

	private void paintMarkerAndLine(Graphics2D g2d, Rectangle2D rectangle2D, XYScatterChartStyle style, List xAxisList,
									ChartData chartData, double max, double min, double maxHeight, double minHeight, boolean areNumbers, boolean isNonDate,
									Format format, Dimension2D offset) {

		// Maps label values to pixels: with xFirst 100, xLast 0, five ticks and width 400,
		// xInterval is 25 and yAxisInterval is 100, so a label of "50" lands at x = 200.
		double xFirst = ((Number)xAxisList.get(0)).doubleValue();
		double xLast = ((Number)xAxisList.get(xAxisList.size() - 1)).doubleValue();

		double xInterval = (xFirst - xLast) / (xAxisList.size() - 1);
		double yAxisInterval = rectangle2D.getWidth() / (xAxisList.size() - 1);

		// One path is reused for every series and reset before each one.
		GeneralPath socket = new GeneralPath();
		long minDate = PlotUtil.getMindate(chartData);
		boolean isNonDateType = PlotUtil.isNonDateType(chartData);

		for (int i = 0; i < chartData.getSeriesCount(); i++) {
			Color lineColor = this.getChartDescriptor().getChartFill(i);
			Marker marker = this.getChartDescriptor().getLineMarker(i);
			double x = 0;
			double y = 0;
			//重新生成节点线
			socket.reset();
			// The first non-null point starts the path. A null value only advances x, so the next
			// point is joined across the gap.
			boolean shouldMoveTo = true;
			for (int j = 0; j < chartData.getCategoryLabelCount(); j++) {
				ShapeKey shapeKey = new ShapeKey();
				Number value = chartData.getValueAt(i, j);
				if (value != null) {
					double dataValue = value.doubleValue();
					shapeKey.setYValue(dataValue);
					shapeKey.setXLabel(chartData.getCategoryLabel(j));
					shapeKey.setSeries(chartData.getSeriesLabel(i));
					shapeKey.setChartStyle(style);
					// For date data, values are measured from the earliest date in the data.
					if (!isNonDateType) {
						dataValue = dataValue - minDate;
					}
					if (areNumbers) {
						Object xValues = chartData.getCategoryLabel(j);

						double pValues = 0;
						// Null or unparsable labels fall back to 0, which places the point at
						// xLast's position.
						if (xValues == null) {
							pValues=0;
						} else {
							try {
								pValues = Double.parseDouble(xValues.toString());
							} catch (NumberFormatException e) {
								e.printStackTrace();
								pValues =0;
							}
						}

						x = (pValues - xLast) * yAxisInterval / xInterval;
					} else {
						// For non-numeric categories, x steps before placing, so the first point
						// sits one interval right of the origin.
						x += yAxisInterval;
					}
					if (dataValue > 0) {

						// Positive values scale against max and are drawn above the origin: with
						// maxHeight 150 and max 30, a value of 12 gives y = 60, drawn at -60.
						y = Math.abs(maxHeight * dataValue / max);
						List plotData = paintPoint(g2d, style, value, lineColor, marker, x, -y, isNonDate, format, offset);

						if (j != 0 && !shouldMoveTo) {
							socket.lineTo((float) x, (float) -y);
						} else {
							socket.moveTo((float) x, (float) -y);
						}
						// Records the point's hit rectangle under a key holding the series,
						// category label, value and style.
						getChartDescriptor().setShapeMap(shapeKey, plotData);
					} else {
						// 非正值的情况
						y = 0;
						if (isNonDateType) {
							if (min !=0 ) {
								y = Math.abs(minHeight * dataValue / min);
							}
						}
						List plotData = paintPoint(g2d, style, value, lineColor, marker, x, y, isNonDate, format, offset);
						if (j != 0 && !shouldMoveTo) {
							socket.lineTo((float) x, (float) y);
						} else {
							socket.moveTo((float) x, (float) y);
						}
						getChartDescriptor().setShapeMap(shapeKey, plotData);
					}

					if (shouldMoveTo) {
						shouldMoveTo = false;
					}
				}else {
					x += yAxisInterval;
				}
			}
			//绘制该线
			if (style.isShowLine()) {
				g2d.setPaint(lineColor);
				GraphHelper.draw(g2d, socket, 1);
			}
		}
	}

    private ArrayList paintPoint(Graphics2D g2d, XYScatterChartStyle style, Number number, Paint lineColor, Marker marker, double startX, double startY,
								 boolean isNonDateType, Format format, Dimension2D dim) {

        // Points closer to the zero line than the marker size are lifted to -markerSize so the
        // marker clears the axis. The path in paintMarkerAndLine still uses the unlifted y.
        if(Math.abs(startY) < style.getMarkerSize()){
            startY= -1 * style.getMarkerSize();
        }

        // Holds one entry: a leading 1 followed by two corner coordinates, shifted by dim into
        // canvas coordinates.
        ArrayList<double[]> dataList = new ArrayList<double[]>();

        if (style.isShowMarker()) {
			g2d.setPaint(lineColor);
			marker.paint(g2d, startX, startY, style.getMarkerSize());

			// 点击
			dataList.add(new double[]{1, startX - style.getMarkerSize()+dim.getWidth(), startY + style.getMarkerSize()+dim.getHeight(),
					startX + style.getMarkerSize()+dim.getWidth(), startY+dim.getHeight()});
		} else {
			//框出只有一个像素的节点对应框
			dataList.add(new double[]{1, Math.round((float)startX)+dim.getWidth(), Math.round((float)startY) + 1+dim.getHeight(),
					Math.round((float)startX) + 1+dim.getWidth(), Math.round((float)startY + dim.getHeight())});
		}

        if (style.isShowValues()) {
            String xLabelStr = ""; //数据标签
            if (style.getValuesFormat() != null) {

                // Numbers use the values format. Dates use the y-axis label format passed from
                // paint, falling back to the first ten characters of the default date string.
                if (isNonDateType) {
                    xLabelStr = style.getValuesFormat().format(number);
                } else if (format != null) {
                    // Date labels are cut to their first 10 characters; a formatted date shorter
                    // than that is kept whole.
                    String dateStr = format.format(new Date(number.longValue()));
                    xLabelStr = new StringBuilder().append(dateStr.substring(0, Math.min(10, dateStr.length()))).toString();
                } else {
                    xLabelStr = Utils.objectToString(new Date(number.longValue())).substring(0, 10);
                }

            } else {
                if (isNonDateType) {
                    xLabelStr = Utils.objectToString(number);
                } else {
                    xLabelStr = Utils.objectToString(new Date(number.longValue()));
                }

            }
            Dimension2D textDim = ChartUtil.getTextDimension(xLabelStr, style.getValuesFRFont(), style.getIsVerticalText(),
                    style.getValuesRotation(), style.getValuesBorderStyle());
            // The label sits to the right of the marker and is vertically centred on the point.
            double x = startX + style.getMarkerSize();
            double y = startY - (textDim.getHeight() / 2);

            ChartUtil.paintText(g2d, new Rectangle2D.Double(x, y, textDim.getWidth(), textDim.getHeight()), xLabelStr, style.getValuesBackground(),
                    style.getValuesFRFont(), style.getIsVerticalText(),
                    style.getValuesRotation(), style.getValuesBorderStyle(),
                    style.getValuesBorderColor());
        }
        // The hit list is returned whether or not a value label was drawn.
        return dataList;
    }


}
