/*
 * Paints a stock chart of one of four subtypes (high-low-close, open-high-low-close, and each of
 * these with a volume series) into a plot rectangle, and registers a hit shape for every drawn
 * point. paint lays out the category axis, the left value axis and, for volume subtypes, a right
 * value axis. It finds the zero tick to place the origin, then draws the background, gridlines and
 * border. It then walks the categories, turning each series value into a pixel offset from the
 * zero line and passing it to one of four private painters. Each painter draws its glyphs and
 * returns a list of double[] boxes, a Line2D and, for open-high-low-close, a string marking which
 * series the body is keyed under; paint passes these to setShapeMap on the descriptor. A shared
 * DoubleDimension2D carries the running translation, so hit boxes land in the caller's
 * coordinates.
 */
package com.fr.chart.plot;

import com.fr.base.background.Background;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.axis.CategoryAxis;
import com.fr.chart.axis.ValueAxis;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.StockChartStyle;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Dimension2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * 股票图对象。扩展了AbstractPlot。
 * 用于绘制股票图。
 */
public class StockPlot extends AbstractPlot {
    /**
     * 构造函数，使用样式生成股票图对象。
     *
     * @param chartdescriptor 用户设定的生成图表样式。
     */
    public StockPlot(ChartDescriptor chartdescriptor) {
        // The descriptor's chart style must be a StockChartStyle, because paint casts it without
        // checking.
        super(chartdescriptor);
    }

