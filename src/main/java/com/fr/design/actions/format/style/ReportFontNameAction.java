/*
 * Font family combo: the base combo class offers getItems, shows getItem for the current font and
 * writes the choice with setItem.
 */
package com.fr.design.actions.format.style;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

import java.awt.GraphicsEnvironment;

/**
 * 字体: the font family of the selection, chosen among the installed fonts.
 */
public class ReportFontNameAction extends AbstractFontComboAction {

	public ReportFontNameAction() {
		super(140);
		this.setName(Inter.getLocText("FRFont-Family"));
	}

	protected Object[] getItems() {
		// The family names installed on the machine running the designer, so the list can differ
		// between machines.
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	protected Object getItem(FRFont font) {
		return font.getName();
	}

	protected void setItem(Style style, Object item) {
		// The cast holds because every item offered by getItems is a family name String.
		StyleUtils.setReportFontName(style, (String) item);
	}
}
