/*
 * Modal Swing dialog for editing a report's write attributes in two tabs: SQL update/insert
 * settings and a list of value verifiers, each a formula plus an error message. populate copies
 * the report's ReportWriteAttr into both panes, and update writes both panes back into the
 * report's attribute object. The verifier tab keeps its entries in one list that its table model
 * shares by reference. Every add, remove, edit or move changes that list first and then fires a
 * table data change so the JTable redraws. Add and edit open a smaller modal dialog whose
 * two-field pane builds a fresh ValueVerifier from its text.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.ReportWriteAttr;
import com.fr.report.write.ValueVerifier;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;

public class ReportWriteAttrDialog extends BaseDialog {
    /**
     * Only constructs the dialog and does not show it. Any parent that is not a Frame is cast to
     * Dialog, so the parent must be one of the two.
     */
    public static ReportWriteAttrDialog showWindow(Window parent) {
        if (parent instanceof Frame) {
            return new ReportWriteAttrDialog((Frame) parent);
        } else {
            return new ReportWriteAttrDialog((Dialog) parent);
        }
    }

    /**
     * Both panes are created in initComponents and are the only targets that populate and update
     * pass the attribute object to.
     */
    private WriteSQLAttrListPane writeSQLAttrListPane;
    private ValueVerifierEditPane valueVerifierEditPane;

    protected ReportWriteAttrDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    protected ReportWriteAttrDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * Both constructors call this after super, so the panes exist before any populate or update
     * call. The dialog is modal, so showing it blocks the caller until it closes.
     */
    protected void initComponents() {
        super.initComponents();

        JPanel panel = (JPanel) getContentPane();
        JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        panel.add(tabPane, BorderLayout.CENTER);

        this.writeSQLAttrListPane = new WriteSQLAttrListPane();
        this.valueVerifierEditPane = new ValueVerifierEditPane();
        // Tab order is fixed: SQL settings at index 0, verifiers at index 1.
        tabPane.addTab(Inter.getLocText("RWA-Update/Insert(SQL)"), writeSQLAttrListPane);
        tabPane.addTab(Inter.getLocText("Verify-Data_Verify"), valueVerifierEditPane);

        panel.add(this.createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("ReportD-Report_Write_Attributes"));
        this.setSize(660, 500);
        this.setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * A null report leaves both panes untouched. A missing attribute object is replaced by a
     * default one that is not attached to the report, so the panes show defaults without changing
     * the report.
     */
    public void populate(Report report) {
        if (report == null) {
            return;
        }
        ReportWriteAttr reportWriteAttr = report.getReportWriteAttr();
        if (reportWriteAttr == null) {
            reportWriteAttr = new ReportWriteAttr();
        }
        this.writeSQLAttrListPane.populate(reportWriteAttr);
        this.valueVerifierEditPane.populate(reportWriteAttr);
    }

    /**
     * Unlike populate, a missing attribute object is created and attached to the report here, so
     * the edits made in the panes are kept. The SQL pane writes before the verifier pane.
     */
    public void update(Report report) {
        if (report == null) {
            return;
        }

        ReportWriteAttr reportWriteAttr = report.getReportWriteAttr();
        if (reportWriteAttr == null) {
            reportWriteAttr = new ReportWriteAttr();
            report.setReportWriteAttr(reportWriteAttr);
        }
        this.writeSQLAttrListPane.update(reportWriteAttr);
        this.valueVerifierEditPane.update(reportWriteAttr);
    }


    /**
     * Edits the verifier list of one ReportWriteAttr through a read-only table plus five buttons.
     * Changes stay in dataVerifyList until update copies them out.
     */
    class ValueVerifierEditPane extends JPanel {
        public ValueVerifierEditPane() {
            this.setLayout(new BorderLayout(4, 2));

            // Field initializers run before this constructor body, so dataVerifyTable and
            // dataVerifyList, declared at the end of the class, already exist here. The model gets
            // the same list object, so list changes show up after a fire call.
            dataVerifyTable.setModel(new ValueVerifyTableModel(dataVerifyList));
            dataVerifyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            dataVerifyTable.setShowHorizontalLines(true);

            this.add(new JScrollPane(dataVerifyTable), BorderLayout.CENTER);

            JPanel btnPanel = new JPanel();
            this.add(btnPanel, BorderLayout.EAST);
            btnPanel.setLayout(LayoutFactory.createBorderLayout());
            JPanel btnPanel2 = new JPanel();
            btnPanel.add(btnPanel2, BorderLayout.NORTH);
            // Five rows, one for each button added below.
            btnPanel2.setLayout(new GridLayout(5, 1, 0, 2));
            JButton addButton = new JButton(Inter.getLocText("Add"));
            addButton.setMnemonic('A');
            addButton.addActionListener(new AddActionListener());
            btnPanel2.add(addButton);
            JButton removeButton = new JButton(Inter.getLocText("Remove"));
            removeButton.setMnemonic('R');
            removeButton.addActionListener(new RemoveActionListener());
            btnPanel2.add(removeButton);
            JButton editButton = new JButton(Inter.getLocText("Edit"));
            editButton.setMnemonic('E');
            editButton.addActionListener(new EditActionListener());
            btnPanel2.add(editButton);
            JButton upButton = new JButton(Inter.getLocText("Utils-Move_Up"));
            upButton.setMnemonic('U');
            upButton.addActionListener(new MoveUpActionListener());
            btnPanel2.add(upButton);
            JButton downButton = new JButton(Inter.getLocText("Utils-Move_Down"));
            downButton.setMnemonic('D');
            downButton.addActionListener(new MoveDownActionListener());
            btnPanel2.add(downButton);
        }

        /**
         * The list is cleared even when the argument is null. The change notice and the first-row
         * selection happen only when at least one verifier was copied.
         */
        public void populate(ReportWriteAttr reportWriteAttr) {
            dataVerifyList.clear();

            if (reportWriteAttr == null) {
                return;
            }
            int tmpCont = reportWriteAttr.getValueVerifierCount();
            for (int i = 0; i < tmpCont; i++) {
                dataVerifyList.add(reportWriteAttr.getValueVerifier(i));
            }
            if (tmpCont > 0) {
                ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                dataVerifyTable.getSelectionModel().setSelectionInterval(0, 0);
            }
        }

        /**
         * Replaces every verifier in the attribute object with the list contents in table order.
         * The argument must be non-null because it is dereferenced at once. Each element must be a
         * ValueVerifier because of the cast.
         */
        public void update(ReportWriteAttr reportWriteAttr) {
            reportWriteAttr.clearValueVerifiers();
            for (int i = 0; i < dataVerifyList.size(); i++) {
                reportWriteAttr.addValueVerifier((ValueVerifier) dataVerifyList.get(i));
            }
        }


        /**
         * Starts the dialog from a blank ValueVerifier. The window holding this pane decides which
         * dialog constructor is used.
         */
        public class AddActionListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                ValueVerifier valueVerifier = new ValueVerifier();
                ValueVerifierDialog verifierDialog;
                Window parent = SwingUtilities.getWindowAncestor(ValueVerifierEditPane.this);
                if (parent instanceof Frame) {
                    verifierDialog = new ValueVerifierDialog((Frame) parent);
                } else {
                    verifierDialog = new ValueVerifierDialog((Dialog) parent);
                }
                verifierDialog.populate(valueVerifier);
                verifierDialog.setVisible(true);

                // setVisible returns only after the modal dialog closes, so the return value is
                // read once the user has finished. On OK the dialog builds a new verifier, which
                // is appended and selected. For example, with 3 rows it becomes row 3.
                if (verifierDialog.getReturnValue() == JOptionPane.OK_OPTION) {
                    dataVerifyList.add(verifierDialog.update());
                    ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                    dataVerifyTable.getSelectionModel().setSelectionInterval(dataVerifyList.size() - 1,
                            dataVerifyList.size() - 1);
                }
            }
        }

        /**
         * Removes the selected verifier. The selection stays at the same index when a row has
         * moved up into it, and otherwise moves to the row above. For example, removing row 2 of 3
         * leaves 2 rows, 2 is not less than 2, so row 1 is selected. Removing the only row leaves
         * nothing selected.
         */
        public class RemoveActionListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                int selectedRow = dataVerifyTable.getSelectedRow();
                if (selectedRow < 0 || selectedRow >= dataVerifyList.size()) {
                    return;
                }
                dataVerifyList.remove(selectedRow);
                ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                if (dataVerifyTable.getRowCount() > 0 && selectedRow >= 0) {
                    if (dataVerifyTable.getRowCount() > selectedRow) {
                        dataVerifyTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                    } else if (selectedRow > 0) {
                        dataVerifyTable.getSelectionModel().setSelectionInterval(selectedRow - 1, selectedRow - 1);
                    }
                }
            }
        }

        /**
         * Edits a copy: the dialog is filled from the selected verifier, and on OK that list slot
         * is replaced by the new object from the dialog. Cancel leaves the entry as it was.
         */
        public class EditActionListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                int selectedRow = dataVerifyTable.getSelectedRow();
                if (selectedRow < 0 || selectedRow >= dataVerifyList.size()) {
                    return;
                }

                ValueVerifier valueVerifier = (ValueVerifier) dataVerifyList.get(selectedRow);
                ValueVerifierDialog verifierDialog;
                Window parent = SwingUtilities.getWindowAncestor(ValueVerifierEditPane.this);
                if (parent instanceof Frame) {
                    verifierDialog = new ValueVerifierDialog((Frame) parent);
                } else {
                    verifierDialog = new ValueVerifierDialog((Dialog) parent);
                }
                verifierDialog.populate(valueVerifier);
                verifierDialog.setVisible(true);

                int retVal = verifierDialog.getReturnValue();
                // 0 is the value of JOptionPane.OK_OPTION, so this is the same OK test that add
                // uses.
                if (retVal == 0) {
                    dataVerifyList.set(selectedRow, verifierDialog.update());
                    ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                    dataVerifyTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
                }
            }
        }

        /**
         * A row below 1 is rejected, which covers both no selection (-1) and the first row. The
         * row is swapped with the one above and the selection follows it. For example, row 2
         * becomes row 1.
         */
        public class MoveUpActionListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                int selectedRow = dataVerifyTable.getSelectedRow();
                if (selectedRow < 1 || selectedRow >= dataVerifyList.size()) {
                    return;
                }
                Object tmpVo = dataVerifyList.get(selectedRow);
                dataVerifyList.set(selectedRow, dataVerifyList.get(selectedRow - 1));
                dataVerifyList.set(selectedRow - 1, tmpVo);
                ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                dataVerifyTable.getSelectionModel().setSelectionInterval(selectedRow - 1, selectedRow - 1);
            }
        }

        public class MoveDownActionListener implements ActionListener {
            public void actionPerformed(ActionEvent evt) {
                int selectedRow = dataVerifyTable.getSelectedRow();
                // Rejects no selection and the last row. With an empty list the bound is -1, so
                // any selection fails the test.
                if (selectedRow < 0 || selectedRow >= dataVerifyList.size() - 1) {
                    return;
                }
                Object tmpVo = dataVerifyList.get(selectedRow);
                dataVerifyList.set(selectedRow, dataVerifyList.get(selectedRow + 1));
                dataVerifyList.set(selectedRow + 1, tmpVo);
                ((AbstractTableModel) dataVerifyTable.getModel()).fireTableDataChanged();
                dataVerifyTable.getSelectionModel().setSelectionInterval(selectedRow + 1, selectedRow + 1);
            }
        }

        /**
         * Read-only view of the shared verifier list. The ArrayList created by the field
         * initializer is replaced by the constructor argument, so rows always come from the pane's
         * list.
         */
        class ValueVerifyTableModel extends AbstractTableModel {
            String[] columnNames = {Inter.getLocText("Verify-Verify_Formula"), Inter.getLocText("Verify-Error_Information")};
            private List dataVerifyList = new ArrayList();

            public ValueVerifyTableModel(List dataVerifyList) {
                this.dataVerifyList = dataVerifyList;
            }

            public String getColumnName(int column) {
                return columnNames[column];
            }

            public int getColumnCount() {
                return columnNames.length;
            }

            public int getRowCount() {
                return dataVerifyList.size();
            }

            /**
             * Column 0 shows the formula and column 1 the message. Entries that are not
             * ValueVerifier and any other column give null.
             */
            public Object getValueAt(int row, int column) {
                Object tmpOb = dataVerifyList.get(row);
                if (tmpOb instanceof ValueVerifier) {
                    ValueVerifier dataVerifyVo = (ValueVerifier) tmpOb;
                    if (column == 0) {
                        return dataVerifyVo.getExpression();
                    } else if (column == 1) {
                        return dataVerifyVo.getMessage();
                    }
                }
                return null;
            }

            /**
             * Cells cannot be edited in place, so every change goes through the edit dialog and
             * the list.
             */
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        }

        /**
         * Titled panel with a formula field and a message field, each labelled in a two-row grid
         * beside it.
         */
        class ValueVerifyPane extends JPanel {
            public ValueVerifyPane() {
                initComponents();
            }

            public void initComponents() {
                Border loweredEtchedBorder = BorderFactory.createTitledBorder(Inter.getLocText("Parameter"));
                this.setBorder(loweredEtchedBorder);

                this.setLayout(LayoutFactory.createBorderLayout());
                JPanel northPane = new JPanel();
                this.add(northPane, BorderLayout.NORTH);
                northPane.setLayout(LayoutFactory.createBorderLayout());
                JPanel westPane = new JPanel();
                northPane.add(westPane, BorderLayout.WEST);
                westPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 0));
                westPane.setLayout(new BorderLayout(4, 8));

                JPanel leftLabelPane = new JPanel();
                westPane.add(leftLabelPane, BorderLayout.WEST);
                leftLabelPane.setLayout(new GridLayout(2, 1, 2, 4));
                JLabel jLabel0 = new JLabel(Inter.getLocText("Verify-Verify_Formula") + ":");
                JLabel jLabel1 = new JLabel(Inter.getLocText("Verify-Error_Information") + ":");
                leftLabelPane.add(jLabel0);
                leftLabelPane.add(jLabel1);

                JPanel leftFieldPane = new JPanel();
                westPane.add(leftFieldPane, BorderLayout.CENTER);
                leftFieldPane.setLayout(new BoxLayout(leftFieldPane, BoxLayout.Y_AXIS));
                verifyFormulaTextField = new JTextField(24);
                errorMessageTextField = new JTextField(24);
                // Each field is wrapped in a left-aligned FlowLayout panel, so the vertical
                // BoxLayout does not stretch the field past its 24-column preferred width.
                leftFieldPane.add(createLeftPane(verifyFormulaTextField));
                leftFieldPane.add(createLeftPane(errorMessageTextField));
            }

            private JPanel createLeftPane(JComponent jComponent) {
                JPanel jPanel = new JPanel();
                jPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
                jPanel.add(jComponent);
                return jPanel;
            }

            /**
             * A null verifier leaves whatever text the fields already hold.
             */
            public void populate(ValueVerifier verifier) {
                if (verifier == null) {
                    return;
                }

                verifyFormulaTextField.setText(verifier.getExpression());
                errorMessageTextField.setText(verifier.getMessage());
            }

            /**
             * Builds a new ValueVerifier from the current text on each call. The object passed to
             * populate is never changed, and repeated calls return distinct objects.
             */
            public ValueVerifier update() {
                ValueVerifier verifier = new ValueVerifier();
                verifier.setExpression(verifyFormulaTextField.getText());
                verifier.setMessage(errorMessageTextField.getText());

                return verifier;
            }

            /**
             * Both fields are assigned only in initComponents, which the constructor runs, so
             * populate and update rely on construction having completed.
             */
            private JTextField verifyFormulaTextField;
            private JTextField errorMessageTextField;

        }

        /**
         * Modal dialog holding one ValueVerifyPane, opened by the add and edit listeners. Callers
         * fill it with populate, show it, then read the result with update after checking the
         * return value.
         */
        class ValueVerifierDialog extends BaseDialog {
            private ValueVerifyPane valueVerifyPane;

            public ValueVerifierDialog(Frame parent) {
                super(parent);
                initComponents();
            }

            public ValueVerifierDialog(Dialog parent) {
                super(parent);
                initComponents();
            }

            protected void initComponents() {
                super.initComponents();
                JPanel panel = (JPanel) getContentPane();
                valueVerifyPane = new ValueVerifyPane();
                panel.add(valueVerifyPane, BorderLayout.CENTER);
                panel.add(this.createControlButtonPane(), BorderLayout.SOUTH);
                this.setTitle(Inter.getLocText("Verify-Data_Verify"));
                this.setModal(true);
                this.setSize(420, 200);
                GUIUtils.centerWindow(this);
            }

            public void populate(ValueVerifier valueVerifier) {
                valueVerifyPane.populate(valueVerifier);
            }

            public ValueVerifier update() {
                return valueVerifyPane.update();
            }

            /**
             * Builds a verifier from the current field text and throws on the first null value.
             * The formula is checked before the message, so only one problem is reported per call.
             */
            public void checkValid() throws Exception {
                ValueVerifier valueVerifier = update();
                if (valueVerifier.getExpression() == null) {
                    throw new Exception("Verify formula cannot be null.");
                } else if (valueVerifier.getMessage() == null) {
                    throw new Exception("Error message cannot be null.");
                }
            }
        }

        /**
         * Shared by all the listeners, which read its selected row and reset the selection after
         * each list change.
         */
        protected JTable dataVerifyTable = new JTable();
        /**
         * Raw list that the table model shares by reference. Its indices match the table's rows
         * because the table is unsorted and every change is followed by fireTableDataChanged.
         */
        private java.util.List dataVerifyList = new ArrayList();
    }

}
