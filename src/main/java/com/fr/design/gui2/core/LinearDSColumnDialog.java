/*
 * Provides a modal dialog that edits a data column cell through one pane per requested type, shown
 * as tabs or, when only one type is asked for, as a single pane. populate must run before either
 * update: it stores the cell and hands every pane the cell's data column and expansion attributes,
 * or fresh ones when the cell has none. update() writes the panes into a clone of the cell's
 * column and returns it, while update(CellElement) writes into the cell's own column. In both
 * cases the expansion settings go into the cell's own attributes. Each pane sets its own fields of
 * the column, so the order in which panes write does not change the result.
 */
package com.fr.design.gui2.core;

import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.data.TableData;
import com.fr.data.util.SortOrder;
import com.fr.design.core.ConditionParentPane;
import com.fr.design.core.LiteConditionPane;
import com.fr.design.core.SortOrderComboBox;
import com.fr.design.core.properties.SettingDataPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.Report;
import com.fr.report.cellElement.CellExpandAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.painter.core.Column;
import com.fr.report.painter.core.DSColumn;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Edits a data column cell: its table data column, expansion (direction and data setting),
 * parent cells, filter and other settings (sort and result formula), each on a tab. The dialogs
 * of the single settings show one of these tabs.
 */
public class LinearDSColumnDialog extends BaseDialog {
	/**
	 * Pane types; each value also indexes the titles array in initComponents, so the two must keep
	 * the same order and values must stay within 0 to 4.
	 */
	protected static final int DATA = 0, EXPAND = 1, OWNER = 2, CONDITIONS = 3, OTHER = 4;

	private Report report;
	/**
	 * Cell from the last populate; update() reads it to choose what to clone, and it is null
	 * before any populate.
	 */
	private CellElement cellElement;
	/**
	 * One pane per requested type, in tab order.
	 */
	private DSColumnPane[] panes;

	/**
	 * Full dialog with all five tabs, in the order of the constants.
	 */
	public LinearDSColumnDialog(Frame parent, Report report) {
		this(parent, report, new int[]{DATA, EXPAND, OWNER, CONDITIONS, OTHER});
	}

	public LinearDSColumnDialog(Dialog parent, Report report) {
		this(parent, report, new int[]{DATA, EXPAND, OWNER, CONDITIONS, OTHER});
	}

	/**
	 * Subclasses pass a subset of types; a single type shows that pane alone, without tabs and
	 * titled after it.
	 */
	protected LinearDSColumnDialog(Frame parent, Report report, int[] paneTypes) {
		super(parent);
		initComponents(report, paneTypes);
	}

	protected LinearDSColumnDialog(Dialog parent, Report report, int[] paneTypes) {
		super(parent);
		initComponents(report, paneTypes);
	}

