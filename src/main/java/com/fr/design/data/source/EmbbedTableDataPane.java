/*
 * A Swing panel for editing a named set of embedded table data: a list of names, a toolbar to add,
 * remove, rename and reorder them, and an editor for the selected entry. populate(ds, sel) loads
 * each EmbeddedTableData name from a DatasourceManager into the list as a NameObject wrapper. Each
 * selection change first saves the editor back into the entry it was showing, then loads the new
 * one. update(ds) saves the editor, clears the manager's embedded table data and puts every list
 * entry back in list order. checkButtonEnabled runs after each change, so the toolbar and editor
 * state follow the selection.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.dialog.EmbededDataTablePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class EmbbedTableDataPane extends JPanel {

	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;
	/**
	 * The model is always a DefaultListModel of NameObject entries, and every listener casts to
	 * those types.
	 */
	private JList nameList;

	/**
	 * Editor for the selected entry; it keeps a reference to the NameObject it last showed, and
	 * its update() writes into that object.
	 */
	private NameObjectDefPane classDefPane;
	
	/**
	 * Prompts again and again until the user cancels or gives a non-blank name that no entry
	 * already has (a case-sensitive equals check). The new entry starts with an empty
	 * EmbeddedTableData.
	 */
	ActionListener addActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			String name;
			DefaultListModel model;
			for (;;) {
				name = JOptionPane
						.showInputDialog(
								SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),
								Inter.getLocText("Utils-Please_Input_a_New_Name") + ":");
				// A null result means the dialog was cancelled, so nothing is added.
				if (name == null) {
					return;
				}
				// Names made only of whitespace are rejected, but an accepted name is stored
				// untrimmed, surrounding spaces included.
				if (name.trim().length() <= 0) {
					JOptionPane
							.showMessageDialog(
									SwingUtilities
											.getWindowAncestor(EmbbedTableDataPane.this),
									Inter.getLocText("Utils-New_name_cannot_be_null") + ".");
					continue;
				}

				boolean existed = false;
				model = (DefaultListModel) nameList.getModel();
				for (int k = 0; k < model.size(); k++) {
					NameObject nameObj = (NameObject) model.get(k);
					if (nameObj.getName().equals(name)) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this),
								Inter.getLocText("Utils-has_been_existed") + ".");
						existed = true;
						break;
					}
				}
				if (existed) {
					continue;
				} else {
					break;
				}
			}
			model.addElement(new NameObject(name, new EmbeddedTableData()));
			// Selecting the new last row fires the selection listener, which saves the previous
			// entry's edits and shows the new, empty one.
			nameList.setSelectedIndex(model.size() - 1);
			checkButtonEnabled();
		}
	};
	
	/**
	 * Asks for confirmation, then keeps the selection at the same position so the next item takes
	 * the removed one's place.
	 */
	ActionListener removeActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			int idx = nameList.getSelectedIndex();
			if (idx == -1) {
				return;
			}
			int result = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(EmbbedTableDataPane.this), Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
					Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (result == JOptionPane.OK_OPTION) {
				((DefaultListModel) nameList.getModel()).remove(idx);
				// When the list becomes empty, no row is selected and checkButtonEnabled disables
				// the editor.
				if (nameList.getModel().getSize() > 0) {
					if (idx < nameList.getModel().getSize()) {
						nameList.setSelectedIndex(idx);
					} else {
						// The removed row was the last one, so select the new last row; for
						// example, removing index 2 of three rows selects index 1.
						nameList.setSelectedIndex(nameList.getModel().getSize() - 1);
					}
				}
				checkButtonEnabled();
			}

		}
	};
	
	/**
	 * Swaps the selected entry with the one above it; the idx > 0 guard excludes both "no
	 * selection" (-1) and the top row.
	 */
	ActionListener moveUpActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			int idx = nameList.getSelectedIndex();
			if (idx > 0) {
				DefaultListModel model = (DefaultListModel) nameList.getModel();
				Object obj = model.get(idx - 1);
				model.set(idx - 1, model.get(idx));
				model.set(idx, obj);
				// Example: with idx 3, entries 2 and 3 are swapped and the selection follows to
				// index 2.
				nameList.setSelectedIndex(idx - 1);
				checkButtonEnabled();
			}

		}
	};
	
	ActionListener moveDownActionListener = new ActionListener(){

		public void actionPerformed(ActionEvent e) {
			int idx = nameList.getSelectedIndex();
			if (idx == -1) {
				return;
			}
			// The last row has nothing below it, so it is left in place.
			if (idx < nameList.getModel().getSize() - 1) {
				DefaultListModel model = (DefaultListModel) nameList.getModel();
				Object obj = model.get(idx + 1);
				model.set(idx + 1, model.get(idx));
				model.set(idx, obj);
				nameList.setSelectedIndex(idx + 1);
				checkButtonEnabled();
			}
		}
	};
		
	/**
	 * Uses the same prompt loop as add, but pre-filled with the current name, and the duplicate
	 * check skips the entry's own index, so keeping the same name is accepted.
	 */
	ActionListener renameActionListener = new ActionListener(){
		
		public void actionPerformed(ActionEvent e) {
			int idx = nameList.getSelectedIndex();
			if (idx == -1) {
				return;
			}

			NameObject oldNameObject = ((NameObject) nameList
					.getSelectedValue());

			String name;
			DefaultListModel nameModel;
			for (;;) {
				name = JOptionPane.showInputDialog(SwingUtilities
						.getWindowAncestor(EmbbedTableDataPane.this),
								Inter
								.getLocText("Datasource-Rename_class_datasource")
								+ ":", oldNameObject.getName());

				if (name == null) {
					return;
				}
				if (name.trim().length() <= 0) {
					JOptionPane
							.showMessageDialog(
									SwingUtilities
											.getWindowAncestor(EmbbedTableDataPane.this),
											Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null") + ".");
					continue;
				}

				boolean existed = false;
				nameModel = (DefaultListModel) nameList.getModel();
				for (int k = 0; k < nameModel.size(); k++) {
					NameObject nameObj = (NameObject) nameModel
							.get(k);
					if (ComparatorUtils.equals(nameObj.getName(), name)
							&& idx != k) {
						JOptionPane
								.showMessageDialog(
										SwingUtilities
												.getWindowAncestor(EmbbedTableDataPane.this),
												Inter.getLocText("Datasource-Class_datasource")
												+ " \"" + name + "\" "+ Inter.getLocText("Utils-has_been_existed") + ".");
						existed = true;
						break;
					}
				}
				if (existed) {
					continue;
				} else {
					break;
				}
			}

			/** 要先更新数据, 再重命名. */
			classDefPane.update();
			// The editor is bound to this same NameObject, so the data has already been saved when
			// the name changes in place.
			oldNameObject.setName(name);
			// Populating again rebinds the editor to the renamed object and reloads its data.
			classDefPane
					.populate(oldNameObject);
			// The name was changed inside the object without a model event, so the list must be
			// repainted to show it.
			nameList.repaint();
			checkButtonEnabled();
		}
	};
	
	/**
	 * The editor must be saved before the new selection is read, because the editor still points
	 * at the previously shown entry.
	 */
	ListSelectionListener classNamedDatasourceSelectionListener = new ListSelectionListener(){

		public void valueChanged(ListSelectionEvent e) {
			/** 先将之前数据存储. */
			classDefPane.update();
			Object obj = nameList.getSelectedValue();
			// The selected value is null when the selection was cleared; the editor then keeps its
			// old binding and is only disabled.
			if (obj != null && obj instanceof NameObject) {
				classDefPane.populate((NameObject) obj);
			}
			checkButtonEnabled();
		}
	};
	
	/**
	 * Shows each entry with a data-table icon and its name rather than the NameObject's toString
	 * text.
	 */
	ListCellRenderer namedDatasourceCellRenderer = new DefaultListCellRenderer(){

		@Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
        boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			this.setIcon(BaseUtils.readIcon("/com/fr/design/images/data/dataTable.png"));
			if (value instanceof NameObject) {
				this.setText(((NameObject)value).getName());
			} 
			return this;
		}
	};

	public EmbbedTableDataPane() {
		initComponents();
	}

	/**
	 * Layout: the toolbar on top, the name list to the west at a preferred width of 160, and the
	 * entry editor in the center. The final checkButtonEnabled call disables everything except
	 * add, because the list starts empty.
	 */
	protected void initComponents() {
		this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel panel = new JPanel();
		this.add(panel, BorderLayout.CENTER);
		panel.setLayout(LayoutFactory.createBorderLayout());

		JToolBar toolBar = new JToolBar();
		panel.add(toolBar, BorderLayout.NORTH);
		Dimension preferredSize = new Dimension(24, 24);

		addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		addButton.addActionListener(addActionListener);
		addButton.setToolTipText(Inter.getLocText("Add"));
		addButton.setPreferredSize(preferredSize);

		removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		removeButton.setPreferredSize(preferredSize);
		
		moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
		moveUpButton.addActionListener(moveUpActionListener);
		moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		moveUpButton.setPreferredSize(preferredSize);

		moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
		moveDownButton.addActionListener(moveDownActionListener);
		moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		moveDownButton.setPreferredSize(preferredSize);
		
		renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		renameButton.setPreferredSize(preferredSize);

		toolBar.add(addButton);
		toolBar.add(removeButton);
		toolBar.add(renameButton);
		toolBar.add(moveUpButton);
		toolBar.add(moveDownButton);

		JPanel p = new JPanel();
		panel.add(p, BorderLayout.CENTER);
		p.setLayout(new BorderLayout(4, 0));

		nameList = new JList(new DefaultListModel());
		JScrollPane scrollPane = new JScrollPane(nameList);
		p.add(scrollPane, BorderLayout.WEST);
		// Single selection lets every listener work from one selected index.
		nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		nameList.setCellRenderer(namedDatasourceCellRenderer);
		scrollPane.setPreferredSize(new Dimension(160, nameList.getPreferredSize().height));
		nameList.addListSelectionListener(classNamedDatasourceSelectionListener);

		classDefPane = new NameObjectDefPane();
		p.add(classDefPane, BorderLayout.CENTER);

		checkButtonEnabled();
	}

	/**
	 * Replaces the list contents. The entry whose name equals sel is selected, and index 0 is
	 * selected when sel is null or not found. If no names are returned, the method stops with the
	 * list cleared.
	 */
	public void populate(DatasourceManager ds, String sel) {
		DefaultListModel model = (DefaultListModel) nameList.getModel();
		model.removeAllElements();
		String[] names = ds.getTableDataNames(EmbeddedTableData.class);
		if (names == null || names.length <= 0) {
			return;
		}
		int selIndex = 0;
		for (int i = 0; i < names.length; i++) {
			// If several names matched, the last match would win, since selIndex is overwritten on
			// each match.
			if (sel != null && sel.equals(names[i])) {
				selIndex = i;
			}
			NameObject nameObj = new NameObject(names[i], ds.getTableData(names[i]));
			model.addElement(nameObj);
		}
		// This always holds here, since names is non-empty; selecting fires the listener, which
		// loads the entry into the editor.
		if (model.size() > 0) {
			nameList.setSelectedIndex(selIndex);
		}
		checkButtonEnabled();
	}
	
	public void populate(DatasourceManager ds) {
		populate(ds, null);
	}

	/**
	 * Saving the editor first makes sure unsaved edits to the selected entry are included in what
	 * is written.
	 */
	public void update(DatasourceManager ds) {
		classDefPane.update();
		ds.clearAllTableData(EmbeddedTableData.class);
		DefaultListModel model = (DefaultListModel) nameList.getModel();
		for (int i = 0; i < model.size(); i++) {
			NameObject nameObj = (NameObject) model.get(i);
			// The cast relies on each entry holding EmbeddedTableData: add creates one, and
			// NameObjectDefPane.populate replaces any other type when an entry is shown.
			ds.putTableData(nameObj.getName(),(EmbeddedTableData) nameObj.getObject());
		}
	}

	/**
	 * A thin wrapper that binds one NameObject to an EmbededDataTablePane and copies data between
	 * them.
	 */
	class NameObjectDefPane extends JPanel {

		private NameObject nameObject;
		private EmbededDataTablePane embededDataTablePane;

		protected void initComponents() {
			this.setLayout(LayoutFactory.createBorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
			
			JPanel panel = new JPanel();
			this.add(panel, BorderLayout.CENTER);
			panel.setLayout(LayoutFactory.createBorderLayout());
			embededDataTablePane = new EmbededDataTablePane();
			panel.add(embededDataTablePane);
		}
		
		public NameObjectDefPane() {
			initComponents();
		}

		/**
		 * Anything that is not EmbeddedTableData, null included, is replaced by a new empty
		 * instance. That instance is also stored into the NameObject, so the editor and the entry
		 * share one object.
		 */
		public void populate(NameObject nameObject) {
			this.nameObject = nameObject;
			Object o = this.nameObject.getObject();
			if (o == null || !(o instanceof EmbeddedTableData)) {
				o = new EmbeddedTableData();
				this.nameObject.setObject(o);
			}
			EmbeddedTableData clazz = (EmbeddedTableData) o;
			embededDataTablePane.populate(clazz);
		}

		/**
		 * Before the first populate there is no bound entry, so this does nothing; the selection
		 * listener relies on this for its first call.
		 */
		public void update() {
			if (nameObject == null) {
				return;
			}
			// Replaces the bound entry's object with the value the table editor returns.
			nameObject.setObject(embededDataTablePane.update());
		}

	}
	
	/**
	 * Enables every button, then disables the ones that do not apply. With no selection, only add
	 * stays enabled and the editor is disabled. Otherwise up is off at row 0 and down is off at
	 * the last row, so a single selected row disables both.
	 */
	private void checkButtonEnabled(){
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);

		int selectedIndex = nameList.getSelectedIndex();
		if (selectedIndex == -1){
			removeButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);
			GUICoreUtils.setEnabled(classDefPane, false);
		} else{
			GUICoreUtils.setEnabled(classDefPane, true);
			if (selectedIndex == 0){
				moveUpButton.setEnabled(false);
			}
			if (selectedIndex == nameList.getModel().getSize() - 1) {
				moveDownButton.setEnabled(false);
			}
		}
	}
	
}
