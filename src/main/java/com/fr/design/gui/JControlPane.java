/*
 * Keeps the toolbar buttons and the editing pane in step with the list selection: every selection
 * change and every removal re-runs checkButtonEnabled. Remove and Rename work directly on the
 * list's model, which removal casts to DefaultListModel; rename acts only on NameObject items.
 * Nothing in this class fills the editing pane with the selected item.
 */
package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A list of named items (NameObjects in a DefaultListModel) with Add, Remove, Rename and move
 * buttons on the left, and the editing pane of the selected item on the right. Adding is left to
 * the caller's listener.
 */
public class JControlPane extends JPanel {
	private JList nameList;
	private JComponent editPane;
	private JButton addButton, removeButton, renameButton, moveUpButton, moveDownButton;

	public JControlPane(JList nameList, ActionListener addActionListener, JComponent editPane) {
		this.nameList = nameList;
		this.editPane = editPane;
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel listPane = new JPanel(LayoutFactory.createBorderLayout());
		JPanel toolPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		listPane.add(toolPane, BorderLayout.NORTH);
		addButton = new JButton(Inter.getLocText("Add"));
		addButton.addActionListener(addActionListener);
		removeButton = new JButton(Inter.getLocText("Remove"));
		removeButton.addActionListener(removeActionListener);
		renameButton = new JButton(Inter.getLocText("Rename"));
		renameButton.addActionListener(renameActionListener);
		// The move buttons come from a helper bound to the list, but their enabled state is still
		// set by checkButtonEnabled.
		moveUpButton = GUICoreUtils.createMoveUpButton(nameList);
		moveDownButton = GUICoreUtils.createMoveDownButton(nameList);
		JButton[] buttons = {addButton, removeButton, renameButton, moveUpButton, moveDownButton};
		for (int i = 0; i < buttons.length; i++) {
			// Narrow margins keep the five buttons small in the tool row.
			buttons[i].setMargin(new java.awt.Insets(1, 3, 1, 3));
			toolPane.add(buttons[i]);
		}
		listPane.add(new JScrollPane(nameList), BorderLayout.CENTER);
		listPane.setPreferredSize(new Dimension(240, 100));

		// Replaces any border the given edit pane had with a 4-pixel gap on its left.
		editPane.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, listPane, editPane);
		this.add(splitPane, BorderLayout.CENTER);

		nameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				checkButtonEnabled();
			}
		});
		// Sets the initial states for whatever selection the list already has, because no
		// selection event fires during construction.
		checkButtonEnabled();
	}

	/**
	 * Enables the buttons that need a selection, and the editing pane, only when an item is
	 * selected; the move buttons also need a place to move to.
	 */
	public void checkButtonEnabled() {
		// -1 when nothing is selected. With 3 items, index 2 enables Move Up but not Move Down (2
		// < 2 is false), and index 0 enables Move Down only.
		int index = nameList.getSelectedIndex();
		int size = nameList.getModel().getSize();
		removeButton.setEnabled(index >= 0);
		renameButton.setEnabled(index >= 0);
		moveUpButton.setEnabled(index > 0);
		moveDownButton.setEnabled(index >= 0 && index < size - 1);
		GUICoreUtils.setEnabled(editPane, index >= 0);
	}

	private ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			int index = nameList.getSelectedIndex();
			// With no selection the confirm dialog is not shown at all; Cancel or closing the
			// dialog also leaves the list unchanged.
			if (index < 0 || JOptionPane.showConfirmDialog(JControlPane.this, Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
					Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
				return;
			}
			// Throws ClassCastException if the list was given another model type.
			DefaultListModel model = (DefaultListModel) nameList.getModel();
			model.remove(index);
			if (model.getSize() > 0) {
				// Keeps the selection at the same place, or at the new last item: removing index 4
				// of 5 leaves 4 items and selects index 3.
				nameList.setSelectedIndex(Math.min(index, model.getSize() - 1));
			}
			// Refreshes the states after the model change, whatever selection events the removal
			// fired.
			checkButtonEnabled();
		}
	};

	/**
	 * Renames the selected NameObject; an empty name or one already used is refused.
	 */
	private ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object selected = nameList.getSelectedValue();
			// Items that are not NameObjects cannot be renamed, and nothing is shown for them.
			if (!(selected instanceof NameObject)) {
				return;
			}
			NameObject nameObject = (NameObject) selected;
			String newName = JOptionPane.showInputDialog(JControlPane.this,
					Inter.getLocText("Utils-Please_Input_a_New_Name") + ":", nameObject.getName());
			// Cancel (null) or an unchanged name does nothing; checking for an unchanged name
			// first keeps the duplicate scan below from rejecting the item's own name.
			if (newName == null || newName.equals(nameObject.getName())) {
				return;
			}
			// A name of only spaces counts as empty, but other names are stored untrimmed, so " a"
			// and "a" are different names.
			if (newName.trim().length() <= 0) {
				JOptionPane.showMessageDialog(JControlPane.this, Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
				return;
			}
			DefaultListModel model = (DefaultListModel) nameList.getModel();
			for (int i = 0; i < model.getSize(); i++) {
				// The comparison is exact and case-sensitive.
				if (model.get(i) instanceof NameObject && newName.equals(((NameObject) model.get(i)).getName())) {
					JOptionPane.showMessageDialog(JControlPane.this, "\"" + newName + "\" " + Inter.getLocText("Utils-has_been_existed") + ".");
					return;
				}
			}
			nameObject.setName(newName);
			// The name changes in place without notifying the model, so the list is repainted by
			// hand.
			nameList.repaint();
		}
	};
}
