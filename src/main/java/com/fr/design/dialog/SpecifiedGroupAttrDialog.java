/*
 * Implements a modal dialog that edits a "specified" grouping: an ordered list of named condition
 * groups, a force flag, and a rule for values that match no group. populate(GroupAttr) loads each
 * ConditionGroup into the list model wrapped in a NameObject. Selecting an entry loads its display
 * text and condition into the detail pane. Leaving an entry writes the pane's edits back into that
 * group, with lastSelectedElement recording which group is on screen. Groups come from a name
 * prompt or from picking a column value, and toolbar buttons remove and reorder them. update()
 * writes back the group on screen, then builds a new GroupAttr in list order.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.GUICoreUtils;
import com.fr.base.core.NameDisplayName;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.condition.CommonCondition;
import com.fr.data.condition.ListCondition;
import com.fr.design.core.BindColumnComboBox;
import com.fr.design.core.LiteConditionPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.painter.core.ConditionGroup;
import com.fr.report.painter.core.GroupAttr;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The class describes the pane for specified-type group to edit its groups.
 */
public class SpecifiedGroupAttrDialog extends BaseDialog {

    /**
     * Read by update() into the force flag of the built GroupAttr and set by populate().
     */
    private JCheckBox forceCheckBox;
    private JButton addGroupButton, removeButton;
    private JButton moveUpButton, moveDownButton;
    private JList groupList;
    private BindColumnComboBox bindColumnComboBox;
    private JTextField displayTextField;
    private LiteConditionPane liteConditionPane;
    /**
     * Table and column supplied by the caller. The column name is also the left operand of each
     * condition built from a combo box pick.
     */
    private String tableDataName;
    private String curColumnName;
    /**
     * Column name/display pairs. When null, the combo box is built unbound and the condition pane
     * gets no column list.
     */
    private NameDisplayName[] ndns;
    private Report report;

    /**
     * Exactly one of these stays selected because they share a ButtonGroup. The choice maps to
     * DISCARD, TOGETHER or LEAVE in update().
     */
    private JRadioButton discardRadioButton, togetherRadioButton, leaveRadioButton;
    /**
     * Name given to the combined group of unmatched values. It is enabled only while the
     * "together" option is selected.
     */
    private JTextField otherTextField;


    /**
     * Picks the constructor matching the owner's type. Any parent that is not a Frame is cast to
     * Dialog, so the parent must be one or the other or a ClassCastException is thrown.
     */
    public  static SpecifiedGroupAttrDialog showWindow(Window parent, String tableDataName, String curColumnName, Report report, NameDisplayName[] ndns) {
        if (parent instanceof Frame){
            return new SpecifiedGroupAttrDialog((Frame)parent, tableDataName, curColumnName, report, ndns);
        }
        return new SpecifiedGroupAttrDialog((Dialog)parent, tableDataName, curColumnName, report, ndns);
    }

    // Creates new form.
    protected SpecifiedGroupAttrDialog(Dialog parent, String tableDataName, String curColumnName, Report report,
                                       NameDisplayName[] ndns) {
        super(parent);
        this.tableDataName = tableDataName;
        this.curColumnName = curColumnName;
        this.report = report;
        this.ndns = ndns;
        // Runs last because building the components reads tableDataName, curColumnName, report and
        // ndns assigned just above.
        initComponents();
    }

    /**
     * 构造函数
     *
     * @param parent            父组件
     * @param tableDataName     表名
     * @param curColumnName     列名
     * @param report            当前报表
     * @param ndns              参数化列名+显示名数组
     */
    protected SpecifiedGroupAttrDialog(Frame parent, String tableDataName, String curColumnName, Report report,
                                       NameDisplayName[] ndns) {
        super(parent);
        this.tableDataName = tableDataName;
        this.curColumnName = curColumnName;
        this.report = report;
        this.ndns = ndns;
        // Fields are assigned before this call for the same reason as in the Dialog constructor:
        // the component setup reads them.
        initComponents();
    }

