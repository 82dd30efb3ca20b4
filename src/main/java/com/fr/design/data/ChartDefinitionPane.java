/*
 * Provides a Swing panel for building a chart data definition from a table's columns. Available
 * columns are listed on the left, and two target lists sit on the right: category-axis entries
 * (SortColumn) and series entries (ChartSummaryColumn). Data comes in through one of the populate
 * methods. The user moves columns across with arrow buttons or double-clicks, and edits the sort
 * order or summary function of the selected entry in a modal dialog. update then copies both
 * target lists back into the definition as arrays. checkValid requires both lists to be non-empty.
 * After each change, checkButtonEnabled recomputes which buttons can be pressed from the current
 * selections.
 */
package com.fr.design.data;

import com.fr.base.BaseUtils;
import com.fr.base.DefaultValues;
import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.GUIConstants;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.core.DataUtils;
import com.fr.data.core.InnerDataConstants;
import com.fr.data.core.define.ChartDataDefinition;
import com.fr.data.core.define.ChartSummaryColumn;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.core.define.SortColumn;
import com.fr.data.filter.DefaultTableDataFilter;
import com.fr.data.util.SortOrder;
import com.fr.data.util.function.NoneFunction;
import com.fr.design.core.FunctionComboBox;
import com.fr.design.core.SortOrderComboBox;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The three list models are the panel's only data state: available entries are SelectionColumn
 * objects, category entries are SortColumn objects, and series entries are ChartSummaryColumn
 * objects.
 */
class ChartDefinitionPane extends JPanel{
	
	/**
	 * Filled only by the two populate methods. Its selected values are the only source for both
	 * add buttons and for the double-click add.
	 */
	private JList availableColumnList;
	private JButton addOnChangeButton;
    private JButton removeOnChangeButton;
    private JButton addSummaryButton;
    private JButton removeSummaryButton;
    private JButton removeAllSummaryButton;
    /**
     * Created in initComponents and handed to createListTopLabelUpDownPane. Their enabled state is
     * set only by checkButtonEnabled.
     */
    protected JButton upOnChangeButton;
    protected JButton downOnChangeButton;
    /**
     * The add path keeps at most two entries here, but populate(ChartDataDefinition) copies in
     * whatever length the definition holds.
     */
    private JList onChangeColumnList;
    private JButton groupOptionsButton;
    protected JButton upSummaryButton;
    protected JButton downSummaryButton;
    /**
     * Has no size cap, and the same column name can be added more than once.
     */
    private JList summaryColumnList;
    private JButton changeSummaryButton;
	