    /**
     * 绘制股票图。
     *
     * @param g2 画笔。
     * @param rect Plot区域。
     * @param chartData 图表绘制数据。
     */
    public void paint(Graphics2D g2, Rectangle2D rect, ChartData chartData) {
        // Works on a copy so the translations below never change the caller's graphics; the copy
        // is disposed at the end of paint.
        Graphics2D g = (Graphics2D)g2.create();
        // Used as an (x, y) offset pair rather than a size: width holds the horizontal and height
        // the vertical offset of the current drawing origin from the caller's origin. Painters add
        // it to every hit box.
        DoubleDimension2D dim = new DoubleDimension2D(rect.getX(), rect.getY());
        g.translate(rect.getX(), rect.getY());

        // The subtype picks the branch below and fixes the required series count: 3, 4, 4 or 5.
        StockChartStyle stockChartStyle = (StockChartStyle)getChartDescriptor().getChartStyle();

        int subType = stockChartStyle.getSubType();
        CategoryAxis xAxis = stockChartStyle.getXAxis();
        ValueAxis yAxis = stockChartStyle.getYAxis();
        ValueAxis y2Axis = stockChartStyle.getY2Axis();
        ArrayList xLabels = new ArrayList();
        // Fills xLabels with formatted category labels; they decide the height the category axis
        // needs and are painted at the end.
        PlotUtil.refreshCategoryAxisList(xLabels, chartData, xAxis.getLabelFormat());

        ArrayList yLabels = new ArrayList();
        ArrayList yValues = new ArrayList();
        PlotUtil.refreshValueAxisList(yLabels, yValues, chartData, 0, (subType == StockChartStyle.VOLUMN_HIGH_LOW_CLOSE || subType == StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE) ? 1 : chartData.getSeriesCount(), yAxis.getLabelFormat(), 0.0d);

        ArrayList y2Labels = new ArrayList();
        ArrayList y2Values = new ArrayList();

        //根据X轴绘制区域计算出Y轴的长度。
        double xSpace = xAxis.getMaxSpace(3, xLabels,true);//X轴需要的最大长度
        double ySpace = yAxis.getMaxSpace(2, yLabels, true);//Y轴需要的最大长度
        double ySpace2 = 0;//Y2轴需要的最大长度
        // The label font height is used in halves, so that the top and bottom tick labels can
        // extend half a line beyond the axis ends.
        double fh = GraphHelper.getFontMetrics(yAxis.getLabelFont()).getHeight();
        double fh2 = 0;
        if (subType == StockChartStyle.VOLUMN_HIGH_LOW_CLOSE || //High-Low-Close+Volume
            subType == StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE) { //Open-High-Low-Close+Volume
            // Right-axis ticks come from series 1 up to the series count, which covers the price
            // columns of the volume subtypes.
            PlotUtil.refreshValueAxisList(y2Labels, y2Values, chartData, 1, chartData.getSeriesCount(),
                                            y2Axis.getLabelFormat(), 0.0d);
            ySpace2 = y2Axis.getMaxSpace(2, y2Labels,true);
            fh2 = GraphHelper.getFontMetrics(y2Axis.getLabelFont()).getHeight();
        }

        // The data area width is what remains after both value-axis label bands; h is the height
        // left after the category-axis band.
        double w = rect.getWidth() - ySpace - ySpace2;
        double h = rect.getHeight() - xSpace;
        //因为在Plot内Y轴应该在0点有数据，所以取（(ySpace+fh/2)，（0+fh/2））为初始点绘制数据区，取X轴为起始点绘制X轴。
        Rectangle2D.Double plotRect = new Rectangle2D.Double(ySpace, rect.getHeight() - xSpace + fh / 2, w, xSpace);
        // Both value axes start half a label height down, so the topmost tick label is not
        // clipped.
        Rectangle2D.Double yRect = new Rectangle2D.Double(0, fh / 2, ySpace, h);
        Rectangle2D.Double y2Rect = new Rectangle2D.Double(ySpace + w, fh / 2, ySpace2, h);

        // Locate the zero gridline among the value-axis ticks. indexOf returns -1 when zero is not
        // a tick, and this branch then does not run. It runs whenever zero is a tick other than
        // the topmost one.
        int index = yValues.indexOf(new Double(0.0d));
        if (index >= 0 && index < yValues.size() - 1) {
            // When zero is an inner tick, the axis height is recomputed as the full height minus
            // the category title space and one label line, taking the taller of the two axis
            // fonts.
            double titleSpace = xAxis.getTitleSpace(3);

            //                                              轴标签高度                    轴名高度和轴名下空间
            h = rect.getHeight() - titleSpace - Math.max(fh, fh2);

            yRect.setRect(yRect.getX(), yRect.getY(), yRect.getWidth(), h);
            y2Rect.setRect(y2Rect.getX(), y2Rect.getY(), y2Rect.getWidth(), h);

            //((yValues.size() - 1) - index)按照实际值计算出的0点的X轴位置高度
            double zeroH = yRect.getHeight() * ((yValues.size() - 1) - index) / (yValues.size() - 1);
            zeroH = titleSpace + Math.max(fh, fh2) / 2 + zeroH;//标题高度和标标签高度加上标签到0点的高度
            // The plot rectangle now runs from the zero line to the bottom of the area, so its top
            // is where the category axis is drawn.
            plotRect.setRect(plotRect.getX(), rect.getHeight() - zeroH, plotRect.getWidth(), zeroH);
        }

        // plotG's origin sits on the zero line at the left edge of the data area. Values above
        // zero therefore get negative y and values below zero positive y.
        Graphics2D plotG = (Graphics2D)g.create();

        // Adds plotRect's offset so dim matches plotG's origin; hit boxes built in plotG
        // coordinates are shifted by it.
        dim.setSize(dim.getWidth() + plotRect.getX(), dim.getHeight() + plotRect.getY());
        plotG.translate(plotRect.getX(), plotRect.getY());
        //画出标线
        double gridLineStep = Math.abs(h / (yValues.size() - 1));
        // The ticks run from the top: the first is the largest value (above zero), the last the
        // smallest (zero or below).
        double base_unit = ((Number)yValues.get(0)).doubleValue();
        double max = ((Number)yValues.get(yValues.size() - 1)).doubleValue();
        // The pixel height above the zero line. For example, with h=200, base_unit=150 and
        // max=-50, max_h = |200*150/(150+50)| = 150.
        double max_h = Math.abs(h * base_unit / (base_unit + Math.abs(max)));//最大值调的高度
        // The pixel height below the zero line; with the same numbers, min_h = |200*-50/200| = 50.
        // These two heights set the background and border extent around the origin.
        double min_h = Math.abs(h *  max / (base_unit + Math.abs(max)));//最小值调的高度
        double plotDataWidth = plotRect.getWidth();//数据区宽度

        // The background spans from max_h above the zero line to min_h below it.
        if (stockChartStyle.getPlotBackground() != null) {
            stockChartStyle.getPlotBackground().paint(plotG, new Rectangle2D.Double(0, -max_h, plotDataWidth, max_h + min_h));
        }
        //画出y值的分隔线
        if (stockChartStyle.getPlotGridLineStyle() != 0) {
            plotG.setPaint(stockChartStyle.getPlotGridLineColor());
            for (int i = 0; i < yValues.size(); i++) {
                double y = ((Double)yValues.get(i)).doubleValue();
                if (y >= 0) {
                    // Each tick is scaled by h over the full value span. With h=200, base_unit=150
                    // and max=-50, tick 100 lands 100 px above the line and tick -50 lands 50 px
                    // below it.
                    y = h * y/(base_unit + Math.abs(max));
                    GraphHelper.drawLine(plotG, 0, -Math.abs(y), plotDataWidth, -Math.abs(y), stockChartStyle.getPlotGridLineStyle());
                } else {
                    y = h * y/(base_unit + Math.abs(max));
                    GraphHelper.drawLine(plotG, 0, Math.abs(y), plotDataWidth, Math.abs(y), stockChartStyle.getPlotGridLineStyle());
                }

            }
        }
        //画出边框线
        if (stockChartStyle.getPlotBorderLineStyle() != 0) {
            plotG.setPaint(stockChartStyle.getPlotBorderLineColor());
            GraphHelper.drawRect(plotG, 0, -max_h, plotDataWidth, max_h + min_h , stockChartStyle.getPlotBorderLineStyle());
        }

        int seriesCount = chartData.getSeriesCount();
        int categoryCount = chartData.getCategoryLabelCount();

        // Each category gets an equal slice of the data width, and glyphs are centred in their
        // slice.
        double categoryWidth = plotDataWidth / categoryCount;

        // Series order for this subtype is high, low, close, which is the order the error message
        // lists.
        if (subType == StockChartStyle.HIGH_LOW_CLOSE) { //High-Low-Close
            if (seriesCount == 3) {
                // Category i is centred at categoryWidth*(i+0.5). For example, with a width of 400
                // and 4 categories, the centres are 50, 150, 250 and 350.
                double x = categoryWidth / 2;
                double x0 = x;
                double y0 = 0;
                Number[] datax = new Number[3];
                double[] datay = new double[3];
                double[] py = new double[3];
                for (int i = 0; i < categoryCount; i++) {
                    ArrayList shapes = new ArrayList();
                    ShapeKey key = new ShapeKey();

                    x0 = x;
                    // Reads the close offset left over from the previous category before py is
                    // overwritten. On the first category this is the array's initial 0, but no
                    // close line is drawn then.
                    y0 = py[seriesCount - 1];

                    key.setXLabel(chartData.getCategoryLabel(i));//设置横坐标的值

                    for (int j = 0; j < seriesCount; j++) {
                        datax[j] = chartData.getValueAt(j, i);
                        // Missing values are drawn as 0 so the glyph still lines up. The hit-map
                        // below keys them with that 0 too.
                        if (datax[j] == null) {
                            datax[j] = new Double(0.0d);
                        }
                        datay[j] = datax[j].doubleValue();

                        if (datay[j] >= 0.0d) {
                            // Values at or above zero scale against max_h/base_unit and values
                            // below zero against min_h/max. py is the pixel offset from the zero
                            // line, negative meaning up.
                            py[j] = - Math.abs(max_h * datay[j]/base_unit);
                        } else {
                            // With max_h=150 and base_unit=150, a value of 75 gives py=-75 (75 px
                            // up). With min_h=50 and max=-50, a value of -25 gives py=25 (25 px
                            // down).
                            py[j] = Math.abs(min_h * datay[j]/max);
                        }
                    }

                    //Paint High-Low-Close
                    ArrayList paintedShapes = paintHighLowClose(plotG, stockChartStyle, x, datax, py, dim);

                    // The painter returns the high, low and close boxes in series order, so shape
                    // j is keyed with series j and its value.
                    for (int j = 0; j < paintedShapes.size(); j++) {
                        key.setYValue(datay[j]);
                        key.setSeries(chartData.getSeriesLabel(j));
                        key.setChartStyle(stockChartStyle);
                        shapes.add(paintedShapes.get(j));
                        getChartDescriptor().setShapeMap(key, shapes);
                    }

                    // x moves on to the next centre here, while x0 keeps this category's centre
                    // for the close line below.
                    x += categoryWidth;

                    //close line
                    if (i != 0 && stockChartStyle.getCloseLineStyle() != 0) {
                        plotG.setPaint(stockChartStyle.getCloseLineColor());
                        // Joins the previous close (x0 - categoryWidth, y0) to this close. x0 is
                        // this category's centre, so this draws from the previous category's centre
                        // to the current category's centre.
                        GraphHelper.drawLine(plotG, x0 - categoryWidth, y0, x0, py[2], stockChartStyle.getCloseLineStyle());
                    }
                }
            } else {
                // A wrong series count draws a red message wrapped to the plot width instead of
                // any glyphs. The message lists the column order this subtype expects.
                plotG.setPaint(Color.red);
                GraphHelper.drawAutoWrapString(plotG, getDataErrorText(subType), 2, 2*(-gridLineStep)+2, plotRect.getWidth()-4);
            }
        } else if (subType == StockChartStyle.OPEN_HIGH_LOW_CLOSE) { //Open-High-Low-Close
            // Series order for this subtype is open, high, low, close.
            if(seriesCount == 4){
                double x = categoryWidth / 2;
                Number[] datax   = new Number[4];
                double[] datay   = new double[4];
                double[] py = new double[4];
                for (int i = 0; i < categoryCount; i++) {
                    ArrayList shapes = new ArrayList();
                    ShapeKey key = new ShapeKey();
                    key.setXLabel(chartData.getCategoryLabel(i));
                    for (int j = 0; j < 4; j++) {
                        datax[j] = chartData.getValueAt(j, i);
                        if (datax[j] == null) {
                            datax[j] = new Double(0.0d);
                        }
                        datay[j] = datax[j].doubleValue();
                        // Unlike the high-low-close branch, a value of exactly zero takes the
                        // below-zero branch here. It still yields an offset of 0 whenever max is
                        // nonzero.
                        if (datay[j] > 0d) {
                            py[j] = -Math.abs(max_h * datay[j]/base_unit);
                        } else {
                            py[j] = Math.abs(min_h * datay[j]/max);
                        }
                    }

                    //Paint Open-High-Low-Close
                    ArrayList paintedShapes = paintOpenHighLowClose(plotG, stockChartStyle, x, categoryWidth, datax, datay, py, dim);

                    // paintOpenHighLowClose returns [high, low, "0" or "3", body]. The string
                    // marks which series (open=0, close=3) the candle body is keyed under. That
                    // string is read at j==2, and the body shape at j==3 then reaches the else
                    // branch with that choice.
                    byte choose_High_Low = 0;
                    for (int j = 0; j < paintedShapes.size(); j++) {
                        // The first two shapes are the high and low boxes, so they are keyed under
                        // series j+1, because series 0 is the open.
                        if (j < 2) {
                            key.setYValue(datay[j + 1]);
                            key.setSeries(chartData.getSeriesLabel(j + 1));
                            key.setChartStyle(stockChartStyle);
                            shapes.add(paintedShapes.get(j));
                            getChartDescriptor().setShapeMap(key, shapes);
                        } else if (j == 2) {
                            Object highOrLow = paintedShapes.get(j);
                            if (highOrLow instanceof String) {
                                if (highOrLow.equals("0")) {
                                    choose_High_Low = 0;
                                } else {
                                    choose_High_Low = 3;
                                }
                            } else {
                                choose_High_Low = 3;
                            }
                        } else {
                            key.setYValue(datay[choose_High_Low]);
                            key.setSeries(chartData.getSeriesLabel(choose_High_Low));
                            shapes.add(paintedShapes.get(j));
                            getChartDescriptor().setShapeMap(key, shapes);
                            key.setChartStyle(stockChartStyle);
                        }
                    }
                    x += categoryWidth;
                }
            }else{
                plotG.setPaint(Color.red);
                GraphHelper.drawAutoWrapString(plotG, getDataErrorText(subType), 2, 2*(-gridLineStep)+2, plotRect.getWidth()-4);
            }
        } else if (subType == StockChartStyle.VOLUMN_HIGH_LOW_CLOSE || subType == StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE) {
            //high-low-close+volume or  open-high-low-close + volume
            int index2 = y2Values.indexOf(new Double(0.0d));
            double h2 = 0.0d;//volume的Y轴起始点应该是第一个标记点
            if (index2 < y2Values.size() - 1) {
                // This uses index2 (the volume axis zero index), so the volume origin follows
                // the volume axis tick position.
                h2 = yRect.getHeight() * index2 / (y2Values.size() - 1) + Math.max(fh, fh2) / 2;
            } else {
                // Otherwise the price origin shares the left axis's zero line, the top of
                // plotRect.
                h2 = plotRect.getY();
            }

            // These four values scale the price series against the right axis, just as base_unit,
            // max, max_h and min_h scale the left axis.
            double base_unit2 = ((Number)y2Values.get(0)).doubleValue();
            double max2 = ((Number)y2Values.get(y2Values.size() - 1)).doubleValue();
            double max_h2 = Math.abs(h * base_unit2 / (base_unit2 + Math.abs(max2)));//最大值调的高度
            double min_h2 = Math.abs(h *  max2 / (base_unit2 + Math.abs(max2)));//最小值调的高度

            // Despite its name, volumeG draws the price glyphs: the high-low line, close marker
            // and candle body. plotG draws the volume bar.
            Graphics2D volumeG = (Graphics2D)g.create();
            // volumeG's origin is the right edge of the plot area at height h2. Its dim is offset
            // to match by adjusting plotG's offset already held in this instance.
            dim.setSize(dim.getWidth() + plotRect.getWidth(), dim.getHeight() - plotRect.getY() + h2);
            // The translation matches the offset just put into dim, so boxes built in volumeG
            // coordinates map to the caller's coordinates.
            volumeG.translate(plotRect.getX() + plotRect.getWidth(), h2);

            if (subType == StockChartStyle.VOLUMN_HIGH_LOW_CLOSE) {//high-low-close+volume
                // Series order is volume, high, low, close.
                if (seriesCount == 4) {
                    double x = categoryWidth / 2;
                    // The same horizontal centre as x, expressed from volumeG's origin at the
                    // right edge. With a width of 400 and 4 categories, x=50 and xv=-350, and -350
                    // from the right edge is 50 from the left.
                    double xv = -plotRect.getWidth() + categoryWidth / 2;
                    //画出包括高度的每个STOKE图。
                    Number[] datax = new Number[4];
                    double[] datay = new double[4];
                    double[] py = new double[4];
                    for (int i = 0; i < categoryCount; i++) {
                        ArrayList shapes = new ArrayList();
                        ShapeKey key = new ShapeKey();

                        key.setXLabel(chartData.getCategoryLabel(i));
                        for (int j = 0; j < seriesCount; j++) {
                            datax[j] = chartData.getValueAt(j, i);
                            if (datax[j] == null) {
                                datax[j] = new Double(0.0d);
                            }
                            datay[j] = datax[j].doubleValue();
                            // Series 0 (volume) is scaled on the left axis; all other series are
                            // scaled on the right axis.
                            if (j == 0) {
                                if (datay[j] > 0.0d) {
                                    py[j] = - Math.abs(max_h * datay[j]/base_unit);
                                } else {
                                    py[j] = Math.abs(min_h * datay[j]/max);
                                }
                            } else {
                                if (datay[j] > 0.0d) {
                                    py[j] = - Math.abs(max_h2 * datay[j]/base_unit2);
                                } else {
                                    py[j] = Math.abs(min_h2 * datay[j]/max2);
                                }
                            }
                        }
                        //Paint High-Low-Close and Volume
                        ArrayList paintedShapes = paintVolumeHighLowClose(plotG, volumeG, stockChartStyle, x, xv, categoryWidth, datax, datay, py, dim);
                        // The volume bar was drawn on plotG but its box was offset by dim, which
                        // now points at volumeG's origin. This shift moves it back by the width
                        // and vertical difference between the two origins.
                        shiftShape(paintedShapes.get(0), -plotRect.getWidth(), plotRect.getY() - h2);

                        for (int j = 0; j < paintedShapes.size(); j++) {
                            // The four shapes are volume bar, high, low and close, in series
                            // order, so shape j maps straight to series j.
                            key.setYValue(datay[j]);
                            key.setSeries(chartData.getSeriesLabel(j));
                            shapes.add(paintedShapes.get(j));
                            getChartDescriptor().setShapeMap(key, shapes);
                            key.setChartStyle(stockChartStyle);
                        }

                        x += categoryWidth;
                        xv += categoryWidth;
                    }
                } else {
                    plotG.setPaint(Color.red);
                    GraphHelper.drawAutoWrapString(plotG, getDataErrorText(subType), 2, 2*(-gridLineStep)+2, plotRect.getWidth()-4);
                }
            } else if (subType == StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE) { //open-high-low-close and volume
                // Series order is volume, open, high, low, close.
                if (seriesCount == 5) {
                    double x = categoryWidth / 2;
                    double xv = -plotRect.getWidth() + categoryWidth / 2;
                    //画出包括高度的每个STOKE图。
                    Number[] datax = new Number[5];
                    double[] datay = new double[5];
                    double[] py = new double[5];
                    for (int i = 0; i < categoryCount; i++) {
                        ArrayList shapes = new ArrayList();
                        ShapeKey key = new ShapeKey();

                        key.setXLabel(chartData.getCategoryLabel(i));
                        for (int j = 0; j < seriesCount; j++) {
                            datax[j] = chartData.getValueAt(j, i);
                            if (datax[j] == null) {
                                datax[j] = new Double(0.0d);
                            }
                            datay[j] = datax[j].doubleValue();
                            if (j == 0) {
                                if (datay[j] > 0.0d) {
                                    py[j] = - Math.abs(max_h * datay[j]/base_unit);
                                } else {
                                    py[j] = Math.abs(min_h * datay[j]/max);
                                }
                            } else {
                                if (datay[j] > 0.0d) {
                                    py[j] = - Math.abs(max_h2 * datay[j]/base_unit2);
                                } else {
                                    py[j] = Math.abs(min_h2 * datay[j]/max2);
                                }
                            }
                        }
                        //Paint Open-High-Low-Close and Volume
                        ArrayList paintedShapes = paintVolumeOpenHighLowClose(plotG, volumeG, stockChartStyle, x, xv, categoryWidth, datax, datay, py, dim);
                        shiftShape(paintedShapes.get(0), -plotRect.getWidth(), plotRect.getY() - h2);

                        // The painter returns volume bar, high, low, a marker string and the body.
                        // The switch keys them to series 0, 2 and 3, skips the marker, and keys
                        // the body to open (1) or close (4).
                        byte choose_High_Low = 0;//choose open or close to set shape
                        for (int j = 0; j < paintedShapes.size(); j++) {
                            int choose_index = 0;
                            switch (j) {
                                case 0:
                                choose_index = 0;
                                break;
                                case 1:
                                choose_index = 2;
                                break;
                                case 2:
                                choose_index = 3;
                                break;
                                case 3:
                                // A "1" from the painter means open is at or above close and the
                                // body is keyed under the open series. Any other marker keys it
                                // under the close series.
                                Object highOrLow = paintedShapes.get(j);
                                if (highOrLow instanceof String) {
                                    if (highOrLow.equals("1")) {
                                        choose_High_Low = 1;
                                    } else {
                                        choose_High_Low = 4;
                                    }
                                } else {
                                    choose_High_Low = 4;
                                }
                                //下一个图形按所选系列设置。
                                continue;
                                case 4:
                                choose_index = choose_High_Low;
                                break;
                            }
                            key.setYValue(datay[choose_index]);
                            key.setSeries(chartData.getSeriesLabel(choose_index));
                            shapes.add(paintedShapes.get(j));
                            getChartDescriptor().setShapeMap(key, shapes);
                            key.setChartStyle(stockChartStyle);
                        }

                        x += categoryWidth;
                        xv += categoryWidth;
                    }
                } else {
                    plotG.setPaint(Color.red);
                    GraphHelper.drawAutoWrapString(plotG, getDataErrorText(subType), 2, 2*(-gridLineStep)+2, plotRect.getWidth()-4);
                }
            }

            // Both derived graphics are disposed before the axes are painted on g, so the axes use
            // g's own translation.
            volumeG.dispose();
        }

        plotG.dispose();

        // The axes are painted after the data, so they sit on top. The category axis uses
        // plotRect, whose top is the zero line. The right axis is painted only for the volume
        // subtypes.
        xAxis.paint(g, plotRect, 3, xLabels, false);
        yAxis.paint(g, yRect, 2, yLabels, true);
        if (subType == StockChartStyle.VOLUMN_HIGH_LOW_CLOSE || subType == StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE) {
            y2Axis.paint(g, y2Rect, 4, y2Labels, true);
        }

        g.dispose();
    }

