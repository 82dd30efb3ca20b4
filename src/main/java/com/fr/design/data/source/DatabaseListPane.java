/*
 * Lists named database connections and edits the selected one in a database pane. Each change of
 * selection first writes the pane's contents back into the entry that was shown, then loads the
 * new entry, so editingNameObject is always the entry the pane shows. populate fills the list from
 * a datasource manager, and update replaces all of that manager's connections with the listed
 * ones.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.Database;
import com.fr.data.impl.JDBCDatabase;
import com.fr.design.gui.JControlPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The database connections by name, each defined in the database pane; edits to the shown
 * connection are kept when another is selected.
 */
public class DatabaseListPane extends JPanel {
	private JList nameList = new JList(new DefaultListModel());
	private DatabasePane databasePane = new DatabasePane();
	/**
	 * The entry whose connection the database pane shows now, or null when none is shown.
	 */
	private NameObject editingNameObject;

	public DatabaseListPane() {
		this.setLayout(new BorderLayout());
		nameList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Waits for the final selection, so each change saves and loads only once.
				if (e.getValueIsAdjusting()) {
					return;
				}
				// This must run before editingNameObject changes, or the edits would go into the
				// newly selected entry.
				updateEditing();
				editingNameObject = (NameObject) nameList.getSelectedValue();
				if (editingNameObject != null) {
					databasePane.populate((Database) editingNameObject.getObject());
				}
			}
		});
		this.add(new JControlPane(nameList, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = JOptionPane.showInputDialog(DatabaseListPane.this, Inter.getLocText("Utils-Please_Input_a_New_Name") + ":");
				// Cancel (null), a blank name or a name already listed adds nothing.
				if (name == null || name.trim().length() == 0 || indexOf(name) >= 0) {
					return;
				}
				JDBCDatabase database = new JDBCDatabase();
				database.setName(name);
				DefaultListModel model = (DefaultListModel) nameList.getModel();
				model.addElement(new NameObject(name, database));
				// Selecting the new entry fires the listener, which saves the old entry and shows
				// the new connection.
				nameList.setSelectedIndex(model.getSize() - 1);
			}
		}, databasePane), BorderLayout.CENTER);
	}

	private int indexOf(String name) {
		DefaultListModel model = (DefaultListModel) nameList.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			if (((NameObject) model.get(i)).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Keeps the shown connection's edits in its list entry.
	 */
	private void updateEditing() {
		// Entries are matched by name, so once the shown entry is removed from the list, the
		// pane's edits are dropped.
		if (editingNameObject != null && indexOf(editingNameObject.getName()) >= 0) {
			editingNameObject.setObject(databasePane.update());
		}
	}

	public void populate(DatasourceManager dm) {
		DefaultListModel model = (DefaultListModel) nameList.getModel();
		// This is cleared first, so the selection events from clearing the model cannot write the
		// pane into an entry of the old list.
		editingNameObject = null;
		model.clear();
		for (int i = 0; i < dm.getDatabaseCount(); i++) {
			Database database = dm.getDatabase(i);
			model.addElement(new NameObject(database.getName(), database));
		}
		if (model.getSize() > 0) {
			// This fires the listener, which loads the first connection into the pane.
			nameList.setSelectedIndex(0);
		}
	}

	/**
	 * Replaces the manager's connections by the listed ones, named as listed.
	 */
	public void update(DatasourceManager dm) {
		// Takes in the edits still in the pane before the list is copied out.
		updateEditing();
		dm.clearAllDatabase();
		DefaultListModel model = (DefaultListModel) nameList.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			NameObject nameObject = (NameObject) model.get(i);
			Database database = (Database) nameObject.getObject();
			// The name in the list wins over the name the connection held.
			database.setName(nameObject.getName());
			dm.addDatabase(database);
		}
	}
}
