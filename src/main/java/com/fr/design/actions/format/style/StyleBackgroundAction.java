package com.fr.design.actions.format.style;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.Style;
import com.fr.base.background.ColorBackground;

import java.awt.Color;

/**
 * 背景色: a background of one colour for the selection.
 */
public class StyleBackgroundAction extends AbstractColorStyleAction {

	public StyleBackgroundAction() {
		this.setName(Inter.getLocText("Background"));
		this.setMnemonic('K');
		this.setSmallIcon(BaseUtils.readIcon("/com/fr/design/images/m_format/background.png"));
	}

	/**
	 * The colour of a colour background, white for any other background.
	 */
	protected Color getColor(Style style) {
		// A background of any other kind, such as an image, shows as white.
		return style.getBackground() instanceof ColorBackground ? ((ColorBackground) style.getBackground()).getColor()
				: Color.WHITE;
	}

	protected void setColor(Style style, Color color) {
		// Whatever background the style had, a new ColorBackground replaces it.
		style.setBackground(new ColorBackground(color));
	}
}
