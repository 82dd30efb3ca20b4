/*
 * Modal dialog that edits one report cell's general, pagination, hide and group settings.
 * initComponents builds the form once at construction. populate copies a CellElement's name,
 * CellGUIAttr, paging flags and CellGroupAttr into the controls, and update writes the same
 * controls back into a cell. The two must stay symmetric, including the inverted hide-cell box.
 * populate falls back to shared defaults for missing parts and only reads them, while update
 * writes to the cell's own objects or to new ones it attaches.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;
import com.fr.report.cellElement.CellGUIAttr;
import com.fr.report.cellElement.CellGroupAttr;
import com.fr.report.core.ReportCoreConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CellAttributesDialog extends BaseDialog {

    private JTextField nameTextField;

    /**
     * Items are the Integers 0, 1 and 2, shown by the renderer below as Default, Yes and No.
     */
    private JComboBox editableComboBox;
    /**
     * Labelled as hiding the cell, so its checked state is the negation of CellGUIAttr visibility
     * in both populate and update.
     */
    private JCheckBox visibleCheckBox;
    private JCheckBox printContentCheckBox;
    private JCheckBox printBackgorundCheckBox;
    private JCheckBox printZeroValueCheckBox;
    private JCheckBox previewBorderCheckBox;
    private JCheckBox printBorderCheckBox;
    private JTextField tooltipTextField;

    private JCheckBox hideColCheckBox;
    private JCheckBox hideRowCheckBox;

    private JCheckBox pageAfterRowCheckBox;
    private JCheckBox pageAfterColumnCheckBox;
    private JCheckBox pageBeforeRowCheckBox;
    private JCheckBox pageBeforeColumnCheckBox;
    private JCheckBox repageCheckBox;
    private JCheckBox repeatCheckBox;

    /**
     * Read from and written to CellGroupAttr's mergeSameCellsVertically flag.
     */
    private JCheckBox isSupressIfDuplicatedCheckBox;
    private JCheckBox mergeBlankExtraCellCheckBox;

    /**
     * Only constructs the dialog, choosing the Frame or Dialog constructor by the owner's type;
     * nothing here makes it visible. Any owner that is not a Frame is cast to Dialog, so another
     * Window subtype fails with a ClassCastException.
     */
    public static CellAttributesDialog showWindow(Window window) {
        CellAttributesDialog cellAttributesDialog;
        if (window instanceof Frame) {
            cellAttributesDialog = new CellAttributesDialog((Frame)window);
        } else {
            cellAttributesDialog = new CellAttributesDialog((Dialog)window);
        }

        return cellAttributesDialog;

    }
 
    /**
     * Both constructors build the controls right after the BaseDialog constructor, so the fields
     * are set before populate or update can run.
     */
    protected CellAttributesDialog(Frame frame) {
        super(frame);

        initComponents();
    }

    protected CellAttributesDialog(Dialog dialog) {
        super(dialog);

        initComponents();
    }

    /**
     * Stacks the general, pagination, hide and group sections in a vertical box at the north of
     * the content pane, with the control buttons at the south; super.initComponents runs first.
     */
    protected void initComponents() {
        super.initComponents();
        JPanel parent = (JPanel)this.getContentPane();

        JPanel main = new JPanel();
        parent.add(main, BorderLayout.NORTH);
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));

        //常规属性
        JPanel general = new JPanel();
        main.add(general);
        general.setLayout(new BoxLayout(general, BoxLayout.Y_AXIS));
        general.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Common")));
        //cell名字
        JPanel namePane = new JPanel();
        general.add(namePane);
        namePane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        namePane.add(new JLabel(Inter.getLocText("Name") + ":"));
        nameTextField = new JTextField(28);
        namePane.add(nameTextField);
        //cell编辑性: 0 = default, 1 = yes, 2 = no
        JPanel writePanel = new JPanel();
        general.add(writePanel);
        writePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        writePanel.add(new JLabel(Inter.getLocText("CellWrite-Editable") + ":"));
        editableComboBox = new JComboBox();
        writePanel.add(editableComboBox);
        // The first item added becomes the selection, so update's cast finds an Integer even if
        // populate was never called.
        editableComboBox.addItem(new Integer(0));
        editableComboBox.addItem(new Integer(1));
        editableComboBox.addItem(new Integer(2));
        // Maps the stored state to a label; values other than 0, 1 and 2 keep the default
        // renderer's text.
        editableComboBox.setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if(value instanceof Integer) {
                    int i = ((Integer)value).intValue();
                    if(i == 0) {
                        setText(Inter.getLocText("Default"));
                    } else if(i == 1) {
                        setText(Inter.getLocText("Yes"));
                    } else if(i == 2) {
                        setText(Inter.getLocText("No"));
                    }
                }
                return this;
            }
        });
        //cell属性选择
        JPanel cellPanel = new JPanel();
        general.add(cellPanel);
        // Three rows by two columns, filled row by row in the order the six boxes are added.
        cellPanel.setLayout(new GridLayout(3, 2, 2, 2));
        visibleCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Hide_Cell"));
        visibleCheckBox.setMnemonic('D');
        cellPanel.add(visibleCheckBox);
        printContentCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Content"));
        printContentCheckBox.setMnemonic('C');
        cellPanel.add(printContentCheckBox);
        printBackgorundCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Background"));
        printBackgorundCheckBox.setMnemonic('B');
        cellPanel.add(printBackgorundCheckBox);
        printZeroValueCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Zero_Value"));
        printZeroValueCheckBox.setMnemonic('Z');
        cellPanel.add(printZeroValueCheckBox);
        previewBorderCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Preview_Border"));
        previewBorderCheckBox.setMnemonic('P');
        cellPanel.add(previewBorderCheckBox);
        printBorderCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Print_Border"));
        printBorderCheckBox.setMnemonic('B');
        cellPanel.add(printBorderCheckBox);
        //tooltip
        JPanel tooltipPanel = new JPanel();
        general.add(tooltipPanel);
        tooltipPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        tooltipPanel.add(new JLabel(Inter.getLocText("CellWrite-ToolTip") + ":"));
        tooltipTextField = new JTextField(28);
        tooltipPanel.add(tooltipTextField);

        //分页属性
        JPanel pagePane = new JPanel();
        main.add(pagePane);
        pagePane.setLayout(new BoxLayout(pagePane, BoxLayout.Y_AXIS));
        pagePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Pagination")));
        //分页
        JPanel pagePanel = new JPanel();
        pagePane.add(pagePanel);
        // Two by two: before-row and before-column on the first row, after-row and after-column on
        // the second.
        pagePanel.setLayout(new GridLayout(2, 2));
        pageBeforeRowCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_Before_Row"));
        pagePanel.add(GUICoreUtils.createFlowPane(pageBeforeRowCheckBox, FlowLayout.LEFT));
        pageBeforeColumnCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_Before_Column"));
        pagePanel.add(GUICoreUtils.createFlowPane(pageBeforeColumnCheckBox, FlowLayout.LEFT));
        pageAfterRowCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_After_Row"));
        pagePanel.add(GUICoreUtils.createFlowPane(pageAfterRowCheckBox, FlowLayout.LEFT));
        pageAfterColumnCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Page_After_Column"));
        pagePanel.add(GUICoreUtils.createFlowPane(pageAfterColumnCheckBox, FlowLayout.LEFT));
        //分页判断
        repageCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Reset_Page_Number_After_Force_Paging"));
        // The repage and repeat boxes each sit in their own border pane below the grid, stacked by
        // pagePane's vertical box.
        pagePane.add(GUICoreUtils.createBorderPane(repageCheckBox, BorderLayout.NORTH));
        //分页重复
        repeatCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Repeat_Content_When_Paging"));
        pagePane.add(GUICoreUtils.createBorderPane(repeatCheckBox, BorderLayout.NORTH));

        //隐藏属性
        JPanel hidePane = new JPanel();
        main.add(hidePane);
        hidePane.setLayout(new GridLayout(1, 2));
        hidePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("CellWrite-Hide_Column_Row")));
        //隐藏
        hideColCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Hide_Column_If_Null"), false);
        hidePane.add(GUICoreUtils.createFlowPane(hideColCheckBox, FlowLayout.LEFT));
        hideRowCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Hide_Row_If_Null"), false);
        hidePane.add(GUICoreUtils.createFlowPane(hideRowCheckBox, FlowLayout.LEFT));

        //分组报表属性
        isSupressIfDuplicatedCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Suppress_If_Duplicated(Used_in_Group_Report)"));
        // These two boxes go straight into main, outside any titled section.
        isSupressIfDuplicatedCheckBox.setMnemonic('R');
        main.add(GUICoreUtils.createFlowPane(isSupressIfDuplicatedCheckBox, FlowLayout.LEFT));
        mergeBlankExtraCellCheckBox = new JCheckBox(Inter.getLocText("CellWrite-Merge_Extra_Blank_Cell(Used_in_Group_Report)"));
        mergeBlankExtraCellCheckBox.setMnemonic('M');
        main.add(GUICoreUtils.createFlowPane(mergeBlankExtraCellCheckBox, FlowLayout.LEFT));

        parent.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("Cell-Cell_Attributes"));
        // Fixed 450 by 425 size, then centered; being modal, showing it blocks the caller until it
        // closes.
        setSize(450, 425);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * Fills every control from the cell. A null cell is replaced by a blank CellElement at 0,0, so
     * the form shows that element's values. A missing CellGUIAttr or CellGroupAttr falls back to
     * the shared defaults, which are only read here.
     */
    public void populate(CellElement cellElement) {
        if (cellElement == null) {
            cellElement = new CellElement(0, 0, "");
        }
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        if (cellGUIAttr == null) {
            cellGUIAttr = ReportCoreConstants.DEFAULT_CELLGUIATTR;
        }
        nameTextField.setText(cellElement.getName());
        // Integer equality picks the matching item; a state with no item leaves the current
        // selection unchanged, as JComboBox does for uneditable boxes.
        editableComboBox.setSelectedItem(new Integer(cellGUIAttr.getEditableState()));
        visibleCheckBox.setSelected(!cellGUIAttr.isVisible());
        printContentCheckBox.setSelected(cellGUIAttr.isPrintContent());
        printBackgorundCheckBox.setSelected(cellGUIAttr.isPrintBackground());
        printZeroValueCheckBox.setSelected(cellGUIAttr.isPrintZeroValue());
        previewBorderCheckBox.setSelected(cellGUIAttr.isPreviewBorder());
        printBorderCheckBox.setSelected(cellGUIAttr.isPrintBorder());
        tooltipTextField.setText(cellGUIAttr.getTooltipText());

        // The paging flags live on CellElement itself, not on CellGUIAttr.
        pageBeforeRowCheckBox.setSelected(cellElement.isPageBeforeRow());
        pageBeforeColumnCheckBox.setSelected(cellElement.isPageBeforeColumn());
        pageAfterRowCheckBox.setSelected(cellElement.isPageAfterRow());
        pageAfterColumnCheckBox.setSelected(cellElement.isPageAfterColumn());
        repageCheckBox.setSelected(cellElement.isRepage());
        repeatCheckBox.setSelected(cellElement.isRepeat());

        // The hide flags come from CellGUIAttr again, not from the cell.
        hideColCheckBox.setSelected(cellGUIAttr.isHideCol());
        hideRowCheckBox.setSelected(cellGUIAttr.isHideRow());

        CellGroupAttr cellGroupAttr = cellElement.getCellGroupAttr();
        if (cellGroupAttr == null){
            cellGroupAttr = ReportCoreConstants.DEFAULT_CELLGROUPATTR;
        }
        // The suppress-if-duplicated box shows mergeSameCellsVertically.
        isSupressIfDuplicatedCheckBox.setSelected(cellGroupAttr.isMergeSameCellsVertically());
        mergeBlankExtraCellCheckBox.setSelected(cellGroupAttr.isMergeExtraBlankCell());
    }

    /**
     * Writes the controls back into the given cell; a null cell is ignored.
     */
    public void update(CellElement cellElement) {
        if (cellElement == null) {
            return;
        }
        CellGUIAttr cellGUIAttr = cellElement.getCellGUIAttr();
        // A cell without its own CellGUIAttr gets a new one attached, rather than writing into the
        // shared default that populate falls back to.
        if (cellGUIAttr == null) {
            cellGUIAttr = new CellGUIAttr();
            cellElement.setCellGUIAttr(cellGUIAttr);
        }
        // The combo box holds only Integers, so the selected item is unboxed directly into the
        // editable state.
        cellGUIAttr.setEditableState(((Integer)editableComboBox.getSelectedItem()).intValue());
        // Checked means hidden, so visibility is the negation.
        cellGUIAttr.setVisible(!visibleCheckBox.isSelected());
        cellGUIAttr.setPrintContent(printContentCheckBox.isSelected());
        cellGUIAttr.setPrintBackground(printBackgorundCheckBox.isSelected());
        cellGUIAttr.setPrintZeroValue(printZeroValueCheckBox.isSelected());
        cellGUIAttr.setPreviewBorder(previewBorderCheckBox.isSelected());
        cellGUIAttr.setPrintBorder(printBorderCheckBox.isSelected());
        // Blank or whitespace-only text is stored as null, and anything else is stored untrimmed.
        // For example, " tip " keeps its spaces while "   " becomes null.
        if (tooltipTextField.getText() != null && tooltipTextField.getText().trim().length() > 0) {
            cellGUIAttr.setTooltipText(tooltipTextField.getText());
        } else {
            cellGUIAttr.setTooltipText(null);
        }
        // Same rule for the cell name: an all-space name clears it to null.
        if (nameTextField.getText() != null && nameTextField.getText().trim().length() > 0) {
            cellElement.setName(nameTextField.getText());
        } else {
            cellElement.setName(null);
        }

        cellElement.setPageBeforeRow(pageBeforeRowCheckBox.isSelected());
        cellElement.setPageBeforeColumn(pageBeforeColumnCheckBox.isSelected());
        cellElement.setPageAfterRow(pageAfterRowCheckBox.isSelected());
        cellElement.setPageAfterColumn(pageAfterColumnCheckBox.isSelected());
        cellElement.setRepage(repageCheckBox.isSelected());
        cellElement.setRepeat(repeatCheckBox.isSelected());

        cellGUIAttr.setHideCol(hideColCheckBox.isSelected());
        cellGUIAttr.setHideRow(hideRowCheckBox.isSelected());

        // A fresh group attribute is built from the two boxes and attached when it differs from
        // the default, or when the cell already has a group attribute that must be replaced.
        CellGroupAttr cellGroupAttr = new CellGroupAttr();
        cellGroupAttr.setMergeSameCellsVertically(isSupressIfDuplicatedCheckBox.isSelected());
        cellGroupAttr.setMergeExtraBlankCell(mergeBlankExtraCellCheckBox.isSelected());
        // If the cell already had a group attribute, it is replaced even when the new one equals
        // the default, so clearing both boxes overwrites the old settings.
        if (!cellGroupAttr.equals(ReportCoreConstants.DEFAULT_CELLGROUPATTR)
                || cellElement.getCellGroupAttr() != null){
            cellElement.setCellGroupAttr(cellGroupAttr);
        }
    }
}
