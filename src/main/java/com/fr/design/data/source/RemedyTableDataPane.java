/*
 * Provides a Swing editor for a list of named Remedy table data entries, held as NameObject items
 * in a DefaultListModel. Toolbar buttons add, remove, rename and reorder entries. Changing the
 * selection first writes the inner RemedyDefPane's fields back into the entry it was showing, then
 * loads the newly selected entry into it. populate(DatasourceManager) fills the list from a
 * manager, and update(DatasourceManager) writes the list back in list order. checkButtonEnabled
 * runs after every list change so the buttons and the form match the current selection.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.data.impl.RemedyDatabase;
import com.fr.data.impl.RemedyTableData;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui2.core.DesignUtils;
import com.remedy.arsys.api.ARException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class RemedyTableDataPane extends JPanel {

	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;

	/**
	 * Holds NameObject items whose object is a RemedyTableData; every handler casts the model to
	 * DefaultListModel, so the model set in initComponents must stay of that type.
	 */
	private JList remedyNamedDatasourceList;
	/**
	 * Edits the entry that was last populated into it, which is the selected entry after each
	 * selection change; it keeps its own reference to that NameObject.
	 */
	private RemedyDefPane remedyDefPane;

	public RemedyTableDataPane() {
		initComponents();
	}

	protected void initComponents() {
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		this.setLayout(LayoutFactory.createBorderLayout());

		// toolbar
		JToolBar toolBar = new JToolBar();
		this.add(toolBar, BorderLayout.NORTH);
		Dimension buttonSize = new Dimension(24, 24);
		addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
		addButton.addActionListener(addActionListener);
		addButton.setToolTipText(Inter.getLocText("Add"));
		addButton.setPreferredSize(buttonSize);
		removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
		removeButton.addActionListener(removeActionListener);
		removeButton.setToolTipText(Inter.getLocText("Remove"));
		removeButton.setPreferredSize(buttonSize);
		moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
		moveUpButton.addActionListener(moveUpActionListener);
		moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
		moveUpButton.setPreferredSize(buttonSize);
		moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
		moveDownButton.addActionListener(moveDownActionListener);
		moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
		moveDownButton.setPreferredSize(buttonSize);
		renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
		renameButton.addActionListener(renameActionListener);
		renameButton.setToolTipText(Inter.getLocText("Rename"));
		renameButton.setPreferredSize(buttonSize);
		toolBar.add(addButton);
		toolBar.add(removeButton);
		toolBar.add(renameButton);
		toolBar.add(moveUpButton);
		toolBar.add(moveDownButton);

		JPanel centerPanel = new JPanel();
		this.add(centerPanel, BorderLayout.CENTER);
		centerPanel.setLayout(new BorderLayout(4, 0));

		// remedy datasource list
		remedyNamedDatasourceList = new JList(new DefaultListModel());
		JScrollPane listPane = new JScrollPane(remedyNamedDatasourceList);
		centerPanel.add(listPane, BorderLayout.WEST);
		remedyNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		remedyNamedDatasourceList.setCellRenderer(remedyNamedDatasourceCellRenderer);
		// The list width is fixed at 160 pixels, while its height follows the list's preferred
		// height so the form on the right gets the remaining width.
		listPane.setPreferredSize(new Dimension(160, remedyNamedDatasourceList.getPreferredSize().height));
		remedyNamedDatasourceList.addListSelectionListener(remedyNamedDatasourceSelectionListener);

		// remedy define pane
		remedyDefPane = new RemedyDefPane();
		centerPanel.add(remedyDefPane, BorderLayout.CENTER);

		// At construction the list is empty with no selection, so this disables remove, rename,
		// both move buttons and the whole form until an entry exists.
		checkButtonEnabled();
	}

	/**
	 * Prompts in a loop until the user cancels (null return, nothing added) or gives a name that
	 * is not blank and not already used; names are compared untrimmed, so "a " and "a" count as
	 * different.
	 */
	ActionListener addActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			String dsName = null;
			DefaultListModel listModel;
			while(true) {
				dsName = JOptionPane.showInputDialog(
						SwingUtilities.getWindowAncestor(RemedyTableDataPane.this), Inter.getLocText("Datasource-New_remedy_datasource_name") + ":");
				if (dsName == null) {
					return;
				} else if (dsName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
							Inter.getLocText("Datasource-Remedy_datasource_name_cannot_be_null") + ".");
					continue; // redo
				}

				// check: user defined name cannot be same
				boolean isExist = false;
				listModel = (DefaultListModel) remedyNamedDatasourceList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					NameObject no = (NameObject) listModel.get(i);
					if (ComparatorUtils.equals(no.getName(), dsName)) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
								Inter.getLocText("Datasource-Remedy_datasource") + " \"" + dsName + "\" "
										+ Inter.getLocText("Utils-has_been_existed") + ".");
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					break;
				}
			} // while

			// Selecting the new last index fires the selection listener, which saves the
			// previously shown entry and loads this empty RemedyTableData into the form.
			listModel.addElement(new NameObject(dsName, new RemedyTableData()));
			remedyNamedDatasourceList.setSelectedIndex(listModel.size() - 1);
			checkButtonEnabled();
		}
	};

	/**
	 * Removes the selected entry after confirmation and keeps the selection at the same index so
	 * the next entry moves into place; for example, with three entries, removing index 2 selects
	 * the new last index 1, and removing the only entry leaves no selection.
	 */
	ActionListener removeActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}

			int res = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this), Inter
					.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")
					+ "?", Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (res == JOptionPane.OK_OPTION) {
				((DefaultListModel) remedyNamedDatasourceList.getModel()).remove(selectedIndex);
				if (remedyNamedDatasourceList.getModel().getSize() > 0) {
					if (selectedIndex < remedyNamedDatasourceList.getModel().getSize()) {
						remedyNamedDatasourceList.setSelectedIndex(selectedIndex);
					} else {
						remedyNamedDatasourceList
								.setSelectedIndex(remedyNamedDatasourceList.getModel().getSize() - 1);
					}
				}

				checkButtonEnabled();
			}
		}
	};

	/**
	 * The selectedIndex > 0 test also covers no selection (-1); the swap goes through set() so
	 * both rows fire change events and the selection then follows the moved item.
	 */
	ActionListener moveUpActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();

			if (selectedIndex > 0) {
				DefaultListModel listModel = (DefaultListModel) remedyNamedDatasourceList.getModel();
				Object tmp = listModel.get(selectedIndex - 1);
				listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, tmp);
				remedyNamedDatasourceList.setSelectedIndex(selectedIndex - 1);

				checkButtonEnabled();
			}
		}
	};

	ActionListener moveDownActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}

			// Moving is only possible when the entry is not already last; for a list of size 4 the
			// highest index allowed to move is 2.
			if (selectedIndex < remedyNamedDatasourceList.getModel().getSize() - 1) {
				DefaultListModel listModel = (DefaultListModel) remedyNamedDatasourceList.getModel();
				Object tmp = listModel.get(selectedIndex + 1);
				listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
				listModel.set(selectedIndex, tmp);
				remedyNamedDatasourceList.setSelectedIndex(selectedIndex + 1);

				checkButtonEnabled();
			}
		}
	};

	/**
	 * Same prompt loop as adding, but the entry's own index is skipped in the duplicate check, so
	 * confirming the unchanged name is accepted.
	 */
	ActionListener renameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
			if (selectedIndex == -1) {
				return;
			}

			NameObject selectedNO = (NameObject) remedyNamedDatasourceList.getSelectedValue();
			String dsName = null;

			while(true) {
				dsName = JOptionPane.showInputDialog(
						SwingUtilities.getWindowAncestor(RemedyTableDataPane.this), Inter.getLocText("Datasource-Rename_remedy_datasource") + ":", selectedNO.getName());
				if (dsName == null) {
					return;
				} else if (dsName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
							Inter.getLocText("Datasource-Remedy_datasource_name_cannot_be_null") + ".");
					continue; // redo
				}
				// check: user defined name cannot be same
				boolean isExist = false;
				DefaultListModel listModel = (DefaultListModel) remedyNamedDatasourceList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					NameObject no = (NameObject) listModel.get(i);
					if (ComparatorUtils.equals(no.getName(), dsName) && selectedIndex != i) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyTableDataPane.this),
								Inter.getLocText("Datasource-Remedy_datasource") + " \"" + dsName + "\" "
										+ Inter.getLocText("Utils-has_been_existed") + ".");
						isExist = true;
						break;
					}
				}
				if (!isExist) {
					break;
				}
			}

			// Saves the form into the entry before renaming it, then reloads the form from the
			// renamed entry; setName changes the element in place without a model event, so the
			// list is repainted explicitly to show the new name.
			remedyDefPane.update();
			selectedNO.setName(dsName);
			remedyDefPane.populate(selectedNO);
			remedyNamedDatasourceList.repaint();

			checkButtonEnabled();
		}
	};

	/**
	 * update() must run before populate: at this point the form is still bound to the previously
	 * shown entry, and reversing the order would lose its unsaved edits. The listener does not
	 * check getValueIsAdjusting, so it may run several times per change, each time saving and
	 * reloading.
	 */
	ListSelectionListener remedyNamedDatasourceSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent evt) {
			remedyDefPane.update();

			// populate remedy tabledata
			Object value = remedyNamedDatasourceList.getSelectedValue();
			if (value != null && value instanceof NameObject) {
				remedyDefPane.populate((NameObject) value);
			}

			checkButtonEnabled();
		}
	};

	/**
	 * Shows each entry by its NameObject name with a fixed icon instead of the element's toString;
	 * the icon is read again on every render call.
	 */
	ListCellRenderer remedyNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/remedyTableData.png"));

			if (value instanceof NameObject) {
				setText(((NameObject) value).getName());
			}
			return this;
		}
	};

	/**
	 * Picks the entry whose name equals selectedName exactly, falling back to index 0 when
	 * selectedName is null or not found; for example, names [a, b, c] with "b" select index 1.
	 */
	public void populate(DatasourceManager dsm, String selectedName) {
		// The list is cleared first, so a manager without Remedy table data leaves it empty.
		DefaultListModel listModel = (DefaultListModel) remedyNamedDatasourceList.getModel();
		listModel.removeAllElements();
		String[] remedyDSNames = dsm.getTableDataNames(RemedyTableData.class);
		if (remedyDSNames != null && remedyDSNames.length > 0) {
			int selectedIndex = 0;
			for (int i = 0; i < remedyDSNames.length; i++) {
				if (selectedName != null && selectedName.equals(remedyDSNames[i])) {
					selectedIndex = i;
				}
				// Each entry wraps the manager's own table data object under its name, so the form
				// edits start from what the manager holds.
				NameObject no = new NameObject(remedyDSNames[i], dsm.getTableData(remedyDSNames[i]));
				listModel.addElement(no);
			}
			if (listModel.size() > 0) {
				remedyNamedDatasourceList.setSelectedIndex(selectedIndex);
			}

			checkButtonEnabled();
		}
	}

	public void populate(DatasourceManager dsm) {
		populate(dsm, null);
	}

	/**
	 * Saves the open form first so the selected entry's latest edits are included. It then clears
	 * every RemedyTableData from the manager and puts the list entries back in list order, so
	 * entries removed from the list are dropped from the manager as well.
	 */
	public void update(DatasourceManager dsm) {
		remedyDefPane.update();

		dsm.clearAllTableData(RemedyTableData.class);
		DefaultListModel listModel = (DefaultListModel) remedyNamedDatasourceList.getModel();
		for (int i = 0; i < listModel.size(); i++) {
			NameObject no = (NameObject) listModel.get(i);
			dsm.putTableData(no.getName(), (RemedyTableData) no.getObject());
		}
	}

	/**
	 * A form bound to one NameObject; populate binds it and fills the fields, and update replaces
	 * the bound entry's object with a new RemedyTableData built from the fields.
	 */
	class RemedyDefPane extends JPanel {
		private NameObject no;

		private JTextField serverTextField;
		private JTextField userTextField;
		private JPasswordField passwordTextField;
		private JComboBox schemaComboBox;
		private JLabel schemaLabel;

		private JNumberField maxPreviewNumberField;
		private PreviewTablePane previewTablePane;

		public RemedyDefPane() {
			initComponents();
		}

		protected void initComponents() {
			this.setLayout(LayoutFactory.createBorderLayout());
			this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));

			// remedy define
			JPanel remedyDefPanel = new JPanel();
			remedyDefPanel.setLayout(new SpringLayout());
			this.add(remedyDefPanel, BorderLayout.NORTH);
			final int COLUMNS_15 = 24;
			remedyDefPanel.add(new JLabel(Inter.getLocText("Server") + ":", SwingConstants.RIGHT));
			serverTextField = new JTextField(COLUMNS_15);
			remedyDefPanel.add(serverTextField);

			remedyDefPanel.add(new JLabel(Inter.getLocText("User") + ":", SwingConstants.RIGHT));
			userTextField = new JTextField(COLUMNS_15);
			remedyDefPanel.add(userTextField);

			remedyDefPanel.add(new JLabel(Inter.getLocText("Password") + ":", SwingConstants.RIGHT));
			passwordTextField = new JPasswordField(COLUMNS_15);
			remedyDefPanel.add(passwordTextField);

			// test connection
			final JButton btnTestConnection = new JButton(Inter.getLocText("Datasource-Test_Connection"));
			remedyDefPanel.add(btnTestConnection);
			// Tests the connection using the raw field values, not the bound entry. On success it
			// shows a message and, when schema names are returned, fills the combo box with a
			// placeholder at index 0 followed by the names. ARException clears the combo box;
			// other exceptions are not caught here.
			btnTestConnection.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					String server = serverTextField.getText();
					String user = userTextField.getText();
					String password = new String(passwordTextField.getPassword());
					try {
						String[] values = RemedyTableData.getSchemaNames(server, user, password);
						JOptionPane
								.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyDefPane.this),
										Inter.getLocText("Datasource-Connection_successfully") + "!",
										Inter.getLocText("Successfully"), JOptionPane.INFORMATION_MESSAGE);

						if (values != null) {
							// One extra slot for the placeholder; for values [X, Y] the items
							// become [placeholder, X, Y].
							String[] items = new String[values.length + 1];
							items[0] = "-----------";
							System.arraycopy(values, 0, items, 1, values.length);
							schemaComboBox.setModel(new DefaultComboBoxModel<String>(items));
						}

					} catch (ARException e1) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(RemedyDefPane.this),
								Inter.getLocText("Datasource-Connection_failed") + "!",
								Inter.getLocText("Failed"), JOptionPane.INFORMATION_MESSAGE);

						schemaComboBox.removeAllItems();
						e1.printStackTrace();
					}
				}

			});

			// schema
			schemaComboBox = new JComboBox<String>();
			remedyDefPanel.add(schemaComboBox);
			schemaComboBox.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					// Index 0 is the placeholder, so choosing it leaves the label unchanged; the
					// label, not the combo box, is what update() saves as the schema.
					if (schemaComboBox.getSelectedIndex() > 0) {
						schemaLabel.setText(schemaComboBox.getSelectedItem().toString());
					}
				}

			});

			// Ten components are added in order (three label and field pairs, the test button with
			// the combo box, and the schema label pair), which makeCompactGrid lays out as 5 rows
			// by 2 columns; inserting a component elsewhere shifts every later pair out of line.
			remedyDefPanel.add(new JLabel(Inter.getLocText("Schema") + ":", SwingConstants.RIGHT));
			schemaLabel = new JLabel();
			remedyDefPanel.add(schemaLabel);

			// layout
			DesignUtils.makeCompactGrid(remedyDefPanel, 5, 2, 6, 6, 2, 2);

			// preview
			JPanel previewPanel = new JPanel();
			this.add(previewPanel, BorderLayout.CENTER);
			previewPanel.setLayout(new BorderLayout(0, 2));
			previewPanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));
			previewTablePane = new PreviewTablePane();
			previewPanel.add(previewTablePane, BorderLayout.CENTER);

			JPanel previewToolBarPanel = new JPanel();
			previewPanel.add(previewToolBarPanel, BorderLayout.NORTH);
			previewToolBarPanel.setLayout(LayoutFactory.createBorderLayout());
			previewToolBarPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));

			JPanel previewNumberPanel = new JPanel();
			previewToolBarPanel.add(previewNumberPanel, BorderLayout.CENTER);
			previewNumberPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
			previewNumberPanel.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));
			maxPreviewNumberField = new JNumberField();
			maxPreviewNumberField.setColumns(4);
			maxPreviewNumberField.setInteger(true);
			// The preview row limit starts from the designer environment setting, and an action
			// event on the field writes the value back to that shared setting.
			DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
			maxPreviewNumberField.setValue(envManager.getMaxNumberOrPreviewRow());
			maxPreviewNumberField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
					envManager.setMaxNumberOrPreviewRow((int) ((JNumberField) e.getSource()).getValue());
				}
			});
			previewNumberPanel.add(maxPreviewNumberField);

			JButton previewButton = new JButton(Inter.getLocText("Preview"));
			previewButton.setMnemonic('P');
			previewButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					preview();
				}
			});
			previewToolBarPanel.add(previewButton, BorderLayout.EAST);
		}

		/**
		 * Saves the form first so the preview uses the current field values rather than the last
		 * saved ones; any exception from building the preview model is logged and the preview
		 * table keeps its previous model.
		 */
		private void preview() {
			update();
			try {
				TableData remedyTableData = (TableData) no.getObject();
				previewTablePane.setModel(new PreviewTableModel(remedyTableData, (int) maxPreviewNumberField
						.getValue()));
			} catch (Exception e) {
				FRCoreContext.log(e);
			}
		}

		/**
		 * Binds the form to this entry, replacing a null or non-RemedyTableData object with a new
		 * RemedyTableData stored back into the entry, so update() and preview() can always cast
		 * it.
		 */
		public void populate(NameObject no) {
			this.no = no;
			Object object = no.getObject();
			if (object == null || !(object instanceof RemedyTableData)) {
				object = new RemedyTableData();
				no.setObject(object);
			}
			RemedyTableData remedyTableData = (RemedyTableData) object;
			if (remedyTableData.getRemedyDatabase() != null) {
				serverTextField.setText(remedyTableData.getRemedyDatabase().getServer());
				userTextField.setText(remedyTableData.getRemedyDatabase().getUser());
				passwordTextField.setText(remedyTableData.getRemedyDatabase().getPassword());
			}
			// Only the schema label is reset here; the combo box keeps whatever list the last
			// connection test produced.
			schemaLabel.setText(remedyTableData.getSchema());
		}

		/**
		 * Does nothing before the first populate. Otherwise it builds a new RemedyTableData on
		 * every call instead of changing the existing one, so the entry ends up holding only the
		 * schema label text and the server, user and password fields.
		 */
		public void update() {
			if (this.no == null) {
				return;
			}

			RemedyTableData remedyTableData = new RemedyTableData();
			no.setObject(remedyTableData);

			remedyTableData.setSchema(schemaLabel.getText());
			remedyTableData.setRemedyDatabase(new RemedyDatabase(serverTextField.getText(), userTextField.getText(),
					new String(passwordTextField.getPassword()), 0, null));
		}
	}

	/**
	 * Enables every control, then disables the ones the selection rules out: with no selection,
	 * everything except add; otherwise move up at index 0 and move down at the last index. For
	 * example, with one entry selected both move buttons are disabled, and with three entries and
	 * index 1 selected all buttons are enabled.
	 */
	private void checkButtonEnabled() {
		addButton.setEnabled(true);
		removeButton.setEnabled(true);
		moveUpButton.setEnabled(true);
		moveDownButton.setEnabled(true);
		renameButton.setEnabled(true);
		GUICoreUtils.setEnabled(remedyDefPane, true);

		int selectedIndex = remedyNamedDatasourceList.getSelectedIndex();
		if (selectedIndex == -1) {
			removeButton.setEnabled(false);

			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			renameButton.setEnabled(false);

			GUICoreUtils.setEnabled(remedyDefPane, false);
		} else {
			if (selectedIndex == 0) {
				moveUpButton.setEnabled(false);
			}
			if (selectedIndex == remedyNamedDatasourceList.getModel().getSize() - 1) {
				moveDownButton.setEnabled(false);
			}
		}
	}

}
