/*
 * Holds the settings of one chart axis and turns them into a size estimate, a drawing and XML. A
 * layout step can call getTitleSpace or getMaxSpace to find how much room the axis needs at a
 * given position, and paint then draws the line, ticks, labels and title inside that rectangle.
 * Both steps measure text with ChartUtil.getTextDimension. Positions 1 and 3 are horizontal and
 * count text height; positions 2 and 4 are vertical and count text width. readXML and writeXML
 * save and restore the settings, and clone duplicates the title, font and format objects.
 */
package com.fr.chart.axis;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.FRFont;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.GraphHelper;
import com.fr.base.core.list.IntList;
import com.fr.chart.Title;
import com.fr.chart.core.ChartUtil;
import com.fr.chart.plot.PlotUtil;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Dimension2D;
import java.awt.geom.Rectangle2D;
import java.io.PrintWriter;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Subclasses inherit the sizing, painting and XML handling below. Each instance holds its own
 * title, label font and format objects.
 */
public abstract class AbstractAxis implements Axis
{
	//Title
	private Title title = new Title();

	// Style
	private Color axisLineColor = Color.black;

	/**
	 * When false, getMaxSpace reserves no room for labels and paint skips them. The line, the
	 * ticks and the title are still drawn.
	 */
	private boolean labelVisible = true;

	/**
	 * Set from the context defaults in the constructor. paint reads its foreground colour for the
	 * labels, so it must be non-null whenever labels are visible.
	 */
	private FRFont labelFont;

	/**
	 * Passed with the rotation to both ChartUtil.getTextDimension and ChartUtil.paintText, so it
	 * changes the measured label box as well as how the label is drawn.
	 */
	private int isVerticalText = 0;

	/**
	 * Only stored and carried through readXML and writeXML here; neither paint nor the space
	 * calculations read it.
	 */
	private int textDirection = 0;

	/**
	 * Like isVerticalText, it feeds the measured label box, so rotating labels can change the
	 * height or width that getMaxSpace reserves.
	 */
	private int labelRotation = 0;
    /* Format of the labels. */
	private Format lableFormat = null;

	/**
	 * Starts at 1, so a new axis draws only the type-1 ticks. Any value other than 1, 2 or 3
	 * matches neither tick branch in paint, and no ticks are drawn.
	 */
	private int tickMarkType = 1;

	/**
	 * Room for the axis line itself. getMaxSpace adds it once at the end for every position.
	 */
	public static final int LINE_SIZE = 1;

	/**
	 * Gap between the line and its labels. getMaxSpace adds it after the label size, and paint
	 * subtracts it again when it derives staggerSpace.
	 */
	public static final int LINE_LABEL_GAP = 4;

	/**
	 * Added after the title size in both getTitleSpace and getMaxSpace. The position-3 title is
	 * also kept this far above the lower edge.
	 */
	public static final int LABEL_TITLE_GAP = 1;

  /**
   * Length of each tick. Position-1 labels are raised by this amount so they clear the ticks that
   * point up toward them.
   */
  public static final int TICKMARK_LENGTH = 4;

	protected AbstractAxis()
	{
		// The default label font comes from the global FRContext, so building an axis needs that
		// context to return its default values.
		FRContext fc = FRContext.getFRContext();
		DefaultValues dv = fc.getDefaultValues();
		labelFont = dv.getFRFont();
	}

	/**
	 * 得到坐标轴标题
	 * @return title
	 */
	@Override
	public Title getTitle()
	{
		return title;
	}

	/**
	 * 设置坐标轴标题
	 * @param title,标题
	 */
	@Override
	public void setTitle(Title title)
	{
		this.title = title;
	}

  //自定义坐标轴最大最小值
  private boolean customMMValue = false;
  /**
   * paint passes this flag, with minValue and maxValue, to PlotUtil.caculateAxisPosition. readXML
   * sets the flag itself when it reads a range whose min is below its max.
   */
  public void setHasCustomMMValue(boolean b) {
    customMMValue = b;
  }
  public boolean hasCustomMMValue() {
    return customMMValue;
  }

  /**
   * Both bounds start at 0, which fails the min < max test in readXML and writeXML, so an
   * untouched range is never written.
   */
  private double minValue = 0;
  public void setMinValue(double m) {
    minValue = m;
  }
  public double getMinValue() {
    return minValue;
  }

  private double maxValue = 0;
  public void setMaxValue(double m) {
    maxValue = m;
  }
  public double getMaxValue() {
    return maxValue;
  }

  //距离自定义
  private boolean customIncrement = false;
  /**
   * readXML sets this flag only for a positive increment. writeXML likewise skips the increment
   * unless the flag is set and the value is above 0.
   */
  public void setHasCustomIncrement(boolean b) {
    customIncrement = b;
  }
  public boolean hasCustomIncrement() {
    return customIncrement;
  }

  /**
   * Stored and serialized; none of the painting in this class reads it.
   */
  private double increment = 0;
  public void setIncrement(double v) {
    increment = v;
  }
  public double getIncrement() {
    return increment;
  }

  //预警值
  private boolean hasAlertValue = false;
  /**
   * Decides whether writeXML emits AxisAlert. readXML stores the start and end values but leaves
   * this flag as it is.
   */
  public void setHasAlertValue(boolean b) {
    hasAlertValue = b;
  }
  public boolean hasAlertValue() {
    return hasAlertValue;
  }

  private double startAlertValue = 0;
  public void setStartAlertVlaue(double d) {
    startAlertValue = d;
  }
  public double getStartAlertValue() {
    return startAlertValue;
  }

  private double endAlertValue = 0;
  public void setEndAlertVlaue(double d) {
    endAlertValue = d;
  }
  public double getEndAlertValue() {
    return endAlertValue;
  }

  //显示的坐标轴标签个数
  //-1表示全部显示, 0 表示不显示
  private int labelNumber = -1;

