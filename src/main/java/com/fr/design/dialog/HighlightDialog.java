/*
 * Edits an ordered list of cell highlights in a modal dialog. The list on the left holds Highlight
 * objects, and the CellHighlightPane on the right edits whichever one is selected. populate loads
 * a HighlightGroup and the Report, the four buttons add, remove and reorder entries, and update
 * copies the list back into a new HighlightGroup in list order. Every change of selection goes
 * through highlightSelectionListener, which calls the pane's update before repopulating it. It
 * then calls checkButtonEnabled, which keeps the buttons and the pane in step with the selected
 * index.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.CellHighlightPane;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.highlight.DefaultHighlight;
import com.fr.report.highlight.Highlight;
import com.fr.report.highlight.HighlightGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HighlightDialog extends BaseDialog{
    private AbstractButton addButton;
    private AbstractButton removeButton;
    private AbstractButton moveUpButton;
    private AbstractButton moveDownButton;
    /**
     * Its DefaultListModel is the single store of highlights; populate, the four button listeners
     * and update all read or change it directly.
     */
    private JList         highlightList;
    private CellHighlightPane cellHighlightPane;
    /**
     * Only passed on to the editing pane each time a highlight is selected, and null until
     * populate runs.
     */
    private Report report;

    public static HighlightDialog showWindow(Window window) {
		if (window instanceof Frame) {
			return new HighlightDialog((Frame)window);
		}
		return new HighlightDialog((Dialog)window);
    }
    
    private HighlightDialog(Frame parent) {
        super(parent);
        initComponents();
    }
    
    private HighlightDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    /**
     * checkButtonEnabled reads all four buttons and the pane, so it can only run after they exist.
     * With the list still empty, it leaves only the add button enabled and the editing pane
     * disabled.
     */
    protected void initComponents() {
    	super.initComponents();
        JPanel contentPane = (JPanel)getContentPane();

        JPanel centerPane = new JPanel();
        contentPane.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new BorderLayout(4, 0));

        JPanel listPane = new JPanel();
        centerPane.add(listPane, BorderLayout.WEST);
        listPane.setLayout(LayoutFactory.createBorderLayout());
        listPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Cell-Highlight_List")+":"));
        JPanel buttonPane = new JPanel();
        listPane.add(buttonPane, BorderLayout.SOUTH);
        buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 1));
        Dimension buttonDim = new Dimension(24, 24);
        addButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/add.png"));
        addButton.addActionListener(addActionListener);
        addButton.setToolTipText(Inter.getLocText("Add"));
        addButton.setPreferredSize(buttonDim);
        removeButton = new JButton(BaseUtils.readIcon("/com/fr/cell/images/control/remove.png"));
        removeButton.addActionListener(removeActionListener);
        removeButton.setToolTipText(Inter.getLocText("Remove"));
        removeButton.setPreferredSize(buttonDim);
        moveUpButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
        moveUpButton.addActionListener(moveUpActionListener);
        moveUpButton.setToolTipText(Inter.getLocText("Utils-Move_Up"));
        moveUpButton.setPreferredSize(buttonDim);
        moveDownButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/down.png"));
        moveDownButton.addActionListener(moveDownActionListener);
        moveDownButton.setToolTipText(Inter.getLocText("Utils-Move_Down"));
        moveDownButton.setPreferredSize(buttonDim);
        buttonPane.add(addButton);
        buttonPane.add(removeButton);
        buttonPane.add(moveUpButton);
        buttonPane.add(moveDownButton);

        highlightList = new JList(new DefaultListModel());
        JScrollPane listScrollPane = new JScrollPane(highlightList);
        listPane.add(listScrollPane, BorderLayout.CENTER);
        highlightList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        highlightList.setCellRenderer(highlightCellRenderer);
        // Ties the list's width to the button row: FlowLayout gives 4 buttons of 24 plus 3 gaps of
        // 2 plus 2 outer gaps of 2 = 106, plus 24 = 130 pixels, while the height is what the list
        // itself prefers.
        listScrollPane.setPreferredSize(
                new Dimension(buttonPane.getPreferredSize().width + 24,
                    highlightList.getPreferredSize().height));
        highlightList.addListSelectionListener(highlightSelectionListener);

        cellHighlightPane = new CellHighlightPane();
        centerPane.add(cellHighlightPane, BorderLayout.CENTER);
        checkButtonEnabled();

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Cell-Cell_Highlight"));
        setModal(true);
        setSize(600, 490);
        GUIUtils.centerWindow(this);
    }
    
    /**
     * The report is kept first, so highlights added later are shown with it. A null or empty
     * group then returns at once and the list stays as it was.
     */
    public void populate(Report report, HighlightGroup highlightGroup) {
        this.report = report;
        if (highlightGroup == null || highlightGroup.size() <= 0) {
            return ;
        }

        DefaultListModel defaultListModel = (DefaultListModel)highlightList.getModel();
        // Clearing first means a second populate replaces the entries rather than appending to
        // them.
        defaultListModel.removeAllElements();
        for (int i = 0; i < highlightGroup.size(); i++) {
            defaultListModel.addElement(highlightGroup.getHighlight(i));
        }
        // Selecting the first entry fires highlightSelectionListener, which loads that highlight
        // into the editing pane.
        if(defaultListModel.size() > 0)
        	this.highlightList.setSelectedIndex(0);
        checkButtonEnabled();
    }
    
    /**
     * Returns a new group on every call, holding the list's entries in display order; an empty
     * list gives an empty group.
     */
    public HighlightGroup update() {
        HighlightGroup highlightGroup = new HighlightGroup();
        // Runs the pane's update before the list is read, the same order the selection listener
        // uses, so it acts while the current selection is still shown.
        cellHighlightPane.update();

        DefaultListModel defaultListModel = (DefaultListModel)highlightList.getModel();
        for (int i = 0; i < defaultListModel.size(); i++) {
            highlightGroup.addHighlight((Highlight)defaultListModel.get(i));
        }
        return highlightGroup;
    }
    
    /**
     * Enables everything first and then disables by position, so no state from an earlier call
     * carries over. For example, with three entries and index 2 selected, up stays on and down is
     * off. With a single entry selected, both move buttons are off but remove stays on.
     */
    private void checkButtonEnabled() {
        addButton.setEnabled(true);
        removeButton.setEnabled(true);
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        GUICoreUtils.setEnabled(cellHighlightPane, true);
        
        int index = highlightList.getSelectedIndex();
        // With no selection, only add stays usable and the whole editing pane is disabled.
        if (index == -1) {
            removeButton.setEnabled(false);
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            GUICoreUtils.setEnabled(cellHighlightPane, false);
        } else {
            if (index == 0) {
                moveUpButton.setEnabled(false);
            }
            if (index == highlightList.getModel().getSize() - 1) {
                moveDownButton.setEnabled(false);
            }
        }
        
     }
    
    /**
     * Appends a fresh DefaultHighlight and selects it, and that selection change loads it into the
     * editing pane.
     */
    ActionListener addActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Highlight tmpHighlight = new DefaultHighlight();

            DefaultListModel defaultListModel = (DefaultListModel)(highlightList.getModel());
            defaultListModel.addElement(tmpHighlight);
            highlightList.setSelectedIndex(defaultListModel.size() - 1);

            checkButtonEnabled();
        }
    };
    
    ActionListener removeActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int index = highlightList.getSelectedIndex();
            if (index == -1) {
                return;
            }

            // Nothing is removed unless the user picks OK; cancelling or closing the prompt leaves
            // the list and selection as they were.
            int res = JOptionPane.showConfirmDialog(HighlightDialog.this,
                    Inter.getLocText("Utils-Are_you_sure_to_remove_the_selected_item")+"?",
                    Inter.getLocText("Remove"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (res == JOptionPane.OK_OPTION) {
                ((DefaultListModel)(highlightList.getModel())).remove(index);
                // Keeps the selection at the same position, which now holds the following entry,
                // or falls back to the new last entry. Example: with three entries, removing index
                // 2 leaves two; 2 is not below 2, so index 1 is selected. Removing the only entry
                // leaves nothing selected.
                if (highlightList.getModel().getSize() > 0) {
                    if (index < highlightList.getModel().getSize()) {
                        highlightList.setSelectedIndex(index);
                    } else {
                        highlightList.setSelectedIndex(highlightList.getModel().getSize() - 1);
                    }
                }
                checkButtonEnabled();
            }
        }
    };
    
    /**
     * Swaps the selected entry with the one above it through a temporary and moves the selection
     * along, so the same highlight stays selected; e.g. index 2 swaps with 1, and 1 becomes
     * selected.
     */
    ActionListener moveUpActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int index = highlightList.getSelectedIndex();
            if (index <= 0) { //第一个不起泡了
                return;
            } else {
            DefaultListModel defaultListModel = (DefaultListModel)(highlightList.getModel());

            Object t = defaultListModel.get(index - 1);
            defaultListModel.set(index - 1, defaultListModel.get(index));
            defaultListModel.set(index, t);
            highlightList.setSelectedIndex(index - 1);
            checkButtonEnabled();
            }
        }
    };

    /**
     * Returns when nothing is selected or the last entry is selected, otherwise swaps with the
     * entry below. For example, with four entries, index 1 swaps with 2 and 2 becomes selected,
     * while index 3 does nothing.
     */
    ActionListener moveDownActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            int index = highlightList.getSelectedIndex();
            if (index == -1) {
                return;
            }
            if (index >= highlightList.getModel().getSize() - 1) {
                return;
            } else {   
            DefaultListModel defaultListModel = (DefaultListModel)(highlightList.getModel());

            Object t = defaultListModel.get(index + 1);
            defaultListModel.set(index + 1, defaultListModel.get(index));
            defaultListModel.set(index, t);
            highlightList.setSelectedIndex(index + 1);
            checkButtonEnabled();
            }
            
        }
    };
    
    ListSelectionListener highlightSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent lse) {
            // The pane's update runs before the pane is repopulated, so it acts while the pane
            // still shows the previously selected highlight. When the selection is cleared,
            // nothing is repopulated and only the buttons change.
            cellHighlightPane.update();

            Object object = highlightList.getSelectedValue();
            if (object != null && object instanceof Highlight) {
                cellHighlightPane.populate(report, (Highlight)object);
            }
            checkButtonEnabled();
        }
    };
    
    /**
     * Every row shows the same localized label whatever the highlight holds, so entries are told
     * apart only by their position.
     */
    ListCellRenderer highlightCellRenderer = new DefaultListCellRenderer() {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            this.setText(Inter.getLocText("Cell-Highlight"));
            return this;
        }

    };
}