    //High-Low-Close
    private ArrayList paintHighLowClose(Graphics2D plotG, StockChartStyle stockChartStyle, double x, Number[] datax, double[] py, Dimension2D dim) {
        // Draws one high-low-close glyph at centre x from offsets py (high, low, close). It
        // returns hit shapes in the order high box, low box, close box.
        ArrayList shapes = new ArrayList();
        //High-Low Line
        if (stockChartStyle.getHighLowLineStyle() != 0) {
            plotG.setPaint(stockChartStyle.getHighLowLineColor());
            // A vertical line from the high offset to the low offset, skipped when the line style
            // is 0.
            GraphHelper.drawLine(plotG, x, py[0], x, py[1], stockChartStyle.getHighLowLineStyle());
        }

        // A one-pixel box at the rounded high point in {1, left, bottom, right, top} form, shifted
        // by dim into the caller's coordinates.
        double[] highShape = {1, Math.round((float)x) + dim.getWidth(), Math.round((float)py[0]) + 1 + dim.getHeight(), Math.round((float)x) + 1 + dim.getWidth(), Math.round((float)py[0]) + dim.getHeight()};
        shapes.add(highShape);

        double[] lowShape = {1, Math.round((float)x) + dim.getWidth(), Math.round((float)py[1]) + 1 + dim.getHeight(), Math.round((float)x) + 1 + dim.getWidth(), Math.round((float)py[1]) + dim.getHeight()};
        shapes.add(lowShape);

        //Close Marker
        plotG.setPaint(stockChartStyle.getCloseMarkerColor());
        // The close marker colour is set unconditionally, and the marker is drawn even when line
        // styles are 0.
        stockChartStyle.getCloseMarker().paint(plotG, x, py[2], stockChartStyle.getCloseMarkerSize());

        // The close box starts at the marker point and extends one marker size to the right and
        // downward.
        double[] closeShape = {1, x + dim.getWidth(), py[2] + stockChartStyle.getCloseMarkerSize() + dim.getHeight(), x + stockChartStyle.getCloseMarkerSize() + dim.getWidth(), py[2] + dim.getHeight()};
        shapes.add(closeShape);

        if (stockChartStyle.isShowValues()) {
            // Each value, high, low and close, is written to the right of the marker and
            // vertically centred on its own point. The style's format is used if set, otherwise
            // plain string conversion.
            for (int i = 0; i < datax.length; i++) {
                //Value
                String value;
                if (stockChartStyle.getValuesFormat() != null) {
                    value = stockChartStyle.getValuesFormat().format(datax[i]);
                } else {
                    value = Utils.objectToString(datax[i]);
                }
                //计算值 字符串在屏幕中显示时候 的长度，与旋转角度无关 与屏幕的分辨率或者打印机的分辨率有关
                Dimension2D vd = ChartUtil.getTextDimension(value,
                                                    stockChartStyle.getValuesFRFont(),
                                                    stockChartStyle.getIsVerticalText(),
                                                    stockChartStyle.getValuesRotation(),
                                                    stockChartStyle.getValuesBorderStyle());

                double vx = x + stockChartStyle.getCloseMarkerSize();
                double vy = py[i] - vd.getHeight() / 2;
                ChartUtil.paintText(plotG,
                                new Rectangle2D.Double(vx, vy, vd.getWidth(), vd.getHeight()),
                                value,
                                stockChartStyle.getValuesBackground(),
                                stockChartStyle.getValuesFRFont(),
                                stockChartStyle.getIsVerticalText(),
                                stockChartStyle.getValuesRotation(),
                                stockChartStyle.getValuesBorderStyle(),
                                stockChartStyle.getValuesBorderColor());
            }
        }

        return shapes;
    }

