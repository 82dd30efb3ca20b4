/*
 * An underline toggle: the base toggle picks the new state from the first selected cell, and these
 * methods read and write underlining.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

/**
 * 下划线: underlined font for the selection.
 */
public class ReportFontUnderlineAction extends AbstractStyleToggleAction {

	public ReportFontUnderlineAction() {
		this.setName(Inter.getLocText("FRFont-Underline"));
		this.setMnemonic('U');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/underline.png"));
	}

	protected boolean isSelected(Style style) {
		// Any nonzero underline value counts as on, so every underline kind shows the button as
		// selected.
		return getFRFont(style).getUnderline() != 0;
	}

	protected void setSelected(Style style, boolean selected) {
		// StyleUtils takes the flag directly, so no branch is needed here.
		StyleUtils.setReportFontUnderline(style, selected);
	}
}
