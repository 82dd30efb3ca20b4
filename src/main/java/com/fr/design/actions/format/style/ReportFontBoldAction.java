/*
 * A bold toggle: the base toggle picks the new state from the first selected cell, and these two
 * methods read and write boldness.
 */
package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.core.StyleUtils;

/**
 * 粗体: bold font for the selection.
 */
public class ReportFontBoldAction extends AbstractStyleToggleAction {

	public ReportFontBoldAction() {
		this.setName(Inter.getLocText("FRFont-bold"));
		this.setMnemonic('B');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/bold.png"));
	}

	protected boolean isSelected(Style style) {
		// Goes through getFRFont, so a style with no font of its own reports the default font's
		// boldness.
		return getFRFont(style).isBold();
	}

	/**
	 * Turning bold on and off are separate StyleUtils calls, chosen by the flag.
	 */
	protected void setSelected(Style style, boolean selected) {
		if (selected) {
			StyleUtils.boldReportFont(style);
		} else {
			StyleUtils.unBoldReportFont(style);
		}
	}
}
