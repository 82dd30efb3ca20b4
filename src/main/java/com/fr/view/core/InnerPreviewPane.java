/*
 * Renders a list of report pages stacked vertically inside a scrolling viewport. Each page is
 * centered horizontally, separated by an 8-pixel gap and outlined. Callers load pages through
 * print or setReportPages, and the page list sets the preferred size the enclosing viewport uses.
 * When margin adjustment is on, paintComponent also overlays margin lines, drag handles, column
 * ticks and a guide line. The kind and position of that guide line come from dragType and dragXY,
 * which a caller updates between repaints.
 */
package com.fr.view.core;

import com.fr.base.core.GraphHelper;
import com.fr.report.PaperSize;
import com.fr.report.ReportPage;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * ReportPane inner Panel
 */
public class InnerPreviewPane extends JPanel implements Scrollable {
	
	/**
	 * Values for dragType. DEFAULT means no guide line is drawn, and each other value picks
	 * whether paintComponent draws a vertical or horizontal guide at dragXY.
	 */
	public static int DEFAULT = 0;
	public static int MARGIN_TOP = 1;
	public static int MARGIN_LEFT = 2;
	public static int MARGIN_BOTTOM = 3;
	public static int MARGIN_RIGHT = 4;
	public static int COLUMN = 5;
	
	private ReportPage reportPages[];
	private boolean ajustMargin = false;
	private int dragType = DEFAULT;
	private double dragXY = -1, columnIndex = -1;

	public InnerPreviewPane() {
		super();
		setBackground(new Color(128,128,128));
		// Not opaque, so the standard panel painting leaves the gray background unfilled and the
		// parent shows around the pages.
		setOpaque(false);
	}
	
	/**
	 * 得到打印的页面。
	 * @return	打印的页面
	 */
	public ReportPage[] getReportPages() {
		return reportPages;
	}

	/**
	 * 设置预览的页面
	 * @param arg
	 */
	public void setReportPages(ReportPage[] arg) {
		this.reportPages = arg;
	}
	
	public boolean isAjustMargin() {
		return ajustMargin;
	}

	public void setAjustMargin(boolean adjustMargin) {
		ajustMargin = adjustMargin;
	}

	public int getDragType() {
		return dragType;
	}

	public void setDragType(int dragType) {
		this.dragType = dragType;
	}

	public double getDragXY() {
		return dragXY;
	}

	public void setDragXY(double dragXY) {
		this.dragXY = dragXY;
	}

	public double getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(double columnIndex) {
		this.columnIndex = columnIndex;
	}
	
	/**
	 * 预览。
	 * @param p	指定的一页
	 * 
	 */
	public void print(ReportPage p) {
		// A null page clears the view through the array overload instead of becoming a one-element
		// array holding null, which paintComponent would then call paint on.
		if (p == null)
			print((ReportPage[]) null);
		else {
			ReportPage[] pp = new ReportPage[1];
			pp[0] = p;
			print(pp);
		}
	}
	
	/**
	 * 预览。
	 * @param pp 所有的页面
	 * 
	 */
	public void print(ReportPage[] pp) {
		reportPages = pp;
		// Requires the panel to already have a parent. Validating and laying out the parent first
		// lets the viewport pick up the new preferred size before the repaint requested within 10
		// ms.
		getParent().validate();
		getParent().doLayout();
		repaint(10);
	}
	
