/*
 * Holds a report's page and print settings: orientation, paper size, margins, resolution, page
 * order, centering, first page number, row-height shrinking, background flags and header/footer
 * distances. The field initializers supply the defaults. readXML applies the attributes and the
 * PaperSize, Margin and Background children of an element onto the current values, so anything
 * absent keeps what the instance already holds. writeXML emits that element and skips most values
 * that equal the defaults. clone swaps the paper size, margin and background references for the
 * results of their own clone calls.
 */
package com.fr.report;

import com.fr.base.BaseUtils;
import com.fr.base.background.Background;
import com.fr.base.background.ColorBackground;
import com.fr.base.core.BaseXMLUtils;

import java.awt.Color;
import java.io.PrintWriter;
import java.io.Serializable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 描述对象的打印设置
 * 描述报表的纸张打印设置，主要两个属性: 纸张大小和页边距，此外如果同时
 * 设定了几个不同纸张大小的页面属性，必须要有一个页面的顺序。
 *
 */
public class ReportSettings implements Cloneable,Serializable{

	/**
	 * orientation
	 */
	private int orientation = 0;
	/**
	 * 纸张大小
	 */
	private PaperSize paperSize = new PaperSize();
	/**
	 * 页边距
	 */
	private Margin margin = new Margin(
	0.27
	,0.75
	,0.27
	,0.75);
	/**
	 * 打印打印分辨率，默认使用屏幕分辨率
	 */
	private int resolution = 96;
	/**
	 * 页面顺序
	 */
	private int pageOrder = 0;

	/**
	 * 页面设置中的水平居中
	 */
	private boolean isHorizontalCenterOnPage = false;

	/**
	 * 页面设置中的垂直居中
	 */
	private boolean isVerticalCenterOnPage = false;

	/**
	 * 第一页由于页眉页脚存在会占用的第一页数字优先级
	 */
	private int firstPageNumber = 1;

	/**
	 * 按打印需要自动调整行高
	 */
	private boolean shrinkRowHeightToFitContent = true;

	/**
	 * 背景底纹
	 */
	private Background background = new ColorBackground(Color.white);

	/**
	 * 预览背景
	 */
	private boolean isPreviewBackground = true;

	/**
	 * 打印背景
	 */
	private boolean isPrintBackground = true;

	/**
	 * 默认的页眉距离顶部的高度距离，单位为英寸
	 */
	private double headerHeight=0.33;

	/**
	 * 默认的页脚距离底部的高度距离，单位为英寸
	 */
	private double footerHeight=0.33;

	/**
	 * Every value comes from the field initializers: orientation 0, resolution 96, page order 0,
	 * first page number 1, header and footer 0.33, white background, and margins built from 0.27,
	 * 0.75, 0.27 and 0.75. writeXML compares against these same numbers.
	 */
	public ReportSettings() {
	}

	/**
	 * 返回打印方向
	 * @return 打印方向
	 */
	public int getOrientation() {
		return this.orientation;
	}

	/**
	 * 设置打印方向
	 * @param value 打印方向
	 */
	public void setOrientation(int value) {
		this.orientation = value;
	}

	/**
	 * 返回纸张大小
	 * @return 纸张大小
	 */
	public PaperSize getPaperSize() {
		return this.paperSize;
	}

	/**
	 * 设置纸张大小
	 * @param newPaperSize 纸张大小
	 */
	public void setPaperSize(PaperSize newPaperSize) {
		// writeXML and clone call methods on this object without a null check, so it must be
		// non-null before either runs; readXML replaces a null only when it meets a PaperSize
		// child.
		this.paperSize = newPaperSize;
	}

	/**
	 * 返回页边距
	 * @return 页边距
	 */
	public Margin getMargin() {
		return this.margin;
	}

	/**
	 * 设置页边距
	 * @param newMargin 页边距
	 */
	public void setMargin(Margin newMargin) {
		// writeXML tolerates a null margin by skipping the Margin child, but clone calls clone on
		// it directly and needs it non-null.
		this.margin = newMargin;
	}

	/**
	 * 返回打印分辨率
	 * @return 打印分辨率
	 */
	public int getResolution() {
		return resolution;
	}

	/**
	 * 设置打印分辨率
	 * @param value 打印分辨率
	 */
	public void setResolution(int value) {
		resolution = value;
	}

