/*
 * Describes how one report cell is drawn: display format, font, background, width and color of
 * each of the four borders, alignment, text layout, rotation, image layout and four indents. New
 * instances take their font from the FRContext default values, and the shared DEFAULT_STYLE and
 * BORDER_STYLE are built from that font when the class loads. equals compares every property, and
 * hashCode mixes only the int ones, which keeps the two consistent. writeXML emits only properties
 * that differ from the field defaults, and readXML changes only properties present in the element,
 * so a saved style reads back correctly only into a freshly constructed Style.
 */
package com.fr.base;

import com.fr.base.background.Background;
import com.fr.base.core.BaseXMLUtils;
import com.fr.base.core.ComparatorUtils;
import com.fr.report.io.xml.ReportXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;
import java.text.Format;

import javax.swing.SwingConstants;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Style是用来表示单元格的style。包含的属性有:显示格式；背景；边框等。
 */
public class Style implements Cloneable, Serializable, XMLable {
	// 文字自动换行
	public static final int TextStyle_WrapText = 0;
	// 单行
	public static final int TextStyle_SingleLine = 1;
	// 单行自适应
	public static final int TextStyle_SingleLineAdjustFont = 2;

	// 竖排格式
	public static final int VERTICALTEXT = 1;
	// 水平格式
	public static final int HORIZONTALTEXT = 0;
	// 从左到右
	public static final int LEFT_TO_RIGHT = 1;
	// 从右到左
	public static final int RIGHT_TO_LEFT = 0;

	/** 显示格式 */
	private Format format = null;

	/** 文本属性 */
	private FRFont frFont = null;

	/** 背景 */
	private Background background = null;

	/** 边框。 */
	private int border_top = 0;
	private int border_left = 0;
	private int border_bottom = 0;
	private int border_right = 0;

	/**
	 * Border colors start as the Color.black constant, and writeXML tests them against that same
	 * constant to decide whether to write a color attribute.
	 */
	private Color border_top_color = Color.black;
	private Color border_left_color = Color.black;
	private Color border_bottom_color = Color.black;
	private Color border_right_color = Color.black;

	/** 水平对齐 */
	private int horizontal_alignment = SwingConstants.LEFT;

	/** 垂直对齐 */
	private int vertical_alignment = SwingConstants.CENTER;

	/** 文字样式 */
	private int textStyle = TextStyle_WrapText;
	
	/**
	 * Holds HORIZONTALTEXT or VERTICALTEXT as an int flag; it is compared, hashed and saved like
	 * the other ints.
	 */
	private int isVerticalText = HORIZONTALTEXT;
	
	/**
	 * Defaults to RIGHT_TO_LEFT, which is 0.
	 */
	private int textDirection = RIGHT_TO_LEFT;

    //旋转,数值表示度数
    private int rotation = 0;

    //图片布局
    private int imageLayout = 3;
    
    /**
     * The four indents default to 2, and writeXML leaves out any indent still equal to 2; a
     * changed default here needs the same change in those checks, or saved files read back with
     * the new value.
     */
    private int leftIndent = 2;
    
    private int rightIndent = 2;
    
    private int upIndent = 2;
    
    private int downIndent = 2;
	
	/**
	 * 默认样式
	 */
	public static Style DEFAULT_STYLE = new Style();

	/**
	 * 边框样式
	 */
	public static Style BORDER_STYLE = new Style();
	
	static {
		// The field initializers create DEFAULT_STYLE and BORDER_STYLE before this block runs, so
		// both already exist here; the block sets their font again and gives BORDER_STYLE a
		// width-1 black border on all four sides. Loading the class therefore calls
		// FRContext.getFRContext, and an exception thrown there surfaces as an
		// ExceptionInInitializerError.
		FRContext context = FRContext.getFRContext();
		DefaultValues defaultValues = context.getDefaultValues();
		DEFAULT_STYLE.frFont = defaultValues.getFRFont();
		BORDER_STYLE.frFont = defaultValues.getFRFont();
		BORDER_STYLE.setBorderTop(1);
		BORDER_STYLE.setBorderTopColor(Color.BLACK);
		BORDER_STYLE.setBorderLeft(1);
		BORDER_STYLE.setBorderLeftColor(Color.BLACK);
		BORDER_STYLE.setBorderBottom(1);
		BORDER_STYLE.setBorderBottomColor(Color.BLACK);
		BORDER_STYLE.setBorderRight(1);
		BORDER_STYLE.setBorderRightColor(Color.BLACK);
	}