    //Open-High-Low-Close
    private ArrayList paintOpenHighLowClose(Graphics2D plotG, StockChartStyle stockChartStyle, double x, double categoryWidth, Number[] datax, double[] datay, double[] py,Dimension2D dim) {
        // Draws one candlestick at centre x from offsets py (open, high, low, close). It returns
        // high box, low box, a marker string ("0" for down, "3" for up) and the body box.
        ArrayList shapes = new ArrayList();

        //High-Low Line
        if (stockChartStyle.getHighLowLineStyle() != 0) {
            plotG.setPaint(stockChartStyle.getHighLowLineColor());
            // The wick runs from the high offset (py[1]) to the low offset (py[2]).
            GraphHelper.drawLine(plotG, x, py[1], x, py[2], stockChartStyle.getHighLowLineStyle());
        }

        double[] highShape = {1, Math.round((float)x) + dim.getWidth(), Math.round((float)py[1]) + 1 + dim.getHeight(), Math.round((float)x) + 1 + dim.getWidth(), Math.round((float)py[1]) + dim.getHeight()};
        shapes.add(highShape);

        double[] lowShape = {1, Math.round((float)x) + dim.getWidth(), Math.round((float)py[2]) + 1 + dim.getHeight(), Math.round((float)x) + 1 + dim.getWidth(), Math.round((float)py[2]) + dim.getHeight()};
        shapes.add(lowShape);

        //Popen but Pclose Bar
        double ty = 0.0d, th = 0.0d;
        Background background = null;
        int borderLineStyle = 0;
        Color borderLineColor = null;

        // The body top is the offset of the larger price. For example, open 120 (py -120) and
        // close 100 (py -100) give ty=-120 and th=20. Equal prices count as a down bar with zero
        // height.
        if (datay[0] >= datay[3]) { //open price >= close price
            ty = py[0];
            th = py[3] - py[0];
            background = stockChartStyle.getDownBarBackground();
            borderLineStyle = stockChartStyle.getDownBarBorderLineStyle();
            borderLineColor = stockChartStyle.getDownBarBorderLineColor();
            // The marker is the index of the series the body is keyed under in paint: 0 for open
            // here, 3 for close below.
            shapes.add("0");

        } else {
            ty = py[3];
            th = py[0] - py[3];
            background = stockChartStyle.getUpBarBackground();
            borderLineStyle = stockChartStyle.getUpBarBorderLineStyle();
            borderLineColor = stockChartStyle.getUpBarBorderLineColor();
            shapes.add("3");
        }

        // The body is two thirds of the category width, centred on x.
        Rectangle2D.Double pr = new Rectangle2D.Double(x - categoryWidth / 3, ty, categoryWidth * 2 / 3, th);

        // Painted without a null check, so the style must supply both an up-bar and a down-bar
        // background.
        background.paint(plotG, pr);
        // The hit box covers the whole body, from its bottom (ty+th) to its top (ty).
        double[] closeShape = {1, x - categoryWidth / 3 + dim.getWidth(), ty + th + dim.getHeight(), x + categoryWidth / 3 + dim.getWidth(), ty + dim.getHeight()};
        shapes.add(closeShape);
        if (borderLineStyle != 0) {
            plotG.setPaint(borderLineColor);
            GraphHelper.draw(plotG, pr, borderLineStyle);
        }

        //Value
        if (stockChartStyle.isShowValues()) {
            for (int i = 0; i < datax.length; i++) {
                //Value
                String value;
                if (stockChartStyle.getValuesFormat() != null) {
                    value = stockChartStyle.getValuesFormat().format(datax[i]);
                } else {
                    value = Utils.objectToString(datax[i]);
                }
                //计算值 字符串在屏幕中显示时候 的长度，与旋转角度无关 与屏幕的分辨率或者打印机的分辨率有关
                Dimension2D vd = ChartUtil.getTextDimension(value,
                                                    stockChartStyle.getValuesFRFont(),
                                                    stockChartStyle.getIsVerticalText(),
                                                    stockChartStyle.getValuesRotation(),
                                                    stockChartStyle.getValuesBorderStyle());
                // Values here start at the glyph centre rather than to the right of a marker.
                double vx = x ;
                double vy = py[i] - vd.getHeight() / 2;
                ChartUtil.paintText(plotG,
                                new Rectangle2D.Double(vx, vy, vd.getWidth(), vd.getHeight()),
                                value,
                                stockChartStyle.getValuesBackground(),
                                stockChartStyle.getValuesFRFont(),
                                stockChartStyle.getIsVerticalText(),
                                stockChartStyle.getValuesRotation(),
                                stockChartStyle.getValuesBorderStyle(),
                                stockChartStyle.getValuesBorderColor());

            }
        }
        return shapes;
    }

