/*
 * Builds a modal dialog that binds a group report to a data source through four tabs: data source,
 * group columns, summary columns and other attributes. populate copies a GroupReport into the tabs
 * and update writes the tabs back, handling the data source first in both cases because the group
 * and summary panes read their column names from the dialog's table data pane. The group and
 * summary panes each pair a list of available columns with a list of chosen ones. Switching to
 * either tab refills its available list from the current data source. Chosen entries are matched
 * by name and turned back into column indexes on update, so a changed data source drops columns
 * that vanished and renumbers the rest.
 */
package com.fr.design.data;

import com.fr.base.BaseUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.core.define.SelectionColumn;
import com.fr.data.util.SortOrder;
import com.fr.design.core.AbstractSelectPane;
import com.fr.design.core.GroupReportAttrPane;
import com.fr.design.core.PageInforComboBox;
import com.fr.design.core.SortOrderComboBox;
import com.fr.report.GroupReport;
import com.fr.report.core.PageUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Group Report Data Editing Dialog.
 */
public class GroupReportDialog extends AbstractBindDialog {
    /**
     * The pane keeps this dialog so it can reach the table data pane for column names. It is built
     * by field initialisation, which runs before the constructor body calls initComponents and
     * adds it as a tab.
     */
    private GroupSelectPane groupSelectPane = new GroupSelectPane(this);//分组Pane
    private SummarySelectPane summarySelectPane = new SummarySelectPane(this);//合计Pane
    /**
     * Unlike the two column panes, this one takes the report directly in populate and update and
     * needs no column names.
     */
    private GroupReportAttrPane groupReportAttrPane = new GroupReportAttrPane();//其他Pane

    /**
     * Picks the constructor that matches the owner's type. An owner that is neither a Frame nor a
     * Dialog fails the cast to Dialog.
     */
    public static GroupReportDialog showWindow(Window owner) {
        if (owner instanceof Frame) {
            return new GroupReportDialog((Frame) owner);
        } else {
            return new GroupReportDialog((Dialog) owner);
        }
    }

    /**
     * @param owner the owner frame
     */
    private GroupReportDialog(Frame owner) {
        // The constructors are private, so instances come only from showWindow.
        super(owner);
        initComponents();
    }

    /**
     * @param owner the owner dialog
     */
    private GroupReportDialog(Dialog owner) {
        super(owner);
        initComponents();
    }

    protected void initComponents(){
        // The superclass set-up runs first. The code below uses the inherited tableDataSelectPane
        // and appliedWizardTabChangeListener, which this class never assigns, while
        // wizardTabbedPane is created here.
        super.initComponents();

        JPanel upPanel = (JPanel) this.getContentPane();
        upPanel.setLayout(new BorderLayout(0, 4));
        //bind tab pane
        wizardTabbedPane = new JTabbedPane();
        upPanel.add(wizardTabbedPane, BorderLayout.CENTER);
        addWizardTabbedPaneTabs();
        // The listener is attached only after all four tabs are added, so building the tabs does
        // not reach the tab change handling.
        wizardTabbedPane.addChangeListener(appliedWizardTabChangeListener);
        JPanel controlPane = createControlButtonPane();
        upPanel.add(controlPane, BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("BindD-Bind_Data") +"...");
        this.setSize(600, 450);
        this.setModal(true);
        // Centring comes after setSize, so the position is worked out from the final 600 by 450
        // size.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
        checkControlButtons();
    }

    private void addWizardTabbedPaneTabs() {
        //tableData
        wizardTabbedPane.addTab(Inter.getLocText("Datasource"), tableDataSelectPane);

        // The group and summary tabs list the columns of whatever the data source tab holds.
        wizardTabbedPane.addTab(Inter.getLocText("Group"), groupSelectPane);

        //summary table column
        wizardTabbedPane.addTab(Inter.getLocText("Summary"), summarySelectPane);

        wizardTabbedPane.addTab(Inter.getLocText("Other"), groupReportAttrPane);
    }

    /**
     * Runs when the selected tab changes. Entering the group or summary tab rebuilds only that
     * pane's available-columns list from the data source chosen now, and the columns already
     * chosen stay as they are. The other tabs are not refreshed. lastSelectedComponent falls back
     * to the data source pane on the first call and then records the tab just entered.
     */
    public void changeWizardTab() {
        if(lastSelectedComponent==null)lastSelectedComponent=tableDataSelectPane;
        Component c = wizardTabbedPane.getSelectedComponent();
        if(c == groupSelectPane){
            groupSelectPane.populate();
        }else if(c == summarySelectPane){
        	summarySelectPane.populate();
        }
        lastSelectedComponent=c;
	}