	/**
	 * 构造默认style。其中，字体取默认字体
	 */
	public Style() {
		// Only the font is set here; every other property keeps its field initializer value, such
		// as left alignment, vertical centering and wrapped text.
		FRContext context = FRContext.getFRContext();
		DefaultValues defaultValues = context.getDefaultValues();
		this.frFont = defaultValues.getFRFont();
	}

	/**
	 * 返回当前style对应的Format
	 *
	 * @return 返回Format
	 */
	public Format getFormat() {
		return this.format;
	}

	/**
	 * 设置Format
	 *
	 * @param format Format
	 */
	public void setFormat(Format format) {
		this.format = format;
		return;
	}

	/**
	 * 得到单元格字体
	 *
	 * @return 字体
	 */
	public FRFont getFRFont() {
		return frFont;
	}

	/**
	 * 设置字体
	 *
	 * @param frFont 字体
	 */
	public void setFRFont(FRFont frFont) {
		this.frFont = frFont;
	}

	/**
	 * 得到背景。
	 * 
	 * @return 背景
	 */
	public Background getBackground() {
		return this.background;
	}

	/**
	 * 设置背景。
	 * 
	 * @param background 背景
	 */
	public void setBackground(Background background) {
		this.background = background;
	}

	/**
	 * 返回上边框宽度。
	 * 
	 * @return 上边框宽
	 */
	public int getBorderTop() {
		return border_top;
	}

	/**
	 * 设置上边框宽度。
	 * 
	 * @param borderTop 上边框宽
	 */
	public void setBorderTop(int borderTop) {
		this.border_top = borderTop;
	}

	/**
	 * 返回左边框宽度。
	 * 
	 * @return 左边框宽
	 */
	public int getBorderLeft() {
		return border_left;
	}

	/**
	 * 设置左边框宽度。
	 * 
	 * @param borderLeft 左边框宽
	 */
	public void setBorderLeft(int borderLeft) {
		this.border_left = borderLeft;
	}

	/**
	 * 返回下边框宽度。
	 * 
	 * @return 下边框宽
	 */
	public int getBorderBottom() {
		return border_bottom;
	}

	/**
	 * 设置下边框宽度。
	 * 
	 * @param borderBottom 下边框宽
	 */
	public void setBorderBottom(int borderBottom) {
		this.border_bottom = borderBottom;
	}

	/**
	 * 返回右边框宽度。
	 * 
	 * @return 右边框宽
	 */
	public int getBorderRight() {
		return this.border_right;
	}

	/**
	 * 设置右边框宽度。
	 * 
	 * @param borderRight 右边框宽
	 */
	public void setBorderRight(int borderRight) {
		this.border_right = borderRight;
	}

	/**
	 * 得到上边框颜色
	 * 
	 * @return 颜色
	 */
	public Color getBorderTopColor() {
		return this.border_top_color;
	}

	/**
	 * 设置上边框颜色
	 *
	 * @param color 颜色
	 */
	public void setBorderTopColor(Color color) {
		this.border_top_color = color;
	}

	/**
	 * 得到左边框颜色
	 * 
	 * @return 颜色
	 */
	public Color getBorderLeftColor() {
		return this.border_left_color;
	}

	/**
	 * 设置左边框颜色
	 *
	 * @param color 颜色
	 */
	public void setBorderLeftColor(Color color) {
		this.border_left_color = color;
	}

	/**
	 * 得到下边框颜色
	 * 
	 * @return 颜色
	 */
	public Color getBorderBottomColor() {
		return this.border_bottom_color;
	}

	/**
	 * 设置下边框颜色
	 *
	 * @param color 颜色
	 */
	public void setBorderBottomColor(Color color) {
		this.border_bottom_color = color;
	}

	/**
	 * 得到右边框颜色
	 * @return 颜色
	 */
	public Color getBorderRightColor() {
		return this.border_right_color;
	}

	/**
	 * 设置右边框颜色
	 *
	 * @param color 右边框颜色
	 */
	public void setBorderRightColor(Color color) {
		this.border_right_color = color;
	}

	/**
	 * 获得单元格内容的水平对齐方式
	 * 
	 * @return 返回对齐方式
	 */
	public int getHorizontalAlignment() {
		return this.horizontal_alignment;
	}

	/**
	 * 设置单元格内容的水平对齐方式
	 * 
	 * @param sl 对齐方式
	 */
	public void setHorizontalAlignment(int sl) {
		this.horizontal_alignment = sl;
	}

