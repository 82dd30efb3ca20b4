/*
 * Font size combo: the base combo class offers the fixed SIZES as Integer items, shows the current
 * font's size and writes the chosen size.
 */
package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

/**
 * 字号: the font size of the selection.
 */
public class ReportFontSizeAction extends AbstractFontComboAction {

	/**
	 * The sizes offered, in points, smallest first.
	 */
	private static final int[] SIZES = {6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72};

	public ReportFontSizeAction() {
		super(50);
		this.setName(Inter.getLocText("FRFont-Size"));
	}

	protected Object[] getItems() {
		Integer[] items = new Integer[SIZES.length];
		for (int i = 0; i < SIZES.length; i++) {
			// Boxed so each item matches the Integer that getItem gives for a font.
			items[i] = new Integer(SIZES[i]);
		}
		return items;
	}

	protected Object getItem(FRFont font) {
		// Boxed like the items, so a current size of 12 matches the item 12.
		return new Integer(font.getSize());
	}

	protected void setItem(Style style, Object item) {
		// The cast holds because every item offered by getItems is an Integer.
		StyleUtils.setReportFontSize(style, ((Integer) item).intValue());
	}
}