	private void initComponents(Report report, int[] paneTypes) {
		super.initComponents();
		this.report = report;
		JPanel contentPane = (JPanel) getContentPane();
		panes = new DSColumnPane[paneTypes.length];
		String[] titles = {"Data", "Expand", "Follow", "Filter", "Other"};
		JTabbedPane tabbedPane = new JTabbedPane();
		for (int i = 0; i < paneTypes.length; i++) {
			panes[i] = createPane(paneTypes[i]);
			// The title is looked up by type, not by position: type OWNER (2) gets "Follow"
			// wherever it sits.
			tabbedPane.addTab(Inter.getLocText(titles[paneTypes[i]]), panes[i]);
		}
		// With one type, adding panes[0] here moves it out of the tab pane, since a Swing
		// component has only one parent.
		contentPane.add(paneTypes.length == 1 ? panes[0] : wrap(tabbedPane), BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		this.setTitle(Inter.getLocText(paneTypes.length == 1 ? titles[paneTypes[0]] : "ExpandD-Data_Column"));
		this.setModal(true);
		// The size is set before centering, so the position is computed from the final size.
		this.setSize(520, 420);
		GUIUtils.centerWindow(this);
	}

	private static JPanel wrap(JTabbedPane tabbedPane) {
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(tabbedPane, BorderLayout.CENTER);
		return pane;
	}

	/**
	 * Any value other than DATA, EXPAND, OWNER and CONDITIONS yields the other-settings pane.
	 */
	private DSColumnPane createPane(int type) {
		switch (type) {
			case DATA:
				return new DataPane();
			case EXPAND:
				return new ExpandPane();
			case OWNER:
				return new OwnerPane();
			case CONDITIONS:
				return new ConditionsPane();
			default:
				return new OtherPane();
		}
	}

	/**
	 * Shows the settings of the cell (a cell without a data column shows a new one).
	 */
	public void populate(Report report, CellElement cellElement) {
		this.report = report;
		this.cellElement = cellElement;
		// A null cell or one holding another kind of value gets a fresh column, so the panes show
		// defaults; the cell itself is not changed here.
		DSColumn dsColumn = cellElement != null && cellElement.getValue() instanceof DSColumn
				? (DSColumn) cellElement.getValue() : new DSColumn();
		// The fresh attributes are not stored in the cell; the private update does that when the
		// settings are written.
		CellExpandAttr expandAttr = cellElement == null || cellElement.getCellExpandAttr() == null
				? new CellExpandAttr() : cellElement.getCellExpandAttr();
		for (int i = 0; i < panes.length; i++) {
			panes[i].populate(report, dsColumn, expandAttr);
		}
	}

	/**
	 * Gives the cell populated last its expansion settings and returns a new data column with the
	 * column settings, so the cell's old value stays as it was.
	 */
	public Object update() {
		DSColumn dsColumn;
		// Cloning keeps the cell's value untouched; if cloning fails, a fresh column is used,
		// which loses any settings not on the shown tabs.
		try {
			dsColumn = (DSColumn) (cellElement != null && cellElement.getValue() instanceof DSColumn
					? ((DSColumn) cellElement.getValue()).clone() : new DSColumn());
		} catch (CloneNotSupportedException e) {
			FRCoreContext.log(e);
			dsColumn = new DSColumn();
		}
		// The expansion settings still go into the cell's own attributes, not into a copy.
		update(dsColumn, cellElement);
		return dsColumn;
	}

	/**
	 * Writes the settings of the shown tabs into the cell, giving it a data column when it has
	 * none.
	 */
	public void update(CellElement cellElement) {
		// Any other value, such as plain text, is replaced by an empty data column before the
		// panes write into it.
		if (!(cellElement.getValue() instanceof DSColumn)) {
			cellElement.setValue(new DSColumn());
		}
		update((DSColumn) cellElement.getValue(), cellElement);
	}

	/**
	 * Shared by both public updates. With a null cell (update() before populate, or after populate
	 * with null), the panes write their expansion settings into a discarded object, so only the
	 * column receives changes.
	 */
	private void update(DSColumn dsColumn, CellElement cellElement) {
		CellExpandAttr expandAttr = null;
		if (cellElement != null) {
			if (cellElement.getCellExpandAttr() == null) {
				cellElement.setCellExpandAttr(new CellExpandAttr());
			}
			expandAttr = cellElement.getCellExpandAttr();
		}
		for (int i = 0; i < panes.length; i++) {
			panes[i].update(dsColumn, expandAttr == null ? new CellExpandAttr() : expandAttr);
		}
	}

	/**
	 * A tab of the dialog; it reads and writes one part of a data column cell.
	 */
	abstract static class DSColumnPane extends JPanel {
		/**
		 * Leaves 4 pixels between the border regions and 4 pixels of empty border on each side.
		 */
		DSColumnPane() {
			super(new BorderLayout(0, 4));
			setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		}

		abstract void populate(Report report, DSColumn dsColumn, CellExpandAttr expandAttr);

		abstract void update(DSColumn dsColumn, CellExpandAttr expandAttr);
	}

	/**
	 * The table data (the report's, then the global ones) and its column.
	 */
	static class DataPane extends DSColumnPane {
		private JComboBox dsComboBox = new JComboBox();
		private JComboBox columnComboBox = new JComboBox();
		/**
		 * Report from the last populate, read by the listener below; while it is null the column
		 * list stays empty.
		 */
		private Report report;

		DataPane() {
			columnComboBox.setEditable(true);
			JPanel pane = new JPanel(new GridLayout(2, 2, 4, 4));
			pane.add(new JLabel(Inter.getLocText("Datasource") + ":"));
			pane.add(dsComboBox);
			pane.add(new JLabel(Inter.getLocText("Column") + ":"));
			pane.add(columnComboBox);
			add(pane, BorderLayout.NORTH);
			// Also fires while populate refills and selects the data source, so the column list
			// always follows the selected table data. The editable column box keeps the previous
			// column even when the new list lacks it.
			dsComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object column = columnComboBox.getSelectedItem();
					columnComboBox.removeAllItems();
					// A column carrying only the table data name, used solely as the key for the
					// column lookup.
					DSColumn col = new DSColumn();
					col.setDSName((String) dsComboBox.getSelectedItem());
					NameDisplayName[] names = report == null ? new NameDisplayName[0] : GUICoreUtils.getSelectedColumnNameDisplayNames(report, col);
					for (int i = 0; i < names.length; i++) {
						columnComboBox.addItem(names[i].getName());
					}
					columnComboBox.setSelectedItem(column);
				}
			});
		}

		void populate(Report report, DSColumn dsColumn, CellExpandAttr expandAttr) {
			this.report = report;
			// Insertion order puts the report's names before the global ones and drops repeats, so
			// a name defined in both appears once, in the report's position.
			Set names = new LinkedHashSet();
			for (Iterator it = report == null ? null : report.getTableDataNameIterator(); it != null && it.hasNext();) {
				names.add(it.next());
			}
			for (Iterator it = FRContext.getFRContext().getDatasourceManager().getTableDataNameIterator(); it.hasNext();) {
				names.add(it.next());
			}
			// The stored name is added even when it is no longer defined, so it can still be
			// selected.
			if (dsColumn.getDSName() != null) {
				names.add(dsColumn.getDSName());
			}
			dsComboBox.removeAllItems();
			for (Iterator it = names.iterator(); it.hasNext();) {
				dsComboBox.addItem(it.next());
			}
			dsComboBox.setSelectedItem(dsColumn.getDSName());
			// The data source is selected first, so its listener has rebuilt the column list
			// before the stored column name is selected.
			columnComboBox.setSelectedItem(dsColumn.getColumn() == null ? null : Column.getColumnName(dsColumn.getColumn()));
		}

		void update(DSColumn dsColumn, CellExpandAttr expandAttr) {
			dsColumn.setDSName((String) dsComboBox.getSelectedItem());
			Object column = columnComboBox.getSelectedItem();
			// A null or empty entry leaves the column's existing column unchanged.
			if (column != null && column.toString().length() > 0) {
				dsColumn.setColumn(Column.createColumn(column.toString()));
			}
		}
	}

	/**
	 * The expansion direction and how the data is set out (group, list, summary).
	 */
	static class ExpandPane extends DSColumnPane {
		/**
		 * A button's index is the direction value it stores in update.
		 */
		private JRadioButton[] directionButtons = {new JRadioButton(Inter.getLocText("ExpandD-Top_to_Bottom")),
			new JRadioButton(Inter.getLocText("ExpandD-Left_to_Right")), new JRadioButton(Inter.getLocText("ExpandD-Not_Expand"))};
		private SettingDataPane settingDataPane = new SettingDataPane();
		/**
		 * Type the data setting pane reported right after populate, or -1 when it reported none.
		 */
		private int shownType;
		private Object shownFunction;

		ExpandPane() {
			JPanel directionPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
			directionPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ExpandD-Expand_Direction")));
			ButtonGroup group = new ButtonGroup();
			for (int i = 0; i < directionButtons.length; i++) {
				group.add(directionButtons[i]);
				directionPane.add(directionButtons[i]);
			}
			add(directionPane, BorderLayout.NORTH);
			JPanel dataPane = new JPanel(new BorderLayout());
			dataPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("BindColumn-Setting_Data")));
			dataPane.add(settingDataPane, BorderLayout.NORTH);
			add(dataPane, BorderLayout.CENTER);
		}

		void populate(Report report, DSColumn dsColumn, CellExpandAttr expandAttr) {
			// Clamps out-of-range directions: 5 selects button 2 and -1 selects button 0.
			directionButtons[Math.max(0, Math.min(2, expandAttr.getDirection()))].setSelected(true);
			// the data setting pane edits a copy, read back in update
			CellElement copy = new CellElement(0, 0);
			try {
				copy.setValue(dsColumn.clone());
				copy.setCellExpandAttr((CellExpandAttr) expandAttr.clone());
			} catch (CloneNotSupportedException e) {
				FRCoreContext.log(e);
			}
			settingDataPane.setValue(copy);
			// the pane shows a type it does not offer as its first one: only a change is written; the
			// function is written when it is not the column's own
			DSColumn shown = settingDataPane.getValue();
			shownType = shown == null ? -1 : shown.getType();
			// The column's own function object, later compared by identity rather than by equals.
			shownFunction = dsColumn.getDataFunction();
		}

		void update(DSColumn dsColumn, CellExpandAttr expandAttr) {
			// If no button is selected, the direction stays unchanged.
			for (int i = 0; i < directionButtons.length; i++) {
				if (directionButtons[i].isSelected()) {
					expandAttr.setDirection(i);
				}
			}
			DSColumn edited = settingDataPane.getValue();
			if (edited == null) {
				return;
			}
			// If the user left the shown type alone, the column keeps its own type, even when the
			// pane displayed a different one.
			if (edited.getType() != shownType) {
				dsColumn.setType(edited.getType());
			}
			// Any different function object is written, even if it is equal in content.
			if (edited.getDataFunction() != shownFunction) {
				dsColumn.setDataFunction(edited.getDataFunction());
			}
			// The group calculator is written on every update, changed or not.
			dsColumn.setGroupCalculator(edited.getGroupCalculator());
		}
	}

	/**
	 * The left and up parent cells.
	 */
	static class OwnerPane extends DSColumnPane {
		private ConditionParentPane conditionParentPane = new ConditionParentPane();

		OwnerPane() {
			add(conditionParentPane, BorderLayout.NORTH);
		}

		/**
		 * The parent cell settings live in the expansion attributes, so they are written to the
		 * cell and not to the column.
		 */
		void populate(Report report, DSColumn dsColumn, CellExpandAttr expandAttr) {
			conditionParentPane.populate(expandAttr);
		}

		void update(DSColumn dsColumn, CellExpandAttr expandAttr) {
			conditionParentPane.update(expandAttr);
		}
	}

	/**
	 * The filter on the rows of the table data, and whether rows are selected again regardless of
	 * the parent cells.
	 */
	static class ConditionsPane extends DSColumnPane {
		private LiteConditionPane liteConditionPane;
		private JCheckBox reselectCheckBox = new JCheckBox(Inter.getLocText("BindColumn-Reselect"));

		ConditionsPane() {
			add(reselectCheckBox, BorderLayout.SOUTH);
		}

		/**
		 * The condition pane is built anew on each populate because it takes the report; the old
		 * one is removed first so only one occupies the center.
		 */
		void populate(Report report, DSColumn dsColumn, CellExpandAttr expandAttr) {
			if (liteConditionPane != null) {
				remove(liteConditionPane);
			}
			liteConditionPane = new LiteConditionPane(report, true);
			// Offers the columns of the column's table data; with no report the pane receives
			// null.
			liteConditionPane.populateColumns(report == null ? null : GUICoreUtils.getSelectedColumnNameDisplayNames(report, dsColumn));
			liteConditionPane.populate(dsColumn.getLiteCondition());
			add(liteConditionPane, BorderLayout.CENTER);
			reselectCheckBox.setSelected(dsColumn.isReselect());
		}

		void update(DSColumn dsColumn, CellExpandAttr expandAttr) {
			// Before any populate there is no condition pane, and the filter is left as it was.
			if (liteConditionPane != null) {
				dsColumn.setLiteCondition(liteConditionPane.update());
			}
			dsColumn.setReselect(reselectCheckBox.isSelected());
		}
	}

	/**
	 * The sort order with its sort formula, and the formula giving the shown value ($$$ is the
	 * value itself).
	 */
	static class OtherPane extends DSColumnPane {
		private SortOrderComboBox sortOrderComboBox = new SortOrderComboBox();
		private JTextField sortFormulaField = new JTextField(20);
		private JTextField resultFormulaField = new JTextField(20);

		OtherPane() {
			JPanel pane = new JPanel(new GridLayout(3, 2, 4, 4));
			pane.add(new JLabel(Inter.getLocText("Sort") + ":"));
			pane.add(sortOrderComboBox);
			pane.add(new JLabel(Inter.getLocText("BindColumn-Sort_Formula") + ":"));
			pane.add(sortFormulaField);
			pane.add(new JLabel(Inter.getLocText("BindColumn-Result_Formula") + ":"));
			pane.add(resultFormulaField);
			add(pane, BorderLayout.NORTH);
		}

		void populate(Report report, DSColumn dsColumn, CellExpandAttr expandAttr) {
			sortOrderComboBox.setSortOrder(new SortOrder(dsColumn.getOrder()));
			// Missing formulas are shown as empty text.
			sortFormulaField.setText(dsColumn.getSortFormula() == null ? "" : dsColumn.getSortFormula().getContent());
			resultFormulaField.setText(dsColumn.getFormula() == null ? "" : dsColumn.getFormula().getContent());
		}

		void update(DSColumn dsColumn, CellExpandAttr expandAttr) {
			dsColumn.setOrder(sortOrderComboBox.getSortOrder().getOrder());
			String sort = sortFormulaField.getText().trim();
			// A blank sort formula clears the stored one.
			dsColumn.setSortFormula(sort.length() == 0 ? null : new Formula(sort));
			String result = resultFormulaField.getText().trim();
			// A blank result formula becomes "$$$", so the column always ends up with a result
			// formula, and that formula's reserve-execute flag is always false.
			Formula formula = new Formula(result.length() == 0 ? "$$$" : result);
			formula.setReserveExecute(false);
			dsColumn.setFormula(formula);
		}
	}
}
