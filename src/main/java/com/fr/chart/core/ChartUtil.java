/*
 * Static helpers that chart painting code calls to measure and draw text, lay out and draw a
 * legend, paint pseudo-3D bars and cylinders, and turn a comma-separated cell range string into a
 * grid of ColumnRow cells. paintLegend sizes its box from caculateLegendLabelArray and the legend
 * font. It draws icons coloured by the descriptor's chart fills and returns the area left for the
 * plot, changing the passed rectangle in place. The text and legend painters draw on copies of the
 * Graphics2D, while the 3D helpers set paint and composite on the caller's Graphics2D and leave
 * them set. convertStringToColumnRow runs dealStringWithOutComma per piece, then
 * convertColumnRowArrayTo2DArray, which relies on calculateSpace.
 */
package com.fr.chart.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.FRFont;
import com.fr.base.background.Background;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.list.IntList;
import com.fr.chart.Chart;
import com.fr.chart.ChartDescriptor;
import com.fr.chart.Legend;
import com.fr.chart.style.PieChartStyle;
import com.fr.data.ChartData;
import com.fr.data.TableData;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.impl.NameTableData;
import com.fr.util.Utils;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Dimension2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChartUtil {
	/*
	 * 按位重新计算得到与参数相同值的浮点类型数.
	 * Java世界里的Double规则如下: Bits 63 Bits 62-52 Bits 51-0 Floating-Point
	 * 0/1 0x7FF .zero. +/-Infinity 0/1 0x7FF .nonzero. NAN
	 */
	public static double fixDoubleValue(double d) {
		// Rebuilds the value from its IEEE 754 fields as sign × significand × 2^(exponent − 1075),
		// where 1075 is the bias 1023 plus the 52 fraction bits. For 1.0 the exponent field is
		// 1023 and the significand is 2^52, giving 2^52 × 2^−52 = 1.
		long bits = Double.doubleToRawLongBits(d);
		int sign = ((bits >> 63) == 0) ? 1 : -1;
		int exponent = (int) ((bits >> 52) & 0x7ffL);
		// Normal numbers get the implicit leading 1 (bit 52) added; subnormals (exponent field 0)
		// have no implicit bit and are shifted left once, so the shared formula treats them as
		// exponent 1.
		long significand = (exponent == 0) ? ((bits & 0xfffffffffffffL) << 1)
				: ((bits & 0xfffffffffffffL) | 0x10000000000000L);
		return sign * significand * Math.pow(2, exponent - 1075);
	}

	/**
	 * 得到数组中指定位置的对象.
	 * 
	 * @param i
	 *            指定的位置
	 * @param objs
	 *            object数组
	 * @return 得到对象对象
	 */
	public static Object getObject(int i, Object[] objs) {
		// The index wraps around the array, so entries repeat: i = 5 with three entries returns
		// objs[2]. A null or empty array yields null.
		if (objs != null && objs.length > 0)
			return objs[i % objs.length];
		return null;
	}

	/**
	 * 取得文字的大小
	 * 
	 * @param text
	 *            文字
	 * @param font
	 *            字体
	 * @param textStyle
	 *            风格
	 * @param wrapWidth
	 *            文字过长时折行
	 * @param borderStyle
	 *            边框线型
	 * @return 文字的长宽
	 */
	public static Dimension2D getTextDimension(String text, FRFont font, int textStyle, int wrapWidth, int borderStyle) {
		// Empty or null text measures as 0×0, with no border added.
		if (text == null || text.length() <= 0) {
			return new Dimension(0, 0);
		}

		Dimension2D dim = null;
		if (textStyle == 1) {// 垂直文字
			// 竖写的文字超过wrapWidth也没折行,所以要算每个字的长宽.简便起见,汉字和英文按等长计算.
			dim = GraphHelper.stringDimension(text, font, 90);
			// The measured height divided by the character count becomes the width, and the
			// measured width times that count becomes the height; for 4 characters measured 12 ×
			// 40 the result is 10 × 48.
			int len = text.length();
			dim.setSize(dim.getHeight() / len, dim.getWidth() * len);
		} else {// 横写文字
			dim = GraphHelper.stringDimension(text, font, wrapWidth);
		}

		// 加上边框
		int bw = GraphHelper.getLineStyleSize(borderStyle);
		// The border width plus one pixel of padding is added on every side, so with a line size
		// of 1 both dimensions grow by 4.
		dim.setSize(dim.getWidth() + (bw + 1) * 2, dim.getHeight() + (bw + 1) * 2);
		return dim;
	}

	/**
	 * 画文字
	 * 
	 * @param g2d
	 *            画笔
	 * @param orient
	 *            文字范围
	 * @param text
	 *            文字
	 * @param bg
	 *            背景
	 * @param font
	 *            字体
	 * @param textStyle
	 *            文字风格
	 * @param angle
	 *            角度
	 * @param lineStyle
	 *            边框线型
	 * @param lineColor
	 *            边框颜色
	 */
	public static void paintText(Graphics2D g2d, Rectangle2D orient, String text, Background bg, FRFont font,
			int textStyle, int angle, int lineStyle, Color lineColor) {
		// Delegates with a scale of 1, so the text box equals orient.
		paintText(g2d, orient, text, bg, font, textStyle, angle, lineStyle, lineColor, 1);
	}

	public static void paintText(Graphics2D g2d, Rectangle2D orient, String text, Background bg, FRFont font,
			int textStyle, int angle, int lineStyle, Color lineColor, double fontSize) {
		// Uses the same scale on both axes.
		paintText(g2d, orient, text, bg, font, textStyle, angle, lineStyle, lineColor, fontSize, fontSize);
	}
	
	/**
	 * 画文字
	 * 
	 * @param g2d
	 *            画笔
	 * @param orient
	 *            文字范围
	 * @param text
	 *            文字
	 * @param bg
	 *            背景
	 * @param font
	 *            字体
	 * @param textStyle
	 *            文字风格
	 * @param angle
	 *            角度
	 * @param lineStyle
	 *            边框线型
	 * @param lineColor
	 *            边框颜色
	 * @param fontSizeX
	 *            x轴放大b倍字体大小
	 * @param fontSizeY
	 *            y轴放大b倍字体大小
	 */
	public static void paintText(Graphics2D g2d, Rectangle2D orient, String text, Background bg, FRFont font,
			int textStyle, int angle, int lineStyle, Color lineColor, double fontSizeX, double fontSizeY) {
		if (text != null && text.length() > 0) {
			// The box is orient scaled by fontSizeX and fontSizeY about its own centre: orient (0,
			// 0, 100, 20) with a scale of 2 gives (-50, -10, 200, 40).
			Rectangle2D.Double rect = new Rectangle2D.Double(orient.getX() + orient.getWidth() / 2 - orient.getWidth()/2*fontSizeX, orient.getY()
					+ orient.getHeight() / 2 - orient.getHeight()/2*fontSizeY, orient.getWidth() * fontSizeX, orient.getHeight() * fontSizeY);
			// Works on a copy so the clip, translation and scale never reach the caller's
			// Graphics2D; the copy is disposed at the end.
			Graphics2D g = (Graphics2D) g2d.create();
			g.clip(rect);
			g.translate(rect.getX(), rect.getY());
			if (bg != null) {
				bg.paint(g, new Rectangle2D.Double(0, 0, rect.getWidth(), rect.getHeight()));
			}
			int bw = GraphHelper.getLineStyleSize(lineStyle);// 边框占的宽度
			// The border is drawn inset by its own width, then the clip shrinks so the text cannot
			// paint over it.
			if (lineStyle != 0) {
				g.setPaint(lineColor);
				GraphHelper.drawRect(g, 0, 0, rect.getWidth() - bw, rect.getHeight() - bw, lineStyle);
				g.clip(new Rectangle2D.Double(bw, bw, rect.getWidth() - bw * 2, rect.getHeight() - bw * 2));
			}
			g.setFont(font);
			g.setPaint(font.getForeground());
			
			// Scaling comes after the background, border and clip are set up in unscaled
			// coordinates, so only the glyphs and their positions are enlarged.
			g.scale(fontSizeX, fontSizeY);	// 按放大比例重新scale
			
			// 只有普通文字(风格0)且有角度时才旋转
			if (angle == 0 || textStyle != 0) {
				int h = g.getFontMetrics().getAscent();// 横着显示 上壁留空
				if (textStyle == 1) {
					// 逐字分行显示
					StringBuffer sb = new StringBuffer();
					// The buffer holds one character at a time (appended, drawn, removed), and
					// each is drawn on its own row with its baseline at (ascent + bw) × (i + 1).
					for (int i = 0; i < text.length(); i++) {
						sb.append(text.charAt(i));
						GraphHelper.drawString(g, sb.toString(), bw, (h + bw) * (i + 1));
						sb.delete(0, 1);
					}
				} else {
					GraphHelper.drawString(g, text, bw, h + bw);
				}
			} else {
				// Half of orient's unscaled size, multiplied by the scale set above, lands on the
				// centre of the scaled box, so the text rotates about that centre.
				double x = orient.getWidth() / 2;
				double y = orient.getHeight() / 2;

				GraphHelper.drawRotatedString(g, text, x, y, -angle);
			}

			g.dispose();
		}
	}

	/**
	 * 画图例
	 * 
	 * @param l
	 *            要画的legend
	 * @param g2d
	 *            图形
	 * @param areaRect
	 *            可画图形的区域.
	 * @param cd
	 *            数据
	 * @param cr
	 *            要画的chart
	 * @param fontSize
	 *            字体放大倍数
	 * @return 画完图例之后,剩下的区域
	 */
	public static Rectangle2D paintLegend(Legend l, Graphics2D g2d, Rectangle2D areaRect, ChartData cd,
			ChartDescriptor cr, double fontSize) {
		/*
		 * 第一个tmp 中的数字表示 图例每行放了多少个项
		 * 第2个tmp 中的数字表示 图例转行的次数
		 */
		int[] tmp = new int[] { 0, 0 };
		// Holds, per column index, the widest label for side legends; it is filled during
		// measurement and read while drawing.
		double maxLegendLength[] = new double[1000];// 每列最长的图例文字宽度
		// An invisible legend leaves the whole area to the plot.
		if (!l.isVisible()) {// 不可见，啥也不画，直接返回
			return areaRect;
		}

		Graphics2D legendGraphics2D = (Graphics2D) g2d.create();

		// The copy is scaled, so the legend box and its contents are drawn fontSize times larger
		// than the unscaled sizes computed below.
		legendGraphics2D.scale(fontSize, fontSize);// 图例的scale

		Rectangle2D legendRect = new Rectangle2D.Double(areaRect.getX(), areaRect.getY(), 0, 0);

		// rest is the same object as areaRect, so the setRect calls below change the caller's
		// rectangle as well as the returned one.
		Rectangle2D rest = areaRect;// 剩下的区域

		Object[] legendLabel = caculateLegendLabelArray(cd, cr); // 图例名数组。
		if (legendLabel == null || legendLabel.length <= 0) {// 没有图例

			// 显示一个默认的legend头儿
			legendRect = new Rectangle2D.Double(areaRect.getX(), areaRect.getY(), 80, 20);
		}

		// 图例坐标放置在下部(3)或上部(1)
		boolean isBottomLegend = l.getPosition() == 1 || l.getPosition() == 3;

		// 得到图例文字的大小
		FontMetrics fontMetrics = legendGraphics2D.getFontMetrics(l.getFRFont());
		int legendStringHeight = fontMetrics.getHeight();
		int legendStringAscent = fontMetrics.getAscent();

		// 边框
		int bw = GraphHelper.getLineStyleSize(l.getBorderStyle());

		// 每个图例项: 图标宽11, 图标与文字间隔2, 文字之后间隔5
		if (isBottomLegend) { // 在底部或顶部
			// Row layout: hOffset is the box height and wOffset the running width of the current
			// row; each item adds its text width plus 18 (11 icon, 2 gap, 5 trailing).
			int hOffset = (legendStringHeight + bw * 2);
			int wOffset = 5 + bw * 2;

			for (int m = 0; m < legendLabel.length; m++) {
				double legendlen = GraphHelper.stringWidth("" + legendLabel[m], l.getFRFont());
				wOffset = (int) (wOffset + (legendlen + 11 + 2 + 5));// 往后面叠加
				// An overflowing item starts a new row: tmp[0] keeps the index of the first
				// overflowing item, which is the item count of the first row, and tmp[1] counts
				// the wraps. With area width 100, bw 0 and labels 30 wide: 5 + 48 = 53, then 101 >
				// 100, so tmp[0] = 1 and the row restarts at 53.
				if (wOffset > areaRect.getWidth()) {
					// 这个图例另起一行
					if (tmp[0] == 0) {
						tmp[0] = m;
					}
					tmp[1]++;
					wOffset = (int) (5 + bw * 2 + (legendlen + 11 + 2 + 5)); // 转行了，重新计算
				}
			}
			// Without a wrap tmp[0] becomes length + 1, so (i + 1) % tmp[0] is never 0 while
			// drawing and no row break happens.
			if (tmp[0] == 0)
				tmp[0] = legendLabel.length + 1;
			// Each wrap adds one row height, and a wrapped legend takes the full area width.
			if (tmp[1] != 0) {// 转行了
				hOffset += tmp[1] * (legendStringHeight + bw * 2);
				wOffset = (int) areaRect.getWidth();
			}
			// Position 1 is the top; the box is centred across the area width and the plot area
			// loses the box height plus a 4-pixel gap.
			if (l.getPosition() == 1) {// 顶部
				// 计算图例坐标
				legendRect.setRect((areaRect.getWidth() - wOffset) / 2, areaRect.getY(), wOffset, hOffset);

				// 计算剩下的区域大小
				rest.setRect(rest.getX(), rest.getY() + hOffset + 4, rest.getWidth(), rest.getHeight() - hOffset - 4);
			} else { // 底部
				// 计算图例坐标
				legendRect.setRect((areaRect.getWidth() - wOffset) / 2, areaRect.getHeight() - hOffset + areaRect.getY(),
						wOffset, hOffset);

				// 计算剩下的区域大小
				rest.setRect(rest.getX(), rest.getY(), rest.getWidth(), rest.getHeight() - hOffset - 4);
			}
		} else {
			// 图例位置在左边或右边
			int lineHeight = 2 + bw * 2;
			double maxWidth = 0;// 当前列最长的文字宽度
			double prevColumnsWidth = 0;// 前面各列占的宽度
			int before = 2 + bw * 2;
			// Column layout mirrors the row layout: lineHeight grows by one item height per label,
			// and when it passes the area height the closed column's width (widest label + 18) is
			// added to prevColumnsWidth. That width is also stored in maxLegendLength at the
			// column's 1-based number, and a new column starts with the current label.
			for (int m = 0; m < legendLabel.length; m++) {
				double legendlen = GraphHelper.stringWidth("" + legendLabel[m], l.getFRFont());
				lineHeight += legendStringHeight + 2;
				maxWidth = Math.max(maxWidth, legendlen);
				int itemHeight = legendStringHeight + 2;
				if (lineHeight > areaRect.getHeight()) {// 要转行
					prevColumnsWidth += maxWidth + 11 + 2 + 5;
					maxLegendLength[tmp[1] + 1] = maxWidth;
					maxWidth = legendlen;
					if (tmp[0] == 0) {
						tmp[0] = m;
					}
					tmp[1]++;// 列加1
					// before records the height of the column just closed; if a single item is
					// taller than the area, the new column starts empty.
					if (itemHeight <= areaRect.getHeight()) {
						before = lineHeight - itemHeight;
						lineHeight = itemHeight;
					} else {
						before = lineHeight;
						lineHeight = 0;
					}
				}
			}

			// Without a wrap the single column's width goes to slot 0 and the box height is the
			// whole stacked height.
			if (tmp[0] == 0) {// 一个列都没有转行
				tmp[0] = legendLabel.length + 1;
				maxLegendLength[tmp[1]] = maxWidth;
				before = lineHeight;
			}
			int legendHeight = before;
			// 23 + 2·bw is the fixed padding: 5 before the icon, 11 icon, 2 gap, 5 after the text,
			// plus the border on both sides.
			double tmpTotal = maxWidth + prevColumnsWidth + (23 + bw * 2);// 图例所占的总宽度
			// Position 2 is the left: the box is vertically centred and the plot area starts
			// tmpTotal + 4 further right; any other side position places the box at the right
			// edge.
			if (l.getPosition() == 2) {// 左边
				legendRect.setRect(areaRect.getX(),
						areaRect.getY() + (areaRect.getHeight() - legendHeight) / 2, tmpTotal,
						legendHeight);
				rest.setRect(rest.getX() + tmpTotal + 4, rest.getY(), rest.getWidth() - tmpTotal - 4, rest.getHeight());
			} else {
				legendRect.setRect(areaRect.getWidth() - tmpTotal + 5,// 在右边时,
																		// 添加5像素的位置,考虑了线和点的位置
						areaRect.getY() + (areaRect.getHeight() - legendHeight) / 2, tmpTotal, legendHeight);
				rest.setRect(rest.getX(), rest.getY(), rest.getWidth() - tmpTotal - 4, rest.getHeight());
			}
		}

		// 开始画图了
		// 画背景
		Graphics2D pane = (Graphics2D) legendGraphics2D.create();
		// The pane is translated to the legend box, so every icon and text position below is
		// relative to its top-left corner.
		pane.translate(legendRect.getX(), legendRect.getY());
		pane.clip(new Rectangle2D.Double(0, 0, legendRect.getWidth(), legendRect.getHeight()));
		if (l.getBackground() != null) {
			l.getBackground().paint(pane, new Rectangle2D.Double(0, 0, legendRect.getWidth(), legendRect.getHeight()));
		}

		// 边框
		if (l.getBorderStyle() != 0) {
			pane.setPaint(l.getBorderColor());
			GraphHelper.drawRect(pane, 0, 0, legendRect.getWidth() - bw, legendRect.getHeight() - bw, l.getBorderStyle());
			pane.clip(new Rectangle2D.Double(bw, bw, legendRect.getWidth() - bw * 2, legendRect.getHeight() - bw * 2));
		}

		// 画图例
		if (isBottomLegend) {
			// Row drawing: the 11×11 icon is placed against the text height, the label starts 2
			// pixels after it, and the baseline sits one ascent below the top border.
			double iconX = bw + 5;
			double iconY = bw - 2 + (legendStringHeight - 11) / 2;
			double textX = iconX + 11 + 2;
			double legendStringY = bw + legendStringAscent - 2;

			for (int i = 0; i < legendLabel.length; i++) {
				// Items are grouped into rows of tmp[0], the count measured for the first row. The
				// item that completes a row is drawn in the else branch, which then returns x to
				// the left edge and moves y down by the text height + 2.
				if ((i + 1) % tmp[0] > 0) {
					String legendString = "" + legendLabel[i];

					pane.setPaint(cr.getChartFill(i));
					GraphHelper.fillRect(pane, iconX, iconY, 11, 11);

					pane.setPaint(l.getIconBorderColor());
					GraphHelper.drawRect(pane, iconX, iconY, 10, 10, 1);

					pane.setFont(l.getFRFont());
					pane.setPaint(l.getFRFont().getForeground());

					GraphHelper.drawString(pane, legendString, textX, legendStringY);

					// The next icon follows this label by 5 pixels.
					iconX = textX + 5 + GraphHelper.stringWidth(legendString, l.getFRFont());
					textX = iconX + 11 + 2;
				} else {// 换行了
					tmp[1]--;
					String legendString = "" + legendLabel[i];

					pane.setPaint(cr.getChartFill(i));
					GraphHelper.fillRect(pane, iconX, iconY, 11, 11);

					pane.setPaint(l.getIconBorderColor());
					GraphHelper.drawRect(pane, iconX, iconY, 10, 10, 1);

					pane.setFont(l.getFRFont());
					pane.setPaint(l.getFRFont().getForeground());

					GraphHelper.drawString(pane, legendString, textX, legendStringY);

					iconX = bw + 5;
					textX = iconX + 11 + 2;
					legendStringY += (2 + legendStringHeight);
					iconY += (2 + legendStringHeight);
				}
			}
		} else {
			double iconX = bw + 5;
			double textX = iconX + 11 + 2;
			double legendStringY = legendStringAscent;
			double iconY = 5 + (legendStringAscent - legendStringHeight) / 2;

			for (int i = 0; i < legendLabel.length; i++) {
				// Columns hold tmp[0] items each; after a column's last item, x moves right by
				// that column's stored widest label + 16 and y returns to the top. With tmp[0] =
				// 3, item i = 2 closes column 1 and reads maxLegendLength[1].
				if ((i + 1) % tmp[0] == 0) {// 换行了：)
					tmp[1]--;
					String legendString = "" + legendLabel[i];

					pane.setPaint(cr.getChartFill(i));
					GraphHelper.fillRect(pane, iconX, iconY, 11, 11);

					pane.setPaint(l.getIconBorderColor());
					GraphHelper.drawRect(pane, iconX, iconY, 10, 10, 1);

					pane.setFont(l.getFRFont());
					pane.setPaint(l.getFRFont().getForeground());

					GraphHelper.drawString(pane, legendString, textX, legendStringY);
					iconX += maxLegendLength[(i + 1) / tmp[0]] + 11 + 5;// 图例向后面移动长度
					textX += maxLegendLength[(i + 1) / tmp[0]] + 11 + 5;// 图例后面跟文本的位置
					legendStringY = legendStringAscent;
					iconY = 5 + (legendStringAscent - legendStringHeight) / 2;
				} else {
					String legendString = "" + legendLabel[i];

					pane.setPaint(cr.getChartFill(i));
					GraphHelper.fillRect(pane, iconX, iconY, 11, 11);

					pane.setPaint(l.getIconBorderColor());
					GraphHelper.drawRect(pane, iconX, iconY, 10, 10, 1);

					pane.setFont(l.getFRFont());
					pane.setPaint(l.getFRFont().getForeground());

					GraphHelper.drawString(pane, legendString, textX, legendStringY);

					// Within a column each item sits one text height plus 2 below the previous
					// one.
					legendStringY += (2 + legendStringHeight);
					iconY += (2 + legendStringHeight);
				}
			}
		}

		pane.dispose();
		return rest;
	}

	/**
	 * 得到legend标签名的数组
	 * 
	 * @param cd
	 *            数据
	 * 
	 * @return 返回legend标签名的数组
	 */
	public static Object[] caculateLegendLabelArray(ChartData cd, ChartDescriptor cr) {
		Object[] lg;// 图例数组

		// Pie charts get one legend entry per category label, all other styles one per series
		// label; a count of 0 gives an empty array.
		if (cr.getChartStyle() instanceof PieChartStyle) {
			lg = new Object[cd.getCategoryLabelCount()];
			for (int i = 0; i < cd.getCategoryLabelCount(); i++) {
				lg[i] = cd.getCategoryLabel(i);
			}
		} else {
			// 一般情况是系列
			lg = new Object[cd.getSeriesCount()];
			for (int i = 0; i < cd.getSeriesCount(); i++) {
				lg[i] = cd.getSeriesLabel(i);
			}
		}
		return lg;
	}

	/**
	 * 从ChartDescriptor中取chartStyleMap_DEC
	 */
	public static Map getChartStyleMap(ChartDescriptor cd) {
		try {
			// Reads a non-public field of the descriptor by name through reflection; a missing
			// field or any access failure is rethrown unchecked, with the original as cause.
			Field defField = Utils.getDeclaredField(cd.getClass(), "chartStyleMap_DEC");
			defField.setAccessible(true);

			return (Map) defField.get(cd);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 从ChartDescriptor中取chartFillMap_DEC
	 */
	public static Map getChartFillMap(ChartDescriptor cd) {
		try {
			// Same reflective read as getChartStyleMap, for the fill map.
			Field defField = Utils.getDeclaredField(cd.getClass(), "chartFillMap_DEC");
			defField.setAccessible(true);

			return (Map) defField.get(cd);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * 从ChartDescriptor中取lineMarkerMap_DEC
	 */
	public static Map getLineMarkerMap(ChartDescriptor cd) {
		try {
			// Same reflective read as getChartStyleMap, for the line marker map.
			Field defField = Utils.getDeclaredField(cd.getClass(), "lineMarkerMap_DEC");
			defField.setAccessible(true);

			return (Map) defField.get(cd);
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * @param g
	 * @param x
	 *            矩形的左上角X坐标.
	 * @param y
	 *            矩形的左上角y坐标.
	 * @param width
	 *            宽度
	 * @param height
	 *            长度
	 * @param cData
	 *            数据颜色.
	 * @param transparent
	 *            true: 透明; false: 不透明.
	 * @param isVertical
	 *            垂直颜色
	 */
	public static void draw3DRectangle(Graphics2D g, double x, double y, double width, double height, Color cData,
			boolean transparent, boolean isVertical) {
		// A null colour falls back to the first palette colour.
		if (cData == null) {
			cData = ChartCoreConstants.CHART_COLOR_ARRAY[0];
		}

		// The bar shades from the base colour to a brighter middle and back, splitting at one
		// third of its length.
		Color cMid = GraphHelper.brighterColor(cData);

		// 水平显示3D柱体,从左到右为 colorText->mid->colorText.
		// 垂直显示3D柱体,从上到下为 colorText->mid->colorText.
		if (isVertical) {
			// Both bands use 70% opacity, and that composite stays set on g after return.
			if (transparent) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				g.setPaint(new GradientPaint((float) x, (float) y, cData, (float) x, (float) (y + height / 3), cMid));
				GraphHelper.fillRect(g, x, y, width, height / 3);

				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				g.setPaint(new GradientPaint((float) x, (float) (y + height / 3), cMid, (float) x, (float) (y + height),
						cData));
				GraphHelper.fillRect(g, x, y + height / 3, width, 2 * height / 3);
			} else {
				// The opaque first band runs one pixel past the third so no gap shows where the
				// second band starts; the second band then sets full opacity, which also stays set
				// on g.
				g.setPaint(new GradientPaint((float) x, (float) y, cData, (float) x, (float) (y + height / 3 + 1), cMid));
				GraphHelper.fillRect(g, x, y, width, height / 3 + 1);

				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
				g.setPaint(new GradientPaint((float) x, (float) (y + height / 3), cMid, (float) x, (float) (y + height),
						cData));
				GraphHelper.fillRect(g, x, y + height / 3, width, 2 * height / 3);
			}
		} else {
			// Same banding along x for horizontal bars.
			if (transparent) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				g.setPaint(new GradientPaint((float) x, (float) y, cData, (float) (x + width / 3), (float) y, cMid));
				GraphHelper.fillRect(g, x, y, width / 3, height);

				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				g.setPaint(new GradientPaint((float) (x + width / 3), (float) y, cMid, (float) (x + width), (float) y,
						cData));
				GraphHelper.fillRect(g, x + width / 3, y, 2 * width / 3, height);
			} else {
				g.setPaint(new GradientPaint((float) x, (float) y, cData, (float) (x + width / 3 + 1), (float) y, cMid));
				GraphHelper.fillRect(g, x, y, width / 3 + 1, height);

				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
				g.setPaint(new GradientPaint((float) (x + width / 3), (float) y, cMid, (float) (x + width), (float) y,
						cData));
				GraphHelper.fillRect(g, x + width / 3, y, 2 * width / 3, height);
			}
		}
	}

	/**
	 * @param g
	 *            画笔
	 * @param x
	 *            矩形的左上角X坐标.
	 * @param y
	 *            矩形的左上角y坐标.
	 * @param width
	 *            椭圆宽度
	 * @param height
	 *            椭圆高度
	 * @param cData
	 *            数据颜色.
	 * @param transparent
	 *            true: 透明; false: 不透明.
	 * @param haveUp
	 *            false: 填充椭圆; true: 不填充.
	 */
	public static void draw3DEllipse(Graphics2D g, double x, double y, double width, double height, Color cData,
			boolean transparent, boolean haveUp) {
		if (cData == null) {
			cData = ChartCoreConstants.CHART_COLOR_ARRAY[0];
		}

		Rectangle2D.Double r = new Rectangle2D.Double(x, y + height / 2, width, height / 2);//椭圆下半部分
		Area a2 = new Area(r);
		Ellipse2D.Double ellipse = new Ellipse2D.Double(x, y, width, height);//椭圆
		Area a1=new Area(ellipse);
		a1.intersect(a2);//其实就是下半部的半椭圆
		// The ellipse is filled only when haveUp is false, at 70% opacity when transparent; when
		// haveUp is true nothing is drawn.
		if (!haveUp) {// 柱体上部填充
			if (transparent) {
				g.setPaint(cData);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
				Shape ellipse1 = new Ellipse2D.Double(x, y, width, height);//椭圆
				g.fill(ellipse1);
            } else {
				g.setPaint(cData);
				Shape ellipse1 = new Ellipse2D.Double(x, y, width, height);//椭圆
				g.fill(ellipse1);
			}
		}
	}

	/**
	 * @param g
	 *            画笔
	 * @param x
	 *            矩形的左上角X坐标.
	 * @param y
	 *            矩形的左上角y坐标.
	 * @param width
	 *            宽度
	 * @param height
	 *            长度
	 * @param cData
	 *            数据颜色.
	 * @param transparent
	 *            true: 透明; false: 不透明.
	 * @param verticalDirection
	 *            垂直颜色
	 */
	public static void draw3DCylinder(Graphics2D g, double x, double y, double width, double height, Color cData,
			boolean transparent, boolean verticalDirection) {
		if (cData == null) {
			cData = ChartCoreConstants.CHART_COLOR_ARRAY[0];
		}
		// Bottom cap first: an ellipse width wide and width/4 tall, centred on the bar's lower
		// edge. It is drawn only when verticalDirection is false, because that flag is passed as
		// haveUp. With width 40 the cap spans y + height − 5 to y + height + 5.
		draw3DEllipse(g, x, y + height - width / 8, width, width / 4, cData, false, verticalDirection);

		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		// The opaque body is painted over the bottom cap's upper half.
		draw3DRectangle(g, x, y, width, height, cData, false, verticalDirection);

		// The top cap goes last, so it covers the body's top edge; it is centred on y.
		g.setPaint(cData);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
		Shape ellipse1 = new Ellipse2D.Double(x, y - width / 8, width, width / 4);//椭圆
		g.fill(ellipse1);
	}
	
	/**
	 * 取得chart的内部数据
	 * @param chart
	 * @return
	 */
	public static TableData getTableDataOfChart(Chart chart) {
		// Only a ChartPainter whose definition is a ChartDataDefinition has table data; anything
		// else gives null.
		if(!(chart instanceof ChartPainter)) {
			return null;
		}
		TableData tableData = null;
		ChartPainter chartPainter = (ChartPainter)chart;
		if(chartPainter.getDefinition() instanceof ChartDataDefinition) {
			tableData = ((ChartDataDefinition)chartPainter.getDefinition()).getTableData();
		}
		if(tableData != null) {
			// A NameTableData is resolved to the table it refers to, and that table is written
			// back into the definition, so later calls return it directly.
			if(tableData instanceof NameTableData) {
				TableData projectTableData = ((NameTableData)tableData).getTableData();
				((ChartDataDefinition)chartPainter.getDefinition()).setTableData(projectTableData);
				return projectTableData;
			}
			return tableData;
		}
		return tableData;
	}
	
	/**
	 * 把图标类型中的数据范围String类型转换为ColumnRow[][]， xdf格式是以逗号为隔断的范围，
	 * 比如(A1:B2, C2:D3, E2:E3),这样里面的ColumnRow是不排序的
	 * 
	 * @param s  数据范围字符串
	 * @param seriesByType 是否按系列取值
	 * @return
	 */
	public static ColumnRow[][] convertStringToColumnRow(String s, boolean seriesByType) {

		// Blank input gives null rather than an empty grid.
		if (s == null || s.trim().length() == 0) {
			return null;
		}

		List list = new ArrayList();

		// Each comma-separated piece is expanded into cells appended to list in order, with
		// duplicates skipped; the flat list is then arranged into a grid.
		String[] cell = Utils.splitString(s.trim(), ',');

		if (cell != null && cell.length > 0) {
			for (int i = 0; i < cell.length; i++) {
				dealStringWithOutComma(list, cell[i], seriesByType);
			}
		}

		ColumnRow[] cr = new ColumnRow[list.size()];
		list.toArray(cr);
		
		return convertColumnRowArrayTo2DArray(cr, seriesByType);
	}

	/**
	 * Appends the cells of one piece to list. A piece with colons is treated as the bounding box
	 * of all its endpoints whose column and row are not -1; a piece without one is a single cell.
	 */
	private static void dealStringWithOutComma(List list, String ss, boolean seriesByType) {

		String[] cell = ss.trim().split(":");

		if (cell != null && cell.length > 1) {
			int minCol = -1, maxCol = -1, minRow = -1, maxRow = -1;
			for (int i = 0; i < cell.length; i++) {
				ColumnRow item = BaseUtils.convertCellStringToColumnRow(cell[i].trim());
				if(item.getColumn() != -1 && item.getRow() != -1){
					if (minCol == -1) {
						minCol = item.getColumn();
						maxCol = item.getColumn();
						minRow = item.getRow();
						maxRow = item.getRow();
					} else {
						minCol = Math.min(minCol, item.getColumn());
						maxCol = Math.max(maxCol, item.getColumn());
						minRow = Math.min(minRow, item.getRow());
						maxRow = Math.max(maxRow, item.getRow());
					}
				}

			}
			
			// seriesByType walks the box row by row, otherwise column by column, so for A1:B2 the
			// order is A1, B1, A2, B2 or A1, A2, B1, B2.
			if (seriesByType) {
				for (int i = minRow; i <= maxRow; i++) {
					for (int k = minCol; k <= maxCol; k++) {

						ColumnRow cr = new ColumnRow(k, i);
						
						// A cell already present (by equals) from an earlier piece is not added
						// again.
						if(!list.contains(cr)){
							list.add(list.size(), cr);
						}
					}
				}
			} else {
				for (int i = minCol; i <= maxCol; i++) {
					for (int k = minRow; k <= maxRow; k++) {
						ColumnRow cr = new ColumnRow(i, k);
						
						if(!list.contains(cr)){
							list.add(list.size(), cr);
						}
					}
				}
			}

		} else {
			ColumnRow cr = BaseUtils.convertCellStringToColumnRow(ss.trim());
			
			if(!list.contains(cr)){
				list.add(list.size(), cr);
			}
		}
	}

	/**
	 * 把ColumnRow[]转换为二维数组
	 * 
	 * @param arr 不规则的数据范围数组
	 * @param seriesByType 是否按系列取值
	 * 
	 * @return values[][]
	 */
	private static ColumnRow[][] convertColumnRowArrayTo2DArray(ColumnRow[] arr, boolean seriesByType) {

		// calculateSpace returns the sorted distinct rows and columns; seriesByType puts rows on
		// the first index, otherwise columns.
		IntList[] intList = calculateSpace(arr, seriesByType);
		
		int[] space = new int[]{intList[0].size(), intList[1].size()};
		ColumnRow[][] columnRow;
		if (seriesByType) {
			columnRow = new ColumnRow[space[0]][space[1]];

			// Each cell goes to the positions of its row and column in those sorted lists, and
			// slots with no cell stay null. With (column, row) cells 0..1 × 0..1 plus (3, 4), rows
			// are [0, 1, 4] and columns [0, 1, 3]. That gives a 3×3 grid where (3, 4) lands at
			// [2][2] and the rest of its row and column are null.
			for (int i = 0; i < arr.length; i++) {
				int m = intList[0].indexOf(arr[i].getRow());
				int n = intList[1].indexOf(arr[i].getColumn());

				columnRow[m][n] = arr[i];

			}

		} else {

			columnRow = new ColumnRow[space[0]][space[1]];

			for (int i = 0; i < arr.length; i++) {

				int m = intList[0].indexOf(arr[i].getColumn());
				int n = intList[1].indexOf(arr[i].getRow());

				columnRow[m][n] = arr[i];
			}

		}
		
		return columnRow;
	}

	/**
	 * 计算数据范围所占数组大小
	 * 
	 * @param items 数据范围数组
	 */
	private static IntList[] calculateSpace(ColumnRow[] items, boolean seriesByType) {

		IntList intLists = new IntList();
		IntList intListc = new IntList();

		for (int i = 0; i < items.length; i++) {
			ColumnRow item = items[i];

			// Each distinct column and row is kept once; sorting below makes their positions
			// follow sheet order.
			if (!intLists.contain(item.getColumn())) {// 列
				intLists.add(item.getColumn());
			}
			
			if (!intListc.contain(item.getRow())) {// 行
				intListc.add(item.getRow());
			}
		}
		
		IntList.sort(intLists);
		IntList.sort(intListc);

		// The order of the pair matches the index order that convertColumnRowArrayTo2DArray uses.
		if (seriesByType) {
			return new IntList[]{intListc, intLists};
		} else {
			return new IntList[]{intLists, intListc};
		}

	}

}
