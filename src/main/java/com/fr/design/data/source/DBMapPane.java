/*
 * Edits a DBMap: the user picks a database and one of its tables, chooses which column holds the
 * key and which holds the value, and can preview the table's rows. Choosing a database in the
 * first combo box reloads the table list from the designer context through calculateTableNameList.
 * populate pushes a DBMap into the controls. update builds a new DBMap from them and also stores
 * the chosen Database in the database field, which previewSQL relies on. The preview runs a select
 * on the chosen table and shows at most the configured number of rows.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.JNumberField;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.core.DesignerContext;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.filtercombo.FilterComboBox;
import com.fr.design.gui2.chart.IntComboBox;
import com.fr.design.gui2.core.DesignUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class DBMapPane extends JPanel {

	/**
	 * Database used for previews. It is set by populate and by update, and previewSQL calls update
	 * first so that it matches the combo box.
	 */
	private Database database;

	private JComboBox dsNameComboBox;
	private FilterComboBox tableNameComboBox;

	private IntComboBox keyColumnIndexComboBox;
	private IntComboBox valueColumnIndexComboBox;

	private JNumberField maxPreviewNumberField;

	private PreviewTablePane previewTablePane;

	public DBMapPane() {
		this.setLayout(LayoutFactory.createBorderLayout());

		JPanel northPane = new JPanel();
		northPane.setLayout(LayoutFactory.createBorderLayout());
		this.add(northPane, BorderLayout.NORTH);

		JPanel dbNamePane = new JPanel();
		northPane.add(dbNamePane, BorderLayout.NORTH);
		dbNamePane.setLayout(new GridLayout(1, 2));
		dbNamePane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("Dic-Choose_Database_And_Table")
				+ ":"));

		DefaultComboBoxModel dsModel = new DefaultComboBoxModel();
		dsNameComboBox = new JComboBox(dsModel);
		// The listener is attached before the database names are added, so selecting a database
		// refreshes the table list.
		dsNameComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				calculateTableNameList();
			}
		});
		dbNamePane.add(GUICoreUtils.createFlowPane(new JComponent[] {
				new JLabel(Inter.getLocText("Database") + ":"), dsNameComboBox }, FlowLayout.CENTER));

		tableNameComboBox = new FilterComboBox();
		dbNamePane.add(GUICoreUtils.createFlowPane(new JComponent[] {
				new JLabel(Inter.getLocText("Table") + ":"),
				tableNameComboBox }, FlowLayout.CENTER));
		tableNameComboBox.setPreferredSize(new Dimension(200, tableNameComboBox.getPreferredSize().height));

		FRContext context = FRContext.getFRContext();
		DatasourceManager mgr = context.getDatasourceManager();
		int kk = mgr.getDatabaseCount();
		// The combo box lists database names in the order the datasource manager reports them. The
		// Database objects are found again by name whenever they are needed.
		for (int i = 0; i < kk; i++) {
			Database dbase = mgr.getDatabase(i);
			dsModel.addElement(dbase.getName());
		}

		JPanel keyValuePane = new JPanel(new GridLayout(1, 2));
		keyValuePane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("Dic-Set_Key_And_Value")
				+ ":"));
		northPane.add(keyValuePane, BorderLayout.CENTER);

		keyColumnIndexComboBox = new IntComboBox();
		// Offers column numbers 1 to 64; the loop stops before 65.
		for (int i = 1; i < 65; i++) {
			keyColumnIndexComboBox.addItem(new Integer(i));
		}
		keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(Inter
				.getLocText("Datasource-Column_Index")
				+ "("
				+ Inter.getLocText("Datasource-Key")
				+ ")"
				+ ":"),
				keyColumnIndexComboBox, FlowLayout.CENTER));

		valueColumnIndexComboBox = new IntComboBox();
		for (int i = 1; i < 65; i++) {
			valueColumnIndexComboBox.addItem(new Integer(i));
		}
		// Selecting index 1 makes the value default to column 2, while the key stays on the first
		// item, column 1.
		valueColumnIndexComboBox.setSelectedIndex(1);
		keyValuePane.add(DesignUtils.createFlowLayoutPane(new JLabel(Inter
				.getLocText("Datasource-Column_Index")
				+ "("
				+ Inter.getLocText("Value")
				+ ")" + ":"), valueColumnIndexComboBox,
				FlowLayout.CENTER));

		JPanel previewsPane = new JPanel();
		this.add(previewsPane, BorderLayout.CENTER);
		previewsPane.setLayout(new BorderLayout(0, 2));
		previewsPane.setBorder(BorderFactory.createTitledBorder(Inter
				.getLocText("Preview")));

		previewTablePane = new PreviewTablePane();
		previewsPane.add(previewTablePane, BorderLayout.CENTER);

		JPanel previewButtonsPane = new JPanel();
		previewsPane.add(previewButtonsPane, BorderLayout.NORTH);
		previewButtonsPane.setLayout(LayoutFactory.createBorderLayout());
		previewButtonsPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0,
				1));

		JPanel maxNumberOfPreviewRowsPane = new JPanel();
		previewButtonsPane.add(maxNumberOfPreviewRowsPane, BorderLayout.CENTER);
		maxNumberOfPreviewRowsPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2,
				0));
		maxNumberOfPreviewRowsPane.add(new JLabel(Inter
				.getLocText("Datasource-Maximum_Number_of_Preview_Rows")
				+ ":"));

		maxPreviewNumberField = new JNumberField();
		maxPreviewNumberField.setColumns(4);
		maxPreviewNumberField.setInteger(true);
		DesignerEnvManager env = DesignerEnvManager.getEnvManager();
		maxPreviewNumberField.setValue(env.getMaxNumberOrPreviewRow());
		// The action fires when the user confirms the field, for example by pressing Enter. It
		// saves the limit in the designer environment, which is also where the initial value came
		// from.
		maxPreviewNumberField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DesignerEnvManager env = DesignerEnvManager.getEnvManager();
				env.setMaxNumberOrPreviewRow((int) ((JNumberField) e.getSource()).getValue());
			}
		});
		maxNumberOfPreviewRowsPane.add(maxPreviewNumberField);

		JButton previewButton = new JButton(Inter.getLocText("Preview"));
		previewButton.setMnemonic('P');
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				previewSQL();
			}
		});
		previewButtonsPane.add(previewButton, BorderLayout.EAST);

		// Makes the first database the starting choice when any are defined, so the table list has
		// a source.
		if (dsNameComboBox.getModel().getSize() > 0) {
			dsNameComboBox.setSelectedIndex(0);
		}
	}

	/**
	 * A DBMap with no database selects the first database in the list; otherwise its database is
	 * selected by name. The table list is then rebuilt, and the entry whose name equals dbMap's
	 * table name is selected. There is no break, so the last match wins, and if nothing matches
	 * the first entry stays selected. If this step throws, the error is logged and the method
	 * returns before the column indexes or the preview are touched.
	 */
	public void populate(DBMap dbMap) {
		database = dbMap.getDatabase();
		if (database == null) {
			if (dsNameComboBox.getModel().getSize() > 0) {
				dsNameComboBox.setSelectedIndex(0);
			}
		} else {
			dsNameComboBox.setSelectedItem(database.getName());
		}

		try {
			calculateTableNameList();
			int kk = tableNameComboBox.getItemCount();
			for (int i = 0; i < kk; i++) {
				// The cast holds because calculateTableNameList fills the combo box with SQLTable
				// items.
				if (ComparatorUtils.equals(dbMap.getTableName(), ((SQLTable) tableNameComboBox.getItemAt(i)).getName())) {
					tableNameComboBox.setSelectedIndex(i);
				}
			}
		} catch (Exception ex) {
			FRContext context = FRContext.getFRContext();
			context.getLogger().log(Level.WARNING, ex.getMessage(), ex);
			return;
		}

		keyColumnIndexComboBox.setSelectedInt(dbMap.getKeyColumnIndex());
		valueColumnIndexComboBox.setSelectedInt(dbMap.getValueColumnIndex());
		// The old preview is cleared because it may belong to a different table.
		previewTablePane.clearTable();
	}

	/**
	 * If no database matches the selected name, the new map gets no database, and the database
	 * field keeps its earlier value. A table name is set only when the selection is an SQLTable,
	 * so a missing selection leaves the map's table name unset.
	 */
	public Map update() {
		DBMap dbMap = new DBMap();

		FRContext context = FRContext.getFRContext();
		DatasourceManager mgr = context.getDatasourceManager();
		int kk = mgr.getDatabaseCount();
		for (int i = 0; i < kk; i++) {
			Database dbase = mgr.getDatabase(i);
			if (dbase != null) {
				if (ComparatorUtils.equals(dsNameComboBox.getSelectedItem(), dbase.getName())) {
					dbMap.setDatabase(dbase);
					this.database = dbase;
					break;
				}
			}
		}
		
		Object tableO = tableNameComboBox.getSelectedItem();
		if (tableO != null && tableO instanceof SQLTable){
			String tableName = ((SQLTable)tableO).getName();
			dbMap.setTableName(tableName);
		}

		dbMap.setKeyColumnIndex(keyColumnIndexComboBox.getSelectedInt());
		dbMap.setValueColumnIndex(valueColumnIndexComboBox.getSelectedInt());
		return dbMap;
	}

	/**
	 * update runs first so that this.database and the table name reflect the current selections.
	 * The connection is tested before the query is built. The table data is released once the
	 * preview model has been built from it.
	 */
	private void previewSQL() {
		try {
			DBMap dbMap = (DBMap) this.update();
			database.testConnection();
			DBTableData tableData = new DBTableData(this.database, 0, DataUtils.createSelectSQLFromTableName(dbMap.getTableName()));
			previewTablePane.setModel(new PreviewTableModel(tableData, (int) maxPreviewNumberField.getValue()));
			tableData.release();
		} catch (Exception e) {
			//出错的时候null out 掉预览表格
			previewTablePane.setModel(new PreviewTableModel( (int) maxPreviewNumberField.getValue()));

			FRContext context = FRContext.getFRContext();
			context.getLogger().log(Level.SEVERE, e.getMessage(), e);
			// The exception message is shown to the user in a dialog over the window that contains
			// this pane.
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), e.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Wraps a component in a panel that centers it horizontally with a 2-pixel vertical gap.
	 */
	private JPanel createCenterPane(JComponent com) {
		JPanel jPanel = new JPanel();
		jPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
		jPanel.add(com);
		return jPanel;
	}

	/**
	 * Looks up the Database whose name matches the selected entry. If the name is empty or
	 * unknown, it returns early and leaves the current table list as it is. A null table array
	 * from the designer context is passed on as null, and lookup errors are logged instead of
	 * thrown.
	 */
	private void calculateTableNameList() {
		Database dbase = null;
		String dbString = (String) dsNameComboBox.getSelectedItem();

		if (dbString == null || dbString.length() == 0) {
			return;
		}

		FRContext context = FRContext.getFRContext();
		DatasourceManager mgr = context.getDatasourceManager();
		int kk = mgr.getDatabaseCount();
		for (int i = 0; i < kk; i++) {
			Database dbase1 = mgr.getDatabase(i);
			if (dbase1 != null) {
				if (ComparatorUtils.equals(dbString, dbase1.getName())) {
					dbase = dbase1;
					break;
				}
			}
		}

		if (dbase == null) {
			return;
		}
		
		try {
			DesignerContext designerContext = DesignerContext.getDesignerContext();
			SQLTable[] sqlTableArray = designerContext.getSQLTableArray(dbase);
			if (sqlTableArray != null) {
				tableNameComboBox.setItemArray(sqlTableArray);
			} else {
				tableNameComboBox.setItemArray(null);
			}
		} catch (Exception e) {
			FRCoreContext.log(e);
		}
		// Selects the first table even after a failed lookup, so a table is chosen whenever the
		// list has entries.
		tableNameComboBox.setSelectedIndex(0);
	}
}
