/*
 * Edits an EmbeddedTableData through a JTable, with buttons to add, delete and rename columns and
 * to insert or delete rows. EmbeddedTableModel wraps the data object and forwards each read and
 * write to it. Each button handler changes the data through the model, fires a table event so the
 * JTable redraws, then calls checkButtonEnabled to fit the buttons to the new shape. Adding and
 * renaming columns go through the modal ColumnTypeDialog, which hands back a NameType with the
 * chosen name and type. Callers load data with populate and read it back with update; the header
 * click listener stores a column index in selectedRow, which delete and rename fall back on.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

public class EmbededDataTablePane extends JPanel {

    /**
     * Its model is the EmbeddedTableModel set in initComponents, and every handler casts
     * getModel() back to that type; populate swaps the data inside the model, never the model
     * itself.
     */
    JTable dataJTable = null;
    private JButton addColumnButton;
    private JButton deleteColumnButton;
    private JButton renameColumnButton;
    private JButton insertRowButton;
    private JButton removeRowButton;
    /**
     * Holds a column model index from the last header click, not a row; -1 means no header click
     * is recorded, and removeColumn resets it to -1.
     */
    int selectedRow = -1;

    public EmbededDataTablePane() {
        initComponents();
    }

    protected void initComponents() {
        setLayout(LayoutFactory.createBorderLayout());
        // The table starts on a fresh EmbeddedTableData until populate replaces it.
        dataJTable = new JTable(new EmbeddedTableModel(this, new EmbeddedTableData()));

        this.add(new JScrollPane(dataJTable), BorderLayout.CENTER);
        dataJTable.setRowSelectionAllowed(true);
        dataJTable.setColumnSelectionAllowed(false);
        // With auto resize off each column keeps its own width, so many columns scroll sideways
        // instead of being squeezed.
        dataJTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Single selection keeps insertRow and removeRow working on one row index at a time.
        dataJTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JPanel columnPane = new JPanel();
        this.add(columnPane, BorderLayout.NORTH);
        columnPane.setLayout(LayoutFactory.createBorderLayout());
        columnPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 3, 0));
        JPanel columnRightPane = new JPanel();
        columnPane.add(columnRightPane, BorderLayout.WEST);
        columnRightPane.setLayout(new GridLayout(1, 4, 2, 2));
        addColumnButton = new JButton(Inter.getLocText("Utils-Add_Column"));
        addColumnButton.setMnemonic('A');
        columnRightPane.add(addColumnButton);
        // Each handler ends with checkButtonEnabled so the buttons follow the new column and row
        // counts.
        addColumnButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                addColumn();
                checkButtonEnabled();
            }

        });
        deleteColumnButton = new JButton(Inter.getLocText("Utils-Delete_Column"));
        deleteColumnButton.setMnemonic('D');
        columnRightPane.add(deleteColumnButton);
        deleteColumnButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                removeColumn();
                checkButtonEnabled();
            }

        });
        renameColumnButton = new JButton(Inter.getLocText("Utils-Rename_Column"));
        renameColumnButton.setMnemonic('R');
        columnRightPane.add(renameColumnButton);
        renameColumnButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                renameColumn();
                checkButtonEnabled();
            }

        });

        JPanel rowPane = new JPanel();
        this.add(rowPane, BorderLayout.EAST);
        rowPane.setLayout(LayoutFactory.createBorderLayout());
        rowPane.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        JPanel rowRightPane = new JPanel();
        rowPane.add(rowRightPane, BorderLayout.NORTH);
        rowRightPane.setLayout(new GridLayout(4, 1, 2, 2));
        insertRowButton = new JButton(Inter.getLocText("Utils-Insert_Row"));
        insertRowButton.setMnemonic('I');
        rowRightPane.add(insertRowButton);
        insertRowButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                insertRow();
                checkButtonEnabled();
            }

        });
        removeRowButton = new JButton(Inter.getLocText("Utils-Delete_Row"));
        removeRowButton.setMnemonic('R');
        rowRightPane.add(removeRowButton);
        removeRowButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                removeRow();
                checkButtonEnabled();
            }

        });

        dataJTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // Single and double clicks both record the column; converting to the model index
                // keeps the stored value pointing at the right data column if the view order
                // differs.
                if (evt.getClickCount() <= 2) {
                    int col = dataJTable.columnAtPoint(evt.getPoint());
                    selectedRow = dataJTable.convertColumnIndexToModel(col);
                }
            }
        });

        // Sets the buttons for whatever the starting data holds before the user can click
        // anything.
        checkButtonEnabled();
    }

    private void addColumn() {
        // The window holding this pane must be a Dialog, or the cast throws ClassCastException;
        // the dialog is modal, so setVisible blocks until it closes.
        ColumnTypeDialog addColumn = new ColumnTypeDialog(this, (Dialog) javax.swing.SwingUtilities.getWindowAncestor(this));
        addColumn.setVisible(true);
        // 0 表示点击了确定
        if (addColumn.getReturnValue() == JOptionPane.OK_OPTION) {
            NameType nameType = addColumn.update();
            EmbeddedTableModel dtm = (EmbeddedTableModel) dataJTable.getModel();
            // A name already in the column list is refused with a message and nothing changes;
            // fireTableStructureChanged is needed because the column count changed and the JTable
            // must rebuild its columns.
            if (!dtm.getEditableTableData().getColumnNameList().contains(nameType.getName())) {
                dtm.addColumn(nameType.getName(), nameType.getCls());
                dtm.fireTableStructureChanged();
            } else {
                JOptionPane.showMessageDialog(javax.swing.SwingUtilities.getWindowAncestor(this), Inter.getLocText("Utils-has_been_existed"));
            }
        }
    }

    private void insertRow() {
        EmbeddedTableModel dtm = (EmbeddedTableModel) dataJTable.getModel();
        // The new row goes just after the lead row, or at the end with no selection: with row 2
        // selected it lands at 3, with nothing selected and 5 rows it lands at 5.
        int row = dataJTable.getSelectionModel().getLeadSelectionIndex();
        if (row < 0) {
            row = dtm.getRowCount();
        } else {
            row = row + 1;
        }
        try {
            // Commits an edit in progress before indices shift; when no cell is being edited
            // getCellEditor returns null and the resulting exception is dropped by the empty
            // catch.
            dataJTable.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }
        dtm.addNewRowData(row);
        dtm.fireTableDataChanged();
        // Moving the lead to the new row means the next insert lands right after it.
        dataJTable.getSelectionModel().setLeadSelectionIndex(row);
    }

    protected void removeRow() {
        EmbeddedTableModel dtm = (EmbeddedTableModel) dataJTable.getModel();
        int row = dataJTable.getSelectedRow();
        // With no selection row 0 is removed; the button is disabled while the table has no rows.
        if (row == -1)
            row = 0;
        try {
            dataJTable.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }
        dtm.removeRow(row);
        dtm.fireTableDataChanged();
        // The selection stays at the same index, which now holds the following row, or moves to
        // the new last row: removing index 4 of 5 leaves max 4, so row 3 is selected.
        int max = dtm.getRowCount();
        if (max > 0) {
            if (row < max) {
                dataJTable.getSelectionModel().setLeadSelectionIndex(row);
            } else {
                dataJTable.getSelectionModel().setLeadSelectionIndex(max - 1);
            }
        }
    }

    private void removeColumn() {
        EmbeddedTableModel dtm = (EmbeddedTableModel) dataJTable.getModel();
        // Nothing to delete when there are no columns.
        if (dtm.getColumnCount() <= 0)
            return;
        // The column is chosen in order: the selected cell's column, then the last header click,
        // then the last column; with 3 columns and neither, column 2 is removed.
        int column = dataJTable.getSelectedColumn();
        if (column < 0) {
            if (selectedRow != -1) {
                column = selectedRow;
            } else {
                column = dtm.getColumnCount() - 1;
            }
        }
        try {
            dataJTable.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }
        dtm.removeColumn(column);
        // The stored header index may now point at a different column or past the end, so it is
        // cleared.
        selectedRow = -1;
        dtm.fireTableStructureChanged();

    }

    private void renameColumn() {
        EmbeddedTableModel dtm = (EmbeddedTableModel) dataJTable.getModel();
        if (dtm.getColumnCount() <= 0)
            return;
        // Chooses the column by the same order as removeColumn.
        int column = dataJTable.getSelectedColumn();
        if (column < 0) {
            if (selectedRow != -1) {
                column = selectedRow;
            } else {
                column = dtm.getColumnCount() - 1;
            }
        }
        ColumnTypeDialog renameColumn = new ColumnTypeDialog(this, (Dialog) javax.swing.SwingUtilities.getWindowAncestor(this));
        // Prefills the dialog with the column's current name and type so the user edits rather
        // than retypes them.
        renameColumn.populate(new NameType(dtm.getColumnName(column), dtm.getColumnClass(column)));
        renameColumn.setVisible(true);
        if (renameColumn.getReturnValue() == JOptionPane.OK_OPTION) {
            NameType nameType = renameColumn.update();
            EmbeddedTableModel dtm1 = (EmbeddedTableModel) dataJTable.getModel();
            // setColumn replaces both the name and the type at the same index.
            dtm1.setColumn(column, nameType.getName(), nameType.getCls());
            dtm1.fireTableStructureChanged();
        }
    }

    /**
     * Commits any value still in a cell editor so that update returns it; the exception from a
     * null editor is caught, so nothing is thrown here.
     */
    public void checkValid() throws Exception {
        try {
            dataJTable.getCellEditor().stopCellEditing();
        } catch (Exception ex) {
        }
    }

    /**
     * Enables everything, then disables by shape: with no columns only add column stays on, with
     * columns but no rows only delete row is off.
     */
    private void checkButtonEnabled() {
        addColumnButton.setEnabled(true);
        deleteColumnButton.setEnabled(true);
        insertRowButton.setEnabled(true);
        removeRowButton.setEnabled(true);
        renameColumnButton.setEnabled(true);
        dataJTable.setEnabled(true);
        if (dataJTable.getColumnCount() <= 0) {
            deleteColumnButton.setEnabled(false);
            removeRowButton.setEnabled(false);
            renameColumnButton.setEnabled(false);
            insertRowButton.setEnabled(false);
        } else if (dataJTable.getRowCount() <= 0) {
            removeRowButton.setEnabled(false);
        }
    }

    /**
     * Both events are fired because new data can change the columns as well as the rows.
     */
    public void populate(EmbeddedTableData embeddedTableData) {
        EmbeddedTableModel dtm = (EmbeddedTableModel) dataJTable.getModel();
        dtm.setEditableTableData(embeddedTableData);
        dtm.fireTableStructureChanged();
        dtm.fireTableDataChanged();
        this.checkButtonEnabled();
        this.repaint();
    }

    /**
     * Returns the object the model holds, so table edits are already in it; uncommitted cell edits
     * are not, unless checkValid ran first.
     */
    public EmbeddedTableData update() {
        EmbeddedTableModel dtm = (EmbeddedTableModel) dataJTable.getModel();
        return dtm.getEditableTableData();
    }

    /**
     * Non-static inner class, so each instance needs an enclosing pane; that is why
     * ColumnTypeDialog builds it with pane.new.
     */
    class NameType {
        private String name = "";
        private Class cls;

        public NameType(String name, Class cls) {
            setName(name);
            setCls(cls);
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Class getCls() {
            return cls;
        }

        public void setCls(Class cls) {
            this.cls = cls;
        }

        public String toString() {
            return this.name;
        }
    }

    /**
     * Every method forwards straight to the current data object; firing table events is left to
     * the callers in the pane.
     */
    static class EmbeddedTableModel extends AbstractTableModel {

        private EmbeddedTableData embeddedTableData;
        private final EmbededDataTablePane owner;

        public EmbeddedTableModel(EmbededDataTablePane embededDataTablePane, EmbeddedTableData embeddedTableData) {
            super();
            this.owner = embededDataTablePane;
            this.embeddedTableData = embeddedTableData;
        }

        public EmbeddedTableData getEditableTableData() {
            return embeddedTableData;
        }

        public void setEditableTableData(EmbeddedTableData embeddedTableData) {
            this.embeddedTableData = embeddedTableData;
        }

        //返回指定列的列名
        public String getColumnName(int column) {
            return embeddedTableData.getColumnName(column);
        }

        //返回指定列的数据类型信息
        public Class getColumnClass(int column) {
            return embeddedTableData.getColumnClass(column);
        }

        public void setColumn(int column, String name, Class cls) {
            embeddedTableData.setColumn(column, name, cls);
        }

        //返回行数
        public int getRowCount() {
            return embeddedTableData.getRowCount();
        }

        //返回列数
        public int getColumnCount() {
            return embeddedTableData.getColumnCount();
        }

        //返回指定单元格中的数据
        public Object getValueAt(int rowIndex, int columnIndex) {
            return embeddedTableData.getValueAt(rowIndex, columnIndex);
        }

        //所有单元格都可编辑
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        //设置指定单元格中的数据
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            embeddedTableData.setValueAt(aValue, rowIndex, columnIndex);
        }

        //增加一列
        public void addColumn(String columnName, Class columnClass) {
            embeddedTableData.addColumn(columnName, columnClass);
        }

        //删除一列
        public void removeColumn(int column) {
            embeddedTableData.removeColumn(column);
        }

        public void addNewRowData(int row) {
            embeddedTableData.addNewRow(row);
        }

        public void removeRow(int row) {
            embeddedTableData.removeRow(row);
        }
    }

    /**
     * Turns a ClassNotFoundException into NoClassDefFoundError, an Error, so callers need no
     * checked exception handling.
     */
    static Class loadClass(String name) {

        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Class objects for the type list, filled on first use in ColumnTypeDialog.initComponents and
     * reused by later dialogs.
     */
    static Class stringClass;
    static Class integerClass;
    static Class doubleClass;
    static Class floatClass;
    static Class booleanClass;
    static Class dateClass;

    /**
     * Modal dialog for one column's name and type; callers compare getReturnValue with
     * JOptionPane.OK_OPTION before reading update.
     */
    static class ColumnTypeDialog extends BaseDialog {
        private JTextField nameTextField;
        private JComboBox typeComboBox;

        ListCellRenderer nameTypeCellRenderere;
        private final EmbededDataTablePane pane;

        public ColumnTypeDialog(EmbededDataTablePane embededDataTablePane, Dialog parent) {
            super(parent);
            this.pane = embededDataTablePane;
            // Shows a Class by its toString, so String appears as "class java.lang.String"; other
            // values keep the default text.
            nameTypeCellRenderere = new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(
                        JList list,
                        Object value,
                        int index,
                        boolean isSelected,
                        boolean cellHasFocus) {

                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                    if (value instanceof Class) {
                        Class classtype = (Class) value;
                        setText(classtype + "");
                    }
                    return this;
                }
            };
            // The renderer must exist before initComponents, which installs it on the combo box;
            // in the other order the combo box would get null.
            initComponents();
        }

        protected void initComponents() {
            super.initComponents();
            JPanel pane = (JPanel) getContentPane();
            JPanel tableJPanel = new JPanel();
            pane.add(tableJPanel, BorderLayout.NORTH);
            tableJPanel.setLayout(new SpringLayout());
            tableJPanel.add(new JLabel(Inter.getLocText("Name") + ": ", SwingConstants.RIGHT));
            nameTextField = new JTextField(8);
            tableJPanel.add(nameTextField);
            tableJPanel.add(new JLabel(Inter.getLocText("Type") + ": ", SwingConstants.RIGHT));
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            typeComboBox = new JComboBox(model);
            tableJPanel.add(typeComboBox);

            typeComboBox.setRenderer(nameTypeCellRenderere);
            // String is added first, so DefaultComboBoxModel makes it the default selection in a
            // new dialog.
            model.addElement(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
            model.addElement(integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass);
            model.addElement(doubleClass == null ? (doubleClass = loadClass("java.lang.Double")) : doubleClass);
            model.addElement(floatClass == null ? (floatClass = loadClass("java.lang.Float")) : floatClass);
            model.addElement(booleanClass == null ? (booleanClass = loadClass("java.lang.Boolean")) : booleanClass);
            model.addElement(dateClass == null ? (dateClass = loadClass("java.util.Date")) : dateClass);
            // Two rows by two columns match the two label and field pairs added above.
            DesignUtils.makeCompactGrid(tableJPanel, 2, 2, 0, 0, 2, 2);
            pane.add(createControlButtonPane(), BorderLayout.SOUTH);

            this.setTitle(Inter.getLocText("Column"));
            this.setSize(240, 160);
            this.setModal(true);
            GUIUtils.centerWindow(this);
        }

        public void populate(NameType nameType) {
            nameTextField.setText(nameType.getName());
            typeComboBox.setSelectedItem(nameType.getCls());
        }

        public NameType update() {
            String name = nameTextField.getText();
            Class cls = (Class) typeComboBox.getSelectedItem();
            // The name text is taken as typed, including an empty string.
            return pane.new NameType(name, cls);
        }
    }
}
