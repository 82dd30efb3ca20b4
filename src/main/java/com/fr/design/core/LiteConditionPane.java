/*
 * Holds a list of JoinConditions in a JList model and a single editor that builds or shows one
 * entry at a time. The editor has two cards, a comparison (operator plus value, with a column
 * choice when hasColumn is set) and a formula text, switched by the kind radio buttons.
 * createJoinCondition reads the editor into a new entry, and showJoinCondition writes an entry
 * back into it. Selecting a list entry loads it into the editor, Add appends and selects a new
 * entry, and Modify replaces the selected one. populate fills the list from a condition, and
 * update wraps the entries in a new ListCondition.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.base.core.NameDisplayName;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.Condition;
import com.fr.data.condition.FormulaCondition;
import com.fr.data.condition.JoinCondition;
import com.fr.data.condition.ListCondition;
import com.fr.data.condition.ObjectCondition;
import com.fr.data.core.Compare;
import com.fr.data.core.define.SelectionColumn;
import com.fr.design.gui2.core.FormulaDialog;
import com.fr.report.Report;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ReportCoreConstants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Edits a list of conditions joined by "and"/"or". Each condition is a comparison (of a table
 * column when the pane has columns, else of the current value) or a formula. Pick a list entry
 * to load it into the editor; Add and Modify write the editor back.
 */
public class LiteConditionPane extends JPanel {
	/**
	 * Passed to the formula dialog when that dialog opens, so the value is read at click time;
	 * setReport can change it after construction.
	 */
	private Report report;
	/**
	 * Fixed at construction. It decides both whether the column combo box is shown and whether
	 * comparisons become CommonConditions on a column or ObjectConditions.
	 */
	private boolean hasColumn;
	private JRadioButton commonRadioButton = new JRadioButton(Inter.getLocText("Common"), true);
	private JRadioButton formulaRadioButton = new JRadioButton(Inter.getLocText("Formula"));
	private JComboBox columnComboBox = new JComboBox();
	private JComboBox opComboBox = new JComboBox();
	private ConditionValuePane conditionValuePane = new ConditionValuePane();
	private JTextField formulaTextField = new JTextField(24);
	private JRadioButton andRadioButton = new JRadioButton(Inter.getLocText("And"), true);
	private JRadioButton orRadioButton = new JRadioButton(Inter.getLocText("Or"));
	private JList conditionList = new JList(new DefaultListModel());
	private CardLayout cardLayout = new CardLayout();
	private JPanel editCardPane = new JPanel(cardLayout);

