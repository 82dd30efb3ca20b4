package com.fr.design.data;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * Moves and removals on lists whose model is a DefaultListModel.
 */
public class DataGUIUtils {

	private DataGUIUtils() {
	}

	/**
	 * Removes the selected items and selects the item now at the first removed place (or the
	 * last item).
	 */
	public static void removeSelectedListItems(JList list) {
		DefaultListModel model = (DefaultListModel) list.getModel();
		int[] indices = list.getSelectedIndices();
		// getSelectedIndices is ascending, so removing from the highest index down keeps the lower
		// ones valid: with 1 and 3 selected, 3 goes first, then 1.
		for (int i = indices.length - 1; i >= 0; i--) {
			model.remove(indices[i]);
		}
		if (indices.length > 0 && model.getSize() > 0) {
			// Example: 5 items with 3 and 4 removed leaves 3 items, and item 2 is selected.
			list.setSelectedIndex(Math.min(indices[0], model.getSize() - 1));
		}
	}

	public static void removeAllListItems(JList list) {
		((DefaultListModel) list.getModel()).removeAllElements();
	}

	/**
	 * Moves the selected item one place up, keeping it selected.
	 */
	public static void upListSelectedIndex(JList list) {
		moveSelected(list, -1);
	}

	public static void downListSelectedIndex(JList list) {
		moveSelected(list, 1);
	}

	private static void moveSelected(JList list, int step) {
		DefaultListModel model = (DefaultListModel) list.getModel();
		int index = list.getSelectedIndex();
		int target = index + step;
		// With no selection, or at the top or bottom already, nothing moves. With several
		// selected, only the first one moves.
		if (index < 0 || target < 0 || target >= model.getSize()) {
			return;
		}
		// remove shifts the later items up first, so target is a place in the shorter list: moving
		// item 2 down puts it at 3.
		model.add(target, model.remove(index));
		list.setSelectedIndex(target);
		list.ensureIndexIsVisible(target);
	}
}
