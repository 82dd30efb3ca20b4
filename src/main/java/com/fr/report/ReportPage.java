/*
 * Stores one page's geometry, header and footer paintables, background and paint elements, then
 * draws them. paint and printPaint differ only in which background flag they pass to paintPage.
 * paintPage draws on its own copy of the Graphics2D and disposes it afterwards, so its translation
 * never reaches the caller's graphics. Elements are painted in the order they were added, so later
 * ones appear over earlier ones.
 */
package com.fr.report;

import com.fr.base.background.Background;
import com.fr.report.core.ObjectInteger;
import com.fr.report.core.headerfooter.ReportHFPaintable;
import com.fr.report.core.paint.PaintElement;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an executed report, ready to paint: the paper and margins in pixels, the header
 * and footer, and the paint elements of its cells and floats placed relative to the top-left of
 * the body (inside the left margin, below the header).
 */
public class ReportPage implements Serializable {
	/**
	 * Stored and returned only; painting does not read it.
	 */
	private int orientation = 0;
	private double width = 0;
	private double height = 0;
	private double marginTop = 0;
	private double marginLeft = 0;
	private double marginBottom = 0;
	private double marginRight = 0;
	private double headerHeight = 0;
	private double footerHeight = 0;
	private boolean horizontalCenterOnPage = false;
	private boolean verticalCenterOnPage = false;
	private Background background = null;
	private boolean previewBackground = true;
	private boolean printBackground = true;
	/**
	 * The column and row sizes are used here only to centre the body. They start empty, so their
	 * sums are 0 until set.
	 */
	private double[] columnWidthArray = new double[0];
	private double[] rowHeightArray = new double[0];
	private ReportHFPaintable headerPaintable = null;
	private ReportHFPaintable footerPaintable = null;
	private List paintElementList = new ArrayList();

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public double getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(double marginTop) {
		this.marginTop = marginTop;
	}

	public double getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(double marginLeft) {
		this.marginLeft = marginLeft;
	}

	public double getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(double marginBottom) {
		this.marginBottom = marginBottom;
	}

	public double getMarginRight() {
		return marginRight;
	}

	public void setMarginRight(double marginRight) {
		this.marginRight = marginRight;
	}

	public double getHeaderHeight() {
		return headerHeight;
	}

	public void setHeaderHeight(double headerHeight) {
		this.headerHeight = headerHeight;
	}

	public double getFooterHeight() {
		return footerHeight;
	}

	public void setFooterHeight(double footerHeight) {
		this.footerHeight = footerHeight;
	}

	public boolean isHorizontalCenterOnPage() {
		return horizontalCenterOnPage;
	}

	public void setHorizontalCenterOnPage(boolean horizontalCenterOnPage) {
		this.horizontalCenterOnPage = horizontalCenterOnPage;
	}

	public boolean isVerticalCenterOnPage() {
		return verticalCenterOnPage;
	}

	public void setVerticalCenterOnPage(boolean verticalCenterOnPage) {
		this.verticalCenterOnPage = verticalCenterOnPage;
	}

	public Background getBackground() {
		return background;
	}

	public void setBackground(Background background) {
		this.background = background;
	}

	/**
	 * Whether paint() shows the background.
	 */
	public void setPreviewBackground(boolean previewBackground) {
		this.previewBackground = previewBackground;
	}

	/**
	 * Whether printPaint() prints the background.
	 */
	public void setPrintBackground(boolean printBackground) {
		this.printBackground = printBackground;
	}

	public double[] getColumnWidthArray() {
		return columnWidthArray;
	}

	public void setColumnWidthArray(double[] columnWidthArray) {
		this.columnWidthArray = columnWidthArray;
	}

	public double[] getRowHeightArray() {
		return rowHeightArray;
	}

	public void setRowHeightArray(double[] rowHeightArray) {
		this.rowHeightArray = rowHeightArray;
	}

	public ReportHFPaintable getHeaderPaintable() {
		return headerPaintable;
	}