    /**
     * The data source is populated first because the group and summary panes read their column
     * names from tableDataSelectPane. In any other order they would match the report's stored
     * indexes against stale columns.
     */
    public void populate(GroupReport report) {
    	tableDataSelectPane.populate(report.getTableData());
    	groupSelectPane.populate(report);
    	summarySelectPane.populate(report);
        groupReportAttrPane.populate(report);
    }

    public void update(GroupReport report) {
        // The table data is written first. The group and summary updates then turn the chosen
        // column names into positions among the columns now shown in tableDataSelectPane.
        report.setTableData(tableDataSelectPane.update());
    	
    	groupSelectPane.update(report);
    	summarySelectPane.update(report);
        groupReportAttrPane.update(report);

    }

    /**
     * Builds a panel with an empty vertical box in its centre. Its populate and update do nothing
     * with the report.
     */
    static class PagePane extends JPanel{
        private final GroupReportDialog dialog;//依附的Dialog

        public PagePane(GroupReportDialog dialog) {
            this.dialog = dialog;
            initComponents();
        }

        protected void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel panel = new JPanel();
            this.add(panel, BorderLayout.CENTER);

            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        }

        public void populate(GroupReport report) {
        }

        public void update(GroupReport report) {
        }
    }

    /**
     * Lets the user choose summary columns. The available list holds each column of the current
     * data source, the chosen list holds SelectionColumn copies, and update stores their positions
     * in the report as summary column indexes.
     */
    static class SummarySelectPane extends AbstractSelectPane{
        private final GroupReportDialog dialog;//依附的Dialog

        public SummarySelectPane (GroupReportDialog dialog) {
            this.dialog = dialog;
            this.initComponents();
        }

        public String getListTitle() {
            return Inter.getLocText("Utils-Available_Columns") + ":";
        }

        public String getSelectedListTitle() {
            return Inter.getLocText("GroupB-Summary_Columns") + ":";
        }

        /**
         * No extra controls go above or below the chosen list here, unlike the group pane, which
         * adds sort and page boxes below it.
         */
        protected JPanel getSelectedTopControlPane() {
            return null;
        }

        protected void initComponents() {
            super.initComponents();
        }

        protected JPanel getSelectedBottomControlPane() {
            return null;
        }

        /**
         * Rebuilds only the available list, with each SelectionColumn carrying its column
         * position: columns A, B, C become A at 0, B at 1 and C at 2. When the data source gives
         * no column names, the list is left empty. The first entry is selected, so addItems has a
         * selection to act on.
         */
        public void populate() {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();

            String[] columnNames = dialog.getTableDataSelectPane().getColumnNameArray();
            if (columnNames == null) {
                return;
            }
            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];
                SelectionColumn selectionColumn = new SelectionColumn(columnName, i);
                listModel.addElement(selectionColumn);
            }

            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }

        }

        /**
         * Populate.
         * @param report the report
         */
        public void populate(GroupReport report) {
            // Refills the available list the same way, then rebuilds the chosen list from the
            // report's stored summary indexes. With no column names it returns before touching the
            // chosen list or the button states, so the earlier chosen entries stay.
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();

            String[] columnNames = dialog.getTableDataSelectPane().getColumnNameArray();
            if (columnNames == null) {
                return;
            }
            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];
                SelectionColumn selectionColumn = new SelectionColumn(columnName, i);
                listModel.addElement(selectionColumn);
            }

            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }
            
            DefaultListModel selectedListmodel = (DefaultListModel) selectedList.getModel();
            selectedListmodel.removeAllElements();
            // A null or empty index array leaves the chosen list empty.
            int summaryColumnIndexs[] = report.getSummaryColumnIndexs();
            if (summaryColumnIndexs != null && summaryColumnIndexs.length > 0) {
                for (int i = 0; i < summaryColumnIndexs.length; i++) {
                    int columnIndex = summaryColumnIndexs[i];
                    String columnName = null;
                    // A stored summary index can be past the end of the current columns; the entry
                    // stays with a null name. The next update finds no current column with that
                    // name and drops the entry.
                    if(columnIndex < columnNames.length){
                        columnName = columnNames[columnIndex];
                    }
                    SelectionColumn selectionColumn = new SelectionColumn(columnName, columnIndex);
                    selectedListmodel.addElement(selectionColumn);
                }
            }

            if (selectedListmodel.size() > 0) {
                selectedList.setSelectedIndex(0);
            }

            // The pane's button states are refreshed once both lists hold their new contents and
            // selections.
            checkInnerButtonEnabled();
        }

        /**
         * Update.
         *
         * @param report the report
         */
        public void update(GroupReport report) {
            // The column index stored in the report is looked up again from the name in the
            // current data source.
            List summaryColumnList = new ArrayList();
            DefaultListModel listModel = (DefaultListModel) selectedList.getModel();
            for (int i = 0; i < listModel.size(); i++) {
                SelectionColumn selectionColumn = (SelectionColumn) listModel.get(i);
                // Column names are fetched again for every entry. Null names from the data source
                // drop every chosen entry.
                String[] columnNames = dialog.getTableDataSelectPane().getColumnNameArray();
                if (columnNames != null) {
                    for (int j = 0; j < columnNames.length; j++) {
                        // Matching is by name and stops at the first hit, so with duplicate names
                        // the lowest position wins. Example: with columns A, B, C and chosen
                        // entries C then A, the indexes are 2, 0, in list order.
                        if (ComparatorUtils.equals(selectionColumn.getName(), columnNames[j])) {
                            summaryColumnList.add(new SelectionColumn(columnNames[j], j));
                            break;
                        }
                    }
                }
            }

            // If no entry matched, null is stored rather than an empty array, so a report with no
            // summary columns left reads back as null.
            if (summaryColumnList.size() > 0) {
                int[] summaryColumns = new int[summaryColumnList.size()];
                report.setSummaryColumnIndexs(summaryColumns);
                for (int i = 0; i < summaryColumnList.size(); i++) {
                    summaryColumns[i] = ((SelectionColumn) summaryColumnList.get(i)).getColumnIndex();
                }
            } else {
                report.setSummaryColumnIndexs(null);
            }
        }

        /**
         * add items
         */
        protected void addItems() {
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();

            //old selected index
            int predSelIndex = list.getSelectedIndex();
            Object[] selObjects = list.getSelectedValues();
            if (selObjects != null) {
                if (selObjects.length > 0) {
                    for (int i = 0; i < selObjects.length; i++) {
                        SelectionColumn selectionColumn = (SelectionColumn) selObjects[i];
                        //should be a copy of selectionColumn
                        SelectionColumn selectionColumnCopy = selectionColumn;
                        // Each selected column is cloned so the chosen list holds its own objects.
                        // If cloning fails, the error is logged and the original object is shared.
                        try {
                            selectionColumnCopy = (SelectionColumn) selectionColumn.clone();
                        } catch (CloneNotSupportedException e) {
                            FRCoreContext.log(e);
                        }
                        boolean needAdd = true;
                        for (int j = 0; j < selectedListModel.size(); j++) {
                            // A column already chosen under the same name is skipped, so adding it
                            // twice leaves one entry.
                            if (ComparatorUtils.equals(((SelectionColumn) selectedListModel.get(j)).getName(), selectionColumnCopy.getName())) {
                                needAdd = false;
                                break;
                            }
                        }
                        if (needAdd) {
                            selectedListModel.addElement(selectionColumnCopy);
                        }
                    }
                }
            }

            //maintain the selected items
            selectedList.setSelectedIndex(selectedListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            //reset the list selected index
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            //reset the selected index
            if (predSelIndex >= 0) {
                // Moves the available-list selection one row on and wraps to the top after the
                // last row. With five columns, a selection at 2 moves to 3 and one at 4 moves to
                // 0, so repeated adds walk through the columns.
                if (predSelIndex >= listModel.size()) {
                    list.setSelectedIndex(listModel.size() - 1);
                } else if (predSelIndex == listModel.size() - 1) {
                    list.setSelectedIndex(0);
                } else {
                    list.setSelectedIndex(predSelIndex + 1);
                }
            }

            checkInnerButtonEnabled();
        }

        /**
         * add all items
         */
        protected void addAllItems() {
            // Replaces the chosen list with copies of each available column, in order. This also
            // removes any chosen entry whose column is not listed now.
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();

            DefaultListModel listModel = (DefaultListModel) list.getModel();
            for (int i = 0; i < listModel.size(); i++) {
                SelectionColumn selectionColumn = (SelectionColumn) listModel.getElementAt(i);
                //should be a copy of selectionColumn
                SelectionColumn selectionColumnCopy = selectionColumn;
                try {
                    selectionColumnCopy = (SelectionColumn) selectionColumn.clone();
                } catch (CloneNotSupportedException e) {
                    FRCoreContext.log(e);
                }
                selectedListModel.addElement(selectionColumnCopy);
            }

            //maintain the selected items
            selectedList.setSelectedIndex(selectedListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            checkInnerButtonEnabled();
        }

        /**
         * remove items
         */
        protected void removeItems() {
            DefaultListModel listModel = (DefaultListModel) list.getModel();

            //old selected index
            int predSelIndex = selectedList.getSelectedIndex();
            Object[] selObjects = selectedList.getSelectedValues();

            //remove
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            if (listModel.size() > 0) {
                // Removes each selected entry by equality, and removes nothing while the available
                // list is empty.
                for (int i = selObjects.length - 1; i >= 0; i--) {
                    selectedListModel.removeElement(selObjects[i]);
                }
            }

            //reset the selected index
            if (predSelIndex >= 0) {
                // The selection stays at the same position, or moves to the new last row when the
                // removed rows were at the end. With four rows, removing row 3 leaves the
                // selection at row 2.
                if (predSelIndex >= selectedListModel.size()) {
                    selectedList.setSelectedIndex(selectedListModel.size() - 1);
                } else {
                    selectedList.setSelectedIndex(predSelIndex);
                }
            }

            checkInnerButtonEnabled();
        }

        /**
         * get Selected List cell renderer
         */
        public DefaultListCellRenderer getSelectedListCellRenderer() {
            // Starts from the default rendering for colours and selection state. For a
            // SelectionColumn value it sets the text from toString and adds the column icon, and
            // other values keep the default text.
            return new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value,
                                                              int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    if (value instanceof SelectionColumn) {
                        SelectionColumn sc = (SelectionColumn) value;
                        setText(sc.toString());
                        setIcon(BaseUtils.readIcon("com/fr/design/data/images/bind/selectColumn.png"));
                    }
                    return this;
                }
            };
        }
    }

    /**
     * Selection column with its sort order and page information.
     */

    class SelectionColumnSort {
        //selectionColumn name
        private SelectionColumn selectionColumn;
        //sort order
        private int sort;
        //page information
        private int page;

        /**
         * Entry of the group columns list. It pairs a column with a sort order code and a page
         * setting, both plain ints that the combo box listeners overwrite in place. As an inner
         * class of the dialog, it is created through dialog.new from the static panes.
         */
        public SelectionColumnSort(SelectionColumn selectionColumn, int sort, int page) {
            this.selectionColumn = selectionColumn;
            this.sort = sort;
            this.page = page;
        }

        public SelectionColumn getSelectionColumn() {
            return selectionColumn;
        }

        public void setSelectionColumn(SelectionColumn selectionColumn) {
            this.selectionColumn = selectionColumn;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * Lets the user choose group columns, each with a sort order and a page setting edited in two
     * combo boxes under the chosen list. Chosen entries are SelectionColumnSort objects. update
     * turns them into three parallel arrays on the report, and position i of each array describes
     * the same group column.
     */
    static class GroupSelectPane extends AbstractSelectPane{

        private JPanel orderPagePane;
        SortOrderComboBox sortOrderComboBox;
        PageInforComboBox pageInforComboBox;
        ListSelectionListener selectedOrderColumnSelectionListenr;
        ItemListener sortOrderItemListener;
        ItemListener pageInforItemListener;
        private final GroupReportDialog dialog;//依附的Dialog

        public GroupSelectPane(GroupReportDialog dialog) {
            this.dialog = dialog;
            // This listener and the two item listeners below are created before initComponents
            // runs, so they are already set when the chosen list and the combo boxes receive them.
            selectedOrderColumnSelectionListenr = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    // Shows the selected entry's settings in the combo boxes. The item listeners
                    // are removed while the boxes are set and added back afterwards; otherwise
                    // setting the boxes would fire them and write the shown values into each
                    // selected entry. With several entries selected, getSelectedValue returns the
                    // one at the lowest index, so the boxes show that entry's settings.
                    Object selectedValue = selectedList.getSelectedValue();
                    if (selectedValue != null && selectedValue instanceof SelectionColumnSort) {
                            SelectionColumnSort selectionColumnSort = (SelectionColumnSort) selectedValue;
                            sortOrderComboBox.removeItemListener(sortOrderItemListener);
                            pageInforComboBox.removeItemListener(pageInforItemListener);
                            sortOrderComboBox.setSortOrder(new SortOrder(selectionColumnSort.getSort()));
                            pageInforComboBox.setPageInfor(new Integer(selectionColumnSort.getPage()));
                            sortOrderComboBox.addItemListener(sortOrderItemListener);
                            pageInforComboBox.addItemListener(pageInforItemListener);
                    }
                }
            };

            sortOrderItemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Every selected entry gets the combo value, so one change applies to a
                    // multi-selection. The cast assumes all selected entries are
                    // SelectionColumnSort. The selection listener detaches this listener while it
                    // sets the combo, so picking entries copies nothing.
                    Object[] values = selectedList.getSelectedValues();
                    if (values != null) {
                        for (int i = 0; i < values.length; i++) {
                            SelectionColumnSort selectionColumnSort = (SelectionColumnSort) values[i];
                            selectionColumnSort.setSort(sortOrderComboBox.getSortOrder().getOrder());
                        }
                    }
                    // The entries change in place without a model event, so the list is repainted
                    // within 10 ms to show the new values.
                    selectedList.repaint(10);
                }
            };

            pageInforItemListener = new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    Object[] values = selectedList.getSelectedValues();
                    if (values != null) {
                        for (int i = 0; i < values.length; i++) {
                            SelectionColumnSort selectionColumnSort = (SelectionColumnSort) values[i];
                            // The page combo value goes to every selected entry, with the same
                            // cast and detaching as the sort listener.
                            selectionColumnSort.setPage(pageInforComboBox.getPageInfor());
                        }
                    }
                    selectedList.repaint(10);
                }
            };

            this.initComponents();
        }

        public String getListTitle() {
            return Inter.getLocText("Utils-Available_Columns") + ":";
        }

        public String getSelectedListTitle() {
            return Inter.getLocText("GroupB-Group_Columns") + ":";
        }

        protected void initComponents() {
            super.initComponents();
            // Keeps the combo boxes in step with whichever chosen entry is selected.
            selectedList.addListSelectionListener(selectedOrderColumnSelectionListenr);
        }

        /**
         * Builds the two-row sort and page panel below the chosen list. checkInnerButtonEnabled
         * enables or disables this whole panel through the orderPagePane field, so the panel
         * returned here must be the one kept in that field.
         */
        protected JPanel getSelectedBottomControlPane() {
            orderPagePane = new JPanel();
            orderPagePane.setLayout(new GridLayout(2, 1));

            JPanel sortPane = new JPanel();
            orderPagePane.add(sortPane);
            sortPane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            sortPane.add(new JLabel(Inter.getLocText("Sort") + ":  "));
            sortOrderComboBox = new SortOrderComboBox();
            // The default sort choice is set before the item listener is attached, so setting it
            // writes into no entry.
            sortOrderComboBox.setSelectedIndex(2);
            sortPane.add(sortOrderComboBox);
            sortOrderComboBox.addItemListener(sortOrderItemListener);

            JPanel pagePane = new JPanel();
            orderPagePane.add(pagePane);
            pagePane.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
            pagePane.add(new JLabel(Inter.getLocText("Utils-Pagination_Information") + ":  "));
            pageInforComboBox = new PageInforComboBox();
            pagePane.add(pageInforComboBox);
            pageInforComboBox.addItemListener(pageInforItemListener);

            return orderPagePane;
        }

        /**
         * check inner button enabled
         */
        protected void checkInnerButtonEnabled() {
            super.checkInnerButtonEnabled();
            // With no chosen entry selected, the sort and page boxes are disabled, since their
            // listeners write only to selected entries.
            if (selectedList.getSelectedIndex() < 0) {
                GUICoreUtils.setEnabled(orderPagePane, false);
            } else {
                GUICoreUtils.setEnabled(orderPagePane, true);
            }
        }

        /**
         * Does the same refresh as the summary pane's populate: only the available list is
         * rebuilt, and the chosen group columns stay.
         */
        public void populate() {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();

            String[] columnNames = dialog.getTableDataSelectPane().getColumnNameArray();
            if (columnNames == null) {
                return;
            }
            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];
                SelectionColumn selectionColumn = new SelectionColumn(columnName, i);
                listModel.addElement(selectionColumn);
            }

            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }
        }

        /**
         * Populate.
         * @param report the report
         */

        public void populate(GroupReport report) {
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            listModel.removeAllElements();

            String[] columnNames = dialog.getTableDataSelectPane().getColumnNameArray();
            if (columnNames == null) {
                return;
            }
            for (int i = 0; i < columnNames.length; i++) {
                String columnName = columnNames[i];
                SelectionColumn selectionColumn = new SelectionColumn(columnName, i);
                listModel.addElement(selectionColumn);
            }

            if (listModel.size() > 0) {
                list.setSelectedIndex(0);
            }
            
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();
            int groupColumnIndexs[] = report.getGroupColumnIndexs();
            int sortOrders[] = report.getSortOrders();
            int groupPages[] = report.getGroupPages();
            // The report keeps three parallel arrays, and entry i uses the group index, sort order
            // and page at position i. The chosen list is rebuilt only when the index and sort
            // arrays are both present. The sort and page arrays must then be at least as long as
            // the index array. An index past the current columns gives an entry with a null name,
            // which update later drops.
            if (groupColumnIndexs != null && sortOrders != null) {
                for (int i = 0; i < groupColumnIndexs.length; i++) {
                    int columnIndex = groupColumnIndexs[i];
                    String columnName = null;
                    if(columnIndex < columnNames.length){
                        columnName = columnNames[columnIndex];
                    }
                    SelectionColumn selectionColumn = new SelectionColumn(columnName, columnIndex);
                    selectedListModel.addElement(dialog.new SelectionColumnSort(selectionColumn, sortOrders[i], groupPages[i]));
                }
            }

            if (selectedListModel.size() > 0) {
                selectedList.setSelectedIndex(0);
            }

            checkInnerButtonEnabled();
        }

        /**
         * Update.
         *
         * @param report the report
         */
        public void update(GroupReport report) {
            // Each chosen entry is matched by name against the current columns. A match is copied
            // with its new position and its own sort and page values, and an entry with no match
            // is dropped. Example: with columns A, B, C, chosen C with sort 1 and then A with sort
            // 0 give indexes 2, 0 and sorts 1, 0.
            List columnList = new ArrayList();
            DefaultListModel listModel = (DefaultListModel) selectedList.getModel();
            for (int i = 0; i < listModel.size(); i++) {
                SelectionColumnSort selectionColumnSort = (SelectionColumnSort) listModel.get(i);
                String[] columnNames = dialog.getTableDataSelectPane().getColumnNameArray();
                if (columnNames != null) {
                    for (int j = 0; j < columnNames.length; j++) {
                        if (ComparatorUtils.equals(selectionColumnSort.getSelectionColumn().getName(), columnNames[j])) {
                            columnList.add(dialog.new SelectionColumnSort(new SelectionColumn(columnNames[j], j),
                                    selectionColumnSort.getSort(), selectionColumnSort.getPage()));
                            break;
                        }
                    }
                }
            }

            // All three arrays have the same length. When no entry matched, all three are set to
            // null together.
            if (columnList.size() > 0) {
                int[] columns = new int[columnList.size()];
                int[] sorts = new int[columnList.size()];
                int[] pages = new int[columnList.size()];
                report.setGroupColumnIndexs(columns);
                report.setSortOrders(sorts);
                report.setGroupPages(pages);
                for (int i = 0; i < columnList.size(); i++) {
                    SelectionColumnSort selectionColumnSort = (SelectionColumnSort) columnList.get(i);
                    columns[i] = selectionColumnSort.getSelectionColumn().getColumnIndex();
                    sorts[i] = selectionColumnSort.getSort();
                    pages[i] = selectionColumnSort.getPage();
                }
            } else {
                report.setGroupColumnIndexs(null);
                report.setSortOrders(null);
                report.setGroupPages(null);
            }
        }

        /**
         * add items
         */
        protected void addItems() {
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();

            //old selected index
            int predSelIndex = list.getSelectedIndex();
            Object[] selObjects = list.getSelectedValues();
            if (selObjects != null) {
                if (selObjects.length > 0) {
                    for (int i = 0; i < selObjects.length; i++) {
                        SelectionColumn selectionColumn = (SelectionColumn) selObjects[i];
                        // Each single addition starts with sort code 0 and no page setting, while
                        // addAllItems uses sort code 1. The entry wraps the available list's own
                        // SelectionColumn, not a copy.
                        SelectionColumnSort selectionSortCopy
                                = dialog.new SelectionColumnSort(selectionColumn, 0, PageUtils.NOPAGE);
                        boolean needAdd = true;
                        for (int j = 0; j < selectedListModel.size(); j++) {
                            // Duplicates are found by column name, as in the summary pane.
                            if (ComparatorUtils.equals((((SelectionColumnSort) selectedListModel.get(j)).getSelectionColumn().getName()), selectionSortCopy.getSelectionColumn().getName())) {
                                needAdd = false;
                                break;
                            }
                        }
                        if (needAdd) {
                            selectedListModel.addElement(selectionSortCopy);
                        }
                    }
                }
            }

            //maintain the selected items
            selectedList.setSelectedIndex(selectedListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            //reset the list selected index.
            DefaultListModel listModel = (DefaultListModel) list.getModel();
            //reset the selected index
            if (predSelIndex >= 0) {
                // Advances the available-list selection with the same wrap to the top as in the
                // summary pane.
                if (predSelIndex >= listModel.size()) {
                    list.setSelectedIndex(listModel.size() - 1);
                } else if (predSelIndex == listModel.size() - 1) {
                    list.setSelectedIndex(0);
                } else {
                    list.setSelectedIndex(predSelIndex + 1);
                }
            }

            checkInnerButtonEnabled();
        }

        /**
         * add all items
         */
        protected void addAllItems() {
            // Replaces all chosen entries and discards any sort and page settings made so far.
            // Each column gets sort code 1 and no page setting.
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            selectedListModel.removeAllElements();

            DefaultListModel listModel = (DefaultListModel) list.getModel();
            for (int i = 0; i < listModel.size(); i++) {
                SelectionColumn selectionColumn = (SelectionColumn) listModel.getElementAt(i);
                SelectionColumnSort selectionColumnSort = dialog.new SelectionColumnSort(selectionColumn, 1, PageUtils.NOPAGE);
                selectedListModel.addElement(selectionColumnSort);
            }

            //maintain the selected items.
            selectedList.setSelectedIndex(selectedListModel.size() - 1);
            selectedList.ensureIndexIsVisible(selectedList.getSelectedIndex());

            checkInnerButtonEnabled();
        }

        /**
         * remove items
         */
        protected void removeItems() {
            DefaultListModel listModel = (DefaultListModel) list.getModel();

            //old selected index
            int predSelIndex = selectedList.getSelectedIndex();
            Object[] selObjects = selectedList.getSelectedValues();

            //remove
            DefaultListModel selectedListModel = (DefaultListModel) selectedList.getModel();
            // Removal follows the same rules as in the summary pane: it is skipped while the
            // available list is empty, and afterwards the selection stays at the same position or
            // moves to the new last row.
            if (listModel.size() > 0) {
                for (int i = selObjects.length - 1; i >= 0; i--) {
                    selectedListModel.removeElement(selObjects[i]);
                }
            }

            //reset the selected index
            if (predSelIndex >= 0) {
                if (predSelIndex >= selectedListModel.size()) {
                    selectedList.setSelectedIndex(selectedListModel.size() - 1);
                } else {
                    selectedList.setSelectedIndex(predSelIndex);
                }
            }

            checkInnerButtonEnabled();
        }

        /**
         * get Selected List cell renderer
         */
        public DefaultListCellRenderer getSelectedListCellRenderer() {
            return new DefaultListCellRenderer() {
                public Component getListCellRendererComponent(JList list, Object value,
                                                              int index, boolean isSelected, boolean cellHasFocus) {
                    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    // Shows SelectionColumnSort entries by the text of their wrapped column, and
                    // also handles plain SelectionColumn values, so the same renderer serves
                    // either kind.
                    if (value instanceof SelectionColumnSort) {
                        SelectionColumnSort sc = (SelectionColumnSort) value;
                        setText(sc.getSelectionColumn().toString());
                        setIcon(BaseUtils.readIcon("com/fr/design/data/images/bind/selectColumn.png"));
                    } else if ( value instanceof SelectionColumn) {
                        SelectionColumn sc = (SelectionColumn) value;
                        setText(sc.toString());
                        setIcon(BaseUtils.readIcon("com/fr/design/data/images/bind/selectColumn.png"));
                    }
                    return this;
                }
            };
        }
    }
}