    /**
     * Populates the content pane.
     * <p/>
     * The first tab holds a <code>JSplitPane</code>, where the left one is a <code>JList</code>
     * of groups, and the right one is a <code>LiteConditionPane</code>.
     * Above the left one are four buttons: "Add Group", "Remove", "Move Up" and "Move Down",
     * followed by a column combo box.
     * Above the right one is a <code>JTextField</code> named displayTextField.
     * The second tab decides what happens with the values outside all groups.
     */
    protected void initComponents() {
        super.initComponents();

        JPanel contentPane = (JPanel) super.getContentPane();
        contentPane.setLayout(LayoutFactory.createBorderLayout());

        // Placed above the tabs, so the force option applies to the whole grouping rather than to
        // one tab.
        forceCheckBox = new JCheckBox(Inter.getLocText("SpecifiedG-Force_Group"));
        contentPane.add(GUICoreUtils.createFlowPane(forceCheckBox, FlowLayout.LEFT), BorderLayout.NORTH);

        JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);
        contentPane.add(tabbedPane, BorderLayout.CENTER);

        // left splitPane
        JPanel listPane = new JPanel();
        listPane.setLayout(LayoutFactory.createBorderLayout());

        JPanel listToolPane = new JPanel();
        listPane.add(listToolPane, BorderLayout.NORTH);
        listToolPane.setLayout(new BoxLayout(listToolPane, BoxLayout.Y_AXIS));

