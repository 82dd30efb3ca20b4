/*
 * A designer pane for editing the named Hibernate table data that a DatasourceManager holds.
 * populate copies the manager's Hibernate entries into a list of NameObject items, and the toolbar
 * listeners add, remove, rename and reorder those items. An inner editor shows the HQL of the
 * selected item and writes the edited text back into that item whenever the selection changes, an
 * item is renamed or a preview runs. update(DatasourceManager) commits the editor, clears every
 * Hibernate entry in the manager and stores the list back in its current order. checkButtonEnabled
 * runs after each change so the buttons match the selection.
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
import com.fr.data.impl.HibernateTableData;
import com.fr.design.data.source.sql.PreviewTablePane;
import com.fr.design.dialog.ClassPathDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.dialog.core.BasePane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HibernateTableDataPane extends BasePane {

	/**
	 * Toolbar buttons; checkButtonEnabled keeps their enabled state in step with the list
	 * selection, and only the add button stays enabled when nothing is selected.
	 */
	private AbstractButton addButton;
	private AbstractButton removeButton;
	private AbstractButton moveUpButton;
	private AbstractButton moveDownButton;
	private AbstractButton renameButton;
    /**
     * Holds NameObject items whose object is the table data; every listener casts its model to
     * DefaultListModel, so the model set in initComponents must not be replaced.
     */
    private JList hibernateNamedDatasourceList;

    /**
     * Single editor shared by all entries; it edits whichever NameObject was last passed to its
     * populate.
     */
    private HibernateDefPane hibernateDefPane;

    /**
     * Constructor
     */
    public HibernateTableDataPane() {
        initComponents();
    }

    /**
     * Initialize Components.
     */
    protected void initComponents() {
		// The layout below goes into the panel returned by createCenterPane, with the toolbar on
		// top and the list and editor side by side beneath it.
		super.initComponents();

    	JPanel centerPanel = createCenterPane();
        centerPanel.setLayout(LayoutFactory.createBorderLayout());

        JToolBar toolBar = new JToolBar();
        centerPanel.add(toolBar, BorderLayout.NORTH);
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

        JPanel listDefPanel = new JPanel();
        centerPanel.add(listDefPanel, BorderLayout.CENTER);
        listDefPanel.setLayout(new BorderLayout(4, 0));

        // A DefaultListModel is required here because the add, remove and move listeners change
        // the list through it.
        hibernateNamedDatasourceList = new JList(new DefaultListModel());
        JScrollPane scrollPane = new JScrollPane(hibernateNamedDatasourceList);
        listDefPanel.add(scrollPane, BorderLayout.WEST);
        // Single selection lets every listener work from one index returned by getSelectedIndex.
        hibernateNamedDatasourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        hibernateNamedDatasourceList.setCellRenderer(hibernateNamedDatasourceCellRenderer);
        // Only the width is fixed at 160 pixels; the height follows the list's preferred height.
        scrollPane.setPreferredSize(new Dimension(160, hibernateNamedDatasourceList.getPreferredSize().height));
        hibernateNamedDatasourceList.addListSelectionListener(hibernateNamedDatasourceSelectionListener);

        hibernateDefPane = new HibernateDefPane();
        listDefPanel.add(hibernateDefPane, BorderLayout.CENTER);

        // The list starts empty, so nothing is selected and everything except the add button
        // starts disabled.
        checkButtonEnabled();
    }

    /**
     * 增加Hibernate数据连接.
     */
    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String dsName = null;
            Window parentWindow = SwingUtilities.getWindowAncestor(HibernateTableDataPane.this);
            // Repeats until the user cancels or gives a name that is neither blank nor already in
            // the list.
            while (true) {
                dsName = JOptionPane.showInputDialog(
                            parentWindow,
                            Inter.getLocText("Datasource-New_hibernate_datasource_name") + ":"
                       );
                // A null result means the dialog was cancelled, so nothing is added.
                if (dsName == null) {
                    return;
                } else if (dsName.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(
                            parentWindow,
                            Inter.getLocText("Datasource-Hibernate_datasource_name_cannot_be_null") + "."
                    );
                    continue;
                }
                boolean conflict = false;
                DefaultListModel dlm = (DefaultListModel)hibernateNamedDatasourceList.getModel();
                for (int i = 0; i < dlm.size(); i++) {
                    NameObject no = (NameObject)dlm.get(i);
                    // The duplicate check compares the exact names, so it matches the same strings
                    // that update(DatasourceManager) later uses as keys.
                    if (ComparatorUtils.equals(no.getName(), dsName)) {
                        JOptionPane.showMessageDialog(
                        		parentWindow,
                                Inter.getLocText("Datasource-Hibernate_datasource") + " "
                                + "\"" + dsName + "\" " + Inter.getLocText("Utils-has_been_existed") + "."
                        );
                        conflict = true;
                        break;
                    }
                }
                if (!conflict) {
                    break;
                }
            }
            DefaultListModel dlm = (DefaultListModel)hibernateNamedDatasourceList.getModel();
            // The new entry starts with an empty HibernateTableData.
            dlm.addElement(new NameObject(dsName, new HibernateTableData()));
            // Selecting the new last row fires the selection listener, which saves the editor into
            // the previous entry and then shows the new one.
            hibernateNamedDatasourceList.setSelectedIndex(dlm.size() - 1);
            checkButtonEnabled();
        }
    };

    /**
     * 删除Hibernate数据连接.
     */
    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int idx = hibernateNamedDatasourceList.getSelectedIndex();
            // With no selection there is nothing to delete and no confirmation is shown.
            if (idx == -1) {
                return;
            }
        	Window parentWindow = SwingUtilities.getWindowAncestor(HibernateTableDataPane.this);
            int ok = JOptionPane.showConfirmDialog(
            		parentWindow,
                    Inter.getLocText("Datasource-Are_you_sure_to_delete_the_selected_hibernate_datasource") + "?",
                    Inter.getLocText("Remove"),
                    JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE
            );
            // OK_OPTION and YES_OPTION share the same value in JOptionPane, so this test matches
            // the OK button of the OK/Cancel dialog.
            if (ok == JOptionPane.YES_OPTION) {
                ((DefaultListModel)hibernateNamedDatasourceList.getModel()).remove(idx);
                // The selection stays at the same position or moves to the new last row. Example:
                // with 3 entries, removing index 2 leaves 2, and since 2 is not less than 2, index
                // 1 is selected; removing index 0 selects the former second entry, now at 0.
                if (hibernateNamedDatasourceList.getModel().getSize() > 0) {
                    if (idx < hibernateNamedDatasourceList.getModel().getSize()) {
                        hibernateNamedDatasourceList.setSelectedIndex(idx);
                    } else {
                        hibernateNamedDatasourceList.setSelectedIndex(
                                hibernateNamedDatasourceList.getModel().getSize() - 1
                        );
                    }
                }
                checkButtonEnabled();
            }
        }
    };

    /**
     * 上移Hibernate数据连接.
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int idx = hibernateNamedDatasourceList.getSelectedIndex();
            // The test idx > 0 rules out both the first row and no selection (-1).
            if (idx > 0) {
                DefaultListModel dlm = (DefaultListModel)hibernateNamedDatasourceList.getModel();
                Object o = dlm.get(idx - 1);
                // The two elements are swapped in place, and the selection then follows the moved
                // entry to its new index.
                dlm.set(idx - 1, dlm.get(idx));
                dlm.set(idx, o);
                hibernateNamedDatasourceList.setSelectedIndex(idx - 1);
                checkButtonEnabled();
            }
        }
    };

    /**
     * 下移Hibernate数据连接.
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int idx = hibernateNamedDatasourceList.getSelectedIndex();
            if (idx == -1) {
                return;
            }
            // The last row cannot move down; for example, with 4 entries only indexes 0 to 2 move.
            if (idx < hibernateNamedDatasourceList.getModel().getSize() - 1) {
                DefaultListModel dlm = (DefaultListModel)hibernateNamedDatasourceList.getModel();
                Object o = dlm.get(idx + 1);
                dlm.set(idx + 1, dlm.get(idx));
                dlm.set(idx, o);
                hibernateNamedDatasourceList.setSelectedIndex(idx + 1);
                checkButtonEnabled();
            }
        }
    };

    /**
     * 重命名Hibernate数据连接名称.
     */
    ActionListener renameActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int idx = hibernateNamedDatasourceList.getSelectedIndex();
            if (idx == -1) {
                return;
            }
            NameObject no = (NameObject)hibernateNamedDatasourceList.getSelectedValue();
            String dsName = null;
            Window parentWindow = SwingUtilities.getWindowAncestor(HibernateTableDataPane.this);
            // Same validation loop as add, except the dialog is pre-filled with the current name.
            while (true) {
                dsName = JOptionPane.showInputDialog(
                        parentWindow,
                        Inter.getLocText("Datasource-Rename_hibernate_datasource") + ":",
                        no.getName()
               );
                if (dsName == null) {
                    return;
                } else if (dsName.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(
                    		parentWindow,
                            Inter.getLocText("Datasource-Hibernate_datasource_name_cannot_be_null") + "."
                    );
                    continue;
                }
                boolean conflict = false;
                DefaultListModel dlm = (DefaultListModel)hibernateNamedDatasourceList.getModel();
                for (int i = 0; i < dlm.size(); i++) {
                    NameObject conflictNo = (NameObject)dlm.get(i);
                    // The entry being renamed is skipped, so confirming the unchanged name is not
                    // treated as a conflict.
                    if (ComparatorUtils.equals(conflictNo.getName(), dsName) && idx != i) {
                        JOptionPane.showMessageDialog(
                        		parentWindow,
                                Inter.getLocText("Datasource-Hibernate_datasource") + " "
                                + "\"" + dsName + "\" " + Inter.getLocText("Utils-has_been_existed") + "."
                        );
                        conflict = true;
                        break;
                    }
                }
                if (!conflict) {
                    break;
                }
            }
            // Saves the editor's pending HQL into the current entry before its name changes, then
            // reloads the editor from that same entry.
            hibernateDefPane.update();
            no.setName(dsName);
            hibernateDefPane.populate(no);
            // setName changes the element in place, so the model sends no change event; the
            // repaint makes the list show the new name.
            hibernateNamedDatasourceList.repaint();
            checkButtonEnabled();
        }
    };

    /**
     * 当Hibernate数据连接选取时.
     */
    ListSelectionListener hibernateNamedDatasourceSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            // update runs before the editor switches entries, so HQL typed for the previously
            // shown entry is stored in that entry and not lost.
            hibernateDefPane.update();
            Object current = hibernateNamedDatasourceList.getSelectedValue();
            // The selection is null while the list is empty or nothing is selected; then the
            // editor keeps its last entry and checkButtonEnabled disables it.
            if (current != null && current instanceof NameObject) {
                hibernateDefPane.populate((NameObject)current);
            }
            checkButtonEnabled();
        }
    };

    /**
     * Hibernate数据连接列表渲染.
     */
    ListCellRenderer hibernateNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(
                JList list, Object value, int index, boolean isSelected, boolean cellHasFocus
        ) {
            // The superclass sets colours, font and a default text taken from the value; the icon
            // is then set for every row and the text is replaced with the NameObject's name.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setIcon(BaseUtils.readIcon("/com/fr/design/data/images/source/hibernateTableData.png"));
            if (value instanceof NameObject) {
                NameObject no = (NameObject)value;
                setText(no.getName());
            }
            return this;
        }
    };

    /**
     * Hibernate定义.
     */
    class HibernateDefPane extends BasePane {
        /**
         * The entry being edited; it is null until the first populate, and update does nothing
         * while it is null.
         */
        private NameObject nameObject;
        private JTextArea hqlTextArea;
        private JNumberField maxPreviewNumberField;
        private PreviewTablePane previewTablePane;

        public HibernateDefPane() {
            initComponents();
        }

        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());
            this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));

            JPanel northPanel = new JPanel();
            northPanel.setLayout(new BorderLayout(0, 0));
            this.add(northPanel, BorderLayout.NORTH);
            JPanel classpathPanel = new JPanel();
            classpathPanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Classpath")));
            classpathPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            northPanel.add(classpathPanel, BorderLayout.NORTH);
            JButton jbtSetClassPath = new JButton(Inter.getLocText("Datasource-Set_Classpath"));
            jbtSetClassPath.addActionListener(new ActionListener() {
            	public void actionPerformed(ActionEvent e) {
            		ClassPathDialog cpd = ClassPathDialog.showWindow(SwingUtilities.getWindowAncestor(HibernateDefPane.this));
            		DesignerEnvManager dem = DesignerEnvManager.getEnvManager();
            		List classpathList = dem.getClassPathList();
            		// The dialog is filled only when a classpath list exists; otherwise it opens
            		// with its own default content.
            		if (classpathList != null) {
            			cpd.populate(classpathList);
            		}
            		// Showing the dialog is expected to block until it closes, because its return
            		// value is read right after.
            		cpd.setVisible(true);
            		int retVal = cpd.getReturnValue();
            		// Only a return value of 0 stores the dialog's list in the environment and
            		// saves it to the environment's XML file.
            		if (retVal == 0) {
            			List newList = cpd.update();
            			dem.setClassPathList(newList);
            			dem.saveXMLFile();
            		}
            	}
            });
            classpathPanel.add(jbtSetClassPath);
            JLabel jlClasspath = new JLabel(Inter.getLocText("Datasource-Add_Directory_of_hibernate.cfg.xml_to_Classpath"));
            classpathPanel.add(jlClasspath);

            JPanel hqlDefPanel = new JPanel();
            hqlDefPanel.setBorder(BorderFactory.createTitledBorder("Hql"));
            northPanel.add(hqlDefPanel, BorderLayout.CENTER);

            hqlDefPanel.setLayout(new BorderLayout(0, 1));

            JPanel panel3 = new JPanel(new BorderLayout(0, 1));
            hqlDefPanel.add(panel3, BorderLayout.WEST);
            panel3.add(new JLabel(Inter.getLocText("Datasource-Input_HQL") + ":"), BorderLayout.NORTH);

            hqlTextArea = new JTextArea(6, 36);
            hqlDefPanel.add(new JScrollPane(hqlTextArea), BorderLayout.CENTER);

            hqlDefPanel.add(new JPanel(), BorderLayout.EAST);

            JPanel previewTablePanel = createCenterPane();
            previewTablePanel.setLayout(new BorderLayout(0, 2));
            previewTablePanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Preview")));

            previewTablePane = new PreviewTablePane();
            previewTablePanel.add(previewTablePane, BorderLayout.CENTER);

            JPanel previewActionPanel = new JPanel();
            previewTablePanel.add(previewActionPanel, BorderLayout.NORTH);
            previewActionPanel.setLayout(LayoutFactory.createBorderLayout());
            previewActionPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 1));

            JPanel p1 = new JPanel();
            previewActionPanel.add(p1, BorderLayout.CENTER);
            p1.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
            p1.add(new JLabel(Inter.getLocText("Datasource-Maximum_Number_of_Preview_Rows") + ":"));
            maxPreviewNumberField = new JNumberField();
            maxPreviewNumberField.setColumns(4);
            maxPreviewNumberField.setInteger(true);
            DesignerEnvManager env = DesignerEnvManager.getEnvManager();
            // The initial row limit comes from the designer environment, so it is shared with
            // other preview panes that read the same setting.
            maxPreviewNumberField.setValue(env.getMaxNumberOrPreviewRow());
            maxPreviewNumberField.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    DesignerEnvManager env = DesignerEnvManager.getEnvManager();
                    // Fires on the field's action event and stores the value in the environment.
                    // The preview itself reads the field directly, so a limit the user has typed
                    // is used even if this handler has not run.
                    env.setMaxNumberOrPreviewRow((int) ((JNumberField)e.getSource()).getValue());
                }
            });
            p1.add(maxPreviewNumberField);
            JButton previewButton = new JButton(Inter.getLocText("Preview"));
            previewButton.setMnemonic('P');
            previewButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    previewHQL();
                }
            });
            previewActionPanel.add(previewButton, BorderLayout.EAST);
        }

        private void previewHQL() {
            // Writes the current text into the entry first, so the table data previewed holds the
            // HQL shown on screen.
            update();
            try {
            	TableData td = (TableData)nameObject.getObject();
                // The preview model gets the entry's table data and the row limit from the field,
                // cast to int.
                previewTablePane.setModel(
                        new PreviewTableModel(
                                td,
                                (int) maxPreviewNumberField.getValue()
                        )
                );
            } catch (Exception e) {
                // Any failure, including a null entry before the first populate, is only logged,
                // and the previous preview remains shown.
                FRCoreContext.log(e);
            }
        }

        public void populate(NameObject nameObject) {
            this.nameObject = nameObject;

        	Object obj = nameObject.getObject();
        	// A missing or non-Hibernate object is replaced in the entry itself by an empty
        	// HibernateTableData, so the cast below succeeds and later saving sees the right type.
        	if (obj == null || !(obj instanceof HibernateTableData)) {
        		obj = new HibernateTableData();
        		this.nameObject.setObject(obj);
        	}
            HibernateTableData tableData = (HibernateTableData)obj;
            hqlTextArea.setText(tableData.getHql());
        }

        public void update() {
            if (this.nameObject == null) {
                return;
            }

            // Each call stores a new HibernateTableData carrying only the HQL text, replacing the
            // entry's previous object.
            HibernateTableData tableData = new HibernateTableData();
            nameObject.setObject(tableData);
            tableData.setHql(hqlTextArea.getText());
        }
    }

    /**
     * 填充Hibernate定义.
     *
     * @param dm   Datasource Manageer
     * @param name Name of the current Hibernate Table Data
     */
    public void populate(DatasourceManager dm, String name) {
        // The list is cleared first, so a manager without Hibernate table data leaves it empty.
        DefaultListModel dlm = (DefaultListModel) hibernateNamedDatasourceList.getModel();
        dlm.removeAllElements();
        // Only names the manager returns for the HibernateTableData class are loaded.
        String[] names = dm.getTableDataNames(HibernateTableData.class);
        if (names == null || names.length <= 0) {
            return;
        }
        // The index defaults to 0 when the name is null or not found; with several matches, the
        // last one wins. Example: names a, b, c with name "b" select index 1.
        int idx = 0;
        for (int i = 0; i < names.length; i++) {
            if (name != null && name.equals(names[i])) {
                idx = i;
            }
            NameObject no = new NameObject(names[i], dm.getTableData(names[i]));
            dlm.addElement(no);
        }
        if (dlm.size() > 0) {
            // This selection fires the selection listener, which loads the chosen entry into the
            // editor.
            hibernateNamedDatasourceList.setSelectedIndex(idx);
        }
        checkButtonEnabled();
    }

    /**
     * 填充Hibernate定义.
     *
     * @param dm   Datasource Manageer
     */
    public void populate(DatasourceManager dm) {
    	// With a null name the first entry is selected.
    	populate(dm, null);
    }

    /**
     * 更新Hibernate定义.
     *
     * @param dm Datasource Manageer
     */
    public void update(DatasourceManager dm) {
        // Commits the text area first so the entry on screen is stored with its latest HQL.
        hibernateDefPane.update();

        // Every Hibernate entry in the manager is removed first, so deleted or renamed entries do
        // not remain under their old names; the loop then adds the list back in order.
        dm.clearAllTableData(HibernateTableData.class);
        DefaultListModel dlm = (DefaultListModel)hibernateNamedDatasourceList.getModel();
        for (int i = 0; i < dlm.size(); i++) {
            NameObject no = (NameObject)dlm.get(i);
            // Each entry's object must be a HibernateTableData for this cast to succeed.
            dm.putTableData(no.getName(), (HibernateTableData)no.getObject());
        }
    }

    /**
     * 检测按钮是否可用.
     */
    private void checkButtonEnabled() {
        // Everything is enabled first and then switched off case by case, so the result depends
        // only on the current selection.
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        renameButton.setEnabled(true);
        GUICoreUtils.setEnabled(hibernateDefPane, true);

        int idx = hibernateNamedDatasourceList.getSelectedIndex();
        if (idx == -1) {
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            renameButton.setEnabled(false);
            GUICoreUtils.setEnabled(hibernateDefPane, false);
        } else {
            // With a single entry, index 0 is both first and last, so both move buttons end up
            // disabled.
            if (idx == 0) {
                moveUpButton.setEnabled(false);
            }
            if (idx == hibernateNamedDatasourceList.getModel().getSize() - 1) {
                moveDownButton.setEnabled(false);
            }
        }
    }
}
