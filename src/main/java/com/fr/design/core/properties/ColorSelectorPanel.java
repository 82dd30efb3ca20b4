/*
 * Edits a color kept in a field and shown by a ColorViewLabel; the button opens the color chooser
 * on the current color.
 */
package com.fr.design.core.properties;

import com.fr.base.Inter;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JColorChooser;
import javax.swing.JLabel;

/**
 * Color property editor: the color shown by a ColorViewLabel, picked with the color chooser.
 */
public class ColorSelectorPanel extends AbstractPropSelectPane {
	private Color color;

	protected JLabel createViewLabel() {
		return new ColorViewLabel();
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		// getColor returns this field; the label only shows the color.
		this.color = color;
		((ColorViewLabel) getViewLabel()).updateColor(color);
	}

	public void actionPerformed(ActionEvent e) {
		// showDialog returns null on cancel, so the color stays and no change is fired.
		Color c = JColorChooser.showDialog(this, Inter.getLocText("Color"), color);
		if (c != null) {
			setColor(c);
			firePropertyChange(c);
		}
	}
}