	/**
	 * 获得垂直对齐方式
	 * 
	 * @return 返回对齐方式
	 */
	public int getVerticalAlignment() {
		return this.vertical_alignment;
	}

	/**
	 * 设置垂直对齐方式
	 * 
	 * @param sl 对齐方式
	 */
	public void setVerticalAlignment(int sl) {
		this.vertical_alignment = sl;
	}

	/**
	 * 是否自动换行
	 */
	public boolean isWrapText() {
		// True only for TextStyle_WrapText, so TextStyle_SingleLineAdjustFont counts as not
		// wrapping.
		return this.getTextStyle() == TextStyle_WrapText;
	}

	/**
	 * 设置是否自动换行
	 */
	public void setWrapText(boolean wrapText) {
		// Passing false always chooses TextStyle_SingleLine, so calling this on a style set to
		// TextStyle_SingleLineAdjustFont replaces that choice.
		if (wrapText) {
			this.setTextStyle(TextStyle_WrapText);
		} else {
			this.setTextStyle(TextStyle_SingleLine);
		}
	}

	/**
	 * 获取文字样式
	 */
	public int getTextStyle() {
		return this.textStyle;
	}

	/**
	 * 设置文字样式
	 */
	public void setTextStyle(int textStyle) {
		this.textStyle = textStyle;
	}

	/**
	 * 是否是竖排格式
	 * 
	 * @param isVerticalText
	 */
	public void setIsVerticalText(int isVerticalText) {
		this.isVerticalText = isVerticalText;
	}

	/**
	 * 返回格式
	 * 
	 * @return 是否是竖排格式
	 */
	public int getIsVerticalText() {
		return this.isVerticalText;
	}
	
	public void setTextDirection(int textDirection) {
		this.textDirection = textDirection;
	}
	
	public int getTextDirection() {
		return this.textDirection;
	}

    /**
     * 获取旋转度
     * @return 旋转度
     */
    public int getRotation() {
        return rotation;
    }

    /**
     * 设置旋转度
     * @param rotation 旋转度
     */
    public void setRotation(int rotation) {
        this.rotation=rotation;
    }

	/**
     * 获取图片布局
     * @return 图片布局
     */
    public int getImageLayout(){
        return this.imageLayout;
    }

    /**
     * 设置图片布局
     * @param layOut 图片布局
     */
    public void setImageLayout(int layOut){
        this.imageLayout=layOut;
    }

	public int getLeftIndent() {
		return leftIndent;
	}

	public void setLeftIndent(int leftIndent) {
		this.leftIndent = leftIndent;
	}

	public int getRightIndent() {
		return rightIndent;
	}

	public void setRightIndent(int rightIndent) {
		this.rightIndent = rightIndent;
	}

	public int getUpIndent() {
		return upIndent;
	}

	public void setUpIndent(int upIndent) {
		this.upIndent = upIndent;
	}

	public int getDownIndent() {
		return downIndent;
	}

	public void setDownIndent(int downIndent) {
		this.downIndent = downIndent;
	}
	
	/**
	 * 比较两个style的各项属性是否都相同。相同返回true
	 * @param o 要比较的对象
	 * @return 是否相同
	 */
	public boolean equals(Object o) {
		// The instanceof test rejects null before the identity shortcut. Object properties go
		// through ComparatorUtils.equals, int properties through !=, and the first difference
		// returns false; all 22 instance fields are checked, so a new field needs a check here
		// and, if it is an int, a step in hashCode.
		if (!(o instanceof Style)) {
			return false;
		}
		Style s = (Style) o;
		if (s == this) {
			return true;
		}
		if (!ComparatorUtils.equals(s.getFormat(), getFormat())){
            return false;
		}
		
		if (!ComparatorUtils.equals(s.getFRFont(), getFRFont())) {
			return false;
		}

        if (!ComparatorUtils.equals(s.getBackground(), getBackground())) {
			return false;
		}

		if (s.getBorderTop() != getBorderTop()) {
			return false;
		}

		if (s.getBorderLeft() != getBorderLeft()) {
			return false;
		}

		if (s.getBorderBottom() != getBorderBottom()) {
			return false;
		}

		if (s.getBorderRight() != getBorderRight()) {
			return false;
		}

		if (!ComparatorUtils.equals(s.getBorderTopColor(), getBorderTopColor())) {
			return false;
		}

		if (!ComparatorUtils.equals(s.getBorderLeftColor(), getBorderLeftColor())) {
			return false;
		}

		if (!ComparatorUtils.equals(s.getBorderBottomColor(), getBorderBottomColor())) {
			return false;
		}

		if (!ComparatorUtils.equals(s.getBorderRightColor(), getBorderRightColor())) {
			return false;
		}

		if (s.getHorizontalAlignment() != getHorizontalAlignment()) {
			return false;
		}

		if (s.getVerticalAlignment() != getVerticalAlignment()) {
			return false;
		}

		if (s.getTextStyle() != getTextStyle()) {
			return false;
		}
		
		if (s.getIsVerticalText() != getIsVerticalText()) {
			return false;
		}

		if (s.getTextDirection() != getTextDirection()) {
			return false;
		}

        if(s.getRotation()!=getRotation()){
            return false;
        }

        if(s.getImageLayout()!=getImageLayout()){
            return false;
        }
        
        if(s.getLeftIndent() != getLeftIndent()) {
        	return false;
        }
        
        if(s.getRightIndent() != getRightIndent()) {
        	return false;
        }
        
        if(s.getUpIndent() != getUpIndent()) {
        	return false;
        }
        
        if(s.getDownIndent() != getDownIndent()) {
        	return false;
        }

		return true;
	}

