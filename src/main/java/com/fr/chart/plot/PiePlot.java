/*
 * Draws a pie chart, flat or 3D, from the first data series and records each drawn shape's
 * coordinates in the chart descriptor's shape map. paint draws on a copy of the graphics whose
 * origin is moved to the plot area's center, while areaOffset tracks the same shift so stored
 * coordinates are in the caller's space. The absolute values of series 0 are summed first.
 * Separate passes over the categories then draw the slices counterclockwise from 90 degrees; in 3D
 * the bottom faces come first, then the side walls and top faces. A last pass places value,
 * percentage and category texts using the same angle walk.
 */
package com.fr.chart.plot;

import com.fr.base.Inter;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.DoubleDimension2D;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.core.ShapeKey;
import com.fr.chart.style.PieChartStyle;
import com.fr.data.ChartData;
import com.fr.util.Utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;

public class PiePlot extends AbstractPlot{
	
	public PiePlot(ChartDescriptor descriptor){
		super(descriptor);
	}
 	
	/**
	 * Each category becomes a slice whose extent is 360 times its absolute value divided by the
	 * total; with no series at all, an outlined circle and a localized no-data message are drawn
	 * instead.
	 */
	public void paint(Graphics2D g2, Rectangle2D plotArea, ChartData chartData){
		//在g2的副本上绘制, 不改变传入的g2
		Graphics2D star = (Graphics2D) g2.create();
		
		//饼图中心相对于原始坐标的偏移, 用于ShapeMap中的坐标
		DoubleDimension2D areaOffset = new DoubleDimension2D(plotArea.getX(), plotArea.getY());
		
		// The copy is translated twice, first to the plot area's corner and then to its center,
		// and areaOffset gets the same two shifts, so a plot area at (10, 20) sized 200 by 100
		// gives an offset of (110, 70).
		star.translate(plotArea.getX(), plotArea.getY());
		areaOffset.setSize(areaOffset.getWidth() + plotArea.getWidth()/2, areaOffset.getHeight() +plotArea.getHeight()/2);
		star.translate(plotArea.getWidth()/2, plotArea.getHeight()/2);
		//所有图一定要注意的事情不要破坏绘图原点在plotArea的中心的事实.
 		
		PieChartStyle pieStyle = (PieChartStyle) getChartDescriptor().getChartStyle();
 		
		// The pie fits the shorter side of the plot area; the label step below may shrink it
		// further.
		double diameter = Math.min(plotArea.getWidth(), plotArea.getHeight());
 		
		//如果没有数据系列的话
		if (chartData.getSeriesCount() <= 0){
			//chartDescriptor中ShapeMap数据, 以ShapeKey为key, 形状坐标集合为value.
			ArrayList areas = new ArrayList();
			// The no-data circle is stored under a new ShapeKey with no fields set.
			ShapeKey key = new ShapeKey();
 			
			Ellipse2D pie = new Ellipse2D.Double(-diameter / 2, -diameter / 2, diameter, diameter);
			star.setPaint(pieStyle.getBorderLineColor());			
			GraphHelper.draw(star, pie);
 			
			// The entry is a 1.0 tag followed by the circle's bounding box as bottom-left corner
			// and then top-right corner, both shifted into the caller's coordinates.
			double[] pieShape = {1.0, pie.getMinX() + areaOffset.getWidth(), pie.getHeight() + pie.getMinY() + areaOffset.getHeight(),
						 pie.getMinX() + pie.getWidth() + areaOffset.getWidth(), pie.getMinY() + areaOffset.getHeight()};
			
			areas.add(pieShape);
 			
			String noDataString = Inter.getLocText("Utils-No_Data");
			Dimension2D sd = GraphHelper.stringDimension(noDataString, star.getFont(), 0); 
			// The string is offset by half its measured width and height around the origin, which
			// is the plot area's center.
			GraphHelper.drawString(star, noDataString, -sd.getWidth() / 2, -sd.getHeight() / 2);
 			
			// The copy is disposed here because this path returns before the dispose at the end of
			// the method.
			star.dispose();
			
			//送ChartDescriptor中的chartPlotShapeMap.
			getChartDescriptor().setShapeMap(key, areas);
			
			return;
		} 		
 		
		//汇总
		double sum = 0;
 		
		// Running start angle of the current slice, reset to 90 before every pass so that each
		// pass walks the slices identically.
		double totalAngle = 0;
 		
		// Only series 0 contributes; null counts as zero and negative values count by magnitude,
		// so values 1, null and -3 give a sum of 4.
		for (int i = 0; i < chartData.getCategoryLabelCount(); i++){
			Number value = chartData.getValueAt(0,i);
			double v;
			if (value == null){
				v = 0;
			}
			else{
				v = Math.abs(value.doubleValue());
			}
			sum += v;
		}
 		
		if (pieStyle.isShowLabels()){
			int maxLabelLength = 0;
			for (int i = 0; i < chartData.getCategoryLabelCount(); i++){
				// Widths are measured with the values font, the same font the labels are painted
				// with at the end.
				maxLabelLength = Math.max(maxLabelLength, GraphHelper.getFontMetrics(pieStyle.getValuesFRFont()).stringWidth(chartData.getCategoryLabel(i) + ""));
			}
 			
			// The widest label is doubled to leave room on both sides of the pie, then cut to four
			// fifths in integer steps until it fits; with a diameter of 200 and a widest label of
			// 120, 240 becomes 192 and the pie shrinks to 8.
			maxLabelLength *= 2;
			while (maxLabelLength > diameter){
				maxLabelLength = maxLabelLength * 4/5;
			}
			diameter -= maxLabelLength;
		}
 		
		double pieHeight, pieWidth;
		pieWidth = diameter; //3D饼图底盘椭圆的长轴
		pieHeight = diameter * 2/3; //3D饼图底盘椭圆的短轴
		
		double pieX, pieY; //椭圆的基准点
		// The top face is centered on the origin, so its left edge is at minus half the width and
		// its center line is at y = 0.
		pieX = -pieWidth/2;
		pieY = -pieHeight/2;
 		
		// With a diameter of 90 the face is 90 by 60 and the disc is 10 thick.
		double dropHeight = pieHeight/6; //3D饼图底盘椭圆中心点到子饼的压盖椭圆中心点的距离
 		
		// Both arcs start with zero extent, and each pass sets their start and extent per slice;
		// entireArc is reused by the text pass to find anchor points.
		Arc2D entireArc = new Arc2D.Double(pieX, pieY, pieWidth, pieHeight, 0, 0, Arc2D.PIE);
		Arc2D bottomArc = new Arc2D.Double(pieX, pieY + dropHeight, pieWidth, pieHeight, 0, 0, Arc2D.PIE);
 		
		if (pieStyle.is3D()){
			//上移半个厚度, 使整个3D饼图居中
			areaOffset.setSize(areaOffset.getWidth(), areaOffset.getHeight() - dropHeight/2);
			// areaOffset is moved by the same amount so that stored coordinates still match what
			// is drawn.
			star.translate(0, -dropHeight/2);
 			
			//3D画背景
			if (pieStyle.getPlotBackground() != null){
				// In 3D the background and border cover the face height plus the disc thickness.
				pieStyle.getPlotBackground().paint(star, new Rectangle2D.Double(pieX, pieY, pieWidth, pieHeight + dropHeight));
			}
			
			//3D背景的边框
			if (pieStyle.getPlotBorderLineStyle() != 0){
				star.setPaint(pieStyle.getPlotBorderLineColor());
				GraphHelper.drawRect(star, pieX, pieY, pieWidth, pieHeight + dropHeight);
			}
 			
			//构造3D饼图底部剪切区
			//椭圆1 被剪切, 椭圆2 用来剪切.
			Ellipse2D entireEllipse = new Ellipse2D.Double(pieX, pieY, pieWidth, pieHeight);
			Ellipse2D bottomEllipse = new Ellipse2D.Double(pieX, pieY + dropHeight, pieWidth, pieHeight);
 			
			// entireRect runs from the top face's center line down to the bottom face's lowest
			// point, and bottomRect runs from the top face's top down to the bottom face's center
			// line.
			Rectangle2D entireRect = new Rectangle2D.Double(entireEllipse.getX(), entireEllipse.getCenterY(), pieWidth, bottomEllipse.getMaxY() - entireEllipse.getCenterY());
			Rectangle2D bottomRect = new Rectangle2D.Double(pieX, entireEllipse.getY(), pieWidth, bottomEllipse.getCenterY() - entireEllipse.getY());
 			
			Area entireEllipseArea = new Area(entireEllipse);
			entireEllipseArea.add(new Area(entireRect));
 			
			Area bottomEllipseArea = new Area(bottomEllipse);
			bottomEllipseArea.add(new Area(bottomRect));
 			
			// Intersecting the top ellipse extended downward with the bottom ellipse extended
			// upward keeps the band between the top face's upper rim and the bottom face's lower
			// rim.
			Area bottomArea = new Area(entireEllipseArea);
			bottomArea.intersect(bottomEllipseArea);
 			
			Area bottomIntersectedArea = new Area(bottomArea);
			// Removing the top face leaves the disc's front wall, the part visible below the top
			// face, and each slice's wall is painted only where it falls inside this band.
			bottomIntersectedArea.subtract(new Area(entireEllipse));
 			
			//先画完所有底部扇形.
			totalAngle = 90;
			double stepAngle = 0;
 			
			// All bottom faces are painted before any wall or top face, so the next pass draws
			// over them.
			for (int i = 0; i < chartData.getCategoryLabelCount(); i++){
				Number value = chartData.getValueAt(0,i);
				if (value == null){
					value = new Double(0);
				}
				
				double v = Math.abs(value.doubleValue());

				// The start advances by the previous extent before the new extent is computed;
				// with values 1 and 3 the first slice spans 90 to 180 degrees and the second 180
				// to 450.
				totalAngle += stepAngle;
				stepAngle = 360 * v/sum;
 				
				bottomArc.setAngleStart(totalAngle);
				bottomArc.setAngleExtent(stepAngle);
 				
				// The chart fill is always a Color (ChartDescriptor stores only colours).
				Color chartFill = getChartDescriptor().getChartFill(i);
				if (chartFill instanceof Color){
					// Bottom faces use the darker shade of the slice fill.
					star.setPaint(chartFill.darker());
				}
 				
				GraphHelper.fill(star, bottomArc);

				if (pieStyle.isDrawBorder()){
					star.setPaint(pieStyle.getBorderLineColor());
					GraphHelper.draw(star, bottomArc);
				}
 				 				
			}
 			
			totalAngle = 90;
			stepAngle = 0;
 			
			// For each slice, the wall and top face are painted, and then two entries are stored
			// under a key holding the slice's value, series label and category label: the wall
			// quadrilateral, and the top arc as center, start point and end point taken from the
			// arc itself.
			for (int i = 0; i < chartData.getCategoryLabelCount(); i++){
				//chartDescriptor中ShapeMap数据, 以ShapeKey为key, 形状坐标集合为value.
				ArrayList areas = new ArrayList();
				ShapeKey shapeKey = new ShapeKey();
 				
				Number value = chartData.getValueAt(0,i);
				if (value == null){
					value = new Double (0);
				}
				// The key keeps the signed value, while the angle uses its magnitude.
				shapeKey.setYValue(value.doubleValue());
				shapeKey.setSeries(chartData.getSeriesLabel(0));
				shapeKey.setXLabel(chartData.getCategoryLabel(i));
				shapeKey.setChartStyle(pieStyle);
 				
				double v = Math.abs(value.doubleValue());

				totalAngle += stepAngle;
				stepAngle = 360 * v/sum;
 				
				entireArc.setAngleStart(totalAngle);
				entireArc.setAngleExtent(stepAngle);
 				
				// These arc end points, in translated coordinates, become the upper corners of the
				// wall quadrilateral.
				double start_x = entireArc.getStartPoint().getX();
				double start_y = entireArc.getStartPoint().getY();
				double end_x = entireArc.getEndPoint().getX();
				double end_y = entireArc.getEndPoint().getY();
 				
				// A slice that spans 180 degrees contains the top face's leftmost point, so its
				// wall starts at x = pieX - 1 on the center line y = 0 rather than at the slice
				// start; the +1 added below puts it at pieX, the left edge.
				if (totalAngle <= 180 && totalAngle + stepAngle > 180){
					double f = pieX - 1;
					start_x = f;
					start_y = 0;
				}
				else if (totalAngle <= 360 && totalAngle + stepAngle > 360){
					double f = pieWidth/2;
					end_x = f;
					end_y = 0;
				}
				
				// Entry layout: a 2.0 tag, then the upper start, lower start, lower end and upper
				// end points, each shifted by areaOffset into the caller's coordinates.
				double[] sidePieShape = {2.0, 0, 0, 0, 0, 0, 0, 0, 0};
 				
				GeneralPath sidePiePath = new GeneralPath(GeneralPath.WIND_NON_ZERO);
				sidePiePath.moveTo((float)start_x + 1, (float)start_y);
				sidePieShape[1] = start_x + 1 + areaOffset.getWidth();
				sidePieShape[2] = start_y + areaOffset.getHeight();				
				
				sidePiePath.lineTo((float)start_x + 1, (float)(start_y + dropHeight));
				sidePieShape[3] = start_x + 1 + areaOffset.getWidth();
				sidePieShape[4] = start_y + dropHeight + areaOffset.getHeight();
 				
				sidePiePath.lineTo((float)end_x, (float)(end_y + dropHeight));
				sidePieShape[5] = end_x + areaOffset.getWidth();
				sidePieShape[6] = end_y + dropHeight + areaOffset.getHeight();
 				
				sidePiePath.lineTo((float)end_x, (float)end_y);
				sidePieShape[7] = end_x + areaOffset.getWidth();
				sidePieShape[8] = end_y + areaOffset.getHeight();
 				
				sidePiePath.lineTo((float)start_x + 1, (float)start_y);
				
				//area
				areas.add(sidePieShape);
				
				//取和椭圆剪切的部分
				Area sidePieArea = new Area(sidePiePath);
				// The stored entry is the whole quadrilateral, but only the part inside the
				// front-wall band is painted.
				sidePieArea.intersect(bottomIntersectedArea);

				Color fillColor = getChartDescriptor().getChartFill(i);
				if (fillColor instanceof Color){
					star.setPaint(fillColor.darker());
				}
				
				// The wall is filled in the darker shade, then the top face in the plain fill over
				// it.
				GraphHelper.fill(star, sidePieArea);
				star.setPaint(fillColor);
				GraphHelper.fill(star, entireArc);
 				
				if (pieStyle.isDrawBorder()){
					star.setPaint(pieStyle.getBorderLineColor());
					GraphHelper.draw(star, entireArc);
					// Border edges are vertical lines as long as the disc is thick, drawn at each
					// slice end, plus one at the left edge for the slice that spans 180 degrees.
					if (totalAngle <= 180 && totalAngle + stepAngle > 180){
						GraphHelper.drawLine(star, start_x + 1, start_y, start_x + 1, start_y + dropHeight);
					}
					GraphHelper.drawLine(star, end_x, end_y, end_x, end_y + dropHeight);
				}				
 				
				//计算Area				
				areas.add(new double[]{2.0, entireArc.getCenterX() + areaOffset.getWidth(),
							   entireArc.getCenterY() + areaOffset.getHeight(),
							   entireArc.getStartPoint().getX() + areaOffset.getWidth(),
							   entireArc.getStartPoint().getY() + areaOffset.getHeight(),
							   entireArc.getEndPoint().getX() + areaOffset.getWidth(),
							   entireArc.getEndPoint().getY() + areaOffset.getHeight()
							});
				//送ChartDescriptor中的chartPlotShapeMap.
				getChartDescriptor().setShapeMap(shapeKey, areas);
			}
		}
		else{
			// The flat pie is a circle of the possibly reduced diameter centered on the origin,
			// and its background and border use the circle's bounding square.
			Arc2D pieArc = new Arc2D.Double(-diameter/2, -diameter/2, diameter, diameter, 0, 0, Arc2D.PIE);
 			
			//画背景
			if (pieStyle.getPlotBackground() != null){
			    pieStyle.getPlotBackground().paint(star, new Rectangle2D.Double(-diameter/2, -diameter/2, diameter, diameter));
			}
			
			//边框
			if (pieStyle.getPlotBorderLineStyle() != 0){
				star.setPaint(pieStyle.getPlotBorderLineColor());
				GraphHelper.drawRect(star, -diameter/2, -diameter/2, diameter, diameter);
			}

			totalAngle = 90;
			double stepAngle = 0;
			
			// Uses the same angle walk as the 3D passes; each slice is filled with its descriptor
			// fill and stored as a 2.0 tag followed by the arc's center, start point and end point
			// in the caller's coordinates.
			for (int i = 0; i < chartData.getCategoryLabelCount(); i++){
				//chartDescriptor中ShapeMap数据, 以ShapeKey为key, 形状坐标集合为value.
				ArrayList areas = new ArrayList();
				ShapeKey shapeKey = new ShapeKey();
				Number value = chartData.getValueAt(0,i);
				if (value == null){
					value = new Double (0);
				}
				shapeKey.setYValue(value.doubleValue());
				shapeKey.setSeries(chartData.getSeriesLabel(0));
				shapeKey.setXLabel(chartData.getCategoryLabel(i));
				shapeKey.setChartStyle(pieStyle);				
				
				double v = Math.abs(value.doubleValue());

				totalAngle += stepAngle;
				stepAngle = 360 * v/sum;

				pieArc.setAngleStart(totalAngle);
				pieArc.setAngleExtent(stepAngle);

				star.setPaint(getChartDescriptor().getChartFill(i));
				GraphHelper.fill(star, pieArc);
				
				if (pieStyle.isDrawBorder()){
					star.setPaint(pieStyle.getBorderLineColor());
					GraphHelper.draw(star, pieArc);
				}
				//计算Area
				areas.add(new double[]{2.0, pieArc.getCenterX() + areaOffset.getWidth(), 
							   pieArc.getCenterY() + areaOffset.getHeight(),
							   pieArc.getStartPoint().getX() + areaOffset.getWidth(),
							   pieArc.getStartPoint().getY()+ areaOffset.getHeight(),
							   pieArc.getEndPoint().getX() + areaOffset.getWidth(),
							   pieArc.getEndPoint().getY() + areaOffset.getHeight()
							});				
				//送ChartDescriptor中的chartPlotShapeMap.
				getChartDescriptor().setShapeMap(shapeKey, areas);
			}
		}
 		
		// In the text pass, entireArc gets half the slice extent, so its end point lies on the top
		// face at the slice's middle angle; 3D texts are anchored there.
		if (pieStyle.isShowValues() || pieStyle.isShowPercentages() || pieStyle.isShowLabels()){
			totalAngle = 90;
			double stepAngle = 0;
			for (int i = 0; i < chartData.getCategoryLabelCount(); i++){
				Number value = chartData.getValueAt(0,i);
				if (value == null){
					value = new Double (0);
				}
 				
				double v = Math.abs(value.doubleValue());

				totalAngle += stepAngle;
				stepAngle = 360 * v/sum;
 				
				entireArc.setAngleStart(totalAngle);
				entireArc.setAngleExtent(stepAngle/2);
 				
				String text = null;
 				
				if (pieStyle.isShowValues()){
					if (pieStyle.getValuesFormat() != null){
						// Values are formatted with their sign, while percentages use magnitude
						// over sum, so -3 out of a sum of 4 is formatted as 0.75 with the
						// percentage format.
						text = pieStyle.getValuesFormat().format(value);
					}
					else{
						text = Utils.objectToString(value);
					}
				}
				if (pieStyle.isShowPercentages()){
					String textPercent = null;
					if (pieStyle.getPercentagesFormat() != null){
						textPercent = pieStyle.getPercentagesFormat().format(new Double(v/sum));
					}
					else{
						textPercent = NumberFormat.getPercentInstance().format(new Double(v/sum));
					}
					if (text == null){
						text = textPercent;
					}
					else {
						// When both are shown, the text is the value followed by the percentage in
						// parentheses.
						text = text + " (" + textPercent + ")";
					}
				}
				if (text != null){
					double text_x, text_y;
					// In 3D the text sits halfway between the center and the mid-angle point on
					// the top face; flat texts sit at half the radius along the mid angle, and the
					// angle is negated because screen y grows downward.
					if (pieStyle.is3D()){
						text_x = entireArc.getEndPoint().getX()/2;
						text_y = entireArc.getEndPoint().getY()/2;
					}
					else{
						double angle = Math.toRadians(totalAngle + stepAngle/2);
						text_x = Math.cos(-angle) * 0.5 * diameter/2;
						text_y = Math.sin(-angle) * 0.5 * diameter/2;
					}
					Dimension2D textDim = ChartUtil.getTextDimension(text, pieStyle.getValuesFRFont(), pieStyle.getIsVerticalText(), pieStyle.getValuesRotation(), pieStyle.getValuesBorderStyle());
					
					// Subtracting half the measured size centers the text box on the anchor point.
					text_x -= textDim.getWidth()/2;
					text_y -= textDim.getHeight()/2;
					
					Rectangle2D textBounds = new Rectangle2D.Double(text_x, text_y, textDim.getWidth(), textDim.getHeight());
					ChartUtil.paintText(star, textBounds, text, pieStyle.getValuesBackground(), pieStyle.getValuesFRFont(), pieStyle.getIsVerticalText(), pieStyle.getValuesRotation(), pieStyle.getValuesBorderStyle(), pieStyle.getValuesBorderColor());
				}
				
				
				if (pieStyle.isShowLabels()){
					Dimension2D labelDim = ChartUtil.getTextDimension(chartData.getCategoryLabel(i) + "", pieStyle.getValuesFRFont(), pieStyle.getIsVerticalText(), pieStyle.getValuesRotation(), pieStyle.getValuesBorderStyle());
					double label_x, label_y;
					if (pieStyle.is3D()){
						label_x = entireArc.getEndPoint().getX();
						label_y = entireArc.getEndPoint().getY();
 						
						// Labels start from the rim point at the mid angle and are pushed outward:
						// on the right they start 2 units out, and on the left they end 1 unit
						// before the rim, so they fall into the margin reserved when the diameter
						// was reduced.
						if (label_x > 0){
							label_x += 2;
						}
						else{
							label_x = label_x - (labelDim.getWidth() + 1);
						}
						if (label_y > 0){
							// Below the center in 3D, labels also move down by the disc thickness
							// to clear the wall.
							label_y += 2 + dropHeight;
						}
						else{
							label_y = label_y - (labelDim.getHeight() + 1);
						}
					}
					else{
						double angle = Math.toRadians(totalAngle + stepAngle/2);
						// Flat labels use the full radius, diameter / 2, so they begin at the
						// circle's rim.
						label_x = Math.cos(-angle) * 0.5 * diameter;
						label_y = Math.sin(-angle) * 0.5 * diameter;
						
						if (label_x > 0){
							label_x += 2;
						}
						else{ 
							label_x = label_x - (labelDim.getWidth() + 1);
						}
						if (label_y > 0){
							label_y += 2;
						}
						else{
							label_y = label_y - (labelDim.getHeight() + 1);
						}
					}
					
					Rectangle2D labelBounds = new Rectangle2D.Double(label_x, label_y, labelDim.getWidth(), labelDim.getHeight());
					ChartUtil.paintText(star, labelBounds, chartData.getCategoryLabel(i) + "", pieStyle.getValuesBackground(), pieStyle.getValuesFRFont(), pieStyle.getIsVerticalText(), pieStyle.getValuesRotation(), pieStyle.getValuesBorderStyle(), pieStyle.getValuesBorderColor());
				}
			}
		}
 		
		// Only the copy is disposed, so the caller's graphics keeps its transform and paint.
		star.dispose();
		return;		
	}
}