	/**
	 * 画边线函数。
	 * @param g	绘画设备。
	 * **/
	 public void paintComponent(Graphics g) {
	 	super.paintComponent(g);
		if (reportPages == null || reportPages.length <= 0)
			return;
		Graphics2D g2 = (Graphics2D)g;
		Dimension rsize = getSize();
		ReportPage rp0 = reportPages[0];
		// Centers by the first page's width and starts 8 pixels down. For an 800-wide panel and a
		// 600-wide page, the origin moves to x=100.
		g2.translate((rsize.getWidth() - rp0.getWidth()) / 2, 8);
		for (int i = 0; i < reportPages.length; i++) {
			if (i != 0)
				g2.translate(0, rp0.getHeight() + 8);
			reportPages[i].paint(g2);

			//画矩形框
			g2.setPaint(UIManager.getColor("controlDkShadow"));
			GraphHelper.drawRect(g2, 0, 0, reportPages[i].getWidth(), reportPages[i].getHeight());
		}
		if (reportPages != null && reportPages.length > 0) {
			double width = rp0.getWidth();
			double height = rp0.getHeight();
			double top = rp0.getMarginTop();
			double left = rp0.getMarginLeft();
			double bottom = rp0.getMarginBottom();
			double right = rp0.getMarginRight();
			// The overlay uses the first page's size and margins but keeps the translation left by
			// the loop, so it lands on the last page painted.
			if (isAjustMargin()) {
				//开启打印边距调整画线框
				g2.setPaint(Color.DARK_GRAY);
				//画边距线条
				GraphHelper.drawLine(g2, 0, top, width, top, 7);
				GraphHelper.drawLine(g2, 0, height - bottom, width, height - bottom, 7);
				GraphHelper.drawLine(g2, left, 0, left, height, 7);
				GraphHelper.drawLine(g2, width - right, 0, width - right, height, 7);
				//画调整边距的点
				g2.setPaint(Color.BLACK);
				int gap = 3, width1 = 8;
				// Each handle is an 8-long, 4-thick bar centered on its margin line at a page
				// edge. With top=50, the bar spans y 48.5 to 52.5.
				GraphHelper.fillRect(g2, 0, top - gap / 2.0, width1, gap + 1);
				GraphHelper.fillRect(g2, width - width1, top - gap / 2.0, width1, gap + 1);
				
				GraphHelper.fillRect(g2, left - gap / 2.0, 0, gap + 1, width1);
				GraphHelper.fillRect(g2, left - gap / 2.0, height - width1, gap + 1, width1);
				
				GraphHelper.fillRect(g2, 0, height - bottom - gap / 2.0, width1, gap + 1);
				GraphHelper.fillRect(g2, width - width1, height - bottom - gap / 2.0, width1, gap + 1);
				
				GraphHelper.fillRect(g2, width - right - gap / 2.0, 0, gap + 1, width1);
				GraphHelper.fillRect(g2, width - right - gap / 2.0, height - width1, gap + 1, width1);
				
				double columnWidthArr[] = rp0.getColumnWidthArray();
				// Column boundaries accumulate from the left margin. Left 20 and widths [100, 80]
				// give ticks at x=120 and x=200, each line reaching y=12.
				double cx = left;
				//画列宽度
				for (int i = 0; i < columnWidthArr.length; i++) {
					cx += columnWidthArr[i];
					GraphHelper.fillRect(g2, cx - gap / 2.0, 0, gap + 1, width1);
					GraphHelper.drawLine(g2, cx, 0, cx, width1 * 3 / 2);
				}
				
				if (getDragType() != DEFAULT) {
					g2.setPaint(Color.DARK_GRAY);
					// Left, right and column drags show a vertical guide at x=dragXY. Top and
					// bottom drags show a horizontal one at y=dragXY.
					if (getDragType() == MARGIN_LEFT || getDragType() == MARGIN_RIGHT || getDragType() == COLUMN) {
						GraphHelper.drawLine(g2, getDragXY(), 0, getDragXY(), height, 7);
					} else if (getDragType() == MARGIN_TOP || getDragType() == MARGIN_BOTTOM) {
						GraphHelper.drawLine(g2, 0, getDragXY(), width, getDragXY(), 7);
					}
				}
			}
		}
	}

	 /**
	  * 获取首选大小。
	  * @return Dimension,首选大小
	  */
	public Dimension getPreferredSize() {
		if (reportPages == null || reportPages.length <= 0) 
			return new Dimension(
				(int)PaperSize.PAPERSIZE_A4.getWidth() * 96, 
				(int)PaperSize.PAPERSIZE_A4.getHeight() * 96);
		// Height is the integer (page height + 8) times the page count, plus the top 8. Three
		// 1000-high pages give 1008*3+8 = 3032.
		return new Dimension(
			(int)reportPages[0].getWidth(),
			(int)(reportPages[0].getHeight() + 8) * reportPages.length + 8);
	}

	/**
	 * 获取合适的视口大小。
	 * @return 合适的视口大小。
	 * **/
	public Dimension getPreferredScrollableViewportSize() {
		return getPreferredSize();
	}

	/**
	 * 获取单位增量。
     *@return 单位增量。
	 * **/
	public int getScrollableUnitIncrement(Rectangle visibleRect,
		int orientation, int direction) {
		switch (orientation) {
			case SwingConstants.HORIZONTAL:
				// One scroll-arrow step is a tenth of the visible extent, so a 500-wide view
				// scrolls 50 pixels.
				return visibleRect.width / 10;
			case SwingConstants.VERTICAL:
				return visibleRect.height / 10;
			default:
				throw new IllegalArgumentException(
					"Invalid orientation: "	+ orientation);
		}
	}

	/**
	 * 获取块增量。
     *@return 块增量。
	 * **/
	public int getScrollableBlockIncrement(Rectangle visibleRect,
		int orientation, int direction) {
		switch (orientation) {
			case SwingConstants.HORIZONTAL:
				return visibleRect.width;
			case SwingConstants.VERTICAL:
				return visibleRect.height;
			default:
				throw new IllegalArgumentException(
					"Invalid orientation: "	+ orientation);
		}
	}

	/**
	 * 跟踪视口的宽度。
     * @return 视口比首选宽度宽时返回true。
	 * 
	 * **/
	public boolean getScrollableTracksViewportWidth() {
		// Stretching to the viewport when it is larger than the preferred size makes getSize
		// exceed the page, which is what lets paintComponent center it.
		if (getParent() instanceof JViewport)
			if (getParent().getWidth() > getPreferredSize().width)
				return true;
		return false;
	}

	/**
	 * 跟踪视口的高度。
     * @return 视口比首选高度高时返回true。
	 * 
	 * **/
	public boolean getScrollableTracksViewportHeight() {
		if (getParent() instanceof JViewport)
			if (getParent().getHeight() > getPreferredSize().height)
				return true;
		return false;
	}
}
