/*
 * Swing editor for the LogTableData entries kept in a DatasourceManager. A list on the left holds
 * NameObject entries, each pairing a name with its LogTableData, and the toolbar buttons change
 * that list. A nested editor on the right shows the selected entry's directory and file rule.
 * populate loads the list from the manager, and update writes it back. Whenever the selection
 * changes, the editor first saves its fields into the entry it was showing and then loads the
 * newly selected one, so edits live in the list's NameObjects until update is called.
 */
package com.fr.design.data.source;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.LogTableData;
import com.fr.design.gui.DescriptionTextArea;
import com.fr.design.gui.SelectFilePane;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.core.BasePane;
import com.fr.util.OnlyShowDirectoryFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TextTableDataPane extends BasePane {
	private AbstractButton addButton;
    private AbstractButton removeButton;
    private AbstractButton moveUpButton;
    private AbstractButton moveDownButton;
    private AbstractButton renameButton;
    
    /**
     * Every listener casts this list's model to DefaultListModel and its elements to NameObject,
     * so only NameObjects should be added to it.
     */
    private JList nameList;
    
    /**
     * Right-hand editor; it remembers the NameObject it last populated and writes into that object
     * on update.
     */
    private NameObjectDefPane nameObjectDefPane;

	public TextTableDataPane() {
		initComponents();
	}

	/**
	 * 构造界面
	 */
	protected void initComponents() {
		super.initComponents();

        JPanel centerPane = createCenterPane();
        centerPane.setLayout(LayoutFactory.createBorderLayout());

        JToolBar toolBar = new JToolBar();
        centerPane.add(toolBar, BorderLayout.NORTH);

        Dimension nameButtonDimension = new Dimension(24, 24);
        addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
        addButton.addActionListener(addActionListener);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(nameButtonDimension);

        removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(nameButtonDimension);

        moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setPreferredSize(nameButtonDimension);

        moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setPreferredSize(nameButtonDimension);
        
        renameButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/rename.png"));
        renameButton.addActionListener(renameActionListener);
        renameButton.setToolTipText(Inter.getLocText("Rename"));
        renameButton.setPreferredSize(nameButtonDimension);
        
        toolBar.add(addButton);
        toolBar.add(removeButton);
        toolBar.add(renameButton);
        toolBar.add(moveUpButton);
        toolBar.add(moveDownButton);

        JPanel mainPane = new JPanel();
        centerPane.add(mainPane, BorderLayout.CENTER);
        mainPane.setLayout(new BorderLayout(4, 0));
        
        // A DefaultListModel is required here because populate, update and every button listener
        // cast the model to it.
        nameList = new JList(new DefaultListModel());
        JScrollPane scrollPane = new JScrollPane(nameList);
        mainPane.add(scrollPane, BorderLayout.WEST);
        nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        nameList.setCellRenderer(classNamedDatasourceCellRenderer);
        int width = 160;
        // The list is fixed at 160 pixels wide, and the editor takes the remaining space in the
        // BorderLayout centre.
        scrollPane.setPreferredSize(new Dimension(width, nameList.getPreferredSize().height));
        nameList.addListSelectionListener(classNamedDatasourceSelectionListener);
        
        nameObjectDefPane = new NameObjectDefPane();
        mainPane.add(nameObjectDefPane, BorderLayout.CENTER);
        
        // At this point the list is empty and nothing is selected, so every button except add is
        // disabled, and so is the editor.
        checkButtonEnabled();
	}
	
    /**
     * Clears the list and refills it with the manager's LogTableData names, then selects the entry
     * named selectedJndi, or the first entry if it is null or not found. Example: names [a, b, c]
     * with selectedJndi "b" gives pos 1, so b is selected. If there are no names, the method
     * returns with the list left empty.
     */
    public void populate(DatasourceManager parent, String selectedJndi) {
        DefaultListModel listModel = (DefaultListModel)nameList.getModel();

        listModel.removeAllElements();

    	String[] datasourceNames = parent.getTableDataNames(LogTableData.class);
		if (datasourceNames == null || datasourceNames.length <= 0) {
			return;
		}

        int pos = 0;

        NameObject nameObject;
        for (int j = 0; j < datasourceNames.length; j++) {
            // If several names match, the last match wins because pos is overwritten on each
            // match.
            if (selectedJndi != null && selectedJndi.equals(datasourceNames[j]))  {
                pos = j;
            }
            nameObject = new NameObject(datasourceNames[j], parent.getTableData(datasourceNames[j]));
            listModel.addElement(nameObject);
        }
        
        if (listModel.size() > 0) {
            // Setting the selection fires the selection listener, which loads the chosen entry
            // into the editor.
            nameList.setSelectedIndex(pos);
        }
        
        checkButtonEnabled();
    }

    
    public void populate(DatasourceManager parent) {
        populate(parent, null);
    }

    /**
     * The editor is flushed first so that edits to the currently shown entry are included. The
     * manager's LogTableData entries are then cleared and re-added in list order, so entries
     * removed or renamed in the list do not survive under their old names.
     */
    public void update(DatasourceManager parent) {
        nameObjectDefPane.update();
        parent.clearAllTableData(LogTableData.class);
        
        DefaultListModel listModel = (DefaultListModel)nameList.getModel();
        NameObject nameObject;
        for (int i = 0, len = listModel.size(); i < len; i++) {
            nameObject = (NameObject)listModel.get(i);
            //新建名为 nameObject.getName() 的数据集
            parent.putTableData(nameObject.getName(), (LogTableData)nameObject.getObject());
        }
    }

    /**
     * Prompts until the user enters a name that is not blank and not already in the list, or
     * presses Cancel, which returns null and aborts. The duplicate check uses exact, untrimmed
     * equals, so "a " and "a" count as different names.
     */
    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
        	DefaultListModel listModel;
        	String jndiName = null;
        	while (true) {
        		jndiName = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), Inter.getLocText("Utils-Please_Input_a_New_Name") + ":");
				if (jndiName == null) {
					return;
				}
				// A name made only of spaces is rejected and the user is prompted again.
				if (jndiName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), 
							Inter.getLocText("Utils-New_name_cannot_be_null")+".");
					continue;
				}
				boolean showing = false;
				NameObject nameObject;
				listModel = (DefaultListModel)nameList.getModel();
				for (int i = 0; i < listModel.size(); i++) {
					nameObject = (NameObject)listModel.get(i);
					if (nameObject.getName().equals(jndiName)) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), Inter.getLocText("Utils-has_been_existed") +".");
						showing = true;
						break;
					}
				}
				if (!showing) {
					break;
				}
        	}
        	// The new entry starts with an empty LogTableData. Selecting it fires the selection
        	// listener, which saves the previous entry and shows the new one.
        	listModel.addElement(new NameObject(jndiName, new LogTableData()));
        	nameList.setSelectedIndex(listModel.size() - 1);
        	
        	checkButtonEnabled();
        }
    };

    /**
     * Removes the selected entry after confirmation, then selects the entry that moved into its
     * place, or the new last entry. Example: size 3, removing index 2 leaves size 2; 2 is not less
     * than 2, so index 1 is selected. Removing the only entry leaves nothing selected.
     */
    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int pos = nameList.getSelectedIndex();
            if (pos == -1) {
                return;
            }
            int rvalue = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), 
            		Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")+"?", 
            		Inter.getLocText("Remove"), 
            		JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if(rvalue == JOptionPane.OK_OPTION){
            	((DefaultListModel)nameList.getModel()).remove(pos);

                if (nameList.getModel().getSize() > 0) {
                	if (pos < nameList.getModel().getSize()) {
                		nameList.setSelectedIndex(pos);
                	} else {
                		nameList.setSelectedIndex(nameList.getModel().getSize() - 1);
                	}
                }
            	
            	checkButtonEnabled();
            }
        }
    };

    /**
     * Swaps the selected entry with the one above it and keeps it selected. This does nothing when
     * the selection is the first row (pos 0) or there is no selection (pos -1).
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int pos = nameList.getSelectedIndex();
            if (pos <= 0) {
                return;
            }

            DefaultListModel listModel = (DefaultListModel) nameList
                    .getModel();
            Object tmp = listModel.get(pos - 1);
            listModel.set(pos - 1, listModel.get(pos));
            listModel.set(pos, tmp);

            nameList.setSelectedIndex(pos - 1);
            
            checkButtonEnabled();
        }
    };

    /**
     * Swaps the selected entry with the one below it. This does nothing when nothing is selected
     * or the last row is selected.
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int pos = nameList.getSelectedIndex();
            if (pos == -1) {
                return;
            }

            if (pos >= nameList.getModel().getSize() - 1) {
                return;
            }

            DefaultListModel listModel = (DefaultListModel) nameList
                    .getModel();
            Object tmp = listModel.get(pos + 1);
            listModel.set(pos + 1, listModel.get(pos));
            listModel.set(pos, tmp);

            nameList.setSelectedIndex(pos + 1);
            
            checkButtonEnabled();
        }
    };
    
    /**
     * Renames the selected entry. The prompt starts with the current name, and the duplicate check
     * skips the entry's own index, so keeping the same name is accepted.
     */
    ActionListener renameActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            int pos = nameList.getSelectedIndex();
            if (pos == -1) {
                return;
            }
            NameObject nameObject = (NameObject)nameList.getSelectedValue();

            String jndiName;
            DefaultListModel model;
            NameObject oldNameObject;
            while (true) {
	            jndiName = JOptionPane.showInputDialog(
	            		SwingUtilities.getWindowAncestor(TextTableDataPane.this),
	                    Inter.getLocText("Datasource-Rename_class_datasource")+":", 
	                    nameObject.getName());
	            if (jndiName == null) {
					return;
				}
				if (jndiName.trim().length() <= 0) {
					JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), 
							Inter.getLocText("Datasource-Class_datasource_name_cannot_be_null")+".");
					continue;
				}
				boolean showing = false;
				model = (DefaultListModel)nameList.getModel();
				for (int i = 0; i < model.size(); i++) {
					oldNameObject = (NameObject)model.get(i);
					if (ComparatorUtils.equals(oldNameObject.getName(), jndiName) && pos != i) {
						JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(TextTableDataPane.this), 
								Inter.getLocText("Datasource-Text_datasource") + " \""+jndiName+"\" " + Inter.getLocText("Utils-has_been_existed")+".");
						showing = true;
						break;
					}
				}
				if (!showing) {
					break;
				}
            }

            // The editor currently holds this same selected NameObject, so its fields are saved
            // before the name changes and are shown again afterwards.
            nameObjectDefPane.update();
            nameObject.setName(jndiName);
            nameObjectDefPane.populate(nameObject);
            
            // setName changes the object without notifying the model, so a repaint is needed for
            // the renderer to show the new name.
            nameList.repaint();
            
            checkButtonEnabled();
        }
    };

    /**
     * Fires on every selection change, including programmatic ones. update stores the editor's
     * fields into the previously shown NameObject before the editor is switched to the new one.
     */
    ListSelectionListener classNamedDatasourceSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
        	//保存上一个数据集定义。在后面会切换为选中的 NameObject
            nameObjectDefPane.update();
            
            Object value = nameList.getSelectedValue();
            // When the selection is cleared, the editor keeps its last entry, but
            // checkButtonEnabled then disables it.
            if (value != null && value instanceof NameObject) {
            	nameObjectDefPane.populate((NameObject)value);
            }
            
            checkButtonEnabled();
        }
    };

    /**
     * Every row gets the same text icon, and its label is the entry's name rather than the
     * object's toString.
     */
    ListCellRenderer classNamedDatasourceCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(
        		JList list, Object value, int index, 
                boolean isSelected, boolean cellHasFocus
        ) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            this.setIcon(BaseUtils.readIcon("/com/fr/design/images/data/text.png"));
            if (value instanceof NameObject) {
            	this.setText(((NameObject)value).getName());
            }
            return this;
        }
    };
    
    /**
     * Holds the NameObject being edited and moves data between it and the file/directory fields.
     */
    class NameObjectDefPane extends BasePane {

    	private NameObject nameObject;
    	private TextTableDataDefPane textTableDataDefPane;
    	
        public NameObjectDefPane() {
            initComponents();
        }

        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());
            this.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
            
            JPanel centerPanel =  new JPanel();
            this.add(centerPanel, BorderLayout.CENTER);
            centerPanel.setLayout(LayoutFactory.createBorderLayout());
            textTableDataDefPane = new TextTableDataDefPane();
            centerPanel.add(textTableDataDefPane);
        }
        
        /**
         * If the entry's object is missing or is not a LogTableData, it is replaced on the
         * NameObject with a new empty LogTableData before being shown.
         */
        public void populate(NameObject nameObject) {
        	this.nameObject = nameObject;
            Object obj = this.nameObject.getObject();
            if (obj == null || !(obj instanceof LogTableData)) {
                obj = new LogTableData();
                this.nameObject.setObject(obj);
            }

            LogTableData tableData = (LogTableData)obj;
            //更新面板数据为 nameObject 的数据
            textTableDataDefPane.populate(tableData);
            
        }

        /**
         * This is a no-op before the first populate. After that, it replaces the entry's object
         * with a LogTableData freshly built from the fields.
         */
        public void update() {
            if (nameObject == null) {
                return;
            }
            //把修改过的面板数据保存到 nameObject
            nameObject.setObject(textTableDataDefPane.update());
        }

    }
    
    /**
     * Edits one LogTableData as a directory chosen through SelectFilePane plus a file rule typed
     * into a text field, with a fixed description text shown below.
     */
    class TextTableDataDefPane extends BasePane {
    	private SelectFilePane selectFilePane;
    	private JTextField paramTextField;
        public TextTableDataDefPane() {
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel directoryPane =  new JPanel();
            this.add(directoryPane, BorderLayout.NORTH);
            directoryPane.setLayout(new BoxLayout(directoryPane, BoxLayout.Y_AXIS));
            
            JPanel directoryPanel = new JPanel();
            directoryPane.add(directoryPanel);
            directoryPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            directoryPanel.add(new JLabel(Inter.getLocText("Directory")+":"));
            // The file chooser is given OnlyShowDirectoryFileFilter.
            selectFilePane = new SelectFilePane(new OnlyShowDirectoryFileFilter());
            selectFilePane.setPreferredSize(new Dimension(450, 20));
            directoryPanel.add(selectFilePane, BorderLayout.CENTER);
            JSeparator separator = new JSeparator();
            directoryPane.add(separator);
            
            //definition
            JPanel paramPanel = new JPanel();
            directoryPane.add(paramPanel);
            paramPanel.setLayout(new SpringLayout()); 
            paramPanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Definition")));
            paramPanel.add(new JLabel(Inter.getLocText("File")+":", SwingConstants.RIGHT)); 
            paramTextField = new JTextField(36);
            paramPanel.add(paramTextField); 
            paramPanel.add(new JLabel(Inter.getLocText("Description")+":", SwingConstants.RIGHT)); 
            DescriptionTextArea descriptTA = new DescriptionTextArea(12);
            descriptTA.setText(Inter.getLocText("Des-TextTableData"));
            paramPanel.add(new JScrollPane(descriptTA), BorderLayout.CENTER);
            // Four components were added (File label, text field, Description label, description
            // scroll pane), which fill the 2x2 grid row by row.
            DesignUtils.makeCompactGrid(paramPanel, 2, 2,    //rows, cols
                    6, 6,        //initX, initY
                    3, 4);       //xPad, yPad
        }

        public void populate(LogTableData textTableData) {
            // A null argument leaves the fields showing whatever they held before.
            if (textTableData == null) {
                return;
            }
            selectFilePane.setFilePath(textTableData.getParentDir());
            paramTextField.setText(textTableData.getFileRule());            
        }

        /**
         * Always returns a new LogTableData holding only the directory and file rule read from the
         * fields, not the instance passed to populate.
         */
        public LogTableData update() {
            LogTableData textTableData = new LogTableData();
            textTableData.setParentDir(selectFilePane.getFilePath());
            textTableData.setFileRule(paramTextField.getText());
            return textTableData;
        }
    }
    
    /**
     * Enables everything first, then disables controls according to the selection. With no
     * selection, only add stays enabled and the editor is disabled. On the first row, move up is
     * disabled, and on the last row, move down is disabled; a single-entry list at index 0 matches
     * both rules.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        renameButton.setEnabled(true);
        GUICoreUtils.setEnabled(nameObjectDefPane, true);
        
        int selectedIndex = nameList.getSelectedIndex();
        if (selectedIndex == -1) {
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            renameButton.setEnabled(false);
            GUICoreUtils.setEnabled(nameObjectDefPane, false);
            return;
		} else {

	        if (selectedIndex == 0) {
	            moveUpButton.setEnabled(false);
	        }
	        
	        if (selectedIndex == nameList.getModel().getSize() - 1) {
	            moveDownButton.setEnabled(false);
	        }
		}
    }
}