  /**
   * 设置坐标轴上要显示的标签数目
   * @param labelNumber,显示的坐标轴标签个数
   */
  @Override
  public void setLabelNumber(int labelNumber)
  {
    // There is no range check here. When painting, any negative value behaves like -1, and
    // writeXML saves only values of 0 or more.
    this.labelNumber = labelNumber;
  }

  /**
   * 返回坐标轴上要显示的标签数目
   * @return labelNumber
   */
  @Override
  public int getLabelNumber()
  {
    return labelNumber;
  }

	/**
	 *得到坐标轴的颜色
	 */
	@Override
	public Color getAxisLineColor()
	{
		return axisLineColor;
	}

	/**
	 *设置坐标轴的颜色
	 *@param c,坐标轴的颜色
	 */
	@Override
	public void setAxisLineColor(Color c)
	{
		// paint sets this colour on its graphics copy before drawing the line and ticks. writeXML
		// stores it as a signed ARGB integer.
		axisLineColor = c;
	}

	/**
	 * 返回坐标轴标签是否显示
	 * @return true 为显示,false 为不显示
	 */
	@Override
	public boolean isLabelVisible()
	{
		return labelVisible;
	}

	/**
	 * 设置坐标轴标签是否显示
	 * @param b,true 为显示,false 为不显示
	 */
	@Override
	public void setLabelVisible(boolean b)
	{
		labelVisible = b;
	}

	/**
	 *返回坐标轴的字体
	 */
	@Override
	public FRFont getLabelFont()
	{
		return labelFont;
	}

	/**
	 *设置坐标轴的标签字体
	 *@param f,坐标轴标签的字体
	 */
	@Override
	public void setLabelFont(FRFont f)
	{
		// readXML replaces the font with the one read from an FRFont child. writeXML omits the
		// font when it is null, but paint needs it whenever labels are visible.
		labelFont = f;
	}

	/**
	*设置标签是否竖排
	*@param b 竖排方式
	*/
	@Override
	public void setIsVerticalText(int b)
	{
		isVerticalText = b;
	}

	/**
	*返回标签的竖排方式
	*@return 竖排方式
	*/
	@Override
	public int getIsVerticalText()
	{
		return isVerticalText;
	}