	/**
	 * 返回页面顺序
	 * @return 页面顺序
	 */
	public int getPageOrder() {
		return pageOrder;
	}

	/**
	 * 设置页面顺序
	 * @param value 页面顺序
	 */
	public void setPageOrder(int value) {
		pageOrder = value;
	}

	/**
	 * 按打印需要自动调整行高
	 */
	public boolean isShrinkRowHeightToFitContent() {
		return this.shrinkRowHeightToFitContent;
	}

	/**
	 * 设置按打印需要自动调整行高
	 */
	public void setShrinkRowHeightToFitContent(boolean flag) {
		this.shrinkRowHeightToFitContent = flag;
	}

	/**
	 * 是否水平居中当前页面
	 * @return 是否水平居中当前页面
	 */
	public boolean isHorizontalCenterOnPage() {
		return isHorizontalCenterOnPage;
	}

	/**
	 * 设置水平居中当前页面
	 * @param flag 水平居中当前页面
	 */
	public void setHorizontalCenterOnPage(boolean flag) {
		isHorizontalCenterOnPage = flag;
	}

	/**
	 * 是否垂直居中当前页面
	 * @return 是否垂直居中当前页面
	 */
	public boolean isVerticalCenterOnPage() {
		return isVerticalCenterOnPage;
	}

	/**
	 * 设置垂直居中当前页面
	 * @param flag 是否垂直居中当前页面
	 */
	public void setVerticalCenterOnPage(boolean flag) {
		isVerticalCenterOnPage = flag;
	}

	/**
	 * 第一页由于页眉页脚存在会占用的第一页数字优先级
	 * @return 第一页由于页眉页脚存在会占用的第一页数字优先级
	 */
	public int getFirstPageNumber() {
		return firstPageNumber;
	}

	/**
	 * 设置第一页由于页眉页脚存在会占用的第一页数字优先级
	 * @param value 第一页由于页眉页脚存在会占用的第一页数字优先级
	 */
	public void setFirstPageNumber(int value) {
		firstPageNumber = value;
	}

	/**
	 * 返回背景底纹
	 * @return 背景底纹
	 */
	public Background getBackground() {
		return background;
	}

	/**
	 * 设置背景底纹
	 * @param newBackground 背景底纹
	 */
	public void setBackground(Background newBackground) {
		this.background = newBackground;
	}
	
	/**
	 * 预览背景
	 * @return 预览背景
	 */
	public boolean isPreviewBackground() {
		return isPreviewBackground;
	}

	/**
	 * 设置预览背景
	 * @param flag 预览背景
	 */
	public void setPreviewBackground(boolean flag) {
		isPreviewBackground = flag;
	}

	/**
	 * 打印背景
	 * @return 打印背景
	 */
	public boolean isPrintBackground() {
		return isPrintBackground;
	}

	/**
	 * 设置打印背景
	 * @param flag 打印背景
	 */
	public void setPrintBackground(boolean flag) {
		isPrintBackground = flag;
	}

	/**
	 * 页眉顶部到纸张顶部的距离
	 * @return 页眉顶部到纸张顶部的距离
	 */
	public double getHeaderHeight() {
		return headerHeight;
	}

	/**
	 * 设置页眉顶部到纸张顶部的距离
	 * @param value 页眉顶部到纸张顶部的距离
	 */
	public void setHeaderHeight(double value){
		this.headerHeight=value;
	}

	/**
	 * 页脚底部到纸张底部的距离
	 * @return 页脚底部到纸张底部的距离
	 */
	public double getFooterHeight() {
		return footerHeight;
	}

	/**
	 * 设置页脚底部到纸张底部的距离
	 * @param value 页脚底部到纸张底部的距离
	 */
	public void setFooterHeight(double value){
		this.footerHeight=value;
	}