    //High-Low-Close + Volume
    private ArrayList paintVolumeHighLowClose(Graphics2D plotG, Graphics2D volumeG, StockChartStyle stockChartStyle, double x0, double x, double categoryWidth, Number[] datax, double[] datay, double[] py, Dimension2D dim) {
        // Draws one volume bar on plotG at x0 and a high-low-close glyph on volumeG at x. Offsets
        // are volume, high, low, close. It returns bar box, high box, low box and a Line2D for the
        // close.
        ArrayList shapes = new ArrayList();

        //Volume Bar
        Rectangle2D.Double vr = new Rectangle2D.Double(x0 - categoryWidth / 4, Math.min(0.0d, py[0]), categoryWidth * 1 / 2, Math.abs(py[0]));

        if (stockChartStyle.getVolumeBarBackground() != null) {
            stockChartStyle.getVolumeBarBackground().paint(plotG, vr);
        }
        // The bar's box is offset by dim, which points at volumeG's origin; paint corrects it with
        // shiftShape afterwards.
        double[] bar = {1, vr.getMinX() + dim.getWidth(), vr.getMaxY() + dim.getHeight(), vr.getMaxX() + dim.getWidth(), vr.getMinY() + dim.getHeight()};
        shapes.add(bar);
        if (stockChartStyle.getVolumeBarBorderLineStyle() != 0) {
            plotG.setPaint(stockChartStyle.getVolumeBarBorderLineColor());
            GraphHelper.draw(plotG, vr, stockChartStyle.getVolumeBarBorderLineStyle());
        }

        //High-Low Line
        if (stockChartStyle.getHighLowLineStyle() != 0) {
            volumeG.setPaint(stockChartStyle.getHighLowLineColor());
            // The wick is drawn on volumeG using the price offsets py[1] (high) and py[2] (low).
            GraphHelper.drawLine(volumeG, x, py[1], x, py[2], stockChartStyle.getHighLowLineStyle());
        }

        // The wick ends are rounded to whole pixels before becoming one-pixel hit boxes.
        Point pHigh = new Point(Math.round((float)x), Math.round((float)py[1]));
        Point pLow = new Point(Math.round((float)x), Math.round((float)py[2]));
        double[] highShape = {1, pHigh.getX() + dim.getWidth(), pHigh.getY() + 1 + dim.getHeight(), pHigh.getX() + 1 + dim.getWidth(), pHigh.getY() + dim.getHeight()};
        shapes.add(highShape);
        double[] lowShape = {1, pLow.getX() + dim.getWidth(), pLow.getY() + 1 + dim.getHeight(), pLow.getX() + 1 + dim.getWidth(), pLow.getY() + dim.getHeight()};
        shapes.add(lowShape);

        //Pclose Marker
        volumeG.setPaint(stockChartStyle.getCloseMarkerColor());
        stockChartStyle.getCloseMarker().paint(volumeG, x, py[3], stockChartStyle.getCloseMarkerSize());
        // The close hit shape here is a Line2D from the marker point's lower-left to its
        // upper-right, not a double[] box.
        Line2D.Double close = new Line2D.Double(x + dim.getWidth(), py[3] + stockChartStyle.getCloseMarkerSize() + dim.getHeight(), x + stockChartStyle.getCloseMarkerSize() + dim.getWidth(), py[3] + dim.getHeight());
        shapes.add(close);

        //Value
        if (stockChartStyle.isShowValues()) {
            for (int i = 0; i < datax.length; i++) {
                //Value
                String value;
                if (stockChartStyle.getValuesFormat() != null) {
                    value = stockChartStyle.getValuesFormat().format(datax[i]);
                } else {
                    value = Utils.objectToString(datax[i]);
                }
                //计算值 字符串在屏幕中显示时候 的长度，与旋转角度无关 与屏幕的分辨率或者打印机的分辨率有关
                Dimension2D vd = ChartUtil.getTextDimension(value,
                                                    stockChartStyle.getValuesFRFont(),
                                                    stockChartStyle.getIsVerticalText(),
                                                    stockChartStyle.getValuesRotation(),
                                                    stockChartStyle.getValuesBorderStyle());

                // The volume value is centred over the bar on plotG. It sits above the bar's top
                // for a positive volume and starts at the bar's end otherwise.
                if (i == 0) {
                    double vox = x0 - vd.getWidth() / 2;
                    double voy = py[i];
                    if (datay[0] > 0) {
                        voy = py[i] - vd.getHeight();
                    }
                    ChartUtil.paintText(plotG,
                                    new Rectangle2D.Double(vox, voy, vd.getWidth(), vd.getHeight()),
                                    value,
                                    stockChartStyle.getValuesBackground(),
                                    stockChartStyle.getValuesFRFont(),
                                    stockChartStyle.getIsVerticalText(),
                                    stockChartStyle.getValuesRotation(),
                                    stockChartStyle.getValuesBorderStyle(),
                                    stockChartStyle.getValuesBorderColor());
                } else {
                    // Price values go to the right of the close marker on volumeG, vertically
                    // centred on their own points.
                    double vox = x + stockChartStyle.getCloseMarkerSize();
                    double voy = py[i] - vd.getHeight() / 2;
                    ChartUtil.paintText(volumeG,
                                    new Rectangle2D.Double(vox, voy, vd.getWidth(), vd.getHeight()),
                                    value,
                                    stockChartStyle.getValuesBackground(),
                                    stockChartStyle.getValuesFRFont(),
                                    stockChartStyle.getIsVerticalText(),
                                    stockChartStyle.getValuesRotation(),
                                    stockChartStyle.getValuesBorderStyle(),
                                    stockChartStyle.getValuesBorderColor());
                }
            }
        }
        return shapes;
    }