    /**
	*设置坐标轴的文本方向
	*@param textDirection 坐标轴的文本方向
	*/
    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }

    /**
	*得到坐标轴的文本方向
	*@return 坐标轴的文本方向
	*/
    public int getTextDirection() {
        return textDirection;
    }

	/**
	*返回标签的旋转角度
	*@return labelRotation,标签的旋转角度
	*/
	@Override
	public int getLabelRotation()
	{
		return labelRotation;
	}

	/**
	*设置标签的旋转角度
	*@param preLabelRotation,标签的旋转角度
	*/
	@Override
	public void setLabelRotation(int preLabelRotation)
	{
		labelRotation = preLabelRotation;
	}

	/**
	 *Get the label format.
	 *@return Format
	 */
	@Override
	public Format getLabelFormat()
	{
		return lableFormat;
	}

	/**
	 *Set the label format.
	 *@param format
	 */
	@Override
	public void setLabelFormat(Format format)
	{
		lableFormat = format;
	}

	/**
	*返回坐标轴点的样式
	*/
	@Override
	public int getTickMarkType()
	{
		return tickMarkType;
	}

	/**
	*设置坐标轴点的样式
	@param preTickMarkType,点的样式, 其取值为:
	1 坐标轴点向内
	2 坐标轴点向外
	3 坐标轴点两侧都有
	*/
	@Override
	public void setTickMarkType(int preTickMarkType)
	{
		tickMarkType = preTickMarkType;
	}

  /**
   * When set, odd-indexed labels move away from the line by half of staggerSpace, so neighbouring
   * labels alternate between two rows. getMaxSpace grows the label room by half to fit both rows.
   */
  private boolean isStagger = false;

  @Override
  public void setIsStagger(boolean b) {
    isStagger = b;
  }

  @Override
  public boolean isStagger() {
    return isStagger;
  }

	/*
	 *Calculate the space for the title drawing.
	 *@param position Position of the axis.
	 *@return space
	 */
  @Override
  public double getTitleSpace(int position) {
    // A missing title, or one with null or empty text, needs no room.
    if (getTitle() == null || getTitle().getText() == null || getTitle().getText().length() <= 0)
      return 0;

    // Horizontal positions stack the title below or above the labels, so its height counts. For
    // example, a title 18 high gives 18 + 1 = 19.
    if (position == 1 || position == 3)
      return ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle()).getHeight() + AbstractAxis.LABEL_TITLE_GAP;
    else if (position == 2 || position == 4)
      return ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle()).getWidth() + AbstractAxis.LABEL_TITLE_GAP;
    // Any position other than 1 to 4 reserves nothing.
    return 0;
  }

  /*
	 *Calculate the Maximum space for the title and label drawing.
	 *@param position Position of the axis.
	 *@param labels The labels to draw.
	 *@param includeTitle
	 *return The space size.
	 */
  @Override
  public double getMaxSpace(int position, List labels, boolean includeTitle) {
    // The label part uses the largest label, not the sum, because labels sit one after another
    // along the axis.
    double space = 0;

    if (position == 1 || position == 3) {
      if (this.isLabelVisible()) {
        // Each label becomes text through + "", so entries that are not Strings are measured by
        // their toString form, with border style 0.
        for (int i = 0; i < labels.size(); i++)
          space = Math.max(ChartUtil.getTextDimension(labels.get(i) + "", this.getLabelFont(), this.getIsVerticalText(), this.getLabelRotation(), 0).getHeight(), space);
        // Worked example: label heights 12 and 14 give 14, stagger makes that 21, and the gap
        // makes 25. A title 16 high adds 17 for 42, and LINE_SIZE ends at 43.
        if (isStagger) space *= 1.5;
        space += LINE_LABEL_GAP;
      }
      // With includeTitle false, paint can reuse this method to measure the labels alone.
      if (getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0 && includeTitle)
        space += ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle()).getHeight() + AbstractAxis.LABEL_TITLE_GAP;

    } else if (position == 2 || position == 4) {
      if (this.isLabelVisible()) {
        for (int i = 0; i < labels.size(); i++)
          space = Math.max(ChartUtil.getTextDimension(labels.get(i) + "", this.getLabelFont(), this.getIsVerticalText(), this.getLabelRotation(), 0).getWidth(), space);
        if (isStagger) space *= 1.5;
        space += LINE_LABEL_GAP;
       }
      if (getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0 && includeTitle)
        space += ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle()).getWidth() + AbstractAxis.LABEL_TITLE_GAP;
    }
    // Added for every position, so an unknown position, or hidden labels with no title, still
    // returns 1.
    space += LINE_SIZE;
    return space;
  }

	/*
	 *Paint the axis.
	 *@param g2d Graphics2D
	 *@param bounds Bounding rectangle of the axis.
	 *@param position Position of the axis.
	 *@param labels The labels to draw.
	 *@param isNumberAxis Whether to use the calculated label positions.
	 */
	public void paint(Graphics2D g2d, Rectangle2D bounds, int position, List labels, boolean isNumberAxis) {
		// Convenience overload with no thicken offset and no second line.
		paint(g2d, bounds, position, labels, isNumberAxis, false, 0);
	}

	public void paint(Graphics2D g2d, Rectangle2D bounds, int position, List labels, boolean isNumberAxis, boolean isTreatedAsThickenAxis, double thickenAxisOffset) {
		paint(g2d, bounds, position, labels, isNumberAxis, isTreatedAsThickenAxis, thickenAxisOffset, false, 0);
	}


	/**
	 *画坐标轴
	 *@param g2d, Graphics2D
	 *@param bounds, Axis Bounding rectangle of the plot.
	 *@param position, Position of the axis.
	 *@param labels, The labels to draw.
	 *@param useCalculatedPositions, If use the calculated value of the axis.
	 *@param isTreatedAsThickenAxis, Whether the Axis is treated as a thicken axis.
	 *@param thickenAxisOffset, In order to draw one line axis and an overlapping thicken axis simultaneously. the thickenAxisOffset describes where the thicken axis should be offset.
	 *@param isPaintSecondLine, Whether it is necessary to paints a second line.
	 *@param gap Distance between the first line and the second.
	 */
	@Override
	public void paint(Graphics2D g2d, Rectangle2D bounds, int position, List labels, boolean useCalculatedPositions, boolean isTreatedAsThickenAxis, double thickenAxisOffset, boolean isPaintSecondLine, double gap) {
		// Bounds with no width or height paint nothing. This also keeps the spacing and sqrt
		// scaling below away from zero or negative lengths.
		if(bounds.getWidth() <= 0 || bounds.getHeight() <= 0) return;
        
		// Zeroing the offset and gap when their flags are off lets every drawing call below add
		// them without further checks.
		if(!isTreatedAsThickenAxis) {thickenAxisOffset = 0;}
		if(!isPaintSecondLine) {gap = 0;}

        // 用于计算标签大小的缩放系数
        int DEFAULT_AXIS_LENGTH = 120;
        double staggerSpace = 0;

		// Recovers about one label row from getMaxSpace. With stagger and a tallest label of 14,
		// getMaxSpace gives 14*1.5+4+1 = 26, and (26-4)/1.5 ≈ 14.7. Odd labels then move by half
		// of that, about 7.3.
		staggerSpace = (getMaxSpace(position, labels, false) - AbstractAxis.LINE_LABEL_GAP) / 1.5;

		// Works on a copy from create(), so the translation, colour and font set below do not leak
		// into the caller's Graphics2D. After the translation, (0,0) is the top-left corner of
		// bounds.
		Graphics2D g2d_clip = (Graphics2D)g2d.create();
		g2d_clip.translate(bounds.getX(), bounds.getY());
		// Filled by PlotUtil.caculateAxisPosition when calculated positions are used; it is read
		// as one Double per label. Otherwise it stays empty.
		List labelPos = new ArrayList();

        // Position 3: the line runs along the top edge of bounds, the labels hang below it and the
        // title sits at the bottom. The line, ticks and labels shift x by -thickenAxisOffset and y
        // by +thickenAxisOffset, so a thicken copy lands diagonally from the plain one.
        if(position == 3){
			g2d_clip.setColor(getAxisLineColor());

			///draw the axis line
			GraphHelper.drawLine(g2d_clip, 0 - thickenAxisOffset, thickenAxisOffset, bounds.getWidth() - thickenAxisOffset, thickenAxisOffset);
			// The second line repeats the first one gap pixels lower, and the ticks and labels
			// follow it down.
			if(isPaintSecondLine){
				GraphHelper.drawLine(g2d_clip, 0 - thickenAxisOffset, thickenAxisOffset + gap, bounds.getWidth() - thickenAxisOffset, thickenAxisOffset + gap);
			}

			// Guards the division by labels.size() in the evenly spaced case below.
			if(labels.size() > 0) {
				double[] xPos = null, labelPositions = null;
				// Positions are computed from the labels as they stand. The list then goes through
				// PlotUtil.reverseAxisLabelList before the labels are read by index, and each tick
				// shares its label's coordinate.
				if( useCalculatedPositions) {
					PlotUtil.caculateAxisPosition(position, labels, labelPos, bounds.getWidth(), true ,hasCustomMMValue(), getMinValue(), getMaxValue());
					PlotUtil.reverseAxisLabelList(labels);

                    xPos = new double[labels.size()];
					labelPositions = new double[labels.size()];
					for(int i = 0; i < labels.size(); i++){
						xPos[i] = ((Double)labelPos.get(i)).doubleValue();
						labelPositions[i] = xPos[i];
					}
				} else {
					// Category mode uses labels.size()+1 tick boundaries, with each label centred
					// between two of them. For width 300 and 3 labels, space is 100, ticks fall at
					// 0, 100, 200 and 300, and labels at 50, 150 and 250.
					xPos = new double[labels.size() + 1];
					labelPositions = new double[labels.size()];

                    double space = bounds.getWidth() / (double)labels.size();
                    double step = space / 2.0d;
					for(int i = 0; i < labelPositions.length; i++){
						xPos[i] = space * i;
						labelPositions[i] = space * i + step;
					}
					// The last boundary, which the loop does not reach, is pinned to the full
					// width.
					xPos[xPos.length - 1] = bounds.getWidth();
				}

				// paint the tickMark
				if(getTickMarkType() == 1 || getTickMarkType() == 3){
					for(int i = 1; i < xPos.length; i++){
						GraphHelper.drawLine(g2d_clip, xPos[i] - thickenAxisOffset, -TICKMARK_LENGTH + thickenAxisOffset, xPos[i] - thickenAxisOffset, thickenAxisOffset);
						if(isPaintSecondLine){
							GraphHelper.drawLine(g2d_clip, xPos[i] - thickenAxisOffset, -TICKMARK_LENGTH + thickenAxisOffset + gap, xPos[i] - thickenAxisOffset, thickenAxisOffset + gap);
						}
					}
				}

				// Type 2 or 3 ticks point down on the label side at every boundary. On the second
				// line each tick spans TICKMARK_LENGTH above to TICKMARK_LENGTH below it.
				if(getTickMarkType() == 2 || getTickMarkType() == 3){
					for (int i = 0; i < xPos.length; i++) {
						GraphHelper.drawLine(g2d_clip, xPos[i] - thickenAxisOffset, thickenAxisOffset, xPos[i] - thickenAxisOffset, TICKMARK_LENGTH + thickenAxisOffset);
						if(isPaintSecondLine){
							GraphHelper.drawLine(g2d_clip, xPos[i] - thickenAxisOffset, -TICKMARK_LENGTH + thickenAxisOffset + gap, xPos[i] - thickenAxisOffset, TICKMARK_LENGTH + thickenAxisOffset + gap);
						}
					}
				}

				// paint the label
				if (isLabelVisible()) {
					// Labels use the font's own foreground colour, which replaces the axis line
					// colour set earlier on the copy.
					g2d_clip.setFont(getLabelFont());
					g2d_clip.setColor(getLabelFont().getForeground());

					// 筛选出需要在图中显示的标签
					IntList label_num = new IntList();
					// Fills label_num with the label indices to draw, according to labelNumber. An
					// empty list means no labels are drawn.
					refreshPaintedLabelNum(label_num, labelPositions.length);
					boolean paintOneLevel = false;
					for (int i = 0; i < label_num.size(); i++) {
						int idx = label_num.get(i);
						// Only position 3 converts labels with + "", so any object works here; the
						// other positions cast to String.
						String labelStr = labels.get(idx) + "";
						Dimension2D d = ChartUtil.getTextDimension(labelStr, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0);
						// Shrinks labels on short axes: a width of 60 gives sqrt(60/120) ≈ 0.71,
						// and any width of 120 or more gives 1.
						double scaling = Math.min(Math.sqrt(bounds.getWidth() / DEFAULT_AXIS_LENGTH), 1);
						// The parity test uses the label's own index. With labelNumber picking
						// step-2 indices 0, 2 and 4, all chosen labels stay in the same row.
						if (isStagger && idx % 2 == 1 ) {
							// The box is centred on the label position truncated to whole pixels.
							// It starts LINE_LABEL_GAP below the line, plus the offset and gap,
							// and odd labels drop a further staggerSpace/2.
							ChartUtil.paintText(g2d_clip, new Rectangle2D.Double((int) labelPositions[idx] - d.getWidth() / 2
									- thickenAxisOffset, LINE_LABEL_GAP + thickenAxisOffset + gap + staggerSpace / 2,
									d.getWidth(), d.getHeight()),
									labelStr, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0, null, scaling);
						} else {
							ChartUtil.paintText(g2d_clip, new Rectangle2D.Double((int) labelPositions[idx] - d.getWidth() / 2
									- thickenAxisOffset, LINE_LABEL_GAP + thickenAxisOffset + gap,
									d.getWidth(), d.getHeight()),
									labelStr, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0, null, scaling);

						}
					}
				}
			}

			// Centred horizontally and bottom-aligned LABEL_TITLE_GAP above the lower edge, with
			// the same sqrt scaling as the labels.
			if(getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0){
				Dimension2D dt = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle());
				double scaling = Math.min(1, Math.sqrt(bounds.getWidth() / DEFAULT_AXIS_LENGTH));

				ChartUtil.paintText(g2d_clip, new Rectangle2D.Double((bounds.getWidth() - dt.getWidth()) / 2,
					bounds.getHeight() - dt.getHeight() - LABEL_TITLE_GAP + thickenAxisOffset,
					dt.getWidth(), dt.getHeight()),
					title.getText(), title.getBackground(), title.getFRFont(),
					title.getIsVerticalText(), title.getRotation(), title.getBorderStyle(), title.getBorderColor(), scaling);
			}

		} else if (position == 2) {
			// Position 2: the line runs down the right edge of bounds, labels are right-aligned to
			// its left, and the title sits at the left edge, centred vertically. The second line
			// is gap pixels further left, and the offset shifts x by -thickenAxisOffset and y by
			// +thickenAxisOffset.
			g2d_clip.setColor(getAxisLineColor());

			// draw the line
			GraphHelper.drawLine(g2d_clip, bounds.getWidth() - thickenAxisOffset, thickenAxisOffset, bounds.getWidth() - thickenAxisOffset, bounds.getHeight() + thickenAxisOffset);
			if(isPaintSecondLine){
				GraphHelper.drawLine(g2d_clip, bounds.getWidth() - thickenAxisOffset - gap, thickenAxisOffset, bounds.getWidth() - thickenAxisOffset - gap, bounds.getHeight() + thickenAxisOffset);
			}

			if(labels.size() > 0) {
				double[] yPos = null, labelPositions = null;
				if( useCalculatedPositions) {
					// Vertical positions are computed along the height, and the label list is not
					// passed to reverseAxisLabelList afterwards.
					PlotUtil.caculateAxisPosition(position, labels, labelPos, bounds.getHeight(), true ,hasCustomMMValue(), getMinValue(), getMaxValue());

					yPos = new double[labels.size()];
					labelPositions = new double[labels.size()];
					for(int i = 0; i < labels.size(); i++){
						yPos[i] = ((Double)labelPos.get(i)).doubleValue();
						labelPositions[i] = yPos[i];
					}
				} else {
					// Same even split along the height: a height of 200 with 4 labels gives
					// boundaries 0, 50, 100, 150 and 200, and label centres 25, 75, 125 and 175.
					yPos = new double[labels.size() + 1];
					labelPositions = new double[labels.size()];
                    double space = bounds.getHeight() / (double)labels.size();
                    double step = space / 2.0d;
					for(int i = 0; i < labelPositions.length; i++){
						yPos[i] = space * i;
						labelPositions[i] = space * i + step;
					}
					yPos[yPos.length - 1] = bounds.getHeight();
				}

				// paint the tickMark
				if(getTickMarkType() == 1 || getTickMarkType() == 3){
					for(int i = 0; i < yPos.length - 1; i++){
						GraphHelper.drawLine(g2d_clip, bounds.getWidth() - thickenAxisOffset, yPos[i] + thickenAxisOffset,  bounds.getWidth() + TICKMARK_LENGTH - thickenAxisOffset, yPos[i] + thickenAxisOffset);
						if(isPaintSecondLine){
							GraphHelper.drawLine(g2d_clip, bounds.getWidth() - thickenAxisOffset - gap, yPos[i] + thickenAxisOffset, bounds.getWidth() + TICKMARK_LENGTH - thickenAxisOffset - gap, yPos[i] + thickenAxisOffset);
						}
					}
				}

				// Type 2 or 3 ticks point left, toward the labels, at every boundary.
				if(getTickMarkType() == 2 || getTickMarkType() == 3){
					for(int i = 0; i < yPos.length; i++){
						GraphHelper.drawLine(g2d_clip, bounds.getWidth() - thickenAxisOffset, yPos[i] + thickenAxisOffset, bounds.getWidth() - TICKMARK_LENGTH - thickenAxisOffset, yPos[i] + thickenAxisOffset);
						if(isPaintSecondLine){
							GraphHelper.drawLine(g2d_clip, bounds.getWidth() - thickenAxisOffset - gap, yPos[i] + thickenAxisOffset, bounds.getWidth() - TICKMARK_LENGTH - thickenAxisOffset - gap, yPos[i] + thickenAxisOffset);
						}
					}
				}

				// paint the label
				if (isLabelVisible()) {
					g2d_clip.setFont(getLabelFont());
					g2d_clip.setColor(getLabelFont().getForeground());

					// 筛选出需要在图中显示的标签
					IntList label_num = new IntList();
					refreshPaintedLabelNum(label_num, labelPositions.length);
					boolean paintOneLevel = false;
					for (int i = 0; i < label_num.size(); i++) {
						int idx = label_num.get(i);
						// The cast needs String elements; a label of any other type throws
						// ClassCastException here.
						String labelStr = (String) (labels.get(idx));
						Dimension2D d = ChartUtil.getTextDimension(labelStr, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0);
						double scaling = Math.min(Math.sqrt(bounds.getHeight() / DEFAULT_AXIS_LENGTH), 1);
						if (isStagger && idx % 2 == 1) {
							// Right-aligned: x is the line's x minus the gap, LINE_LABEL_GAP and
							// the text width, so wider labels start further left. Odd labels under
							// stagger move another staggerSpace/2 to the left.
							ChartUtil.paintText(g2d_clip, new Rectangle2D.Double(bounds.getWidth() - gap - LINE_LABEL_GAP - d.getWidth() - thickenAxisOffset - staggerSpace/2,
									labelPositions[idx] - d.getHeight() / 2 + thickenAxisOffset, d.getWidth(), d.getHeight()),
									labelStr, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0, null, scaling);
						} else {
							ChartUtil.paintText(g2d_clip, new Rectangle2D.Double(bounds.getWidth() - gap - LINE_LABEL_GAP - d.getWidth() - thickenAxisOffset,
									labelPositions[idx] - d.getHeight() / 2 + thickenAxisOffset, d.getWidth(), d.getHeight()),
									labelStr, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0, null, scaling);

						}
					}
				}
			}

			// Placed at the left edge, moved left by the thicken offset and centred vertically.
			if(getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0){
				Dimension2D dt = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle());
				double scaling = Math.min(1,Math.sqrt(bounds.getHeight() / DEFAULT_AXIS_LENGTH));
				ChartUtil.paintText(g2d_clip, new Rectangle2D.Double(0 - thickenAxisOffset ,
					(bounds.getHeight() - dt.getHeight()) / 2,
					dt.getWidth(), dt.getHeight()),
					title.getText(), title.getBackground(), title.getFRFont(),
					title.getIsVerticalText(), title.getRotation(), title.getBorderStyle(), title.getBorderColor(), scaling);
			}

		} else if (position == 1) {
			// Position 1: the line runs along the bottom edge of bounds, the labels sit above it
			// and the title is centred at the top. This branch ignores the thicken offset, the
			// second line and the gap.
			g2d_clip.setColor(getAxisLineColor());
			// draw the line
			GraphHelper.drawLine(g2d_clip, 0, bounds.getHeight(), bounds.getWidth(), bounds.getHeight());

			if(labels.size() > 0) {
				double[] xPos = null, labelPositions = null;
				if( useCalculatedPositions) {
					// As for position 3, positions are computed along the width before the list is
					// passed to reverseAxisLabelList.
					PlotUtil.caculateAxisPosition(position, labels, labelPos, bounds.getWidth(), true ,hasCustomMMValue(), getMinValue(), getMaxValue());
					PlotUtil.reverseAxisLabelList(labels);

                    xPos = new double[labels.size()];
					labelPositions = new double[labels.size()];
					for(int i = 0; i < labels.size(); i++){
						xPos[i] = ((Double)labelPos.get(i)).doubleValue();
						labelPositions[i] = xPos[i];
					}
				} else {
					xPos = new double[labels.size() + 1];
					labelPositions = new double[labels.size()];
                    double space = bounds.getWidth() / (double)labels.size();
                    double step = space / 2.0d;
					for(int i = 0; i < labelPositions.length; i++){
						xPos[i] = space * i;
						labelPositions[i] = space * i + step;
					}
					xPos[xPos.length - 1] = bounds.getWidth();
				}

				// paint the tickMark
				if(getTickMarkType() == 1 || getTickMarkType() == 3){
					for(int i = 0; i < xPos.length; i++){
						GraphHelper.drawLine(g2d_clip, xPos[i], bounds.getHeight(), xPos[i], bounds.getHeight() + TICKMARK_LENGTH);
					}
				}

				// Type 2 or 3 ticks rise into bounds toward the labels.
				if(getTickMarkType() == 2 || getTickMarkType() == 3){
					for(int i = 0; i < xPos.length; i++){
						GraphHelper.drawLine(g2d_clip, xPos[i], bounds.getHeight(), xPos[i], bounds.getHeight() - TICKMARK_LENGTH);
					}
				}

				// paint the label
				if (isLabelVisible()) {
					g2d_clip.setFont(getLabelFont());
					g2d_clip.setColor(getLabelFont().getForeground());

					// 筛选出需要在图中显示的标签
					IntList label_num = new IntList();
					refreshPaintedLabelNum(label_num, labelPositions.length);
					boolean paintOneLevel = false;

					for (int i = 0; i < label_num.size(); i++) {
						int idx = label_num.get(i);
						String labelStr = (String) (labels.get(idx));
						Dimension2D d = ChartUtil.getTextDimension(labelStr, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0);
						double scaling = Math.min(Math.sqrt(bounds.getWidth() / DEFAULT_AXIS_LENGTH), 1);
						// For this position the staggered labels (odd index) move half a row
						// further from the line. The others keep the base offset.
						if (isStagger && idx % 2 == 1) {
							ChartUtil.paintText(g2d_clip, new Rectangle2D.Double((int) labelPositions[idx] - d.getWidth() / 2
									, bounds.getHeight() - d.getHeight() - TICKMARK_LENGTH - staggerSpace/2,
									d.getWidth(), d.getHeight()),
									labelStr, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0, null, scaling);
						} else {
							// Base row: the bottom of the label box sits TICKMARK_LENGTH above the
							// line, which clears the rising ticks.
							ChartUtil.paintText(g2d_clip, new Rectangle2D.Double((int) labelPositions[idx] - d.getWidth() / 2
									, bounds.getHeight() - d.getHeight() - TICKMARK_LENGTH,
									d.getWidth(), d.getHeight()),
									labelStr, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0, null, scaling);

						}
					}
				}
			}

			// Titles at positions 1 and 4 use the paintText overload without the scaling argument
			// that positions 3 and 2 pass.
			if(getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0){
				Dimension2D dt = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle());
				ChartUtil.paintText(g2d_clip, new Rectangle2D.Double((bounds.getWidth() - dt.getWidth()) / 2,
					0,
					dt.getWidth(), dt.getHeight()),
					title.getText(), title.getBackground(), title.getFRFont(),
					title.getIsVerticalText(), title.getRotation(), title.getBorderStyle(), title.getBorderColor());
			}

		} else if(position == 4) {
			// Position 4: the line runs down the left edge of bounds, labels sit to its right, and
			// the title is right-aligned and centred vertically. The thicken offset and the second
			// line are ignored here.
			g2d_clip.setColor(getAxisLineColor());
			// draw the line
			GraphHelper.drawLine(g2d_clip, 0, 0, 0, bounds.getHeight());

			if(labels.size() > 0) {
				double[] yPos = null, labelPositions = null;
				if( useCalculatedPositions) {
					PlotUtil.caculateAxisPosition(position, labels, labelPos, bounds.getHeight(), true ,hasCustomMMValue(), getMinValue(), getMaxValue());

					yPos = new double[labels.size()];
					labelPositions = new double[labels.size()];
					for(int i = 0; i < labels.size(); i++){
						yPos[i] = ((Double)labelPos.get(i)).doubleValue();
						labelPositions[i] = yPos[i];
					}
				} else {
					yPos = new double[labels.size() + 1];
					labelPositions = new double[labels.size()];
                    double space = bounds.getHeight() / (double)labels.size();
                    double step = space / 2.0d;
					for(int i = 0; i < labelPositions.length; i++){
						yPos[i] = space * i;
						labelPositions[i] = space * i + step;
					}
					yPos[yPos.length - 1] = bounds.getHeight();
				}

				// paint the tickMark
				if(getTickMarkType() == 1 || getTickMarkType() == 3){
					// Type 1 or 3 ticks point left, to negative x outside bounds.
					for(int i = 0; i < yPos.length; i++){
						GraphHelper.drawLine(g2d_clip, 0, yPos[i], -TICKMARK_LENGTH, yPos[i]);
					}
				}

				if(getTickMarkType() == 2 || getTickMarkType() == 3){
					// Type 2 or 3 ticks point right, toward the labels.
					for(int i = 0; i < yPos.length; i++){
						GraphHelper.drawLine(g2d_clip, 0, yPos[i], TICKMARK_LENGTH, yPos[i]);
					}
				}

				// paint the label
				if (isLabelVisible()) {
					g2d_clip.setFont(getLabelFont());
					g2d_clip.setColor(getLabelFont().getForeground());

					// 筛选出需要在图中显示的标签
					IntList label_num = new IntList();
					refreshPaintedLabelNum(label_num, labelPositions.length);
					boolean paintOneLevel = false;
					for (int i = 0; i < label_num.size(); i++) {
						int idx = label_num.get(i);
						String labelStr = (String) (labels.get(idx));
						Dimension2D d = ChartUtil.getTextDimension(labelStr, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0);
						double scaling = Math.min(Math.sqrt(bounds.getHeight() / DEFAULT_AXIS_LENGTH), 1);
						if (isStagger && idx % 2 == 1) {
							// Labels start LINE_LABEL_GAP to the right of the line, and staggered
							// odd labels start staggerSpace/2 further right. The y centre is
							// truncated to an int before half the height is subtracted.
							ChartUtil.paintText(g2d_clip,
									new Rectangle2D.Double(LINE_LABEL_GAP + staggerSpace / 2, (int) labelPositions[idx] - d.getHeight() / 2, d.getWidth(), d.getHeight()),
									labelStr, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0, null, scaling);
						} else {
							ChartUtil.paintText(g2d_clip,
									new Rectangle2D.Double(LINE_LABEL_GAP, (int) labelPositions[idx] - d.getHeight() / 2, d.getWidth(), d.getHeight()),
									labelStr, null, getLabelFont(), getIsVerticalText(), getLabelRotation(), 0, null, scaling);

						}
					}
				}
			}

			if(getTitle() != null && getTitle().getText() != null && getTitle().getText().length() > 0){
				Dimension2D dt = ChartUtil.getTextDimension(title.getText(), title.getFRFont(), title.getIsVerticalText(), title.getRotation(), title.getBorderStyle());
				// Right-aligned against the far edge of bounds and centred vertically.
				ChartUtil.paintText(g2d_clip, new Rectangle2D.Double(bounds.getWidth() - dt.getWidth(),
					(bounds.getHeight() - dt.getHeight()) / 2,
					dt.getWidth(), dt.getHeight()),
					title.getText(), title.getBackground(), title.getFRFont(),
					title.getIsVerticalText(), title.getRotation(), title.getBorderStyle(), title.getBorderColor());
			}
		}
	}

	/**
	 * 复制对象
	 * @return 复制对象之后的新对象
	 */
    @Override
	public Object clone()  throws CloneNotSupportedException
	{
		// The title, font and format are cloned so edits to the copy do not touch this axis.
		AbstractAxis axis = (AbstractAxis)super.clone();
		// super.clone copies the primitive fields, such as the range, alert, tick and label-count
		// settings, as plain values.
		if(this.getTitle() != null) axis.setTitle((Title)this.getTitle().clone());
		if(this.getLabelFont() != null) axis.setLabelFont((FRFont)(this.getLabelFont().clone()));
		if(this.getLabelFormat() != null) axis.setLabelFormat((Format)(this.getLabelFormat().clone()));
		return axis;
	}

	@Override
	public void readXML(Element ele) {
		String att;
		// Every attribute is optional, and a missing one keeps the current value. The colour is
		// parsed as a signed ARGB integer with alpha, matching getRGB in writeXML: opaque black is
		// written as -16777216 and read back with its alpha.
		if ((att = BaseUtils.getAttrValue(ele, "axisLineColor")) != null) {
			setAxisLineColor(new Color(Integer.parseInt(att), true));
		}
        if ((att = BaseUtils.getAttrValue(ele, "labelVisible")) != null) {
            // Boolean.valueOf gives true only for "true", ignoring case; any other text becomes
            // false.
            setLabelVisible(Boolean.valueOf(att));
        }
		if ((att = BaseUtils.getAttrValue(ele, "stagger")) != null) {
            setIsStagger(Boolean.valueOf(att));
		}
		if ((att = BaseUtils.getAttrValue(ele, "isVerticalText")) != null) {
            // Integer.parseInt throws NumberFormatException on non-numeric text, and nothing here
            // catches it.
            setIsVerticalText(Integer.parseInt(att));
		}
		if ((att = BaseUtils.getAttrValue(ele, "textDirection")) != null) {
            setTextDirection(Integer.parseInt(att));
		}
		if ((att = BaseUtils.getAttrValue(ele, "labelRotation")) != null) {
            setLabelRotation((Integer.parseInt(att)));
		}
		if ((att = BaseUtils.getAttrValue(ele, "tickMarkType")) != null) {
            setTickMarkType(Integer.parseInt(att));
		}

		// Child elements are matched by tag name. Unknown tags are skipped, and a repeated tag
		// overwrites what an earlier one set.
		NodeList ns = ele.getChildNodes();
		for (int i = 0, len = ns.getLength(); i < len; i++) {
			Node n = ns.item(i);
			if (n instanceof Element) {
				Element child = (Element)n;
				String tagName = child.getNodeName();
				// A fresh Title is read and replaces the current one, so nothing from the previous
				// title carries over.
				if (tagName.equals("Title")) {
					Title axisTitle = new Title();
					axisTitle.readXML(child);
                    setTitle(axisTitle);
				} else if (BaseXMLUtils.isFRFontTagName(tagName)) {
                    setLabelFont(BaseXMLUtils.readReportFont(child));
				} else if(tagName.equals("Format")) {
                    setLabelFormat(ReportXMLUtils.readFormat(child));
				} else if(tagName.equals("AxisRange")){
	                if ((att = BaseUtils.getAttrValue(child, "minValue")) != null) {
                        setMinValue(Double.parseDouble(att));
	                }
	                if ((att = BaseUtils.getAttrValue(child, "maxValue")) != null) {
                        setMaxValue(Double.parseDouble(att));
	                }

                    // This flag is only ever set here, never cleared: min 5 with max 5 leaves it
                    // as it was.
                    if (getMinValue() < getMaxValue()) {
                        setHasCustomMMValue(true);
                    }
				} else if(tagName.equals("AxisRangeIncr")) {
	                if ((att = BaseUtils.getAttrValue(child, "value")) != null) {
                        setIncrement(Double.parseDouble(att));
	                }

                    // A zero or negative increment is stored but leaves the flag unchanged.
                    if (getIncrement() > 0) {
                        setHasCustomIncrement(true);
                    }
				} else if(tagName.equals("AxisAlert")) {
	                if ((att = BaseUtils.getAttrValue(child, "startValue")) != null) {
                        setStartAlertVlaue(Double.parseDouble(att));
	                }
	                if ((att = BaseUtils.getAttrValue(child, "endValue")) != null) {
                        setEndAlertVlaue(Double.parseDouble(att));
	                }
                } else if(tagName.equals("AxisLabelCount")) {
	                if ((att = BaseUtils.getAttrValue(child, "value")) != null) {
                        setLabelNumber(Integer.parseInt(att));
        	        }
                }
			}
		}
	}

	/**
	 *写出坐标轴的XML
	 *@param writer, XML输出
	 */
	@Override
	public void writeXML(PrintWriter writer) {
		// The output begins with attributes and ends with the closing Axis tag. The caller must
		// already have written the opening "<Axis" without closing it; the '>' is written below.
		if (getAxisLineColor() != null) {
			writer.print(" axisLineColor=\"" + getAxisLineColor().getRGB() + "\"");
		}
		// These six attributes are always written, so readXML finds every one of them when it
		// reads the axis back.
		writer.println(" labelVisible=\"" + isLabelVisible() + "\"" 
				+ " stagger=\"" + isStagger() + "\""
				+ " isVerticalText=\"" + getIsVerticalText() +"\""
                + " textDirection=\""+getTextDirection()+"\""
				+ " labelRotation=\"" + getLabelRotation() +"\""
				+ " tickMarkType=\"" + getTickMarkType() + "\">");

		// Mirrors readXML: the range is saved only when it is flagged and min < max, so reading it
		// back sets the flag again.
		if(hasCustomMMValue() && getMinValue() < getMaxValue()) {
			writer.println("<AxisRange minValue=\"" + getMinValue() +"\""
				+ " maxValue=\"" + getMaxValue() + "\" />");
		}

		if(hasCustomIncrement() && getIncrement() > 0) {
			writer.println("<AxisRangeIncr value=\"" + getIncrement() +"\" />");
		}

		if(hasAlertValue()) {
			writer.println("<AxisAlert startValue=\"" + getStartAlertValue() +"\""
				+ " endValue=\"" + getEndAlertValue() + "\" />");
		}

        // The default -1 is not written, so on reading readXML keeps whatever value the field
        // already holds, which is -1 for a new axis.
        if(getLabelNumber() > -1) {
			writer.println("<AxisLabelCount value=\"" + getLabelNumber() + "\" />");
        }

		// Child elements follow the attributes. readXML matches them by tag name, so their order
		// here does not affect reading.
		if (getTitle() != null) {
			getTitle().writeXML(writer);
		}
		if (getLabelFormat() != null) {
			ReportXMLUtils.writeFormat(writer, getLabelFormat());
		}
		if (getLabelFont() != null) {
			BaseXMLUtils.writeFRFont(writer, getLabelFont());
		}

		writer.println("</Axis>");
	}

	/*
	 *针对labelNumber确认到底哪些轴上的label是显示的
	 *1：取最中间的一个；2：取最两边的两个；
	 *大于2：按步长等间隔选取；
	 *0：全部不显示；其余情况（如-1或超过标签总数）：全部显示
	 */
	private void refreshPaintedLabelNum(IntList label_num, int labelCounts) {
        int labelNum = getLabelNumber();
        if (labelNum == 0) {
            // Assigning null only rebinds the local parameter. The caller's list stays empty, so
            // no label is drawn.
            label_num = null;
        } else if (labelNum == 1 && labelNum <= labelCounts) {
            // Middle index: 5 labels give round(2.5) - 1 = 2, and 4 labels give round(2.0) - 1 =
            // 1, the left one of the two middle labels.
            label_num.add(Math.round(labelCounts / 2.0F) - 1);
        } else if (labelNum == 2 && labelNum <= labelCounts) {
            label_num.add(0);
            label_num.add(labelCounts - 1);
        } else if (labelNum > 2 && labelNum <= labelCounts) {
            // step is the label count divided by labelNum, rounded: 10 labels with labelNum 3 give
            // step 3 and indices 0, 3 and 6.
            int step = Math.round((float) labelCounts / labelNum);
            for (int i = 0; i < labelNum; i++) {
                // With 6 labels and labelNum 4, step is round(1.5) = 2, giving 0, 2 and 4, and
                // then 6 is clamped to 5.
                if (i * step >= labelCounts) { //因为可能不能整除
                    label_num.add(labelCounts - 1);
                } else {
                    label_num.add(i * step);
                }
            }
        } else { //全部显示
            // Also reached for -1, for other negative values and for labelNum above labelCounts;
            // for example, labelNum 8 with 5 labels draws all 5.
            for (int i = 0; i < labelCounts; i++) {
                label_num.add(i);
            }
        }
	}
}
