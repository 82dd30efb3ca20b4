/*
 * Lists SortOrder objects for orders 0, 1 and 2 and renders them with localized labels; the getter
 * and setter hand SortOrder objects in and out.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.data.util.SortOrder;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box of the sort orders: none, ascending, descending (SortOrder 0, 1, 2).
 */
public class SortOrderComboBox extends JComboBox {

	public SortOrderComboBox() {
		for (int i = 0; i < 3; i++) {
			this.addItem(new SortOrder(i));
		}
		this.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof SortOrder) {
					int order = ((SortOrder) value).getOrder();
					// Any order other than 1 or 2 is labelled None.
					setText(Inter.getLocText(order == 1 ? "Ascending" : order == 2 ? "Descending" : "None"));
				}
				return this;
			}
		});
	}

	public SortOrder getSortOrder() {
		return (SortOrder) this.getSelectedItem();
	}

	public void setSortOrder(SortOrder sortOrder) {
		// The item is chosen by equals; an object matching no item leaves the selection unchanged.
		this.setSelectedItem(sortOrder);
	}
}