	/**
	 * 从XML文件中读入数据，组件的属性采用类似于映射XML DTD的方式读取。
	 * @param element 读入所需的xml节点
	 */
	public void readXML(Element element) {
		String value;
		// A missing attribute leaves the field untouched; a present but non-numeric value makes
		// Integer.parseInt throw NumberFormatException and stops the read partway, with earlier
		// fields already set.
		if ((value=BaseUtils.getAttrValue(element,"firstPageNumber")) != null) {
			setFirstPageNumber(Integer.parseInt(value));
		}
		if ((value=BaseUtils.getAttrValue(element,"orientation")) != null) {
			setOrientation(Integer.parseInt(value));
		}
		if ((value=BaseUtils.getAttrValue(element,"resolution")) != null) {
			setResolution(Integer.parseInt(value));
		}
		if ((value=BaseUtils.getAttrValue(element,"pageOrder")) != null) {
			setPageOrder(Integer.parseInt(value));
		}

		if((value = BaseUtils.getAttrValue(element,"shrinkToFit")) != null) {
			// Boolean.valueOf gives true only for "true" in any letter case, so a value such as
			// "yes" or "1" sets the flag to false.
			setShrinkRowHeightToFitContent(Boolean.valueOf(value).booleanValue());
		}

		if((value = BaseUtils.getAttrValue(element,"isHorizontalCenterOnPage")) != null) {
			setHorizontalCenterOnPage(Boolean.valueOf(value).booleanValue());
		}

		if((value = BaseUtils.getAttrValue(element,"isVerticalCenterOnPage")) != null) {
			setVerticalCenterOnPage(Boolean.valueOf(value).booleanValue());
		}

    if((value = BaseUtils.getAttrValue(element,"firstPageNumber")) != null) {
        setFirstPageNumber(Integer.parseInt(value));
    }

		if((value=BaseUtils.getAttrValue(element,"headerHeight"))!=null){
			setHeaderHeight(Double.parseDouble(value));
		}

		if((value=BaseUtils.getAttrValue(element,"footerHeight"))!=null){
			setFooterHeight(Double.parseDouble(value));
		}
		
		if((value=BaseUtils.getAttrValue(element,"previewBackground"))!=null){
			setPreviewBackground(Boolean.valueOf(value).booleanValue());
		}
		
		if((value=BaseUtils.getAttrValue(element,"printBackground"))!=null){
			setPrintBackground(Boolean.valueOf(value).booleanValue());
		}

		// 读入子标签
		NodeList nodeList = element.getChildNodes();
		// Text and other non-element nodes are skipped, and element children other than PaperSize,
		// Margin and Background are ignored.
		for (int i = 0; i < nodeList.getLength(); i++) {
			Node xmlNode = nodeList.item(i);
			if(xmlNode instanceof Element) {
				Element eachElement = (Element)xmlNode;
				String tagName = eachElement.getTagName();
				if(tagName.equals("PaperSize")) {
					// The existing PaperSize is changed in place rather than replaced, so any
					// other holder of the same reference sees the new width and height.
					PaperSize paperSize = getPaperSize();
					if(paperSize==null){
						paperSize = new PaperSize();
						setPaperSize(paperSize);
					}
					// Width and height are read separately, so a child with only a width keeps the
					// current height.
					if ((value=BaseUtils.getAttrValue(eachElement,"width")) != null) {
						paperSize.setWidth(Double.parseDouble(value));
					}
					if ((value=BaseUtils.getAttrValue(eachElement,"height")) != null) {
						paperSize.setHeight(Double.parseDouble(value));
					}
				} else if(tagName.equals("Margin")) {
					// As with the paper size, the current Margin object is updated in place, and
					// each side missing from the child keeps its present value.
					Margin margin = getMargin();
					if(margin==null){
						margin = new Margin();
						setMargin(margin);
					}
					if ((value=BaseUtils.getAttrValue(eachElement,"top")) != null) {
						margin.setTop(Double.parseDouble(value));
					}
					if ((value=BaseUtils.getAttrValue(eachElement,"left")) != null) {
						margin.setLeft(Double.parseDouble(value));
					}
					if ((value=BaseUtils.getAttrValue(eachElement,"bottom")) != null) {
						margin.setBottom(Double.parseDouble(value));
					}
					if ((value=BaseUtils.getAttrValue(eachElement,"right")) != null) {
						margin.setRight(Double.parseDouble(value));
					}
				} else if (tagName.equals("Background")) {
					// Unlike paper size and margin, the background is replaced wholesale by
					// whatever readBackground builds from the child.
					setBackground(BaseXMLUtils.readBackground(eachElement));
				}
			}
		}
	}

