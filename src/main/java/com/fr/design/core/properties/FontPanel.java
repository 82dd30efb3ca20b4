/*
 * Edits an FRFont kept in a field and shown as text in the view label. The button opens the font
 * pane in a confirm dialog and, on OK, stores and announces the new font.
 */
package com.fr.design.core.properties;

import com.fr.base.FRFont;
import com.fr.base.Inter;
import com.fr.base.core.StyleUtils;
import com.fr.dialog.core.FRFontPane;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Font property editor: the font as text, edited in the font pane.
 */
public class FontPanel extends AbstractPropSelectPane {
	private FRFont frFont;

	public FRFont getFrFont() {
		return frFont;
	}

	public void setFrFont(FRFont frFont) {
		this.frFont = frFont;
		// The label always shows the stored font, written as text by StyleUtils.
		getViewLabel().setText(StyleUtils.frFontToString(frFont));
	}

	public void actionPerformed(ActionEvent e) {
		FRFontPane fontPane = new FRFontPane();
		fontPane.populate(frFont);
		if (JOptionPane.showConfirmDialog(this, fontPane, Inter.getLocText("FRFont"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION) {
			setFrFont(fontPane.update());
			// Fires the stored font, which setFrFont has just replaced.
			firePropertyChange(frFont);
		}
	}
}