	/**
	 * @param hasColumn whether comparisons are of a table column (chosen from populateColumns)
	 */
	public LiteConditionPane(Report report, boolean hasColumn) {
		this.report = report;
		this.hasColumn = hasColumn;
		this.setLayout(new BorderLayout(0, 4));

		JPanel editPane = new JPanel(new BorderLayout(0, 2));
		editPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Condition")));
		JPanel kindPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		ButtonGroup kindGroup = new ButtonGroup();
		kindGroup.add(commonRadioButton);
		kindGroup.add(formulaRadioButton);
		kindPane.add(commonRadioButton);
		kindPane.add(formulaRadioButton);
		editPane.add(kindPane, BorderLayout.NORTH);

		JPanel commonPane = new JPanel(new BorderLayout(4, 0));
		JPanel opPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		if (hasColumn) {
			opPane.add(columnComboBox);
		}
		// Each int from EQUALS through NOT_IN inclusive is listed as an Integer item;
		// showJoinCondition later selects one by an equal Integer.
		for (int op = Compare.EQUALS; op <= Compare.NOT_IN; op++) {
			opComboBox.addItem(new Integer(op));
		}
		opComboBox.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof Integer) {
					// The label is the trimmed text of a Compare with that operator and an empty
					// value.
					setText(ReportCoreConstants.conditionToString(new Compare(((Integer) value).intValue(), "")).trim());
				}
				return this;
			}
		});
		opPane.add(opComboBox);
		commonPane.add(opPane, BorderLayout.WEST);
		commonPane.add(conditionValuePane, BorderLayout.CENTER);
		editCardPane.add(commonPane, "COMMON");

		JPanel formulaPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		formulaPane.add(formulaTextField);
		JButton formulaButton = new JButton("...");
		formulaPane.add(formulaButton);
		editCardPane.add(formulaPane, "FORMULA");
		editPane.add(editCardPane, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 2));
		ButtonGroup joinGroup = new ButtonGroup();
		joinGroup.add(andRadioButton);
		joinGroup.add(orRadioButton);
		buttonPane.add(andRadioButton);
		buttonPane.add(orRadioButton);
		JButton addButton = new JButton(Inter.getLocText("Add"));
		JButton modifyButton = new JButton(Inter.getLocText("Modify"));
		JButton removeButton = new JButton(Inter.getLocText("Remove"));
		buttonPane.add(addButton);
		buttonPane.add(modifyButton);
		buttonPane.add(removeButton);
		editPane.add(buttonPane, BorderLayout.SOUTH);
		this.add(editPane, BorderLayout.NORTH);
		this.add(new JScrollPane(conditionList), BorderLayout.CENTER);

		// The card follows the kind radio buttons on user clicks; code that selects a radio button
		// directly has to show the card itself, as showJoinCondition does.
		ActionListener kindListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cardLayout.show(editCardPane, formulaRadioButton.isSelected() ? "FORMULA" : "COMMON");
			}
		};
		commonRadioButton.addActionListener(kindListener);
		formulaRadioButton.addActionListener(kindListener);
		formulaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FormulaDialog dlg = FormulaDialog.showWindow(SwingUtilities.getWindowAncestor(LiteConditionPane.this));
				dlg.populate(LiteConditionPane.this.report, new Formula(formulaTextField.getText()));
				dlg.setVisible(true);
				if (dlg.getReturnValue() == JOptionPane.OK_OPTION) {
					formulaTextField.setText(dlg.update().getContent());
				}
			}
		});
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultListModel model = (DefaultListModel) conditionList.getModel();
				// Selecting the appended entry fires the selection listener, which loads that
				// entry back into the editor.
				model.addElement(createJoinCondition());
				conditionList.setSelectedIndex(model.getSize() - 1);
			}
		});
		modifyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = conditionList.getSelectedIndex();
				if (index >= 0) {
					((DefaultListModel) conditionList.getModel()).set(index, createJoinCondition());
				}
			}
		});
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int index = conditionList.getSelectedIndex();
				if (index >= 0) {
					((DefaultListModel) conditionList.getModel()).remove(index);
				}
			}
		});
		// Only JoinCondition values are loaded; a cleared selection gives null and leaves the
		// editor as it was.
		conditionList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (conditionList.getSelectedValue() instanceof JoinCondition) {
					showJoinCondition((JoinCondition) conditionList.getSelectedValue());
				}
			}
		});
	}

	/**
	 * CellHighlightPane uses this to point the formula dialog at the report being edited.
	 */
	void setReport(Report report) {
		this.report = report;
	}

	/**
	 * The table columns a comparison can be of.
	 */
	public void populateColumns(NameDisplayName[] columns) {
		columnComboBox.removeAllItems();
		for (int i = 0; columns != null && i < columns.length; i++) {
			columnComboBox.addItem(columns[i]);
		}
	}

	/**
	 * Builds a new entry from the editor's current state. The join is 1 when Or is selected and 0
	 * for And, the same codes that showJoinCondition reads.
	 */
	private JoinCondition createJoinCondition() {
		Condition condition;
		if (formulaRadioButton.isSelected()) {
			String text = formulaTextField.getText();
			// A formula gets a leading "=" when its trimmed text lacks one: "SUM(A1)" becomes
			// "=SUM(A1)", while " =A1" is kept as typed, space included.
			condition = new FormulaCondition(new Formula(text.trim().startsWith("=") ? text : "=" + text));
		} else {
			Compare compare = new Compare(((Integer) opComboBox.getSelectedItem()).intValue(), conditionValuePane.update());
			if (hasColumn) {
				Object column = columnComboBox.getSelectedItem();
				// Column items come from populateColumns, and their name, not their display name,
				// goes into the condition. Any other selected item is cast to String, and no
				// selection gives a null name.
				String name = column instanceof NameDisplayName ? ((NameDisplayName) column).getName() : (String) column;
				condition = new CommonCondition(new SelectionColumn(name), compare);
			} else {
				condition = new ObjectCondition(compare);
			}
		}
		return new JoinCondition(orRadioButton.isSelected() ? 1 : 0, condition);
	}

	/**
	 * Writes an entry into the editor: the join radio button, then either the formula text or the
	 * operator and value, plus the matching column for a CommonCondition.
	 */
	private void showJoinCondition(JoinCondition joinCondition) {
		(joinCondition.getJoin() == 0 ? andRadioButton : orRadioButton).setSelected(true);
		Condition condition = joinCondition.getLiteCondition();
		Compare compare = null;
		if (condition instanceof FormulaCondition) {
			formulaRadioButton.setSelected(true);
			Formula formula = ((FormulaCondition) condition).getFormula();
			formulaTextField.setText(formula == null ? "" : formula.getContent());
		} else if (condition instanceof CommonCondition) {
			compare = ((CommonCondition) condition).getCompare();
			SelectionColumn column = ((CommonCondition) condition).getSelectionColumn();
			// Columns are matched by name; when none matches, the combo box keeps its earlier
			// selection.
			for (int i = 0; column != null && i < columnComboBox.getItemCount(); i++) {
				if (((NameDisplayName) columnComboBox.getItemAt(i)).getName().equals(column.getName())) {
					columnComboBox.setSelectedIndex(i);
				}
			}
		} else if (condition instanceof ObjectCondition) {
			compare = ((ObjectCondition) condition).getCompare();
		}
		// Comparisons of either kind switch to the common radio button and show their operator and
		// value; a formula entry keeps the formula radio button selected.
		if (compare != null) {
			commonRadioButton.setSelected(true);
			opComboBox.setSelectedItem(new Integer(compare.getOp()));
			conditionValuePane.populate(compare.getValue());
		}
		// Needed because setSelected on a radio button does not fire its action listener, so the
		// card would otherwise stay on the previous kind.
		cardLayout.show(editCardPane, formulaRadioButton.isSelected() ? "FORMULA" : "COMMON");
	}

	/**
	 * A list condition shows its entries; any other condition shows as the only entry.
	 */
	public void populate(Condition condition) {
		DefaultListModel model = (DefaultListModel) conditionList.getModel();
		model.clear();
		if (condition instanceof ListCondition) {
			ListCondition listCondition = (ListCondition) condition;
			for (int i = 0; i < listCondition.getJoinConditionCount(); i++) {
				model.addElement(listCondition.getJoinCondition(i));
			}
		} else if (condition != null) {
			// A single non-list condition becomes one entry with join 0 (And).
			model.addElement(new JoinCondition(0, condition));
		}
		// Selecting the first entry loads it into the editor through the selection listener; an
		// empty list leaves the editor untouched.
		if (model.getSize() > 0) {
			conditionList.setSelectedIndex(0);
		}
	}

	/**
	 * The entries as a list condition (an empty one accepts everything).
	 */
	public Condition update() {
		// A new ListCondition is built on every call, with the entries added in list order.
		ListCondition listCondition = new ListCondition();
		DefaultListModel model = (DefaultListModel) conditionList.getModel();
		for (int i = 0; i < model.getSize(); i++) {
			listCondition.addJoinCondition((JoinCondition) model.get(i));
		}
		return listCondition;
	}
}