	/**
	 * 将数据写出到XML文件中。
	 * @param writer xml文件流
	 */
	public void writeXML(PrintWriter writer) {
		writer.print("<ReportSettings");
		// Integer attributes are written only when they differ from the field defaults. Reading
		// back into a fresh instance restores them, but reading into an instance that already
		// holds, say, orientation 1 leaves it at 1, because orientation 0 is never written.
		if (getFirstPageNumber() != 1) {
			writer.print(" firstPageNumber=\""+getFirstPageNumber()+"\"");
		}
		if(getOrientation() != 0) {
			writer.print(" orientation=\""+getOrientation()+"\"");
		}
		if(getResolution()!=96) {
			writer.print(" resolution=\""+getResolution()+"\"");
		}
		if(getPageOrder()!=0) {
			writer.print(" pageOrder=\""+getPageOrder()+"\"");
		}

		// shrinkToFit is written unconditionally, so unlike the other flags it always overwrites
		// the reader's current value.
		writer.print(" shrinkToFit=\""+isShrinkRowHeightToFitContent()+"\"");
		// The centering flags appear only when true; false is left to the reader's existing value.
		if(isHorizontalCenterOnPage()) {
			writer.print(" isHorizontalCenterOnPage=\""+isHorizontalCenterOnPage()+"\"");
		}
		if(isVerticalCenterOnPage()) {
			writer.print(" isVerticalCenterOnPage=\""+isVerticalCenterOnPage()+"\"");
		}

		// The header height attribute is skipped when it equals the field default 0.33 exactly;
		// any other value is written out.
		if(getHeaderHeight()!=0.33) {
			writer.print(" headerHeight=\""+getHeaderHeight()+"\"");
		}
		if(getFooterHeight()!=0.33) {
			writer.print(" footerHeight=\""+getFooterHeight()+"\"");
		}
		// The background flags are the reverse case: they appear only when false, because true is
		// their default.
		if(!isPreviewBackground()) {
			writer.print(" previewBackground=\""+isPreviewBackground()+"\"");
		}
		if(!isPrintBackground()) {
			writer.print(" printBackground=\""+isPrintBackground()+"\"");
		}
		writer.println(">");
		// PaperSize
		PaperSize paperSize = getPaperSize();
		// The PaperSize child is always written, with both width and height, so a read always sets
		// the paper size fully.
		writer.println("<PaperSize width=\""+paperSize.getWidth()+"\""
		+" height=\""+paperSize.getHeight()+"\" />");
		// Margin
		Margin margin = getMargin();
		// The Margin child is omitted when all four sides equal 0.27, 0.75, 0.27 and 0.75; a
		// reader that sees no Margin child keeps whatever margin the instance already has.
		if(margin!=null
		&& (margin.getTop()!=0.27
		|| margin.getLeft()!=0.75
		|| margin.getBottom()!=0.27
		|| margin.getRight()!=0.75
		)) {
			writer.println("<Margin top=\""+margin.getTop()+"\""
			+" left=\""+margin.getLeft()+"\""
			+" bottom=\""+margin.getBottom()+"\""
			+" right=\""+margin.getRight()+"\" />");
		}
		//background
		Background background=getBackground();
		// The background is compared with a new white ColorBackground through equals; when they
		// are equal, no Background child is written and the reader keeps its own background.
		if(!(new ColorBackground(Color.white)).equals(background)) {
			BaseXMLUtils.writeBackground(writer,background);
		}

		writer.println("</ReportSettings>");
	}

	/**
	 * 克隆此实例
	 * @return 副本
	 * @throws CloneNotSupportedException 克隆不支持异常
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone copies the primitive fields and leaves the three object fields pointing at
		// this instance's objects, which the next steps replace.
		ReportSettings clone =(ReportSettings)super.clone();
		clone.setPaperSize((PaperSize)this.getPaperSize().clone());
		// The margin is cloned without a null check, unlike the background below, so a null margin
		// makes clone throw.
		clone.setMargin((Margin)this.getMargin().clone());
		if (this.getBackground() != null) {
			clone.setBackground((Background) this.getBackground().clone());
		}
		else {
			// A null background stays null in the copy instead of being cloned.
			clone.setBackground(null);
		}
		return clone;
	}
}