	/**
	 * Field initializers run after super() and before the constructor body calls initComponents,
	 * so these listeners and columnCellRenderer already exist when they are attached.
	 */
	ActionListener addOnChangeColumnActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            addOnChangeColumns();
        }
    };
    
    ActionListener groupOptionsActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            // Only the single selected SortColumn is edited. With no selection the handler returns
            // before any dialog is built.
            SortColumn tmpOnChangeColumn =
                    (SortColumn)onChangeColumnList.getSelectedValue();
            if (tmpOnChangeColumn == null) {
                return;
            }
            // The window ancestor is cast to Dialog, so this pane must be hosted inside a Dialog
            // when the button is pressed.
            GroupOptionsDialog groupOptionsDialog =
                    new GroupOptionsDialog(
                            (Dialog)SwingUtilities.getWindowAncestor(
                                    ChartDefinitionPane.this));
            groupOptionsDialog.populate(tmpOnChangeColumn);
            groupOptionsDialog.setVisible(true);
            // The dialog is modal, so setVisible blocks until it closes and the return value is
            // read afterwards. A value of 0 is the only case that writes back.
            int ret = groupOptionsDialog.getReturnValue();
            if (ret == 0) {
                // The SortColumn is changed in place, and the model still holds that same object,
                // so a repaint is enough to show the new sort icon.
                tmpOnChangeColumn.setSortOrder(groupOptionsDialog.update());
                onChangeColumnList.repaint();
            }
        }
    };
    
    ActionListener changeSummaryActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	// Uses the same Dialog-ancestor cast as the group options handler.
        	ChangeSummaryDialog changeSummaryDialog = new ChangeSummaryDialog((Dialog)SwingUtilities.getWindowAncestor(
                    ChartDefinitionPane.this));
            
            DefaultListModel model = (DefaultListModel)summaryColumnList.getModel();
            // The button that fires this handler is disabled by checkButtonEnabled while no series
            // entry is selected, so a selected column is normally present here.
            changeSummaryDialog.populate((ChartSummaryColumn)summaryColumnList.getSelectedValue());
            changeSummaryDialog.setVisible(true);
            int ret = changeSummaryDialog.getReturnValue();
            if (ret == 0) {
                if (summaryColumnList.getSelectedIndex() != -1) {
                    // update returns the instance it was populated with, after giving it the new
                    // function. Setting it back at the same index makes the model notify its
                    // listeners.
                    model.set(summaryColumnList.getSelectedIndex(), changeSummaryDialog.update());
                }
                summaryColumnList.repaint();
            }
            
        }
    };
    
    /**
     * Modal dialog that edits the aggregate function of one ChartSummaryColumn. populate must be
     * called with a non-null column before update, because update writes into the column stored by
     * populate.
     */
    class ChangeSummaryDialog extends BaseDialog {
    	private ChartSummaryColumn chartSummaryColumn;
    	private FunctionComboBox functionComboBox;
    	private JLabel fieldLabel; 
    	
        ChangeSummaryDialog(Frame owner) {
            super(owner);
            initComponents();
        }

        ChangeSummaryDialog(Dialog owner) {
            super(owner);
            initComponents();
        }
        
    	/**
    	 * Hides the help button that BaseDialog can show.
    	 */
    	@Override
        protected boolean isShowHelpButton() {
    		return false;
    	}
    	
        /**
         * Builds a single "Common" tab. It holds a caption row, then a row with the function combo
         * followed by the column name in bold. BaseDialog's control buttons go along the bottom.
         */
        protected void initComponents() {
            super.initComponents();

            JPanel jp = (JPanel)getContentPane();
            JTabbedPane jta = new JTabbedPane();
            jp.add(jta, BorderLayout.CENTER);

            JPanel regularPane = new JPanel();
            jta.addTab(Inter.getLocText("Common"), regularPane);

            regularPane.setLayout(LayoutFactory.createBorderLayout());

            JPanel northPane = new JPanel();
            regularPane.add(northPane, java.awt.BorderLayout.NORTH);
            // Two rows with a 2-pixel vertical gap: the caption label on top, and the combo with
            // the field label below.
            northPane.setLayout(new GridLayout(2, 1, 0, 2));
            JLabel label = new JLabel(Inter.getLocText("ChartB-Caculates_the_summary_of_field"));
            northPane.add(label);
            label.setHorizontalAlignment(JLabel.LEFT);
    
            JPanel northPane2 = new JPanel();
    		northPane.add(northPane2);
    		northPane2.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        	functionComboBox = new FunctionComboBox(GUIConstants.getFunctionArray()); 
    		northPane2.add(functionComboBox);
    		fieldLabel = new JLabel();
    		FRContext frContext = FRContext.getFRContext();
    		DefaultValues defaultValues = frContext.getDefaultValues();
    		// Keeps the font name and size from the context's default font and only switches the
    		// style to bold.
    		fieldLabel.setFont(new Font(defaultValues.getFRFont().getName(), Font.BOLD, defaultValues.getFRFont().getSize()));
    		northPane2.add(fieldLabel);
    		
    		jp.add(createControlButtonPane(), java.awt.BorderLayout.SOUTH);

            this.setTitle(Inter.getLocText("ChartB-Change_Summary"));
            this.setModal(true);
            // Fixed at 280 by 240 and centred on its owner. Modality is set here, before the
            // caller shows the dialog, so that setVisible blocks.
            this.setSize(280, 240);
            GUICoreUtils.setWindowCenter(this.getOwner(), this);
        }

        /**
         * A null argument changes nothing, so the fields keep their previous content.
         */
        public void populate(ChartSummaryColumn chartSummaryColumn) {
            if (chartSummaryColumn == null) {
                return;
            }
            
            this.chartSummaryColumn = chartSummaryColumn;
            functionComboBox.setFunction(this.chartSummaryColumn.getFunction());
            fieldLabel.setText(this.chartSummaryColumn.getName());
        }

        public ChartSummaryColumn update() {
            
            // Mutates the stored column and returns that same object rather than a new one.
            chartSummaryColumn.setFunction(functionComboBox.getFunction());
            return chartSummaryColumn;
        }

    }

    /**
     * Modal dialog that edits the sort order of one category-axis column. Unlike
     * ChangeSummaryDialog it keeps no reference to the column; update returns only the chosen
     * SortOrder, and the caller applies it.
     */
    class GroupOptionsDialog extends BaseDialog {
    	private SortOrderComboBox sortOrderComboBox;
    	private JLabel fieldLabel; 
    	
    	@Override
        protected boolean isShowHelpButton() {
    		return false;
    	}
    	
        GroupOptionsDialog(Frame owner) {
            super(owner);
            initComponents();
        }

        GroupOptionsDialog(Dialog owner) {
            super(owner);
            initComponents();
        }

        protected void initComponents() {
            super.initComponents();

            JPanel jp = (JPanel)getContentPane();
            JTabbedPane jta = new JTabbedPane();
            jp.add(jta, BorderLayout.CENTER);

            JPanel regularPane = new JPanel();
            jta.addTab(Inter.getLocText("Common"), regularPane);

            regularPane.setLayout(LayoutFactory.createBorderLayout());

            JPanel northPane = new JPanel();
            regularPane.add(northPane, java.awt.BorderLayout.NORTH);
            northPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            // Lays out one sentence-like row: the sort order label, the combo, a linking word,
            // then the column name in bold.
            northPane.add(new JLabel(Inter.getLocText("ChartB-Sort_Order") + ":  "));
        	sortOrderComboBox = new SortOrderComboBox();
            northPane.add(sortOrderComboBox);
            northPane.add(new JLabel(" " + Inter.getLocText("ChartB-of") + " "));
            fieldLabel = new JLabel();
    		FRContext frContext = FRContext.getFRContext();
    		DefaultValues defaultValues = frContext.getDefaultValues();
    		fieldLabel.setFont(new Font(defaultValues.getFRFont().getName(), Font.BOLD, defaultValues.getFRFont().getSize()));
    		northPane.add(fieldLabel);
    		
    		jp.add(createControlButtonPane(), java.awt.BorderLayout.SOUTH);

            this.setTitle(Inter.getLocText("ChartB-Group_Options"));
            this.setModal(true);
            this.setSize(280, 240);
            GUICoreUtils.setWindowCenter(this.getOwner(), this);
        }

        /**
         * Expects a non-null column; the group options handler checks the selection before
         * calling.
         */
        public void populate(SortColumn sortColumn) {
            sortOrderComboBox.setSelectedItem(sortColumn.getSortOrder());
            fieldLabel.setText(sortColumn.getName());
        }

        public SortOrder update() {
            // Reads the combo's current choice each time, so calling it after a cancel still
            // returns whatever is shown.
            return sortOrderComboBox.getSortOrder();
        }

    }

    public ChartDefinitionPane() {
        super();
        initComponents();
    }

    /**
     * Lays out three GridBag cells in one row: the available list, a narrow column of arrow
     * buttons, and the two target lists stacked on the right.
     */
    protected void initComponents() {
        this.setLayout(new BorderLayout(0, 8));

        JPanel regularPane = new JPanel();
        this.add(regularPane, BorderLayout.CENTER);
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        regularPane.setLayout(gbl);

        // One GridBagConstraints object is reused for all three cells. weighty stays 1 for each,
        // while every cell resets its own gridx, gridy, weightx and fill before setConstraints
        // copies the values.
        gbc.weighty = 1.0;
        
        JPanel leftPane = new JPanel();
        leftPane.setLayout(new BorderLayout(0, 4));
        leftPane.setPreferredSize(new Dimension(200, 220));
        gbc.gridx = 0;
        gbc.gridy = 0;
        // The left and right cells both weigh 0.8 and the middle weighs 0. Extra width is
        // therefore split equally between the list columns, while the buttons keep their preferred
        // width.
        gbc.weightx = 0.8;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(leftPane, gbc);
        regularPane.add(leftPane);

        leftPane.add(new JLabel(Inter.getLocText("Utils-Available_Columns") + ":"), BorderLayout.NORTH);

        availableColumnList = new JList(new DefaultListModel());
        JScrollPane availableListScrollPane = new JScrollPane(availableColumnList);
        leftPane.add(availableListScrollPane, BorderLayout.CENTER);
        availableColumnList.setCellRenderer(columnCellRenderer);
        availableColumnList.setVisibleRowCount(12);
        // Allows one contiguous run of rows. The add methods process every selected row, not just
        // the first.
        availableColumnList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        availableColumnList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                // A double-click adds to the category axis only; series entries need the summary
                // add button.
                if (me.getClickCount() >= 2) {
                    addOnChangeColumns();
                }
            }
        });
        availableColumnList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                checkButtonEnabled();
            }
        });

        JPanel middlePane = new JPanel();
        middlePane.setLayout(LayoutFactory.createBorderLayout());
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.weightx = 0.0;
        gbc.fill = GridBagConstraints.VERTICAL;
        gbl.setConstraints(middlePane, gbc);
        regularPane.add(middlePane);

        JPanel northMiddlePanel = new JPanel();
        middlePane.add(northMiddlePanel, java.awt.BorderLayout.NORTH);
        // The blank label and strut add vertical space above the category add and remove buttons.
        northMiddlePanel.setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 8, 3));
        northMiddlePanel.add(new JLabel(" "));
        northMiddlePanel.add(Box.createVerticalStrut(4));

        // Middle arrow buttons are 28 by 28. The up and down buttons built by
        // createListTopLabelUpDownPane use 20 by 20.
        Dimension buttonSize = new Dimension(28, 28);
        addOnChangeButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/right.png"));
        northMiddlePanel.add(addOnChangeButton);
        addOnChangeButton.setAlignmentX(0.5f);
        addOnChangeButton.setPreferredSize(buttonSize);
        addOnChangeButton.setToolTipText(Inter.getLocText("Add"));
        addOnChangeButton.addActionListener(addOnChangeColumnActionListener);

        removeOnChangeButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/left.png"));
        northMiddlePanel.add(removeOnChangeButton);
        removeOnChangeButton.setAlignmentX(0.5f);
        removeOnChangeButton.setPreferredSize(buttonSize);
        removeOnChangeButton.setToolTipText(Inter.getLocText("Remove"));
        removeOnChangeButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Removal is delegated to DataGUIUtils. Buttons are recomputed afterwards because
                // the selection may now be empty.
                DataGUIUtils.removeSelectedListItems(onChangeColumnList);
                checkButtonEnabled();
            }

        });

        // Two blank labels add space between the category buttons and the series button group
        // below.
        northMiddlePanel.add(new JLabel(" "));
        northMiddlePanel.add(new JLabel(" "));

        
        JPanel centerMiddlePane = new JPanel();
        middlePane.add(centerMiddlePane, java.awt.BorderLayout.CENTER);
        centerMiddlePane.setLayout(new VerticalFlowLayout(VerticalFlowLayout.CENTER, 8, 5));
        addSummaryButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/right.png"));
        centerMiddlePane.add(addSummaryButton);
        addSummaryButton.setAlignmentX(0.5f);
        addSummaryButton.setPreferredSize(buttonSize);
        addSummaryButton.setToolTipText(Inter.getLocText("Add"));
        addSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addSummaryColumns();
            }
        });

        removeSummaryButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/left.png"));
        centerMiddlePane.add(removeSummaryButton);
        removeSummaryButton.setAlignmentX(0.5f);
        removeSummaryButton.setPreferredSize(buttonSize);
        removeSummaryButton.setToolTipText(Inter.getLocText("Remove"));
        removeSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DataGUIUtils.removeSelectedListItems(summaryColumnList);
                checkButtonEnabled();
            }
        });

        // Clears the whole series list, yet checkButtonEnabled enables this button only while a
        // series entry is selected.
        removeAllSummaryButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/leftleft.png"));
        centerMiddlePane.add(removeAllSummaryButton);
        removeAllSummaryButton.setAlignmentX(0.5f);
        removeAllSummaryButton.setPreferredSize(buttonSize);
        removeAllSummaryButton.setToolTipText(Inter.getLocText("Remove"));
        removeAllSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DataGUIUtils.removeAllListItems(summaryColumnList);
                checkButtonEnabled();
            }
        });

        JPanel rightPane = new JPanel();
        rightPane.setLayout(new BorderLayout(0, 4));
        rightPane.setPreferredSize(new Dimension(200, 220));
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.weightx = 0.8;
        gbc.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(rightPane, gbc);
        regularPane.add(rightPane);
        
        // unit holds the category-axis section at the north and unit2 the series section at the
        // centre, so the series list gets whatever height remains.
        JPanel unit = new JPanel();
        rightPane.add(unit, BorderLayout.NORTH);
        unit.setLayout(LayoutFactory.createBorderLayout());

        upOnChangeButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
        upOnChangeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DataGUIUtils.upListSelectedIndex(onChangeColumnList);
                checkButtonEnabled();
            }
        });
        downOnChangeButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
        downOnChangeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DataGUIUtils.downListSelectedIndex(onChangeColumnList);
                checkButtonEnabled();
            }
        });
        // The header row shows the category-axis label with the up and down buttons beside it.
        unit.add(createListTopLabelUpDownPane(Inter.getLocText("ChartF-Category_Axis") + ":", 
                upOnChangeButton, downOnChangeButton), BorderLayout.NORTH);

        onChangeColumnList = new JList(new DefaultListModel());
        JScrollPane onChangeListScrollPane = new JScrollPane(onChangeColumnList);
        unit.add(onChangeListScrollPane, BorderLayout.CENTER);
        // No selection mode is set on this list, so Swing's default multiple-interval selection
        // applies.
        onChangeColumnList.setVisibleRowCount(4);
        onChangeColumnList.setCellRenderer(columnCellRenderer);
        // A double-click here removes the selected entries instead of opening an editor.
        onChangeColumnList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() >= 2) {
                    DataGUIUtils.removeSelectedListItems(onChangeColumnList);
                    checkButtonEnabled();
                }
            }
        });
        onChangeColumnList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                checkButtonEnabled();
            }
        });
        
        JPanel updateOnPane = new JPanel();
        unit.add(updateOnPane, java.awt.BorderLayout.SOUTH);
        updateOnPane.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 2));
        // Opens GroupOptionsDialog for the selected category entry through
        // groupOptionsActionListener.
        groupOptionsButton = new JButton(Inter.getLocText("ChartB-Group_Options"));
        updateOnPane.add(groupOptionsButton);
        groupOptionsButton.addActionListener(groupOptionsActionListener);

        
        
        JPanel unit2 = new JPanel();
        rightPane.add(unit2, BorderLayout.CENTER);
        unit2.setLayout(LayoutFactory.createBorderLayout());
        upSummaryButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
        upSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DataGUIUtils.upListSelectedIndex(summaryColumnList);
                checkButtonEnabled();
            }
        });
        downSummaryButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
        downSummaryButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DataGUIUtils.downListSelectedIndex(summaryColumnList);
                checkButtonEnabled();
            }
        });
        // Same header layout as the category section, labelled for series.
        unit2.add(createListTopLabelUpDownPane(Inter.getLocText("Series") + ":", upSummaryButton, downSummaryButton), BorderLayout.NORTH);

        summaryColumnList = new JList(new DefaultListModel());
        JScrollPane summaryListScrollPane = new JScrollPane(summaryColumnList);
        unit2.add(summaryListScrollPane);
        summaryColumnList.setCellRenderer(columnCellRenderer);
        // A double-click removes the selected series entries.
        summaryColumnList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() >= 2) {
                    DataGUIUtils.removeSelectedListItems(summaryColumnList);
                    checkButtonEnabled();
                }
            }
        });
        summaryColumnList.addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                checkButtonEnabled();
            }
        });

        JPanel updateSummary = new JPanel();
        unit2.add(updateSummary, BorderLayout.SOUTH);
        updateSummary.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 2));
        // Opens ChangeSummaryDialog for the selected series entry through
        // changeSummaryActionListener.
        changeSummaryButton = new JButton(Inter.getLocText("ChartB-Change_Summary"));
        updateSummary.add(changeSummaryButton);
        
        changeSummaryButton.addActionListener(changeSummaryActionListener);
        
        
    }
    
    /**
     * Builds a header row with the label on the west and the two given buttons on the east, in a
     * one-row grid with a 2-pixel gap. The buttons are passed in, so the caller keeps the
     * references and listeners it already attached; this method only sizes them to 20 by 20 and
     * sets their move tooltips.
     */
    protected JPanel createListTopLabelUpDownPane(String label, 
            JButton upButton, JButton downButton) {
        JPanel northMiddlePane = new JPanel();
        northMiddlePane.setLayout(LayoutFactory.createBorderLayout());
        northMiddlePane.add(new JLabel(label), java.awt.BorderLayout.WEST);

        JPanel upDownPane = new JPanel();
        northMiddlePane.add(upDownPane, java.awt.BorderLayout.EAST);
        upDownPane.setLayout(new GridLayout(1, 2, 2, 0));

        Dimension buttonSize = new Dimension(20, 20);
        upDownPane.add(upButton);
        upButton.setAlignmentX(0.5f);
        upButton.setPreferredSize(buttonSize);
        upButton.setMaximumSize(buttonSize);
        upButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));

        upDownPane.add(downButton);
        downButton.setAlignmentX(0.5f);
        downButton.setPreferredSize(buttonSize);
        downButton.setMaximumSize(buttonSize);
        downButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));

        return northMiddlePane;
    }
    
    /**
     * 绑定数据.
     */
    public void populate(String[] columnNameArray) {
        // Rebuilds only the available list. It is cleared before the null check, so a null or
        // empty array leaves it empty. The category and series lists are left as they are.
        DefaultListModel availableListModel =
                (DefaultListModel)availableColumnList.getModel();
        availableListModel.removeAllElements();
        if (columnNameArray == null || columnNameArray.length <= 0) {
            return;
        }
        for (int i = 0; i < columnNameArray.length; i++) {
            // Each name is wrapped with its position. For example, {"a","b"} becomes
            // SelectionColumn("a",0) and SelectionColumn("b",1).
            availableListModel.addElement(new SelectionColumn(columnNameArray[i], i));
        }
        if (availableColumnList.getModel().getSize() > 0) {
            // Selecting the first row fires the selection listener, which runs checkButtonEnabled
            // and enables the add buttons.
            availableColumnList.setSelectedIndex(0);
        }
    }

    /**
     *  ChartDataDefinition赋值给该Pane对象.
     */
    public void populate(ChartDataDefinition cdd) {
        
        // cdd must be non-null, because its filter is read without a check. The available list is
        // taken from the filter's selection columns rather than from a column-name array.
        ArrayList leftColumnList = new ArrayList();
        // Only a DefaultTableDataFilter supplies columns. A null filter or any other filter type
        // leaves the available list empty after the clear below.
        if (cdd.getTableDataFilter() != null 
                && cdd.getTableDataFilter() instanceof DefaultTableDataFilter) {
            DefaultTableDataFilter tdf = (DefaultTableDataFilter)cdd.getTableDataFilter();
            SelectionColumn[] selectColumnArray = tdf.getSelectionColumnArray();
            if (selectColumnArray != null) {
                for (int j = 0; j < selectColumnArray.length; j++) {
                    leftColumnList.add(selectColumnArray[j]);
                }
            }
        }
        
        DefaultListModel availableModel =
                (DefaultListModel)availableColumnList.getModel();
        availableModel.removeAllElements();
        for (int i = 0; i < leftColumnList.size(); i++) {
            availableModel.addElement(leftColumnList.get(i));
        }
        if (availableColumnList.getModel().getSize() > 0) {
            availableColumnList.setSelectedIndex(0);
        }
        
        SortColumn[] onChangeColumnArray = cdd.getOnChangeColumnArray();
        ChartSummaryColumn[] chartSummaryColumnArray 
                = cdd.getChartSummaryColumnArray();
        // A null array leaves the current category entries in place. A non-null array replaces
        // them, and an empty one simply clears the list.
        if (onChangeColumnArray != null) {
            DefaultListModel onChangeModel =
                    (DefaultListModel)onChangeColumnList.getModel();
            onChangeModel.clear();
            for (int i = 0; i < onChangeColumnArray.length; i++) {
                onChangeModel.addElement(onChangeColumnArray[i]);
            }
            if (onChangeModel.getSize() > 0) {
                onChangeColumnList.setSelectedIndex(0);
            }
        }

        // Follows the same rule for series entries: null keeps them, and non-null replaces them.
        if (chartSummaryColumnArray != null) {
            DefaultListModel summaryModel =
                    (DefaultListModel)summaryColumnList.getModel();
            summaryModel.clear();
            for (int i = 0; i < chartSummaryColumnArray.length; i++) {
                summaryModel.addElement(chartSummaryColumnArray[i]);
            }
            if (summaryModel.getSize() > 0) {
                summaryColumnList.setSelectedIndex(0);
            }
        }

    }

    /**
     * Throws a plain Exception whose localized message gets a trailing period appended. Because
     * the checks stop at the first failure, only one message is ever reported.
     */
    public void checkValid() throws Exception {
        // 先检查onChangeColumn，再检查summaryColumn
        if (onChangeColumnList.getModel().getSize() <= 0) {
            throw new Exception(Inter.getLocText("ChartB-Need_to_select_an_on_change_column") + ".");
        }
        if (summaryColumnList.getModel().getSize() <= 0) {
            throw new Exception(Inter.getLocText("ChartB-Need_to_select_a_summary_column") + ".");
        }
    }

    /**
     * 更新ChartDataDefinition.
     */
    public void update(ChartDataDefinition cdd) {
        if (cdd == null) {
            cdd = new ChartDataDefinition();
        }
        // Copies each list in display order into a fresh array of exactly the model's size, so an
        // empty list yields a zero-length array, never null. The array holds the list's own
        // objects, so later edits in the panel also change those objects.
        DefaultListModel onChangeListModel =
                (DefaultListModel)onChangeColumnList.getModel();
        
        SortColumn[] onChangeColumnArray = new SortColumn[onChangeListModel.size()];
        for (int i = 0; i < onChangeColumnArray.length; i++) {
            onChangeColumnArray[i] = (SortColumn)onChangeListModel.get(i);
        }
        cdd.setOnChangeColumnArray(onChangeColumnArray);
        // The same local variable now refers to the series model.
        onChangeListModel = (DefaultListModel)summaryColumnList.getModel();
        
        ChartSummaryColumn[] chartSummaryColumnArray = new ChartSummaryColumn[onChangeListModel.size()];
        for (int i = 0; i < chartSummaryColumnArray.length; i++) {
            chartSummaryColumnArray[i] = (ChartSummaryColumn)onChangeListModel.get(i);
        }
        cdd.setChartSummaryColumnArray(chartSummaryColumnArray);     
    }

    /**
     * Shared by all three lists. super runs first to apply selection colours and the default text;
     * the type checks then replace the text and icon.
     */
    DefaultListCellRenderer columnCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected,
                    cellHasFocus);
            if (value instanceof SelectionColumn) {
                SelectionColumn column = (SelectionColumn)value;
                this.setText(column.getName());
                this.setIcon(InnerDataConstants.SELECT_COLUMN_ICON);
            } else if (value instanceof SortColumn) {
                SortColumn column = (SortColumn)value;
                this.setText(column.getName());
                // Any order value other than 0, 1 or 2 leaves the icon that super set, which is
                // null for a value that is not an Icon.
                SortOrder sortOrder = column.getSortOrder();
                // 0: 不排序, 1: 升序, 2: 降序
                if (sortOrder.getOrder() == 0) {
                    this.setIcon(InnerDataConstants.SORT_COLUMN_ICON);
                } else if (sortOrder.getOrder() == 1) {
                    this.setIcon(InnerDataConstants.SORT_ASC_COLUMN_ICON);
                } else if (sortOrder.getOrder() == 2) {
                    this.setIcon(InnerDataConstants.SORT_DESC_COLUMN_ICON);
                }
            }  else if (value instanceof ChartSummaryColumn) {
                ChartSummaryColumn column = (ChartSummaryColumn)value;
                // A NoneFunction shows the bare column name. Any other function shows its display
                // name with the column in brackets, so function F on column c renders as "F[c]".
                if (column.getFunction() instanceof NoneFunction) {
                    this.setText(column.getName());
                } else {
                    this.setText(DataUtils.getFunctionDisplayName(column.getFunction()) 
                            + "[" + column.getName() + "]");
                }
                this.setIcon(null);
            }  else {
                // Any other value keeps super's text from toString and gets the normal column
                // icon.
                this.setIcon(InnerDataConstants.NORMAL_COLUMN_ICON);
            }
            
            return this;
        }
    };

    /**
     * Enables every button first and then disables by rule, so each call recomputes all states
     * from the current selections alone. The result does not depend on earlier calls.
     */
    private void checkButtonEnabled() {
        
        // 正常按钮设置为可用。
        addOnChangeButton.setEnabled(true);
        removeOnChangeButton.setEnabled(true);
        addSummaryButton.setEnabled(true);
        removeSummaryButton.setEnabled(true);
        removeAllSummaryButton.setEnabled(true);
        upOnChangeButton.setEnabled(true);
        downOnChangeButton.setEnabled(true);
        groupOptionsButton.setEnabled(true);
        upSummaryButton.setEnabled(true);
        downSummaryButton.setEnabled(true);
        changeSummaryButton.setEnabled(true);
        
        // 根据各列表的选中状态禁用按钮.
        if (availableColumnList.getSelectedIndex() == -1) {
            addOnChangeButton.setEnabled(false);
            addSummaryButton.setEnabled(false);
        }
        
        int onChangeColumnListSelIndex = onChangeColumnList.getSelectedIndex();
        if (onChangeColumnListSelIndex == -1) {
            removeOnChangeButton.setEnabled(false);
            upOnChangeButton.setEnabled(false);
            downOnChangeButton.setEnabled(false);
            groupOptionsButton.setEnabled(false);
        } else {
            if (onChangeColumnListSelIndex == 0) {
                upOnChangeButton.setEnabled(false);
            }
            // For example, in a 3-entry list with index 2 selected only down is disabled. In a
            // 1-entry list with index 0 selected, both up and down are disabled.
            if (onChangeColumnListSelIndex == onChangeColumnList.getModel().getSize() - 1) {
                downOnChangeButton.setEnabled(false);
            }
        }
        
        int summaryColumnListSelIndex = summaryColumnList.getSelectedIndex();
        if (summaryColumnListSelIndex == -1) {
            removeSummaryButton.setEnabled(false);
            // The remove-all state follows the selection, not the list size.
            removeAllSummaryButton.setEnabled(false);
            upSummaryButton.setEnabled(false);
            downSummaryButton.setEnabled(false);
            changeSummaryButton.setEnabled(false);
        } else {
            if (summaryColumnListSelIndex == 0) {
                upSummaryButton.setEnabled(false);
            }
            if (summaryColumnListSelIndex == summaryColumnList.getModel().getSize() - 1) {
                downSummaryButton.setEnabled(false);
            }
        }
        
    }

    // onChangeColumn 操作
    private void addOnChangeColumns() {
        // With single-interval selection this can return several contiguous rows. Each one is
        // added in turn.
        Object[] columns = availableColumnList.getSelectedValues();
        if (columns == null) {
            return;
        }
        
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != null 
                    && columns[i] instanceof SelectionColumn) {
                SelectionColumn column = (SelectionColumn)columns[i];
                DefaultListModel model = (DefaultListModel)onChangeColumnList.getModel();
                // 最多保留两个元素, 已满时替换第二个
                if (model.getSize() >= 2) {
                    model.setElementAt(new SortColumn(column.getName()), 1);
                } else {
                    model.addElement(new SortColumn(column.getName()));
                }
                // Selects the entry that was just added or replaced, which is always the last one.
                onChangeColumnList.setSelectedIndex(model.size() - 1);
                
                ListModel alm = availableColumnList.getModel();
                int aSelIndex = availableColumnList.getSelectedIndex();
                // Moves the available selection to the next row, wrapping to the top after the
                // last. With 5 rows, index 2 moves to 3 and index 4 moves to 0. This runs inside
                // the loop, so each processed row resets the selection to a single index.
                if (aSelIndex >= 0) {
                    if (aSelIndex >= alm.getSize()) {
                        availableColumnList.setSelectedIndex(alm.getSize() - 1);
                    } else if (aSelIndex == alm.getSize() - 1) {
                        availableColumnList.setSelectedIndex(0);
                    } else {
                        availableColumnList.setSelectedIndex(aSelIndex + 1);
                    }
                }
                // Scrolls the list so the newly selected row can be seen.
                availableColumnList.ensureIndexIsVisible(availableColumnList.getSelectedIndex());
            }
        }
        
        // Buttons are recomputed once, after every selected row has been handled.
        checkButtonEnabled();
    }

    /**
     * Each selected available column becomes a new ChartSummaryColumn with a NoneFunction, so it
     * first renders as the plain name. Repeated adds create duplicates.
     */
    private void addSummaryColumns() {
        Object[] columns = availableColumnList.getSelectedValues();
        if (columns == null) {
            return;
        }
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] != null 
                    && columns[i] instanceof SelectionColumn) {
                SelectionColumn column = (SelectionColumn)columns[i];
                DefaultListModel model = (DefaultListModel)summaryColumnList.getModel();
                model.addElement(new ChartSummaryColumn(column.getName(), new NoneFunction()));
                summaryColumnList.setSelectedIndex(model.size() - 1);

                ListModel alm = availableColumnList.getModel();
                int aSelIndex = availableColumnList.getSelectedIndex();
                // Uses the same advance-and-wrap rule as addOnChangeColumns, and likewise runs
                // once per processed row.
                if (aSelIndex >= 0) {
                    if (aSelIndex >= alm.getSize()) {
                        availableColumnList.setSelectedIndex(alm.getSize() - 1);
                    } else if (aSelIndex == alm.getSize() - 1) {
                        availableColumnList.setSelectedIndex(0);
                    } else {
                        availableColumnList.setSelectedIndex(aSelIndex + 1);
                    }
                }
                availableColumnList.ensureIndexIsVisible(availableColumnList.getSelectedIndex());
            }
        }
        
        // Buttons are refreshed after the last series entry has been added.
        checkButtonEnabled();
    }
}
