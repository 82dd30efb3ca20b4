package com.fr.design.gui.filtercombo;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * An editable combo box whose list narrows, while typing, to the items whose text contains the
 * typed text (ignoring case). The selected item is the item whose text was typed or picked.
 */
public class FilterComboBox extends JComboBox {
	private List itemList = new ArrayList();

	public FilterComboBox() {
		this.setEditable(true);
		final JTextComponent editor = (JTextComponent) this.getEditor().getEditorComponent();
		editor.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				int code = e.getKeyCode();
				// Navigation keys, Enter and Escape are left to the combo box so they act on the
				// shown list instead of rebuilding it.
				if (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN || code == KeyEvent.VK_ENTER
						|| code == KeyEvent.VK_ESCAPE) {
					return;
				}
				String text = editor.getText();
				int caret = editor.getCaretPosition();
				filter(text);
				// Setting the new model can replace the editor text, so the typed text and caret
				// are put back. The caret is kept within the text.
				editor.setText(text);
				editor.setCaretPosition(Math.min(caret, text.length()));
				// The popup opens only while on screen and with matches.
				if (isShowing() && getItemCount() > 0) {
					showPopup();
				}
			}
		});
	}

	public void setItemList(List list) {
		// Copied, so later changes to the caller's list do not reach the combo box. Null gives an
		// empty list.
		itemList = list == null ? new ArrayList() : new ArrayList(list);
		filter("");
	}

	public void removeAllItems() {
		itemList.clear();
		super.removeAllItems();
	}

	/**
	 * A null array empties the list.
	 */
	public void setItemArray(Object[] items) {
		setItemList(items == null ? null : Arrays.asList(items));
	}

	private void filter(String text) {
		String key = text == null ? "" : text.toLowerCase();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		for (int i = 0; i < itemList.size(); i++) {
			Object item = itemList.get(i);
			if (key.length() == 0 || String.valueOf(item).toLowerCase().indexOf(key) != -1) {
				model.addElement(item);
			}
		}
		// Nothing is selected after filtering, so the typed text stays the value.
		model.setSelectedItem(null);
		this.setModel(model);
	}

	/**
	 * Typed text naming an item gives that item; other typed text is given as it is.
	 */
	public Object getSelectedItem() {
		Object selected = super.getSelectedItem();
		// Typed text equal to an item's text is mapped back to the first such item.
		if (selected instanceof String && !itemList.contains(selected)) {
			for (int i = 0; i < itemList.size(); i++) {
				if (selected.equals(String.valueOf(itemList.get(i)))) {
					return itemList.get(i);
				}
			}
		}
		return selected;
	}

	/**
	 * An index outside the (possibly empty) list selects nothing instead of failing.
	 */
	public void setSelectedIndex(int index) {
		if (index >= 0 && index < getItemCount()) {
			super.setSelectedIndex(index);
		} else {
			super.setSelectedIndex(-1);
		}
	}
}