    //open-high-low-close-and volume
    private ArrayList paintVolumeOpenHighLowClose(Graphics2D plotG, Graphics2D volumeG,
                                                  StockChartStyle stockChartStyle, double x0, double x, double categoryWidth,
                                                  Number[] datax, double[] datay, double[] py, Dimension2D dim) {
        // Draws one volume bar on plotG at x0 and a candlestick on volumeG at x. Offsets are
        // volume, open, high, low, close. It returns bar, high box, low box, marker "1" or "2",
        // and the body box.
        ArrayList shapes = new ArrayList();

        //Volume Bar
        Rectangle2D.Double vr = new Rectangle2D.Double(x0 - categoryWidth / 4, Math.min(0.0d, py[0]), categoryWidth * 1 / 2, Math.abs(py[0]));
        if (stockChartStyle.getVolumeBarBackground() != null) {
            stockChartStyle.getVolumeBarBackground().paint(plotG, vr);
        }
        // The bottom works out to max(0, py[0]) and the top to min(0, py[0]), the same edges as
        // vr.
        double[] bar = {1, x0 - categoryWidth / 4 + dim.getWidth(), Math.abs(py[0]) + Math.min(0.0d, py[0]) + dim.getHeight(), x0 + categoryWidth / 4 + dim.getWidth(), Math.min(0.0d, py[0]) + dim.getHeight()};
        shapes.add(bar);

        if (stockChartStyle.getVolumeBarBorderLineStyle() != 0) {
            plotG.setPaint(stockChartStyle.getVolumeBarBorderLineColor());
            GraphHelper.draw(plotG, vr, stockChartStyle.getVolumeBarBorderLineStyle());
        }

        //High-Low Line
        if (stockChartStyle.getHighLowLineStyle() != 0) {
            volumeG.setPaint(stockChartStyle.getHighLowLineColor());
            // The wick uses py[2] (high) and py[3] (low), one index later than in
            // paintOpenHighLowClose because series 0 is volume.
            GraphHelper.drawLine(volumeG, x, py[2], x, py[3], stockChartStyle.getHighLowLineStyle());
        }

        double[] highShape = {1, Math.round((float)x) + dim.getWidth(), Math.round((float)py[2]) + 1 + dim.getHeight(), Math.round((float)x) + 1 + dim.getWidth(), Math.round((float)py[2]) + dim.getHeight()};
        shapes.add(highShape);
        double[] lowShape = {1, Math.round((float)x) + dim.getWidth(), Math.round((float)py[3]) + 1 + dim.getHeight(), Math.round((float)x) + 1 + dim.getWidth(), Math.round((float)py[3]) + dim.getHeight()};
        shapes.add(lowShape);

        //Popen but Pclose Bar
        double ty = 0.0d, th = 0.0d;
        Background background = null;
        int borderLineStyle = 0;
        Color borderLineColor = null;

        // Compares open (series 1) with close (series 4). paint keys the body to series 1 on "1"
        // and to series 4 on anything else, including "2".
        if (datay[1] >= datay[4]) { //open price >= close price
            ty = py[1];
            th = py[4] - py[1];
            background = stockChartStyle.getDownBarBackground();
            borderLineStyle = stockChartStyle.getDownBarBorderLineStyle();
            borderLineColor = stockChartStyle.getDownBarBorderLineColor();
            shapes.add("1");
        } else {
            ty = py[4];
            th = py[1] - py[4];
            background = stockChartStyle.getUpBarBackground();
            borderLineStyle = stockChartStyle.getUpBarBorderLineStyle();
            borderLineColor = stockChartStyle.getUpBarBorderLineColor();
            shapes.add("2");
        }

        Rectangle2D.Double pr = new Rectangle2D.Double(x - categoryWidth / 3, ty, categoryWidth * 2 / 3, th);
        // The body is drawn on volumeG, and its up or down background must be non-null.
        background.paint(volumeG, pr);
        double[] closeShape = {1, x - categoryWidth / 3 + dim.getWidth(), ty + th + dim.getHeight(), x + categoryWidth / 3 + dim.getWidth(), ty + dim.getHeight()};
        shapes.add(closeShape);
        if (borderLineStyle != 0) {
            volumeG.setPaint(borderLineColor);
            GraphHelper.draw(volumeG, pr, borderLineStyle);
        }

        //Value
        if (stockChartStyle.isShowValues()) {
            for (int i = 0; i < datax.length; i++) {
                //Value
                String value;
                if (stockChartStyle.getValuesFormat() != null) {
                    value = stockChartStyle.getValuesFormat().format(datax[i]);
                } else {
                    value = Utils.objectToString(datax[i]);
                }
                //计算值 字符串在屏幕中显示时候 的长度，与旋转角度无关 与屏幕的分辨率或者打印机的分辨率有关
                Dimension2D vd = ChartUtil.getTextDimension(value,
                                                    stockChartStyle.getValuesFRFont(),
                                                    stockChartStyle.getIsVerticalText(),
                                                    stockChartStyle.getValuesRotation(),
                                                    stockChartStyle.getValuesBorderStyle());

                // Volume (i == 0) is labelled over its bar on plotG. All price values are written
                // from the glyph centre on volumeG.
                if (i == 0) {
                    double vox = x0 - vd.getWidth() / 2;
                    double voy = py[i];
                    if (datay[0] > 0) {
                        voy = py[i] - vd.getHeight();
                    }
                    ChartUtil.paintText(plotG,
                                    new Rectangle2D.Double(vox, voy, vd.getWidth(), vd.getHeight()),
                                    value,
                                    stockChartStyle.getValuesBackground(),
                                    stockChartStyle.getValuesFRFont(),
                                    stockChartStyle.getIsVerticalText(),
                                    stockChartStyle.getValuesRotation(),
                                    stockChartStyle.getValuesBorderStyle(),
                                    stockChartStyle.getValuesBorderColor());
                } else {
                    double vox = x;
                    double voy = py[i] - vd.getHeight() / 2;
                    ChartUtil.paintText(volumeG,
                                    new Rectangle2D.Double(vox, voy, vd.getWidth(), vd.getHeight()),
                                    value,
                                    stockChartStyle.getValuesBackground(),
                                    stockChartStyle.getValuesFRFont(),
                                    stockChartStyle.getIsVerticalText(),
                                    stockChartStyle.getValuesRotation(),
                                    stockChartStyle.getValuesBorderStyle(),
                                    stockChartStyle.getValuesBorderColor());

                }
            }
        }
        return shapes;
    }

