/*
 * One renderer instance remembers the marker it was last asked to render and then paints that
 * marker centred in its cell, over a blank text, so only the symbol shows.
 */
package com.fr.design.gui;

import com.fr.chart.style.marker.Marker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of chart markers, each drawn as its symbol.
 */
public class MarkerComboBox extends JComboBox {

	public MarkerComboBox(Marker[] markers) {
		super(markers);
		this.setRenderer(new DefaultListCellRenderer() {
			private Marker marker;

			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				// The superclass call sets the selection colours and background before the text is
				// blanked.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				marker = (Marker) value;
				// A single space hides the marker's string; the symbol itself is drawn in
				// paintComponent.
				setText(" ");
				return this;
			}

			protected void paintComponent(Graphics g) {
				super.paintComponent(g);
				if (marker != null) {
					g.setColor(Color.black);
					// Centred at half the width and height with size 8, e.g. at (20, 8) in the
					// preferred 40 by 16 cell.
					marker.paint((Graphics2D) g, getWidth() / 2.0, getHeight() / 2.0, 8);
				}
			}

			public Dimension getPreferredSize() {
				return new Dimension(40, 16);
			}
		});
	}

	public Marker getSelectedMarkder() {
		return (Marker) this.getSelectedItem();
	}

	/**
	 * Selects the marker equal to the given one (markers of one class are equal).
	 */
	public void setSelectedMarker(Marker marker) {
		this.setSelectedItem(marker);
	}
}
