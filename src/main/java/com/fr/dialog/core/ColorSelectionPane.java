/*
 * Paints the current color onto a button, and on each click builds a fresh popup of palette
 * swatches plus an entry for the color chooser. Every path that picks a color goes through
 * setColor, which repaints the button and calls each change listener in the order they were added.
 * A null color comes only from a direct setColor call or from the None entry, which the popup
 * offers only while canBeNull is set.
 */
package com.fr.dialog.core;

import com.fr.base.Inter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A button that shows a color; clicking it pops up a palette (with "None" when null is allowed
 * and "More Colors..." for the color chooser). Listeners hear every color change.
 */
public class ColorSelectionPane extends JPanel {
	/**
	 * Forty colors, laid out row by row by the 5 by 8 grid in showPalette; a different count would
	 * leave gaps or add rows.
	 */
	private static final Color[] PALETTE = {
		Color.black, new Color(153, 51, 0), new Color(51, 51, 0), new Color(0, 51, 0), new Color(0, 51, 102), new Color(0, 0, 128), new Color(51, 51, 153), new Color(51, 51, 51),
		new Color(128, 0, 0), new Color(255, 102, 0), new Color(128, 128, 0), new Color(0, 128, 0), new Color(0, 128, 128), new Color(0, 0, 255), new Color(102, 102, 153), new Color(128, 128, 128),
		new Color(255, 0, 0), new Color(255, 153, 0), new Color(153, 204, 0), new Color(51, 153, 102), new Color(51, 204, 204), new Color(51, 102, 255), new Color(128, 0, 128), new Color(153, 153, 153),
		new Color(255, 0, 255), new Color(255, 204, 0), new Color(255, 255, 0), new Color(0, 255, 0), new Color(0, 255, 255), new Color(0, 204, 255), new Color(153, 51, 102), new Color(192, 192, 192),
		new Color(255, 153, 204), new Color(255, 204, 153), new Color(255, 255, 153), new Color(204, 255, 204), new Color(204, 255, 255), new Color(153, 204, 255), new Color(204, 153, 255), Color.white
	};

	private Color color = Color.black;
	private boolean canBeNull = false;
	private List colorChangeListenerList = new ArrayList();
	private JButton colorButton;

	public ColorSelectionPane(int width) {
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		// At the preferred 80 by 22 size, the swatch fills 70 by 14 pixels from (5,4), and the
		// gray outline, one pixel smaller in each size because drawRect covers width plus one
		// pixels, traces the edge of that fill.
		colorButton = new JButton() {
			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				Dimension d = getSize();
				if (color == null) {
					g.setColor(getForeground());
					g.drawString(Inter.getLocText("None"), 6, d.height - 7);
				} else {
					g.setColor(color);
					g.fillRect(5, 4, d.width - 10, d.height - 8);
					g.setColor(Color.gray);
					g.drawRect(5, 4, d.width - 11, d.height - 9);
				}
			}
		};
		colorButton.setPreferredSize(new Dimension(width, 22));
		this.add(colorButton);
		colorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showPalette();
			}
		});
	}

	private void showPalette() {
		// A new popup is built on every click, so a setCanBeNull call takes effect the next time
		// the popup opens.
		final JPopupMenu popup = new JPopupMenu();
		if (canBeNull) {
			JMenuItem noneItem = new JMenuItem(Inter.getLocText("None"));
			noneItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setColor(null);
				}
			});
			popup.add(noneItem);
		}
		JPanel palettePane = new JPanel(new GridLayout(5, 8, 2, 2));
		palettePane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		for (int i = 0; i < PALETTE.length; i++) {
			final Color c = PALETTE[i];
			JButton b = new JButton();
			b.setBackground(c);
			// The tooltip shows the swatch's red, green and blue values.
			b.setToolTipText(c.getRed() + "," + c.getGreen() + "," + c.getBlue());
			b.setPreferredSize(new Dimension(16, 16));
			b.setBorder(BorderFactory.createLineBorder(Color.gray));
			b.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The swatches are buttons inside a panel rather than menu items, so the popup
					// is hidden here by hand before the color is set.
					popup.setVisible(false);
					setColor(c);
				}
			});
			palettePane.add(b);
		}
		popup.add(palettePane);
		JMenuItem moreItem = new JMenuItem(Inter.getLocText("More_Colors") + "...");
		moreItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser opens at the current color; cancelling returns null, which leaves
				// the color as it was.
				Color c = JColorChooser.showDialog(ColorSelectionPane.this, Inter.getLocText("Color"), color);
				if (c != null) {
					setColor(c);
				}
			}
		});
		popup.add(moreItem);
		popup.show(colorButton, 0, colorButton.getHeight());
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Sets the color (null shows "None") and tells the listeners.
	 */
	public void setColor(Color color) {
		this.color = color;
		colorButton.repaint();
		ChangeEvent evt = new ChangeEvent(this);
		// Listeners are told even when the new color equals the old one.
		for (int i = 0; i < colorChangeListenerList.size(); i++) {
			((ChangeListener) colorChangeListenerList.get(i)).stateChanged(evt);
		}
	}

	public void setCanBeNull(boolean canBeNull) {
		this.canBeNull = canBeNull;
	}

	public void addColorChangeListener(ChangeListener listener) {
		colorChangeListenerList.add(listener);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling the panel alone would leave the button clickable, so the state is passed on to
		// the button.
		colorButton.setEnabled(enabled);
	}
}
