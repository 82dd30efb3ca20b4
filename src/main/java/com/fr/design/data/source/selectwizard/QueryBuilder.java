/*
 * Builds a SQL SELECT from a QueryModel that the panel edits in place. Double-clicking a listed
 * table adds it to the FROM list, refresh rebuilds one box of column check boxes for each FROM
 * table, and the three clause fields are parsed back into the model as they are typed in. Every
 * edit path ends in readClauses, which copies the fields into the model and rewrites the read-only
 * syntax area. Column lists come from the database given to populate and are cached by table name.
 */
package com.fr.design.data.source.selectwizard;

import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.core.DesignerContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Builds a SELECT statement: double click a table of the database to add it, tick its columns to
 * select them, type the conditions and orders; the SQL shows below. Its action map has
 * "entities-arrange", "entities-pack", "entities-remove" (the table last clicked) and
 * "copy-syntax".
 */
public class QueryBuilder extends JPanel {
	private Database database;
	private QueryModel model = new QueryModel();
	private JList tableList = new JList();
	private JPanel entitiesPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 8));
	private JTextField whereField = new JTextField();
	private JTextField groupByField = new JTextField();
	private JTextField orderByField = new JTextField();
	private JTextArea syntaxArea = new JTextArea(4, 40);
	/**
	 * Name of the table box pressed last; it is drawn with a blue border and is what
	 * entities-remove takes away.
	 */
	private String selectedTable;
	/**
	 * Maps a table name to its columns; a failed read is cached as an empty array, so it is not
	 * retried until populate clears the map.
	 */
	private Map columnCache = new HashMap();
	/**
	 * True while setModel fills the fields, so their document events skip readClauses.
	 */
	private boolean refreshing = false;

	public QueryBuilder() {
		this.setLayout(new BorderLayout(4, 4));
		tableList.setCellRenderer(new ObjectsListCellRenderer());
		tableList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// A double click adds the table only once; a table already in FROM is ignored.
				if (e.getClickCount() >= 2 && tableList.getSelectedValue() != null) {
					String table = ((SQLTable) tableList.getSelectedValue()).getName();
					if (!model.getFromList().contains(table)) {
						model.getFromList().add(table);
						refresh();
					}
				}
			}
		});
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tableList), new JScrollPane(entitiesPane));
		splitPane.setDividerLocation(180);
		this.add(splitPane, BorderLayout.CENTER);

		JPanel clausePane = new JPanel(new GridLayout(3, 1, 2, 2));
		clausePane.add(labeled("WHERE", whereField));
		clausePane.add(labeled("GROUP BY", groupByField));
		clausePane.add(labeled("ORDER BY", orderByField));
		DocumentListener clauseListener = new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				readClauses();
			}

			public void removeUpdate(DocumentEvent e) {
				readClauses();
			}

			// Plain text fields fire this only for attribute changes, which leave the text as it
			// is.
			public void changedUpdate(DocumentEvent e) {
			}
		};
		whereField.getDocument().addDocumentListener(clauseListener);
		groupByField.getDocument().addDocumentListener(clauseListener);
		orderByField.getDocument().addDocumentListener(clauseListener);
		syntaxArea.setEditable(false);
		JPanel southPane = new JPanel(new BorderLayout(0, 4));
		southPane.add(clausePane, BorderLayout.NORTH);
		southPane.add(new JScrollPane(syntaxArea), BorderLayout.CENTER);
		this.add(southPane, BorderLayout.SOUTH);

		getActionMap().put("entities-arrange", new AbstractAction(Inter.getLocText("Wizard-Arrange")) {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		getActionMap().put("entities-pack", new AbstractAction(Inter.getLocText("Wizard-Pack")) {
			public void actionPerformed(ActionEvent e) {
				entitiesPane.revalidate();
			}
		});
		getActionMap().put("entities-remove", new AbstractAction(Inter.getLocText("Remove")) {
			public void actionPerformed(ActionEvent e) {
				if (selectedTable != null) {
					model.getFromList().remove(selectedTable);
					// Walks backwards so that removals don't shift items not yet checked; with the
					// "." in the prefix, removing "orders" drops "orders.id" but keeps
					// "orders_old.id".
					for (int i = model.getSelectList().size() - 1; i >= 0; i--) {
						if (String.valueOf(model.getSelectList().get(i)).startsWith(selectedTable + ".")) {
							model.getSelectList().remove(i);
						}
					}
					selectedTable = null;
					refresh();
				}
			}
		});
		getActionMap().put("copy-syntax", new AbstractAction(Inter.getLocText("Wizard-Copy_Syntax")) {
			public void actionPerformed(ActionEvent e) {
				// getModel reads the fields first, so the clipboard gets the text shown now.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(getModel().toString(true)), null);
			}
		});
	}

	private static JPanel labeled(String label, JTextField field) {
		JPanel pane = new JPanel(new BorderLayout(4, 0));
		JLabel jLabel = new JLabel(label);
		// A fixed label width of 70 pixels lines the three fields up.
		jLabel.setPreferredSize(new Dimension(70, jLabel.getPreferredSize().height));
		pane.add(jLabel, BorderLayout.WEST);
		pane.add(field, BorderLayout.CENTER);
		return pane;
	}

	/**
	 * Lists the tables of the database (none when they cannot be read).
	 */
	public void populate(Database database) {
		this.database = database;
		// Cached columns belong to the previous database.
		columnCache.clear();
		try {
			tableList.setListData(database == null ? new Object[0] : DesignerContext.getDesignerContext().getSQLTableArray(database));
		} catch (Exception e) {
			// A failed read is logged and leaves the table list empty.
			FRCoreContext.log(e);
			tableList.setListData(new Object[0]);
		}
	}

	public void setModel(QueryModel model) {
		this.model = model == null ? new QueryModel() : model;
		// Each setText fires the clause listener. Without this flag, setting WHERE would parse the
		// GROUP BY field before it is filled and overwrite the model's group list before it is
		// joined.
		refreshing = true;
		whereField.setText(this.model.getWhere());
		groupByField.setText(join(this.model.getGroupByList()));
		orderByField.setText(join(this.model.getOrderByList()));
		refreshing = false;
		// refresh ends in readClauses, which now reads the filled fields and updates the syntax
		// area.
		refresh();
	}

	public QueryModel getModel() {
		// Copies the fields into the model before returning it.
		readClauses();
		return model;
	}

	private static String join(java.util.List list) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			sb.append(i > 0 ? ", " : "").append(list.get(i));
		}
		return sb.toString();
	}

	private void readClauses() {
		if (refreshing) {
			return;
		}
		model.setWhere(whereField.getText());
		setList(model.getGroupByList(), groupByField.getText());
		setList(model.getOrderByList(), orderByField.getText());
		syntaxArea.setText(model.toString(true));
	}

	private static void setList(java.util.List list, String text) {
		list.clear();
		// Splits on commas, trims and drops blanks: "a, ,b " gives [a, b].
		String[] items = text.split(",");
		for (int i = 0; i < items.length; i++) {
			if (items[i].trim().length() > 0) {
				list.add(items[i].trim());
			}
		}
	}

	private SQLColumn[] columnsOf(String table) {
		if (!columnCache.containsKey(table)) {
			SQLColumn[] columns = null;
			try {
				columns = DataUtils.readSQLColumns(database, table, null, null);
			} catch (Exception e) {
				FRCoreContext.log(e);
			}
			columnCache.put(table, columns == null ? new SQLColumn[0] : columns);
		}
		return (SQLColumn[]) columnCache.get(table);
	}

	/**
	 * Rebuilds a box per FROM table, its columns ticked when selected (as table.column).
	 */
	private void refresh() {
		// Rebuilt from scratch, so added, removed and reselected tables all show.
		entitiesPane.removeAll();
		for (int i = 0; i < model.getFromList().size(); i++) {
			final String table = (String) model.getFromList().get(i);
			final JPanel entity = new JPanel(new GridLayout(0, 1));
			entity.setBackground(Color.white);
			entity.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(
					table.equals(selectedTable) ? Color.blue : Color.gray), table));
			entity.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// Rebuilds every box so that the border colors follow the new selection.
					selectedTable = table;
					refresh();
				}
			});
			SQLColumn[] columns = columnsOf(table);
			for (int c = 0; c < columns.length; c++) {
				// A selected column is kept as "table.column", such as "orders.id", the form
				// entities-remove matches by prefix.
				final String item = table + "." + columns[c].getName();
				final JCheckBox checkBox = new JCheckBox(columns[c].getName(), model.getSelectList().contains(item));
				checkBox.setOpaque(false);
				checkBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						if (checkBox.isSelected()) {
							model.getSelectList().add(item);
						} else {
							model.getSelectList().remove(item);
						}
						// Updates the syntax area after the tick.
						readClauses();
					}
				});
				entity.add(checkBox);
			}
			entitiesPane.add(entity);
		}
		// Needed after children are removed and added, so the new boxes are laid out and drawn.
		entitiesPane.revalidate();
		entitiesPane.repaint();
		readClauses();
	}
}