        JToolBar toolBar = new JToolBar();
        listToolPane.add(toolBar);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.setOpaque(true);
        toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        addGroupButton = new JButton(BaseUtils.readIcon("com/fr/design/data/images/source/newDatasource.png"));
        addGroupButton.addActionListener(this.addGroupActionListener);
        addGroupButton.setToolTipText(Inter.getLocText("SpecifiedG-New_Group"));
        removeButton = new JButton(BaseUtils.readIcon("com/fr/cell/images/control/remove.png"));
        removeButton.addActionListener(this.deleteActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));

        moveUpButton = new JButton(BaseUtils.readIcon("com/fr/design/images/control/moveUp.png"));
        moveUpButton.addActionListener(this.moveUpActionListener);
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveDownButton = new JButton(BaseUtils.readIcon("com/fr/design/images/control/moveDown.png"));
        moveDownButton.addActionListener(this.moveDownActionListener);
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        toolBar.add(addGroupButton);
        toolBar.add(removeButton);
        toolBar.add(moveUpButton);
        toolBar.add(moveDownButton);

        // Without a table name or column list there is nothing to bind to, so an unbound combo box
        // is used. Otherwise its items come from the given table and column.
        if (tableDataName == null || ndns == null) {
            this.bindColumnComboBox = new BindColumnComboBox();
        } else {
            this.bindColumnComboBox = new BindColumnComboBox(tableDataName, curColumnName);
        }
        // Starts with no selection so that choosing any value, even the first one, counts as a
        // change and adds a group.
        bindColumnComboBox.setSelectedIndex(-1);
        listToolPane.add(GUICoreUtils.createBorderPane(bindColumnComboBox, BorderLayout.CENTER));
        // Width 164 matches the preferred width of the group list scroll pane set below, so the
        // two line up.
        this.bindColumnComboBox.setPreferredSize(new Dimension(164, 25));
        this.bindColumnComboBox.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                Object selectedItem = bindColumnComboBox.getSelectedItem();
                // The selection is cleared to -1 at the end of this handler, so an empty selection
                // is expected here and ignored.
                if(selectedItem == null) {
                    return;
                }
                // A value is skipped when a group with an equal name already exists, so picking
                // the same value twice adds only one group.
                if (!checkContainInGroupList(selectedItem)) {	
                    DefaultListModel listModel = (DefaultListModel) groupList.getModel();
                    ConditionGroup conditionGroup = new ConditionGroup();
                    ListCondition lc = new ListCondition();
                    // Builds a one-condition group matching the chosen value on the current
                    // column. The group's display text and list name both start as the value's
                    // string form.
                    lc.addLiteCondition(new CommonCondition(curColumnName, 0, selectedItem));
                    conditionGroup.setCondition(lc);
                    conditionGroup.setDisplay(selectedItem.toString());
                    NameObject nameObject = new NameObject(selectedItem.toString(), conditionGroup);	// 缺省展示值
                    // Inserts right after the last selected row. For example, with rows 1 and 3
                    // selected the new group goes to index 4 and is selected. With no selection it
                    // is appended and index 0 is selected.
                    int[] selectedIndices = groupList.getSelectedIndices();
                    if (selectedIndices.length == 0) {
                        listModel.addElement(nameObject);
                        groupList.setSelectedIndex(0);
                    } else {
                        int index = selectedIndices[selectedIndices.length - 1];
                        listModel.add(index + 1, nameObject);
                        groupList.setSelectedIndex(index + 1);
                    }
                }
                // Resets the combo box so the next pick of the same value fires again instead of
                // being a no-change.
                bindColumnComboBox.setSelectedIndex(-1);
            }
        });

        // Every element of this model is a NameObject whose object is a ConditionGroup. The casts
        // in the handlers below depend on this.
        groupList = new JList(new DefaultListModel());
        JScrollPane listScrollPane = new JScrollPane(groupList);
        listPane.add(listScrollPane, BorderLayout.CENTER);
        listScrollPane.setPreferredSize(new Dimension(164, listScrollPane.getPreferredSize().height));
        groupList.addListSelectionListener(this.listSelectionListener);
        // Shows each entry as its index and name, so the group named "North" at position 0 renders
        // as "0:North".
        groupList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list,
                                                          Object value,
                                                          int index,
                                                          boolean isSelected,
                                                          boolean cellHasFocus) {
            	super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                if (value instanceof NameObject) {
                    setText(index + ":" + ((NameObject) value).getName());
                }

                return this;
            }
        });

        JPanel detailPane = new JPanel();
        detailPane.setLayout(LayoutFactory.createBorderLayout());
        detailPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        displayTextField = new JTextField(30);
        JPanel displayPane = GUICoreUtils.createNamedComponentPane(displayTextField, Inter.getLocText("Utils-Display_Value")+":", FlowLayout.LEFT);
        detailPane.add(displayPane, BorderLayout.NORTH);
        
        // Each edit of the display field is copied live into the selected entry's name, so the
        // list label follows the typed text.
        displayTextField.getDocument().addDocumentListener(new DocumentListener() {
			
			public void removeUpdate(DocumentEvent e) {
				repaintJListNodeName();
			}
			
			public void insertUpdate(DocumentEvent e) {
				repaintJListNodeName();
			}
			
			// Change events carry attribute edits, not text edits, so the name does not need
			// updating here.
			public void changedUpdate(DocumentEvent e) {
				// do nothing
			}
		});
        displayPane.setBorder(BorderFactory.createEmptyBorder(2, 8, 0, 0));
        // Edits the condition of whichever group is selected. Its content is swapped in and out by
        // the selection listener.
        liteConditionPane = new LiteConditionPane(report, true);
        detailPane.add(liteConditionPane, BorderLayout.CENTER);
        
        // Columns are offered to the condition pane only when a column list was supplied.
        if (ndns != null) {
            liteConditionPane.populateColumns(ndns);
        }

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, listPane, detailPane);
        tabbedPane.addTab(Inter.getLocText("SpecifiedG-Groups"), splitPane);

        // Second tab, holding the policy for values that fall outside every group.
        JPanel otherPane = new JPanel();
        tabbedPane.addTab(Inter.getLocText("Other"), otherPane);
        otherPane.setLayout(LayoutFactory.createBorderLayout());
        otherPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        JPanel radioPane = new JPanel();
        otherPane.add(radioPane, BorderLayout.NORTH);
        radioPane.setLayout(new GridLayout(3, 1, 4, 4));

        discardRadioButton = new JRadioButton(Inter.getLocText("SpecifiedG-Discard_all_others"));
        discardRadioButton.addActionListener(this.radioSelectActionListener);

        togetherRadioButton = new JRadioButton(Inter.getLocText("SpecifiedG-Put_all_others_together"));
        togetherRadioButton.addActionListener(this.radioSelectActionListener);

        JPanel otherNamePane = new JPanel();
        otherNamePane.setLayout(new GridLayout(2, 1, 4, 0));
        otherNamePane.add(GUICoreUtils.createFlowPane(togetherRadioButton, FlowLayout.LEFT));

        // Defaults to the localized "Other" label. It is overwritten by populate() when the loaded
        // policy is TOGETHER.
        otherTextField = new JTextField(30);
        otherTextField.setText(Inter.getLocText("Other"));
        otherNamePane.add(GUICoreUtils.createNamedComponentPane(otherTextField, "      " + Inter.getLocText("Name") + ":", FlowLayout.LEFT));

        leaveRadioButton = new JRadioButton(Inter.getLocText("SpecifiedG-Leave_in_their_own_groups"));
        leaveRadioButton.addActionListener(this.radioSelectActionListener);

        ButtonGroup group = new ButtonGroup();
        group.add(discardRadioButton);
        group.add(togetherRadioButton);
        group.add(leaveRadioButton);
        // LEAVE is the default policy for a fresh dialog, so the name field starts disabled to
        // match it.
        leaveRadioButton.setSelected(true);

        otherTextField.setEnabled(false);

        radioPane.add(GUICoreUtils.createFlowPane(discardRadioButton, FlowLayout.LEFT));
        radioPane.add(otherNamePane);
        radioPane.add(GUICoreUtils.createFlowPane(leaveRadioButton, FlowLayout.LEFT));

        // Adds the standard button row provided by the base dialog.
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("SpecifiedG-Specified_Group"));
        this.setSize(640, 480);
        // Modal, so a caller that shows the dialog blocks until it closes and can then call
        // update().
        this.setModal(true);
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * Renames only the first selected entry to the display field's text, then repaints so the
     * label updates. With nothing selected it only repaints.
     */
    private void repaintJListNodeName(){
        DefaultListModel listModel = (DefaultListModel) groupList.getModel();
        int[] selectedIndices = groupList.getSelectedIndices();
        if (selectedIndices.length > 0) {
            Object obj = listModel.get(selectedIndices[0]);
            if (obj instanceof NameObject) {
                ((NameObject)obj).setName(displayTextField.getText());
            }
        }
        GUICoreUtils.repaint(groupList);
    }
    
    /**
     * Linear scan comparing each entry's name with the given value. Names mirror the display
     * field, so uniqueness is checked against what the list shows.
     */
    private boolean checkContainInGroupList(Object o) {
        DefaultListModel listModel = (DefaultListModel) groupList.getModel();

        for (int i = 0; i < listModel.size(); i++) {
            NameObject no = (NameObject) listModel.get(i);

            if (ComparatorUtils.equals(no.getName(), o)) {
                return true;
            }
        }

        return false;
    }
    /**
     * The NameObject whose group the detail pane currently shows. Pane edits are written into it
     * before another entry is loaded, and it is null when no group is on screen.
     */
    NameObject lastSelectedElement;

    /**
     * Writes the detail pane back into the tracked group. The condition is always replaced, but a
     * blank or whitespace-only display text leaves the old display in place.
     */
    private void updateCurrentPane() {
        if (lastSelectedElement != null) {
            ConditionGroup conditionGroup = (ConditionGroup) lastSelectedElement.getObject();

            String text = displayTextField.getText();
            if (text.trim().length() > 0) {
                conditionGroup.setDisplay(text);
            }

            conditionGroup.setCondition(liteConditionPane.update());
        }
    }

    /**
     * Check valid.
     *
     */
    public void checkValid() throws Exception {
    }

    /**
     * renew enable state of buttons. 
     */
    private void checkButtonEnabled() {
        // Adding is always allowed. The other buttons depend on the single selected index: with 3
        // rows, index 0 enables remove and down, index 2 enables remove and up, and -1 enables
        // none.
        this.addGroupButton.setEnabled(true);

        removeButton.setEnabled(false);
        this.moveUpButton.setEnabled(false);
        this.moveDownButton.setEnabled(false);

        DefaultListModel listModel = (DefaultListModel) this.groupList.getModel();

        int index = groupList.getSelectedIndex();
        if (index > -1) {
            this.removeButton.setEnabled(true);

            if (index > 0) {
                this.moveUpButton.setEnabled(true);
            }

            if (index < listModel.size() - 1) {
                this.moveDownButton.setEnabled(true);
            }
        }
    }

    /**
     * Fills the dialog with the given group attribute.
     *
     * @param groupattr the group attribute, may be null
     */
    public void populate(GroupAttr groupattr) {
        // Clearing first means a repeated populate replaces the groups instead of appending to
        // them.
        DefaultListModel listModel = (DefaultListModel) groupList.getModel();
        listModel.clear();

        // A null attribute leaves an empty list and keeps the force flag and policy controls as
        // they were.
        if (groupattr == null) {
            return;
        }

        forceCheckBox.setSelected(groupattr.isForce());

        for (int i = 0; i < groupattr.getGroupCount(); i++) {
            String display = groupattr.getConditionGroup(i).getDisplay();
            ConditionGroup conditionGroup = groupattr.getConditionGroup(i);
            NameObject no = new NameObject(display, conditionGroup);
            // The group's display text becomes the list name, so the labels match the stored
            // display values.
            listModel.addElement(no);//显示名用于设置
        }

        // Selecting the first row fires the selection listener, which loads that group into the
        // detail pane. On an empty attribute nothing gets selected.
        groupList.setSelectedIndex(0);

        if (groupattr.getOther() == GroupAttr.DISCARD) {
            discardRadioButton.setSelected(true);
        } else if (groupattr.getOther() == GroupAttr.TOGETHER) {
            togetherRadioButton.setSelected(true);
            // Selecting a radio button from code fires no ActionEvent, so the radio listener does
            // not run and the name field has to be enabled here by hand.
            otherTextField.setEnabled(true);
            otherTextField.setText(groupattr.getOdisplay());
        } else {
            leaveRadioButton.setSelected(true);
        }
    }

    /**
     * Builds a group attribute from the dialog.
     *
     * @return the group attribute, or null when there are no groups
     */
    public GroupAttr update() {
        // Writes back pending edits of the group on screen first; without this, the last edits
        // made before closing would be lost.
        updateCurrentPane();

        DefaultListModel listModel = (DefaultListModel) groupList.getModel();

        int size = listModel.size();

        // No groups means no grouping, so null is returned rather than an empty attribute.
        if (size <= 0) {
            return null;
        }

        GroupAttr groupattr = new GroupAttr();
        groupattr.setForce(forceCheckBox.isSelected());

        // Groups are added in list order, so the move buttons decide the order of the resulting
        // groups.
        for (int j = 0; j < size; j++) {
            NameObject no = (NameObject) listModel.getElementAt(j);
            groupattr.addConditionGroup((ConditionGroup) no.getObject());
        }

        if (discardRadioButton.isSelected()) {
            groupattr.setOther(GroupAttr.DISCARD);
        } else if (togetherRadioButton.isSelected()) {
            groupattr.setOther(GroupAttr.TOGETHER);
            // The name is stored only for TOGETHER, the only policy that uses it.
            groupattr.setOdisplay(otherTextField.getText());
        } else if (leaveRadioButton.isSelected()) {
            groupattr.setOther(GroupAttr.LEAVE);
        }

        return groupattr;
    }

    /**
     * add a group-row to JList.
     */
    ActionListener addGroupActionListener = new ActionListener() {

        // Keeps prompting until the name is non-blank and not already used by a list entry.
        // Cancelling at any prompt returns null and ends the action after refreshing the buttons.
        public void actionPerformed(ActionEvent e) {
            // check the group-name.
            String msg = Inter.getLocText("SpecifiedG-New_Group") + ":";
            String value = null;

            while (true) {
            	value = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this),
            				msg, null);
            	
                if (value == null) {
                    checkButtonEnabled();
                    return;
                }

                if (value.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this),
                    				Inter.getLocText("SpecifiedG-New_name_cannot_be_null")+"."); // 新名不能空
                } else {
                	if (checkContainInGroupList(value)) {
                		JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this),
                				Inter.getLocText("SpecifiedG-Group_Name")+" \""+ value  +"\" "+Inter.getLocText("Utils-has_been_existed")+"."); 
                	} else {
                		break;
                	}
                }
            }
            
            DefaultListModel listModel = (DefaultListModel) groupList.getModel();

            /* Condition Group. */
            ConditionGroup conditionGroup = new ConditionGroup();
            // The new group starts with an empty condition list, to be filled in through the
            // condition pane once it is selected.
            conditionGroup.setDisplay(value); // 展示值用户设置
            conditionGroup.setCondition(new ListCondition());

            NameObject no = new NameObject(value, conditionGroup); // 缺省展示值
            // Uses the same placement as for column picks: after the last selected row, or
            // appended with index 0 selected when nothing is selected.
            int[] selectedIndices = groupList.getSelectedIndices();

            if (selectedIndices.length == 0) {
                listModel.addElement(no);
                groupList.setSelectedIndex(0);
            } else {
                int index = selectedIndices[selectedIndices.length - 1];
                listModel.add(index + 1, no);
                groupList.setSelectedIndex(index + 1);
            }
            checkButtonEnabled();
        }
    };


    /**
     * Removes the selected groups after a confirmation.
     */
    ActionListener deleteActionListener = new ActionListener() {

        // Asks for OK/Cancel confirmation first. Closing the confirm box also returns a value
        // other than OK_OPTION, which aborts the removal.
        public void actionPerformed(ActionEvent e) {
            int i = JOptionPane.showConfirmDialog(SpecifiedGroupAttrDialog.this,
            		Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")+"?", 
            		Inter.getLocText("Remove"),
                JOptionPane.OK_CANCEL_OPTION);

            if (i != JOptionPane.OK_OPTION) {
                return;
            }

            DefaultListModel listModel = (DefaultListModel) groupList.getModel();

            int[] selected = groupList.getSelectedIndices();

            /*
             * After an element has been removed, the following elements
             * shift down by one index in the list model.
             *
             * So remove from the last selected index backwards, keeping the
             * remaining selected indices valid.
             */
            for (int j = selected.length - 1; j >= 0; j--) {
                // Example: with rows 1 and 3 selected in a list of 5, row 3 is removed first and
                // then row 1, leaving 3 rows.
                listModel.remove(selected[j]);
            }

            // Cleared before reselecting, so the reselection does not write the pane into a removed
            // group and then tracks the group it shows.
            lastSelectedElement = null;

            if (listModel.size() > 0) {
                // Selects the row just above the first removed one, or row 0. In the example
                // above, max(1 - 1, 0) selects row 0.
                groupList.setSelectedIndex(Math.max(selected[0] - 1, 0));
            }

            checkButtonEnabled();
        }
    };

    /**
     * Popup a dialog to ask for a new name for an item to rename.
     */
    ActionListener renameActionListener = new ActionListener() {

        // Prompts with the current name filled in and loops until the name is non-blank and
        // unique, or the prompt is cancelled.
        public void actionPerformed(ActionEvent e) {
            DefaultListModel listModel = (DefaultListModel) groupList.getModel();

            int index = groupList.getSelectedIndex();

            String msg = Inter.getLocText("Rename") + ":"; // 重命名
            NameObject oldName = (NameObject) listModel.getElementAt(index);
            String oldValue = oldName.getName();
            String value;
            while (true) {
            	value = JOptionPane.showInputDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this),
            				msg, oldValue);
                if (value == null) {
                    return;
                }

                if (value.trim().length() <= 0) {
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this),
                    		Inter.getLocText("SpecifiedG-New_name_cannot_be_null")+"."); // 新名不能空
                } else {
                    boolean find = false;
                    int size = listModel.getSize();

                    // Every entry is checked, the one being renamed included, so submitting the
                    // unchanged name also counts as a duplicate.
                    for (int i = 0; i < size; i++) {
                        NameObject no = (NameObject) listModel.getElementAt(i);

                        if (ComparatorUtils.equals(no.getName(), value)) {
                            find = true;

                            JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(SpecifiedGroupAttrDialog.this),
                            		Inter.getLocText("SpecifiedG-Group_Name")+" \"" + value + "\" "
                            		+ Inter.getLocText("Utils-has_been_existed")+".");

                            break;
                        }
                    }

                    if (!find) {
                        break;
                    }
                }
            }

            // Only the list entry's name changes. The ConditionGroup's display text is left as it
            // was.
            oldName.setName(value);
            checkButtonEnabled();
        }
    };

    /**
     * Move up an item to make it in front of the previous item as order.
     */
    ActionListener moveUpActionListener = new ActionListener() {

        // Relies on the selected index being above 0, which is the only case in which
        // checkButtonEnabled enables this button. Example: index 2 swaps with 1, and then 1 is
        // selected.
        public void actionPerformed(ActionEvent e) {
            DefaultListModel listModel = (DefaultListModel) groupList.getModel();

            int index = groupList.getSelectedIndex();
            Object tmp = listModel.get(index - 1);
            listModel.set(index - 1, listModel.get(index));
            listModel.set(index, tmp);
            groupList.setSelectedIndex(index - 1);

            checkButtonEnabled();
        }
    };

    /**
     * Move down an item to make it behind the next item as order.
     */
    ActionListener moveDownActionListener = new ActionListener() {

        public void actionPerformed(ActionEvent e) {
            DefaultListModel listModel = (DefaultListModel) groupList.getModel();

            // Relies on the selected index being below the last row, the only case in which
            // checkButtonEnabled enables this button. Example: index 1 swaps with 2, and then 2 is
            // selected.
            int index = groupList.getSelectedIndex();
            Object tmp = listModel.get(index + 1);
            listModel.set(index + 1, listModel.get(index));
            listModel.set(index, tmp);
            groupList.setSelectedIndex(index + 1);

            checkButtonEnabled();
        }
    };

    /**
     * First update the current pane into the specified one's data object,
     * then fill the current pane with the selected one's data object. 
     */
    ListSelectionListener listSelectionListener = new ListSelectionListener() {

        public void valueChanged(ListSelectionEvent e) {
            // The pane is written into the previous group before lastSelectedElement moves on;
            // reversing the order would save the old group's edits into the new one.
            if (lastSelectedElement != null) {
                updateCurrentPane();
            }

            DefaultListModel listModel = (DefaultListModel) groupList.getModel();

            int index = groupList.getSelectedIndex();

            // With no selection the handler stops early, so lastSelectedElement keeps the last
            // group and later write-backs still go to it.
            if (index == -1) {
                return;
            }

            NameObject no = (NameObject) listModel.get(index);
            lastSelectedElement = no;

            ConditionGroup conditionGroup = (ConditionGroup) no.getObject();

            // Setting the text fires the document listener, which also copies this display text
            // into the newly selected entry's name.
            displayTextField.setText(conditionGroup.getDisplay());
            liteConditionPane.populate(conditionGroup.getCondition());

            checkButtonEnabled();
        }
    };

    /**
     * Shared by all three radio buttons, so the name field is enabled only while "together" is
     * chosen and disabled after any other choice.
     */
    ActionListener radioSelectActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            if (togetherRadioButton.isSelected()) {
                otherTextField.setEnabled(true);
            } else {
                otherTextField.setEnabled(false);
            }
        }
    };


}