	public void setHeaderPaintable(ReportHFPaintable headerPaintable) {
		this.headerPaintable = headerPaintable;
	}

	public ReportHFPaintable getFooterPaintable() {
		return footerPaintable;
	}

	public void setFooterPaintable(ReportHFPaintable footerPaintable) {
		this.footerPaintable = footerPaintable;
	}

	/**
	 * Sets the total page count shown by the header and footer.
	 */
	public void setNumberOfPage(int numberOfPage) {
		// A single ObjectInteger is shared by header and footer; a null paintable is skipped.
		ObjectInteger total = new ObjectInteger(numberOfPage);
		if (headerPaintable != null) {
			headerPaintable.setNumberOfPage(total);
		}
		if (footerPaintable != null) {
			footerPaintable.setNumberOfPage(total);
		}
	}

	public void addPaintElement(PaintElement paintElement) {
		paintElementList.add(paintElement);
	}

	public int getPaintElementCount() {
		return paintElementList.size();
	}

	public PaintElement getPaintElement(int index) {
		return (PaintElement) paintElementList.get(index);
	}

	/**
	 * Paints the page for the screen, with the background unless preview background is off.
	 */
	public void paint(Graphics2D g2d) {
		paintPage(g2d, previewBackground);
	}

	/**
	 * Paints the page for the printer, with the background unless print background is off.
	 */
	public void printPaint(Graphics2D g2d) {
		paintPage(g2d, printBackground);
	}

	/**
	 * Paints the background over the whole paper, the header and footer inside the margins, and
	 * the body below the header, centred in the printable area when asked.
	 */
	private void paintPage(Graphics2D g2d, boolean withBackground) {
		// A copy is used so that the translate below and any state the elements change stay off
		// the caller's Graphics2D.
		Graphics2D g = (Graphics2D) g2d.create();
		if (withBackground && background != null) {
			// The background covers the whole paper, margins included.
			background.paint(g, new Rectangle2D.Double(0, 0, width, height));
		}
		// Example: a width of 816 with left and right margins of 72 each gives a printable width
		// of 672.
		double printWidth = width - marginLeft - marginRight;
		if (headerPaintable != null) {
			headerPaintable.paint(g, new Rectangle2D.Double(marginLeft, marginTop, printWidth, headerHeight));
		}
		if (footerPaintable != null) {
			// The footer sits against the bottom margin: with a height of 1056, a bottom margin of
			// 72 and a footer of 40, its top is 944.
			footerPaintable.paint(g, new Rectangle2D.Double(marginLeft, height - marginBottom - footerHeight, printWidth, footerHeight));
		}
		double x = marginLeft;
		// The body starts under the header, not at the top margin.
		double y = marginTop + headerHeight;
		if (horizontalCenterOnPage) {
			// Example: a printable width of 672 and columns summing to 500 shift x by 86. Columns
			// wider than 672 give a negative half, which max clamps to 0, so the body never moves
			// left of the margin.
			x += Math.max(0, (printWidth - sum(columnWidthArray)) / 2);
		}
		if (verticalCenterOnPage) {
			// The free height is the paper height less both margins, the header, the footer and
			// the rows, halved and clamped at 0 just like the horizontal case.
			y += Math.max(0, (height - marginTop - marginBottom - headerHeight - footerHeight - sum(rowHeightArray)) / 2);
		}
		// After this, each paint element's coordinates are relative to the body's top-left corner.
		g.translate(x, y);
		for (int i = 0, len = paintElementList.size(); i < len; i++) {
			((PaintElement) paintElementList.get(i)).paint(g);
		}
		// Releases the copy made at the start; the caller's graphics are left unchanged.
		g.dispose();
	}

	private static double sum(double[] values) {
		double sum = 0;
		// A null array sums to 0, as does an empty one.
		for (int i = 0; values != null && i < values.length; i++) {
			sum += values[i];
		}
		return sum;
	}
}