	/**
	 * 返回与equals一致的哈希值
	 * @return 哈希值
	 */
	public int hashCode() {
		// Only the 15 int properties feed the hash, each step multiplying by 31; styles that
		// differ only in format, font, background or border colors hash alike, which still agrees
		// with equals. With top border 1 and left border 2, the first two steps give 31 * 1 + 2 =
		// 33.
		int h = getBorderTop();
		h = 31 * h + getBorderLeft();
		h = 31 * h + getBorderBottom();
		h = 31 * h + getBorderRight();
		h = 31 * h + getHorizontalAlignment();
		h = 31 * h + getVerticalAlignment();
		h = 31 * h + getTextStyle();
		h = 31 * h + getIsVerticalText();
		h = 31 * h + getTextDirection();
		h = 31 * h + getRotation();
		h = 31 * h + getImageLayout();
		h = 31 * h + getLeftIndent();
		h = 31 * h + getRightIndent();
		h = 31 * h + getUpIndent();
		h = 31 * h + getDownIndent();
		return h;
	}

	/**
	 * 复制。
	 * 
	 * @throws CloneNotSupportedException 不支持复制异常
	 * @return 由此实例复制得到对象。
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies every field, then format, font and background are replaced by their
		// own clones so editing the copy leaves this style unchanged; the border colors stay
		// shared, which the immutability of java.awt.Color allows.
		Style st = (Style) super.clone();
		if (this.getFormat() != null) {
			st.setFormat((Format) this.getFormat().clone());
		}

		if (this.getFRFont() != null) {
			st.setFRFont((FRFont) this.getFRFont().clone());
		}
		if (this.getBackground() != null) {
			st.setBackground ((Background) this.background.clone());
		}

		return st;
	}

	/**
	 * 读取XML
	 * 
	 * @param parent XML元素
	 */
	public void readXML(Element parent) {
		// Attributes are read first, then child elements. An attribute absent from the element
		// leaves the current value untouched, and a non-numeric value makes Integer.parseInt throw
		// NumberFormatException out of this method with the earlier attributes already applied.
		String str = null;

		//单元格内容的水平对齐方式
		if ((str = BaseUtils.getAttrValue(parent, "horizontal_alignment")) != null) {
			//值5按左对齐读入
			int alignment = Integer.parseInt(str);
			// A stored horizontal alignment of 5 is read as SwingConstants.LEFT; any other number
			// is kept as it is.
			if (alignment == 5) {
				alignment = SwingConstants.LEFT;
			}

			this.setHorizontalAlignment(alignment);
		}

		//垂直对齐方式
		if ((str = BaseUtils.getAttrValue(parent, "vertical_alignment")) != null) {
			this.setVerticalAlignment(Integer.parseInt(str));
		}

		// The boolean isWrapText attribute is read before textStyle, so when both are present
		// textStyle decides; isWrapText alone only picks between wrapped and single-line text.
		if ((str = BaseUtils.getAttrValue(parent, "isWrapText")) != null) {
			if (Boolean.valueOf(str).booleanValue()) {
				this.setTextStyle(Style.TextStyle_WrapText);
			} else {
				this.setTextStyle(Style.TextStyle_SingleLine);
			}
		}

		if ((str = BaseUtils.getAttrValue(parent, "textStyle")) != null) {
			this.setTextStyle(Integer.parseInt(str));
		}
		
		if ((str = BaseUtils.getAttrValue(parent, "isVerticalText")) != null) {
			this.setIsVerticalText(Integer.parseInt(str));
		}

		if ((str = BaseUtils.getAttrValue(parent, "textDirection")) != null) {
			this.setTextDirection(Integer.parseInt(str));
		}
		
        if ((str = BaseUtils.getAttrValue(parent,"rotation")) != null) {
            this.setRotation(Integer.parseInt(str));
        }

        if ((str = BaseUtils.getAttrValue(parent,"imageLayout")) != null) {
            this.setImageLayout(Integer.parseInt(str));
        }
        
        if ((str = BaseUtils.getAttrValue(parent,"leftIndent")) != null) {
            this.setLeftIndent(Integer.parseInt(str));
        }

        if ((str = BaseUtils.getAttrValue(parent,"rightIndent")) != null) {
            this.setRightIndent(Integer.parseInt(str));
        }

        if ((str = BaseUtils.getAttrValue(parent,"upIndent")) != null) {
            this.setUpIndent(Integer.parseInt(str));
        }

        if ((str = BaseUtils.getAttrValue(parent,"downIndent")) != null) {
            this.setDownIndent(Integer.parseInt(str));
        }

		// Children are matched by node name: Format, a font tag recognized by BaseXMLUtils,
		// Background and Border are handled, and any other element is skipped. A later duplicate
		// child overrides an earlier one.
		Element ele = null;
		NodeList l = parent.getChildNodes();
		for (int i = 0, len = l.getLength(); i < len; i++) {
			Node node = l.item(i);
			if (!(node instanceof Element)) {
				continue;
			}

			ele = (Element) node;
			String tag = ele.getNodeName();
			if (tag.equals("Format")) {
				setFormat(ReportXMLUtils.readFormat(ele));
				continue;
			}
			
			if (BaseXMLUtils.isFRFontTagName(tag)) {
				setFRFont(BaseXMLUtils.readReportFont(ele));
				continue;
			}

			if (tag.equals("Background")) {
				setBackground(BaseXMLUtils.readBackground(ele));
				continue;
			}
			// Each Top, Left, Bottom or Right child may carry a style width and a color; an
			// attribute that is absent keeps that side's current value.
			if (tag.equals("Border")) {
				NodeList l1 = ele.getChildNodes();
				for (int j = 0, max = l1.getLength(); j < max; j++) {
					Node node1 = l1.item(j);
					if (!(node1 instanceof Element)) {
						continue;
					}

					ele = (Element) node1;
					String tag1 = ele.getNodeName();
					if (tag1.equals("Top")) {
						if ((str = BaseUtils.getAttrValue(ele, "style")) != null) {
							this.setBorderTop(Integer.parseInt(str));
						}

						if ((str = BaseUtils.getAttrValue(ele, "color")) != null) {
							// The color is an ARGB int with alpha kept, matching getRGB in
							// writeXML: opaque red is saved as -65536, that is 0xFFFF0000, and
							// reads back with alpha 255.
							this.setBorderTopColor(new Color(Integer.parseInt(str), true));
						}
					} else if (tag1.equals("Left")) {
						if ((str = BaseUtils.getAttrValue(ele, "style")) != null) {
							this.setBorderLeft(Integer.parseInt(str));
						}

						if ((str = BaseUtils.getAttrValue(ele, "color")) != null) {
							this.setBorderLeftColor(new Color(Integer.parseInt(str), true));
						}
					} else if (tag1.equals("Bottom")) {
						if ((str = BaseUtils.getAttrValue(ele, "style")) != null) {
							this.setBorderBottom(Integer.parseInt(str));
						}

						if ((str = BaseUtils.getAttrValue(ele, "color")) != null) {
							this.setBorderBottomColor(new Color(Integer.parseInt(str), true));
						}
					} else if (tag1.equals("Right")) {
						if ((str = BaseUtils.getAttrValue(ele, "style")) != null) {
							this.setBorderRight(Integer.parseInt(str));
						}

						if ((str = BaseUtils.getAttrValue(ele, "color")) != null) {
							this.setBorderRightColor(new Color(Integer.parseInt(str), true));
						}
					}
				}

			}
		}

	}

