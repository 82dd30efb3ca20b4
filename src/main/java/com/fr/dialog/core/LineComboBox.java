/*
 * Shows a choice of line styles: the constructor boxes each given style code as an Integer item,
 * and one shared renderer turns each item into a cell that either reads the localized None text or
 * paints a sample line of that style through GraphHelper. The get and set methods convert between
 * those Integer items and plain int codes.
 */
package com.fr.dialog.core;

import com.fr.base.Inter;
import com.fr.base.core.BaseCoreConstants;
import com.fr.base.core.GraphHelper;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of line styles (BaseCoreConstants.LINE_*), each item drawn as a sample line.
 */
public class LineComboBox extends JComboBox {

	public LineComboBox(int[] lineStyleArray) {
		for (int i = 0; i < lineStyleArray.length; i++) {
			// Items keep the array's order, and a code given twice appears twice, so
			// setSelectedLineStyle picks the first of them.
			this.addItem(new Integer(lineStyleArray[i]));
		}
		this.setRenderer(new LineCellRenderer());
	}

	/**
	 * The selected style, LINE_NONE when nothing is selected.
	 */
	public int getSelectedLineStyle() {
		Object item = this.getSelectedItem();
		return item instanceof Integer ? ((Integer) item).intValue() : BaseCoreConstants.LINE_NONE;
	}

	/**
	 * Selects the style; a style not in the list leaves the selection unchanged.
	 */
	public void setSelectedLineStyle(int style) {
		for (int i = 0; i < this.getItemCount(); i++) {
			if (((Integer) this.getItemAt(i)).intValue() == style) {
				this.setSelectedIndex(i);
				return;
			}
		}
	}

	private static class LineCellRenderer extends DefaultListCellRenderer {
		private int style = BaseCoreConstants.LINE_NONE;

		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// One renderer component is reused for every cell, so the style is stored here just
			// before Swing paints that cell and is read back in paintComponent.
			style = value instanceof Integer ? ((Integer) value).intValue() : BaseCoreConstants.LINE_NONE;
			this.setText(style == BaseCoreConstants.LINE_NONE ? Inter.getLocText("None") : " ");
			return this;
		}

		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (style != BaseCoreConstants.LINE_NONE) {
				Dimension d = getSize();
				g.setColor(getForeground());
				// The sample runs through the vertical middle, inset 4 pixels at each end: a 60 by
				// 16 cell gets a line from (4, 8) to (56, 8).
				GraphHelper.drawLine(g, 4, d.height / 2, d.width - 4, d.height / 2, style);
			}
		}

		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			return new Dimension(Math.max(d.width, 60), Math.max(d.height, 16));
		}
	}
}
