/*
 * Builds a Swing editor for the list of SQL write entries held by a ReportWriteAttr: a numbered
 * list on the left and an edit form on the right for the selected entry. populate copies the
 * entries into the list and update writes them back in list order. The form, WriteSQLAttrPane,
 * picks a database and table and keeps a table of column/value rows, each row a
 * KeyColumnNameValue. Switching the list selection first flushes the form into the entry it was
 * showing, then loads the newly selected one. Rows are added or edited through the modal
 * ColumnNameValueDialog, whose column choices are read from the selected table.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.UpdateInsertRow;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.DBTableData;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.core.ConditionValuePane;
import com.fr.design.core.DesignerContext;
import com.fr.design.gui.border.ModLineBorder;
import com.fr.design.gui.filtercombo.FilterComboBox;
import com.fr.dialog.BaseDialog;
import com.fr.report.ReportWriteAttr;
import com.fr.report.write.WriteSQLAttr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class WriteSQLAttrListPane extends JPanel {
	
    /**
     * Toolbar buttons for the entry list; checkButtonEnabled recomputes their enabled state after
     * every change to the list or its selection.
     */
    private JButton addButton, removeButton, moveUpButton, moveDownButton;
    /**
     * Holds WriteSQLAttr objects in a DefaultListModel; every handler below casts the model to
     * DefaultListModel, so the model must not be replaced.
     */
    private JList   writeSQLAttrList;

    /**
     * Switches editCardPane between two cards: "SELECT", a hint label shown when nothing is
     * selected, and "ATTR", the edit form for the selected entry.
     */
    private CardLayout editCardLayout;
    private JPanel editCardPane;
    /**
     * Single edit form shared by all entries; it is repopulated on each selection change rather
     * than one form being kept per entry.
     */
    private WriteSQLAttrPane    writeSQLAttrPane;

    public WriteSQLAttrListPane(){
        super();

        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel leftPane = new JPanel();
        leftPane.setLayout(LayoutFactory.createBorderLayout());

        JToolBar listToolBar = new JToolBar();
        leftPane.add(listToolBar, BorderLayout.NORTH);
        listToolBar.setFloatable(false);
        listToolBar.setRollover(true);
        listToolBar.setOpaque(false);
        listToolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0)) ;

        // All four toolbar buttons share this 24x24 preferred size so the icons line up in the
        // zero-gap FlowLayout.
        Dimension buttonDimension = new Dimension(24, 24);
        addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
        addButton.addActionListener(addActionListener);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(buttonDimension);
        removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(buttonDimension);
        moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setPreferredSize(buttonDimension);
        moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setPreferredSize(buttonDimension);

        listToolBar.add(addButton);
        listToolBar.add(removeButton);
        listToolBar.add(moveUpButton);
        listToolBar.add(moveDownButton);

        writeSQLAttrList = new JList(new DefaultListModel());
        leftPane.add(new JScrollPane(writeSQLAttrList), BorderLayout.CENTER);
        writeSQLAttrList.setCellRenderer(writeSQLAttrCellRenderer);
        // The order here matters: update() first writes the form's current values into the entry
        // it was last populated with, and only then is the new selection loaded. Reversing the two
        // calls would lose unsaved edits. When the list becomes empty, getSelectedValue is null,
        // the form is not repopulated, and checkButtonEnabled switches to the "SELECT" card.
        writeSQLAttrList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                writeSQLAttrPane.update();

                Object value = writeSQLAttrList.getSelectedValue();
                if(value != null && value instanceof WriteSQLAttr) {
                    writeSQLAttrPane.populate((WriteSQLAttr)value);
                }


                checkButtonEnabled();
            }
        });

        // Preferred width of 150 for the list side; the divider position of 160 set below is what
        // fixes the initial split.
        leftPane.setPreferredSize(new Dimension(150, 200));

        editCardLayout = new CardLayout();
        editCardPane = new JPanel();
        editCardPane.setLayout(editCardLayout);

        JLabel selectLabel = new JLabel();
        selectLabel.setText(Inter.getLocText("Utils-Click_the_left_plus_button_to_add_item") + ".");
        selectLabel.setHorizontalAlignment(SwingConstants.CENTER);
        selectLabel.setIcon(BaseUtils.readIcon("/com/fr/design/images/control/warn.png"));
        selectLabel.setFont(new Font("Dialog", Font.PLAIN, 24));
        editCardPane.add(selectLabel, "SELECT");
        // The form keeps a reference to this pane because KeyColumnNameValue is an inner class of
        // this pane and can only be created through an instance of it.
        writeSQLAttrPane = new WriteSQLAttrPane(WriteSQLAttrListPane.this);
        editCardPane.add(writeSQLAttrPane, "ATTR");

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                true, leftPane, editCardPane);

        splitPane.setBorder(BorderFactory.createLineBorder(GUICoreUtils.getTitleLineBorderColor()));
        this.add(splitPane, BorderLayout.CENTER);

        splitPane.setDividerLocation(160);

        // The list is still empty here, so this disables remove/move up/move down and shows the
        // "SELECT" card until populate or the add button fills the list.
        checkButtonEnabled();
    }

    /**
     * Enables every button first and then disables those that don't fit the selection. Example
     * with 3 entries: index 0 disables move up, index 2 disables move down, and index 1 keeps all
     * four enabled. With a single entry, both move buttons end up disabled. It also chooses the
     * visible card and refreshes the form's own buttons.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);

        int selectedIndex = writeSQLAttrList.getSelectedIndex();
        if(selectedIndex == -1) {
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            editCardLayout.show(editCardPane, "SELECT");
        }
        else {
            if(selectedIndex == 0) {
                moveUpButton.setEnabled(false);
            }
            if(selectedIndex == writeSQLAttrList.getModel().getSize() - 1) {
                moveDownButton.setEnabled(false);
            }
            editCardLayout.show(editCardPane, "ATTR");
        }

        writeSQLAttrPane.checkButtonEnabled();
    }

    /**
     * A null argument leaves the list untouched. Otherwise the list is refilled with whatever
     * getWriteSQLAttr returns for each index. Because removeAllElements clears the selection,
     * setSelectedIndex(0) is a real change: it fires the selection listener, which loads the first
     * entry into the form.
     */
    public void populate(ReportWriteAttr reportWriteAttr) {
        if(reportWriteAttr == null) {
            return;
        }
        DefaultListModel listModel = (DefaultListModel)writeSQLAttrList.getModel();
        listModel.removeAllElements();
        int size = reportWriteAttr.getWriteSQLAttrCount();
        for(int i = 0; i < size; i++) {
            listModel.addElement(reportWriteAttr.getWriteSQLAttr(i));
        }
        if(listModel.size() > 0) {
            writeSQLAttrList.setSelectedIndex(0);
        }
    }

    /**
     * Clears the target first and then flushes the form into the selected entry, so the entry
     * being edited carries its latest values. The entries are then added back in the list's
     * current order, which is the order the user set with move up/down.
     */
    public void update(ReportWriteAttr reportWriteAttr) {
        reportWriteAttr.clearWriteSQLAttrs();
        writeSQLAttrPane.update();
        DefaultListModel listModel = (DefaultListModel)writeSQLAttrList.getModel();
        int size = listModel.getSize();
        for(int i = 0; i < size; i++) {
            reportWriteAttr.addWriteSQLAttr((WriteSQLAttr)listModel.get(i));
        }
    }

    /**
     * Appends a fresh WriteSQLAttr and selects it. The selection listener then populates the form
     * with it, which also fills in the default database.
     */
    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            DefaultListModel listModel = (DefaultListModel)writeSQLAttrList.getModel();
            listModel.addElement(new WriteSQLAttr());

            writeSQLAttrList.setSelectedIndex(listModel.size() - 1);

            checkButtonEnabled();
        }
    };

    /**
     * Asks for confirmation before removing and then keeps a selection near the old position.
     * Example: with 3 entries, removing index 2 leaves size 2, and since 2 is not less than 2 the
     * last index, 1, is selected. Removing index 0 selects the new index 0, the former second
     * entry. Removing the only entry leaves no selection and shows the "SELECT" card.
     */
    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int selectedIndex = writeSQLAttrList.getSelectedIndex();
            if(selectedIndex == -1) return;

            int message = JOptionPane.showConfirmDialog(
                    SwingUtilities.getWindowAncestor(writeSQLAttrList),
                    Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
                    Inter.getLocText("Remove"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if(message == JOptionPane.OK_OPTION) {
                ((DefaultListModel)writeSQLAttrList.getModel()).remove(selectedIndex);
                if(writeSQLAttrList.getModel().getSize() > 0) {
                    if(selectedIndex < writeSQLAttrList.getModel().getSize()) {
                        writeSQLAttrList.setSelectedIndex(selectedIndex);
                    }
                    else {
                        writeSQLAttrList.setSelectedIndex(writeSQLAttrList.getModel().getSize() - 1);
                    }
                }

                checkButtonEnabled();
            }
        }
    };

    /**
     * Swaps the selected entry with its upper neighbour through a temporary. Example: [A, B, C]
     * with index 1 selected becomes [B, A, C] with index 0 selected. Index 0 and no selection (-1)
     * both fail the > 0 test and do nothing.
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int selectedIndex = writeSQLAttrList.getSelectedIndex();
            if(selectedIndex > 0) {
                DefaultListModel listModel = (DefaultListModel)writeSQLAttrList.getModel();
                Object temp = listModel.get(selectedIndex - 1);
                listModel.set(selectedIndex - 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, temp);

                writeSQLAttrList.setSelectedIndex(selectedIndex - 1);

                checkButtonEnabled();
            }
        }
    };

    /**
     * Mirror of move up. The guard stops a swap from the last index; for example, with 3 entries
     * index 2 fails 2 < 2. The early return for -1 comes first, because -1 would otherwise pass
     * that test.
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int selectedIndex = writeSQLAttrList.getSelectedIndex();
            if(selectedIndex == -1) return;

            if(selectedIndex < writeSQLAttrList.getModel().getSize() - 1) {
                DefaultListModel listModel = (DefaultListModel)writeSQLAttrList.getModel();
                Object temp = listModel.get(selectedIndex + 1);
                listModel.set(selectedIndex + 1, listModel.get(selectedIndex));
                listModel.set(selectedIndex, temp);

                writeSQLAttrList.setSelectedIndex(selectedIndex + 1);

                checkButtonEnabled();
            }
        }
    };

    /**
     * Labels each entry only by its 1-based position plus a fixed localized caption, so the labels
     * renumber by themselves when entries move. The entry's contents are never shown in the list.
     */
    ListCellRenderer writeSQLAttrCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            if(value instanceof WriteSQLAttr) {
                setText(new StringBuffer().append("").append(index + 1).append(". ").append(Inter.getLocText("RWA-Update/Insert(SQL)")).toString());
            }

            return this;
        }
    };





    
    /**
     * Edit form for one WriteSQLAttr: a database combo, a table combo filled from that database, a
     * read-only table of key/column/value rows, a checkbox whose state goes into
     * UpdateInsertRow.setNotExecuteHasNull, and a text preview of the resulting entry.
     */
    static class WriteSQLAttrPane extends JPanel {
    	
        private JComboBox dsNameComboBox;
        private FilterComboBox tableNameComboBox;
        /**
         * Package-visible and backed by KeyColumnNameValueTableModel; handlers cast its model to
         * that type.
         */
        JTable keyColumnValuesTable;
        
        private JButton addColumnButton, removeColumnButton, editColumnButton;
        private JCheckBox noExecuteHasNullCheckBox;
        private JTextArea previewTextArea;
        
        /**
         * The entry last passed to populate; update() writes the form back into this same object,
         * and it stays null until the first populate.
         */
        private WriteSQLAttr writeSQLAttr;
        
        final WriteSQLAttrListPane listPane;
        
        public WriteSQLAttrPane(WriteSQLAttrListPane listPane){
            this.listPane = listPane;
            
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel northPane = new JPanel();
            this.add(northPane, BorderLayout.NORTH);
            northPane.setBorder(BorderFactory.createTitledBorder(
                    new ModLineBorder(1),
                    Inter.getLocText("Edit")));
            northPane.setLayout(new BorderLayout(0, 4));
            
            	JPanel jp1 = new JPanel();
            	northPane.add(jp1 , BorderLayout.NORTH);
            
            	jp1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            	DefaultComboBoxModel dsNameComboBoxModel = new DefaultComboBoxModel();
            	dsNameComboBox = new JComboBox(dsNameComboBoxModel);
            	
            	JComponent[] coms1 = {
            			 new JLabel(Inter.getLocText("Database") + ":"),
            			 dsNameComboBox
            	};
            	jp1.add(GUICoreUtils.createFlowPane(coms1, FlowLayout.LEFT));
            
            	jp1.add(Box.createHorizontalStrut(17));
            	tableNameComboBox = new FilterComboBox();
            	JComponent[] coms2 = {
           			 new JLabel(Inter.getLocText("Table") + ":"),
           			tableNameComboBox 	
           		};
           	jp1.add(GUICoreUtils.createFlowPane(coms2, FlowLayout.LEFT));
            
           	tableNameComboBox.setPreferredSize(new Dimension(250, tableNameComboBox.getPreferredSize().height));
       		// The leading blank item stands for "no database"; calculateColumnNameList and
       		// createColumnNameValueDialog treat an empty name as nothing selected. The database
       		// names follow in DatasourceManager order.
       		dsNameComboBoxModel.addElement(""); 
        	DatasourceManager mgr0 = FRContext.getFRContext().getDatasourceManager();               
						for(int i = 0, len = mgr0.getDatabaseCount(); i < len; i++){
							Database database = mgr0.getDatabase(i);
							dsNameComboBoxModel.addElement(database.getName());
						}
           	
           	JPanel jp2 = new JPanel();
           	northPane.add(jp2 , BorderLayout.CENTER);
           	jp2.setLayout(new BorderLayout(2, 0));
           	JLabel valueText = new JLabel(Inter.getLocText("Values") + ":");
           	valueText.setVerticalAlignment(SwingConstants.TOP);
           	jp2.add(valueText, BorderLayout.WEST);
           	
           	
           	  // The model gets the outer pane so it shares the same owner as the rows it holds.
           	  keyColumnValuesTable = new JTable(new KeyColumnNameValueTableModel(listPane));
              jp2.add(new JScrollPane(keyColumnValuesTable), BorderLayout.CENTER);
           	  keyColumnValuesTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
              keyColumnValuesTable.setPreferredScrollableViewportSize(new Dimension(280, 180));
              keyColumnValuesTable.setShowHorizontalLines(true);
              // Registered for the String column class. For a "*" value, which getValueAt returns
              // for key rows, it centers the text and draws it in a large bold font.
              keyColumnValuesTable.setDefaultRenderer(String.class, new DefaultTableCellRenderer() 
          		{
                   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                           boolean hasFocus, int row, int column)
                   {
                       super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                       if("*".equals(value)) {
                           setHorizontalAlignment(JLabel.CENTER);
                           setFont(new Font("Dialog", Font.BOLD, 20));
                       }

                       return this;
                   }
               });     
              // Keeps the first column, the key marker, narrow.
              keyColumnValuesTable.getColumnModel().getColumn(0).setPreferredWidth(24);    
              
              JPanel jp22 = new JPanel();
              jp2.add(GUICoreUtils.createBorderPane(jp22, BorderLayout.NORTH), BorderLayout.EAST);
              // A 3x1 grid stacks add, remove and edit at equal size; createBorderPane pins the
              // stack to the top of the east side.
              jp22.setLayout(new GridLayout(3, 1, 2, 2));
              
              addColumnButton = new JButton(Inter.getLocText("Add"));
              jp22.add(addColumnButton);
              addColumnButton.setIcon(BaseUtils.readIcon("com/fr/cell/images/control/add.png"));
              addColumnButton.addActionListener(addColumnActionListener);
              
              removeColumnButton = new JButton(Inter.getLocText("Remove"));
              jp22.add(removeColumnButton);
              removeColumnButton.setIcon(BaseUtils.readIcon("com/fr/cell/images/control/remove.png"));
              removeColumnButton.addActionListener(removeColumnActionListener);
              
              editColumnButton = new JButton(Inter.getLocText("Edit"));
              jp22.add(editColumnButton);
              editColumnButton.setIcon(BaseUtils.readIcon("com/fr/design/images/control/edit.png"));
              editColumnButton.addActionListener(editColumnActionListener);   

            
            
           
            JPanel southPane = new JPanel();
            this.add(southPane, BorderLayout.CENTER);
            southPane.setLayout(new BorderLayout());
            
            
            JPanel jp3 = new JPanel();
            southPane.add(jp3, BorderLayout.NORTH);
            jp3.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            jp3.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Attributes")));
            noExecuteHasNullCheckBox = new JCheckBox(Inter.getLocText("\u5F53\u6709\u7A7A\u503C\u7684\u65F6\u5019,\u4E0D\u6267\u884C\u5F53\u524D\u8BED\u53E5"));
            jp3.add(noExecuteHasNullCheckBox);
            
            
            JPanel jp32 = new JPanel();
            southPane.add(jp32,BorderLayout.CENTER);
            jp32.setLayout(new BorderLayout(4, 0));
            jp32.setBorder(BorderFactory.createTitledBorder(new ModLineBorder(1), Inter.getLocText("Preview")));
            JLabel l = new JLabel(Inter.getLocText("Preview") + ":");
            l.setVerticalAlignment(SwingConstants.TOP);
            jp32.add(l, BorderLayout.WEST);
            
        
            
            // Read-only and refreshed by checkButtonEnabled with the toString of a scratch entry
            // built from the current form.
            previewTextArea = new JTextArea();
            previewTextArea.setLineWrap(true);
            previewTextArea.setEditable(false);
            jp32.add(new JScrollPane(previewTextArea), BorderLayout.CENTER);
            
             
           
            
     
            
            // A JComboBox fires an ItemEvent for both the deselected and the selected item, so one
            // change of database can rebuild the table list twice. Each rebuild starts by clearing
            // the list.
            dsNameComboBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    calculateColumnNameList();
                }
            });
            
            // A table change only refreshes the buttons and the preview; the value rows are kept
            // even if they name columns of the previous table.
            tableNameComboBox.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                	checkButtonEnabled();
                }
            });

        }

        
        /**
         * The add button needs at least one table to choose columns from, and remove/edit need a
         * selected row. The preview is built on a new WriteSQLAttr through applyWriteSQLAttr, so
         * refreshing it never changes the entry being edited.
         */
        public void checkButtonEnabled() {
            addColumnButton.setEnabled(false);
            removeColumnButton.setEnabled(false);
            editColumnButton.setEnabled(false);

            if(tableNameComboBox.getItemCount() > 0) {
                addColumnButton.setEnabled(true);
            }

            if(keyColumnValuesTable.getSelectedRowCount() > 0) {
                removeColumnButton.setEnabled(true);
                editColumnButton.setEnabled(true);
            }
            

            WriteSQLAttr wsa = new WriteSQLAttr();
            applyWriteSQLAttr(wsa);
            previewTextArea.setText(wsa.toString());
        }
        

        /**
         * A null entry is replaced by a fresh one, so the form always has a target. Selecting a
         * database fires the item listener, which rebuilds the table list and selects its first
         * table before the stored table name is matched. JComboBox ignores setSelectedItem for a
         * name that is not in its list, unless the combo is editable, so an unknown database name
         * leaves the previous selection in place.
         */
        public void populate(WriteSQLAttr wsa) {
            if(wsa == null) {
                wsa = new WriteSQLAttr();
            }
            this.writeSQLAttr = wsa;
            
            if(this.writeSQLAttr.getDSName() == null) {
                Database defaultDatabase = FRContext.getFRContext().getDatasourceManager().getDefaultDatabase();
                if(defaultDatabase != null) {
                    dsNameComboBox.setSelectedItem(defaultDatabase.getName());
                }
                else {
                    dsNameComboBox.setSelectedIndex(0);
                }
            }
            else {
                dsNameComboBox.setSelectedItem(this.writeSQLAttr.getDSName());
            }

            // With no tables loaded, such as the blank database or an empty table array, the table
            // name is left unselected. For a stored name, the list is rebuilt and scanned; the
            // loop has no break, so the last matching item ends up selected.
            if(tableNameComboBox.getModel().getSize() > 0) {
                if(this.writeSQLAttr.getTableName() == null) {
                    tableNameComboBox.setSelectedIndex(0);
                }
                else {
                    try {
                        calculateColumnNameList();
                         
                        int count = tableNameComboBox.getItemCount();
                        for(int i = 0; i < count; i++) {
                            if(ComparatorUtils.equals(wsa.getTableName(), ((NameDisplayName)tableNameComboBox.getItemAt(i)).getName())) {
                                tableNameComboBox.setSelectedIndex(i);
                            }
                        }
                    }
                    catch (Exception exc) {
                        // Logs the failure and returns before the value rows, the checkbox and the
                        // preview are refreshed, so those still show the previous entry.
                        FRContext.getFRContext().getLogger().log
                            (Level.WARNING, exc.getMessage(), exc);
                        return;
                    }
                }
            }


            // The row table is cleared and rebuilt from the entry's UpdateInsertRow. A column is
            // marked as key when its name is among the row's key column names. The model does not
            // fire events by itself, so one fireTableDataChanged follows the loop.
            KeyColumnNameValueTableModel keyColumnNameValueModel = (KeyColumnNameValueTableModel)keyColumnValuesTable.getModel();
            keyColumnNameValueModel.removeAllKeyColumnNameValue();
            
            UpdateInsertRow insertRow = this.writeSQLAttr.getUpdateInsertRow();
            for(int i = 0; i < insertRow.getColumnNameValueCount(); i++) {
                String name = insertRow.getColumnName(i);
                keyColumnNameValueModel.addKeyColumnNameValue(listPane.new KeyColumnNameValue(insertRow.containsKeyColumnName(name), name,
                        insertRow.getColumnValue(i)));
            }
            keyColumnNameValueModel.fireTableDataChanged();
            if(keyColumnNameValueModel.getRowCount() > 0) {
                keyColumnValuesTable.getSelectionModel().setSelectionInterval(0, 0);
            }

            
            noExecuteHasNullCheckBox.setSelected(insertRow.isNotExecuteHasNull());
            
            checkButtonEnabled();
        }

        /**
         * Does nothing before the first populate; afterwards it copies the form into the entry
         * currently shown.
         */
        public void update() {
            if(writeSQLAttr == null) {
                return;
            }

            applyWriteSQLAttr(writeSQLAttr);
        }

        /**
         * Overwrites wsa from the form. If tables exist but none is selected, the old table name
         * is kept; with no tables at all, it is set to null. All key names and values are cleared
         * and re-added in table row order, each key row also recorded as a key column.
         */
        private void applyWriteSQLAttr(WriteSQLAttr wsa) {
            if(wsa == null) {
                return;
            }
            
            wsa.setDSName((String)dsNameComboBox.getSelectedItem());
            if(tableNameComboBox.getModel().getSize() > 0) {
                if(tableNameComboBox.getSelectedIndex() != -1) {
                    wsa.setTableName(((NameDisplayName)tableNameComboBox.getSelectedItem()).getName());
                }
            }
            else {
                wsa.setTableName(null);
            }


            UpdateInsertRow insertRow = wsa.getUpdateInsertRow();
            insertRow.removeKeyColumnNames();
            insertRow.removeColumnNameValues();

            KeyColumnNameValueTableModel keyColumnNameValueModel = (KeyColumnNameValueTableModel)keyColumnValuesTable.getModel();
            int count = keyColumnNameValueModel.getRowCount();
            for(int i = 0; i < count; i++) {
                KeyColumnNameValue cv = keyColumnNameValueModel.getKeyColumnNameValue(i);
                if(cv.isKey()) {
                    insertRow.addKeyColumnName(cv.getName());
                }
                insertRow.putColumnNameValue(cv.getName(), cv.getObject());
            }
            
            insertRow.setNotExecuteHasNull(noExecuteHasNullCheckBox.isSelected());
        }

        /**
         * Rebuilds the table combo for the selected database, finding it by a linear scan that
         * takes the first Database with a matching name. A blank name refreshes the buttons and
         * stops. A name with no match returns inside the try, which skips the final
         * checkButtonEnabled. Exceptions are printed and the buttons are still refreshed.
         */
        final void calculateColumnNameList() {
            tableNameComboBox.removeAllItems();

            Database db = null;
            String dsName = (String)dsNameComboBox.getSelectedItem();
            if(dsName != null && dsName.length() > 0) {
                DatasourceManager mgr = FRContext.getFRContext().getDatasourceManager();
                for(int i = 0, len = mgr.getDatabaseCount(); i < len; i++){
                    Database tmp_db = mgr.getDatabase(i);
                    if(tmp_db != null && ComparatorUtils.equals(dsName, tmp_db.getName())){
                        db = tmp_db;
                        break;
                    }
                }
            }
            else {
                checkButtonEnabled();
                return;
            }
            
            try {
                Map touchTableMap = null;
                // The database's table name map, when present, supplies each table's display text
                // in NameDisplayName; a table missing from the map gets a null display text.
                if(db != null && db.getTableNameMap() != null) {
                    touchTableMap = db.getTableNameMap();
                }
                    
                if(db == null) {
                    return;
                }                

                SQLTable[] sqlTables = DesignerContext.getDesignerContext().getSQLTableArray(db);

                ArrayList tn = new ArrayList();
                if(sqlTables != null) {
                    for(int i = 0; i < sqlTables.length; i++) {
                        String tableName = sqlTables[i].getName();
                        String path = null;
                        if(touchTableMap != null) {
                            path = (String)touchTableMap.get(tableName);
                        }
                        tn.add(new NameDisplayName(tableName, path));
                    }
                    // The first table is selected at once, so applyWriteSQLAttr always has a table
                    // to record while the list is non-empty.
                    tableNameComboBox.setItemList(tn);
                    tableNameComboBox.setSelectedIndex(0);
                }else{
                    tableNameComboBox.setItemArray(null);
                }
                

            }
            catch(Exception ex) {
               ex.printStackTrace();
            }

            checkButtonEnabled();
        }

        
        /**
         * Returns null when no database or no NameDisplayName table is selected, and callers then
         * do nothing. Column names are read through a DBTableData built from a SELECT on the
         * chosen table; display names come from the database's column name map when it exists. The
         * owner window is cast to Dialog, so this pane must sit inside a Dialog.
         */
        final ColumnNameValueDialog createColumnNameValueDialog() {
            Database db = null;
            String dsName = (String)dsNameComboBox.getSelectedItem();
            if(dsName != null && dsName.length() > 0) {
                DatasourceManager mgr = FRContext.getFRContext().getDatasourceManager();
                for(int i = 0, len = mgr.getDatabaseCount(); i < len; i++){
                    Database tmp_db = mgr.getDatabase(i);
                    if(tmp_db != null && ComparatorUtils.equals(dsName, tmp_db.getName())){
                        db = tmp_db;
                        break;
                    }
                }
            }
            else {
                checkButtonEnabled();
                return null;
            }
            
            
            
            Object selectedObject = tableNameComboBox.getSelectedItem();
            if(selectedObject == null || !(selectedObject instanceof NameDisplayName)) {
                return null;
            }
          
            DBTableData tabData = new DBTableData(db, 0, DataUtils.createSelectSQLFromTableName(((NameDisplayName)selectedObject).getName()));
            
            Map touchTableMap = null;
            Database datasource = tabData.getDatabase();
            if(datasource.getColumnNameMap() != null) {
                touchTableMap = datasource.getColumnNameMap();
            }
             
            
            List cn = new ArrayList();
            try {
                int colCount = tabData.getColumnCount();
                for(int i = 0; i < colCount; i++) {
                    String columnName = tabData.getColumnName(i);
                    NameDisplayName nameDisplayName = new NameDisplayName(columnName);

                    if(touchTableMap != null) {
                        nameDisplayName.setDisplayName((String)touchTableMap.get(columnName));                            
                    }
                    
                    
                    cn.add(nameDisplayName);
                }
            }
            catch(Exception e) {
                FRCoreContext.log(e);
            }
            
            NameDisplayName[] cn_NameDisplayName_array = new NameDisplayName[cn.size()];
            cn.toArray(cn_NameDisplayName_array);
            
            ColumnNameValueDialog dlg = new ColumnNameValueDialog(
                    listPane,
                    (Dialog)SwingUtilities.getWindowAncestor(listPane),
                    cn_NameDisplayName_array
            );
            

            
            return dlg;
        }

        /**
         * The dialog is modal (see initComponents), so setVisible blocks until it closes. A new
         * row is appended only when the user confirmed and a column was chosen. The row is added
         * even if its column name already appears in the table. The new last row is then selected.
         */
        ActionListener addColumnActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                
                
                ColumnNameValueDialog cnvDlg = 
                    createColumnNameValueDialog();
                if(cnvDlg == null) {
                    return;
                }


               
                
                cnvDlg.setVisible(true);
               
                KeyColumnNameValue newCnv = cnvDlg.getReturnValue() == JOptionPane.OK_OPTION ? cnvDlg.update() : null;
                if(newCnv != null) {
                    KeyColumnNameValueTableModel keyColumnNameValueTableModel =
                           (KeyColumnNameValueTableModel)keyColumnValuesTable.getModel();
                    
                    keyColumnNameValueTableModel.addKeyColumnNameValue(newCnv);
                    ((AbstractTableModel)keyColumnNameValueTableModel).fireTableDataChanged();
                    keyColumnValuesTable.getSelectionModel().setSelectionInterval(keyColumnNameValueTableModel.getRowCount() - 1, keyColumnNameValueTableModel.getRowCount() - 1);
                }

                checkButtonEnabled();
            }
        };
        
        /**
         * After confirmation, removes the row and keeps a selection nearby. Example: with 2 rows,
         * removing index 1 leaves one row; since 1 is not less than the row count of 1, and 1 > 0,
         * row 0 is selected. Removing the only row leaves nothing selected, and checkButtonEnabled
         * then disables remove and edit.
         */
        ActionListener removeColumnActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = keyColumnValuesTable.getSelectedRow();
                if(index < 0) return;

                int message = JOptionPane.showConfirmDialog(
                        SwingUtilities.getWindowAncestor(listPane),
                        Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item") + "?",
                        Inter.getLocText("Remove"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE
                );
                if(message == JOptionPane.OK_OPTION) {
                    KeyColumnNameValueTableModel columnNameValueTableModel =
                        (KeyColumnNameValueTableModel)keyColumnValuesTable.getModel();
                    columnNameValueTableModel.removeKeyColumnNameValue(index);
                    ((AbstractTableModel)columnNameValueTableModel).fireTableDataChanged();

                    if(keyColumnValuesTable.getRowCount() > 0 && index >= 0) {
                        if(keyColumnValuesTable.getRowCount() > index) {
                            keyColumnValuesTable.getSelectionModel().setSelectionInterval(index, index);
                        }
                        else if(index > 0) {
                            keyColumnValuesTable.getSelectionModel().setSelectionInterval(index - 1, index - 1);
                        }
                    }

                    checkButtonEnabled();
                }
            }
        };
        
        /**
         * The dialog is built before the selection check, so a missing database or table aborts
         * even when a row is selected. The chosen row pre-fills the dialog, and on OK the row is
         * replaced in place at the same index and stays selected.
         */
        ActionListener editColumnActionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ColumnNameValueDialog cnvDlg = createColumnNameValueDialog();
                if(cnvDlg == null) {
                    return;
                }

                int index = keyColumnValuesTable.getSelectedRow();
                if(index < 0) return;

                KeyColumnNameValueTableModel columnNameValueTableModel =
                    (KeyColumnNameValueTableModel)keyColumnValuesTable.getModel();
                cnvDlg.populate(columnNameValueTableModel.getKeyColumnNameValue(index));
                cnvDlg.setVisible(true);
                KeyColumnNameValue editedCnv = cnvDlg.getReturnValue() == JOptionPane.OK_OPTION ? cnvDlg.update() : null;
                if(editedCnv != null) {
                    columnNameValueTableModel.setKeyColumnNameValue(index, editedCnv);
                    ((AbstractTableModel)columnNameValueTableModel).fireTableDataChanged();
                    keyColumnValuesTable.getSelectionModel().setSelectionInterval(index, index);
                }

                checkButtonEnabled();
            }

        };
     

    }

    
    /**
     * Non-static inner class, so instances are created as listPane.new KeyColumnNameValue(...).
     * That is why the nested static classes each keep a WriteSQLAttrListPane reference. It holds
     * one row: whether the column is a key, the column name, and the value object produced by
     * ConditionValuePane.
     */
    class KeyColumnNameValue  {
        private boolean key = false;
        private String name;
        /**
         * Stored without any check and later passed as-is to UpdateInsertRow.putColumnNameValue.
         */
        private Object object;

        public KeyColumnNameValue(boolean key, String name, Object object) {
        	this.setKey(key);
            this.setName(name);
            this.setObject(object); 
        }

        public boolean isKey() {
            return key;
        }

        public void setKey(boolean key) {
            this.key = key;
        }

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public Object getObject() {
			return object;
		}

		public void setObject(Object object) {
			this.object = object;
		}
        
    }
    
    
 
    
    
     /**
      * Modal dialog for choosing one column of the selected table, its value and its key flag;
      * populate pre-fills it for editing and update reads the result.
      */
     static class ColumnNameValueDialog extends BaseDialog {

        private JComboBox columnNameComboBox;
        
        private JCheckBox keyCheckBox;
        
        private ConditionValuePane conditionValuePane;

        /**
         * Must be set before initComponents runs, because the column combo is filled from it; the
         * constructor assigns it first for that reason.
         */
        private NameDisplayName[] allNameDisplayNames;

       
        private final WriteSQLAttrListPane listPane;

        public ColumnNameValueDialog(WriteSQLAttrListPane listPane, Dialog parent, NameDisplayName[] allNameDisplayNames){
            super(parent);
            this.listPane = listPane;
            
            this.allNameDisplayNames = allNameDisplayNames;

            initComponents();
        }

        /**
         * Column chooser and key checkbox around a ConditionValuePane that edits the value. Modal
         * and 480x240, centered on screen.
         */
        public void initComponents() {
            super.initComponents();

            JPanel panel = (JPanel)getContentPane();

            JPanel northPane = new JPanel();
            panel.add(northPane, BorderLayout.NORTH);
            
            
            northPane.setLayout(LayoutFactory.createBorderLayout());
            
            
            JPanel leftNorth = new JPanel();
            northPane.add(leftNorth, BorderLayout.WEST);
            leftNorth.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            
            JPanel compPan = new JPanel();
            leftNorth.add(compPan);
            leftNorth.add(Box.createHorizontalStrut(4));
            compPan.setLayout(new GridLayout(2,1));
            
            JLabel columnNameTextFieldLabel = new JLabel(
                 new StringBuffer().append(Inter.getLocText("Utils-Available_Columns")).append(":").toString() 
            );        
            
            compPan.add(columnNameTextFieldLabel);
            
            DefaultComboBoxModel columnNameTextFieldModel =
                new DefaultComboBoxModel();
            for(int i = 0; i < allNameDisplayNames.length; i++) {
            	columnNameTextFieldModel.addElement(allNameDisplayNames[i]);
            }
            columnNameComboBox = new JComboBox(columnNameTextFieldModel);
            
            compPan.add(columnNameComboBox);
            columnNameComboBox.setPreferredSize(new Dimension(200, columnNameComboBox.getPreferredSize().height));
          
            
            
            
            conditionValuePane = new ConditionValuePane();
            // The value pane starts on its column-row input; populate may replace this with the
            // stored value when editing.
            conditionValuePane.selectColumnRow();
            northPane.add(conditionValuePane, BorderLayout.CENTER);

            keyCheckBox = new JCheckBox(Inter.getLocText("RWA-Key"));
            northPane.add(keyCheckBox, BorderLayout.SOUTH);


            JPanel buttonPane = createControlButtonPane();
            panel.add(buttonPane, BorderLayout.SOUTH);

            setTitle(Inter.getLocText("RWA-Column_Name_Value"));
            setModal(true);
            setSize(480, 240);
            GUIUtils.centerWindow(this);
        }

        
        /**
         * A null row leaves the dialog at its defaults. The column is matched by raw name, not
         * display text. If no column matches, the combo keeps its default first selection while
         * the value and key flag are still loaded.
         */
        public void populate(KeyColumnNameValue cnv) {
            if(cnv == null) {
                return;
            }

            String columnName = cnv.getName();
            

            ComboBoxModel comboBoxModel =
                columnNameComboBox.getModel();

            int count = comboBoxModel.getSize();
            for(int i = 0; i < count; i++) {
                NameDisplayName nameDisplayName = (NameDisplayName)comboBoxModel.getElementAt(i);
                if(ComparatorUtils.equals(nameDisplayName.getName(), columnName)) {
                    columnNameComboBox.setSelectedIndex(i);
                    break;
                }
            }
            
            conditionValuePane.populate(cnv.getObject());
            
            keyCheckBox.setSelected(cnv.isKey());
        }
        
       
        /**
         * Returns null when the combo has no item, which happens when the table has no readable
         * columns; callers then add or replace nothing.
         */
        public KeyColumnNameValue update() {
        	NameDisplayName nameDisplayName = (NameDisplayName)columnNameComboBox.getSelectedItem();
        	if(nameDisplayName == null) {
        		return null;
        	}
            
            
            KeyColumnNameValue cnv = listPane.new KeyColumnNameValue(keyCheckBox.isSelected(), nameDisplayName.getName(), conditionValuePane.update());
            
            return cnv;
        }

      
    }

    
    /**
     * Backs the read-only key/column/value table. None of the mutators fire table events, so each
     * caller must call fireTableDataChanged after changing rows, as populate and the three button
     * handlers do.
     */
    static class KeyColumnNameValueTableModel extends AbstractTableModel {
        
        String[] colNames;
        private  List keyColumnNameValueList;
       
        private final WriteSQLAttrListPane listPane;
        
        public KeyColumnNameValueTableModel(WriteSQLAttrListPane listPane) {
            this.listPane = listPane;
            
            colNames = new String[]{
                    Inter.getLocText("RWA-Key"),
                    Inter.getLocText("Column"),
                    Inter.getLocText("Value")
                };

            keyColumnNameValueList = new ArrayList();
        }

        public String getColumnName(int col) { return colNames[col]; }
        public int getColumnCount() { return colNames.length; }
        public int getRowCount() { return keyColumnNameValueList.size(); }
        /**
         * Column 0 shows "*" for a key row and "" otherwise, column 1 the name, column 2 the raw
         * value object. Any other column, or a row that is not a KeyColumnNameValue, yields null.
         */
        public Object getValueAt(int row, int col) {
            Object cnv = keyColumnNameValueList.get(row);

            if(cnv instanceof KeyColumnNameValue) {
                KeyColumnNameValue keyColumnNameValue = (KeyColumnNameValue)cnv;
                if(col == 0) {
                    if(keyColumnNameValue.isKey()) {
                        return "*";
                    }
                    else {
                        return "";
                    }
                }
                else if(col == 1) {
                    return keyColumnNameValue.getName();
                }
                else if(col == 2) {
                    return keyColumnNameValue.getObject();
                }
                else {
                    return null;
                }
            }else{
                return null;        
            }
           
        }

        /**
         * Every cell is read-only; changes go only through the dialog and the add/remove/edit
         * buttons.
         */
        public boolean isCellEditable(int row, int col) {
            return false;
        }

        public void addKeyColumnNameValue(KeyColumnNameValue cnv) {
            keyColumnNameValueList.add(cnv);
        }

        public void removeKeyColumnNameValue(int index) {
            keyColumnNameValueList.remove(index);
        }

        public KeyColumnNameValue getKeyColumnNameValue(int index) {
            return (KeyColumnNameValue)keyColumnNameValueList.get(index);
        }

        public void removeAllKeyColumnNameValue() {
            keyColumnNameValueList.clear();
        }

        /**
         * Replaces the row at index in place so its position, and with it the order written to
         * UpdateInsertRow, is kept.
         */
        public void setKeyColumnNameValue(int index, KeyColumnNameValue cnv) {
            keyColumnNameValueList.set(index, cnv);
        }
    }
}