	/**
	 * 输出XML
	 * 
	 * @param writer	Writer
	 */
	public void writeXML(PrintWriter writer) {
		// Attributes appear only when they differ from the field defaults, so a fresh Style writes
		// a bare Style tag, its font, the background call and an empty Border element.
		writer.print("<Style");

		//Java swing中垂直居中SwingConstants.CENTER和水平居中静态常量都为0
		if (this.getHorizontalAlignment() != SwingConstants.LEFT) {
			// SwingConstants.LEFT is 2, so the default left alignment writes no attribute while
			// centered or right alignment does.
			writer.print(" horizontal_alignment=\"" + this.getHorizontalAlignment() + "\"");
		}

		if (this.getVerticalAlignment() != SwingConstants.CENTER) {
			writer.print(" vertical_alignment=\"" + this.getVerticalAlignment() + "\"");
		}
		
		if (this.getTextStyle() != TextStyle_WrapText) {
			writer.print(" textStyle=\"" + this.getTextStyle() + "\"");
		}
		
		// textDirection is written only inside this branch, so its value survives a save only for
		// vertical text; with horizontal text a changed direction is lost on reading back.
		if (this.getIsVerticalText() != HORIZONTALTEXT) {
			writer.print(" isVerticalText=\"" + this.getIsVerticalText() + "\"");
			writer.print(" textDirection=\"" + this.getTextDirection() + "\"");
		}

        if(getRotation()!=0){
            writer.print(" rotation=\""+getRotation()+"\"");
        }

        // The 3 here and the 2 in the indent checks must match the field defaults, because readXML
        // leaves a field at its default when the attribute is missing.
        if(getImageLayout()!= 3){
            writer.print(" imageLayout=\""+getImageLayout()+"\"");
        }

        if(getLeftIndent()!=2){
            writer.print(" leftIndent=\""+getLeftIndent()+"\"");
        }
        
        if(getRightIndent()!=2){
            writer.print(" rightIndent=\""+getRightIndent()+"\"");
        }
        
        if(getUpIndent()!=2){
            writer.print(" upIndent=\""+getUpIndent()+"\"");
        }
        
        if(getDownIndent()!=2){
            writer.print(" downIndent=\""+getDownIndent()+"\"");
        }
		writer.println(">");
		// Format and font are skipped when null, and readXML then keeps whatever the target style
		// already has.
		if (this.getFormat() != null) {
			ReportXMLUtils.writeFormat(writer, this.getFormat());
		}
		if (this.getFRFont() != null) {
			BaseXMLUtils.writeFRFont(writer, this.getFRFont());
		}
		// The background helper is called even when background is null; how null is written is
		// decided inside BaseXMLUtils.
		BaseXMLUtils.writeBackground(writer, getBackground());

		// The Border element is always written, even with no sides. Sides come out in the order
		// Top, Bottom, Left, Right, which readXML accepts in any order, and within a side only a
		// width or color that differs becomes an attribute.
		writer.print("<Border>");
		//边框宽度或颜色不是默认值时，才输出该边框
		if (this.getBorderTop() != 0 || this.getBorderTopColor() != Color.black) {
			writer.print("<Top");

			if (this.getBorderTop() != 0) {
				writer.print(" style=\"" + this.getBorderTop() + "\"");
			}

			if (this.getBorderTopColor() != Color.black) {
				writer.println(" color=\"" + this.getBorderTopColor().getRGB() + "\"");
			}

			writer.print(" />");
		}

		if (this.getBorderBottom() != 0 || this.getBorderBottomColor() != Color.black) {
			writer.print("<Bottom");
			if (this.getBorderBottom() != 0) {
				writer.print(" style=\"" + this.getBorderBottom() + "\"");
			}

			if (this.getBorderBottomColor() != Color.black) {
				writer.println(" color=\"" + this.getBorderBottomColor().getRGB() + "\"");
			}

			writer.print(" />");
		}

		if (this.getBorderLeft() != 0 || this.getBorderLeftColor() != Color.black) {
			writer.print("<Left");
			if (this.getBorderLeft() != 0) {
				writer.print(" style=\"" + this.getBorderLeft() + "\"");
			}

			if (this.getBorderLeftColor() != Color.black) {
				writer.println(" color=\"" + this.getBorderLeftColor().getRGB() + "\"");
			}

			writer.print(" />");
		}

		if (this.getBorderRight() != 0 || this.getBorderRightColor() != Color.black) {
			writer.print("<Right");
			if (this.getBorderRight() != 0) {
				writer.print(" style=\"" + this.getBorderRight() + "\"");
			}

			if (this.getBorderRightColor() != Color.black) {
				writer.println(" color=\"" + this.getBorderRightColor().getRGB() + "\"");
			}

			writer.print(" />");
		}

		writer.println("</Border>");
		writer.println("</Style>");
	}

}
