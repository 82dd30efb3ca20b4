/*
 * Font colour entry of the shared colour action, which reads the colour from a style with getColor
 * and writes the chosen one with setColor.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

import java.awt.Color;

/**
 * 字体颜色: the font colour of the selection.
 */
public class ReportFontForegroundAction extends AbstractColorStyleAction {

	public ReportFontForegroundAction() {
		this.setName(Inter.getLocText("FRFont-Foreground"));
		this.setMnemonic('F');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/foreground.png"));
	}

	protected Color getColor(Style style) {
		// A style without a font reports the default font's colour, because getFRFont falls back
		// to the default font.
		return AbstractStyleToggleAction.getFRFont(style).getForeground();
	}

	protected void setColor(Style style, Color color) {
		// The style's font colour is changed through StyleUtils.
		StyleUtils.setReportFontForeground(style, color);
	}
}
