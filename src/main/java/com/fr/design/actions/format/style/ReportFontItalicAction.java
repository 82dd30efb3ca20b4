/*
 * An italic toggle: the base toggle picks the new state from the first selected cell, and these
 * two methods read and write italics.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

/**
 * 斜体: italic font for the selection.
 */
public class ReportFontItalicAction extends AbstractStyleToggleAction {

	public ReportFontItalicAction() {
		this.setName(Inter.getLocText("FRFont-italic"));
		this.setMnemonic('I');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/italic.png"));
	}

	protected boolean isSelected(Style style) {
		// Goes through getFRFont, so a style with no font of its own reports the default font's
		// italic setting.
		return getFRFont(style).isItalic();
	}

	/**
	 * Turning italics on and off are separate StyleUtils calls, chosen by the flag.
	 */
	protected void setSelected(Style style, boolean selected) {
		if (selected) {
			StyleUtils.italicReportFont(style);
		} else {
			StyleUtils.unItalicReportFont(style);
		}
	}
}
