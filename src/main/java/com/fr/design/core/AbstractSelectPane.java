package com.fr.design.core;

import com.fr.dialog.core.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two lists side by side: the available items and the chosen ones, with buttons between them to
 * add the selected items, add all, or remove the selected chosen items (double clicks add and
 * remove too). Subclasses fill the lists and do the moves; both models are DefaultListModels.
 */
public abstract class AbstractSelectPane extends JPanel {
	/**
	 * Subclasses may cast either model to DefaultListModel to move items.
	 */
	protected JList list = new JList(new DefaultListModel());
	protected JList selectedList = new JList(new DefaultListModel());
	private JButton addButton = new JButton(">");
	private JButton addAllButton = new JButton(">>");
	private JButton removeButton = new JButton("<");

	public abstract String getListTitle();

	public abstract String getSelectedListTitle();

	protected abstract void addItems();

	protected abstract void addAllItems();

	protected abstract void removeItems();

	/**
	 * A pane shown above the chosen list, none by default.
	 */
	protected JPanel getSelectedTopControlPane() {
		return null;
	}

	/**
	 * A pane shown below the chosen list, none by default.
	 */
	protected JPanel getSelectedBottomControlPane() {
		return null;
	}

	public DefaultListCellRenderer getSelectedListCellRenderer() {
		return new DefaultListCellRenderer();
	}

	/**
	 * Builds the pane; subclasses call it once their own fields are set.
	 */
	protected void initComponents() {
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(createListPane(getListTitle(), list, null, null));
		JPanel buttonPane = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 4, 6));
		JButton[] buttons = {addButton, addAllButton, removeButton};
		for (int i = 0; i < buttons.length; i++) {
			// The arrow buttons get a fixed 40x24 size with no margin, so they stay the same
			// narrow width.
			buttons[i].setPreferredSize(new Dimension(40, 24));
			buttons[i].setMargin(new Insets(0, 0, 0, 0));
			buttonPane.add(buttons[i]);
		}
		// This caps the button column at its preferred width so BoxLayout gives the extra width to
		// the two list panes; only the height may grow.
		buttonPane.setMaximumSize(new Dimension(buttonPane.getPreferredSize().width, Integer.MAX_VALUE));
		this.add(buttonPane);
		selectedList.setCellRenderer(getSelectedListCellRenderer());
		this.add(createListPane(getSelectedListTitle(), selectedList, getSelectedTopControlPane(), getSelectedBottomControlPane()));

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addItems();
			}
		});
		addAllButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addAllItems();
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeItems();
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Every click from the second on counts, so a triple click calls addItems twice.
				if (e.getClickCount() >= 2) {
					addItems();
				}
			}
		});
		selectedList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() >= 2) {
					// As with add, a triple click removes twice.
					removeItems();
				}
			}
		});
		// One listener serves both lists, because the button states depend on both selections.
		ListSelectionListener check = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				checkInnerButtonEnabled();
			}
		};
		list.addListSelectionListener(check);
		selectedList.addListSelectionListener(check);
		// Sets the starting states, since no selection event fires for the empty lists.
		checkInnerButtonEnabled();
	}

	private static JPanel createListPane(String title, JList jList, JPanel topPane, JPanel bottomPane) {
		JPanel pane = new JPanel(new BorderLayout(0, 2));
		JPanel northPane = new JPanel(new BorderLayout());
		northPane.add(new JLabel(title), BorderLayout.NORTH);
		if (topPane != null) {
			northPane.add(topPane, BorderLayout.CENTER);
		}
		pane.add(northPane, BorderLayout.NORTH);
		JScrollPane scrollPane = new JScrollPane(jList);
		scrollPane.setPreferredSize(new Dimension(220, 200));
		pane.add(scrollPane, BorderLayout.CENTER);
		if (bottomPane != null) {
			pane.add(bottomPane, BorderLayout.SOUTH);
		}
		return pane;
	}

	/**
	 * Add needs a selected available item, add all any available item, remove a selected chosen
	 * item.
	 */
	protected void checkInnerButtonEnabled() {
		// Only selection changes call this method. A subclass that changes a model without
		// changing a selection calls it itself, or Add all keeps its old state.
		addButton.setEnabled(list.getSelectedIndex() >= 0);
		addAllButton.setEnabled(list.getModel().getSize() > 0);
		removeButton.setEnabled(selectedList.getSelectedIndex() >= 0);
	}
}