    //Move a {1, left, bottom, right, top} hit shape by dx, dy.
    private void shiftShape(Object shape, double dx, double dy) {
        // The shape must be a double[] of at least five entries. It is moved in place by adding dx
        // to both x entries and dy to both y entries.
        double[] s = (double[])shape;
        s[1] += dx;
        s[2] += dy;
        s[3] += dx;
        s[4] += dy;
    }

    //获得输入数据错误的提示信息。
    //当用户给定值后，没有按照规定的顺序给默认数值时候出错提示内容
    private String getDataErrorText(int subType) {
        // Builds the message by listing the expected column order. Each volume subtype puts volume
        // first, then open where the subtype has it, and every subtype ends with high, low and
        // close.
        StringBuffer dataStr = new StringBuffer("Error! To create this stock chart, arrange your chart data in this order: ");
        switch (subType) {
            // High-low-close adds nothing before the common tail. So does any subtype not listed
            // in this switch.
            case StockChartStyle.HIGH_LOW_CLOSE:
                //High-Low-Close
                break;
            case StockChartStyle.OPEN_HIGH_LOW_CLOSE:
                //Open-High-Low-Close
                dataStr.append(" opening price,");
                break;
            case StockChartStyle.VOLUMN_HIGH_LOW_CLOSE:
                //High-Low-Close and Volume
                dataStr.append(" volume traded,");
                break;
            case StockChartStyle.VOLUMN_OPEN_HIGH_LOW_CLOSE:
                //Open-High-Low-Close and Volume
                dataStr.append(" volume traded, opening price,");
                break;
        }
        // For example, the open-high-low-close subtype yields the prefix, then " opening price,",
        // then this tail.
        dataStr.append(" high price, low price, closing price.");
        return dataStr.toString();
    }
}
