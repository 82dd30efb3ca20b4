/*
 * Holds six line styles and six colors for the top, left, bottom, right, inner vertical and inner
 * horizontal lines, all starting at style 0 and black. BorderPane reads one in populate and builds
 * a new one in update. equals and hashCode let two of them be compared by value.
 */
package com.fr.dialog.core;

import com.fr.base.core.ComparatorUtils;

import java.awt.Color;

/**
 * The border lines of a selection as the border pane edits them: the four outer edges and the
 * inner vertical and horizontal lines, each a line style (BaseCoreConstants.LINE_*) and a color.
 */
public class CellBorderStyle {
	private int topStyle = 0, leftStyle = 0, bottomStyle = 0, rightStyle = 0, verticalStyle = 0, horizontalStyle = 0;
	private Color topColor = Color.black, leftColor = Color.black, bottomColor = Color.black, rightColor = Color.black,
			verticalColor = Color.black, horizontalColor = Color.black;

	public int getTopStyle() { return topStyle; }
	public void setTopStyle(int style) { this.topStyle = style; }
	public Color getTopColor() { return topColor; }
	/**
	 * The setters store the value as given, null colors included.
	 */
	public void setTopColor(Color color) { this.topColor = color; }

	public int getLeftStyle() { return leftStyle; }
	public void setLeftStyle(int style) { this.leftStyle = style; }
	public Color getLeftColor() { return leftColor; }
	public void setLeftColor(Color color) { this.leftColor = color; }

	public int getBottomStyle() { return bottomStyle; }
	public void setBottomStyle(int style) { this.bottomStyle = style; }
	public Color getBottomColor() { return bottomColor; }
	public void setBottomColor(Color color) { this.bottomColor = color; }

	public int getRightStyle() { return rightStyle; }
	public void setRightStyle(int style) { this.rightStyle = style; }
	public Color getRightColor() { return rightColor; }
	public void setRightColor(Color color) { this.rightColor = color; }

	public int getVerticalStyle() { return verticalStyle; }
	public void setVerticalStyle(int style) { this.verticalStyle = style; }
	public Color getVerticalColor() { return verticalColor; }
	public void setVerticalColor(Color color) { this.verticalColor = color; }

	public int getHorizontalStyle() { return horizontalStyle; }
	public void setHorizontalStyle(int style) { this.horizontalStyle = style; }
	public Color getHorizontalColor() { return horizontalColor; }
	public void setHorizontalColor(Color color) { this.horizontalColor = color; }

	public boolean equals(Object obj) {
		if (!(obj instanceof CellBorderStyle)) {
			return false;
		}
		CellBorderStyle s = (CellBorderStyle) obj;
		// Two styles are equal only when all six line styles and all six colors match; colors are
		// compared through ComparatorUtils.equals rather than by calling Color.equals directly.
		return topStyle == s.topStyle && leftStyle == s.leftStyle && bottomStyle == s.bottomStyle
				&& rightStyle == s.rightStyle && verticalStyle == s.verticalStyle && horizontalStyle == s.horizontalStyle
				&& ComparatorUtils.equals(topColor, s.topColor) && ComparatorUtils.equals(leftColor, s.leftColor)
				&& ComparatorUtils.equals(bottomColor, s.bottomColor) && ComparatorUtils.equals(rightColor, s.rightColor)
				&& ComparatorUtils.equals(verticalColor, s.verticalColor)
				&& ComparatorUtils.equals(horizontalColor, s.horizontalColor);
	}

	public int hashCode() {
		// Each style is shifted four bits further than the one before, so top 1 and left 2 give 1
		// ^ 32 = 33. Colors are left out, which still gives equal objects equal hashes because
		// equals checks the styles as well.
		return topStyle ^ (leftStyle << 4) ^ (bottomStyle << 8) ^ (rightStyle << 12) ^ (verticalStyle << 16) ^ (horizontalStyle << 20);
	}
}
