/*
 * Builds a modal Swing dialog that edits a worksheet's column-splitting settings and copies them
 * between the on-screen controls and a WorkSheetAttr. populate reads the sheet's attributes into
 * the controls. It picks vertical or horizontal splitting by whether a start column index is set.
 * update replaces the sheet's attributes with a fresh WorkSheetAttr, filled only from the selected
 * direction's controls plus the shared page settings. Two CardLayout panels, switched by
 * itemStateChanged, show the style and range controls for the chosen direction, while checkButton
 * enables only the spinner beside each selected style radio button; checkValid rejects contiguous
 * pages whose blocks have two or fewer data rows.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.dialog.BaseDialog;
import com.fr.report.WorkSheet;
import com.fr.report.WorkSheetAttr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * 报表分栏属性对话框.
 */
public class ReportColumnsDialog extends BaseDialog implements ItemListener {
    private JRadioButton divideRowRadioButton; //横向分栏
    /**
     * Paired with divideRowRadioButton in one ButtonGroup; its text doubles as the key of the
     * vertical cards in cardPane and styleCardPane.
     */
    private JRadioButton divideColumnRadioButton;

    /**
     * Start and end row are shown 1-based; update subtracts 1 to get the stored index, so a value
     * of 0 means no row range.
     */
    private JSpinner startRowDivideNumberField;
    private JSpinner endRowDivideNumberField;
    /**
     * Rows to repeat, stored verbatim as typed in the format shown by the hint label, e.g.
     * 1,2-3,5,18; no parsing happens in this dialog.
     */
    private JTextField rowCopyTextField;

    /**
     * Column counterparts of the row range spinners, with the same 1-based convention.
     */
    private JSpinner startColumnDivideNumberField;
    private JSpinner endColumnDivideNumberField;
    private JTextField columnCopyTextField;

    private JRadioButton maxRowRadioButton; //基于最大行数分栏
    private JRadioButton maxColumnRadioButton; //基于最大列数分栏

    private JRadioButton columnsToXRowsRadioButton; //以何列进入第几行
    private JRadioButton columnsToXColumnsRadioButton; //以何列进入第几列

    private JSpinner rowMaxNumberSpinner; //最大水平分栏
    private JSpinner columnMaxNumberSpinner;  //最大垂直分栏数值
    private JSpinner columnsToXRowsSpinner; //第几列进入第几行
    private JSpinner columnsToXColumnsSpinner; //第几行进入第几列

    private JSpinner reportCountPerPageSpinner; //每页报表块个数
    private JSpinner dataRowCountPerReportSpinner; //每块报表数据行数
    /**
     * Written to WorkSheetAttr.setMergeColumnPageToRow by update whichever split direction is
     * selected.
     */
    private JCheckBox isMergeColumnPageToRowCheckBox;
    /**
     * Card panel holding the row range pane and the column range pane, keyed by the localized
     * horizontal and vertical labels.
     */
    private JPanel cardPane;
    /**
     * Card panel holding the two style panes, keyed by the same labels as cardPane so that one
     * item event switches both.
     */
    private JPanel styleCardPane;
    /**
     * Top panel with the four page settings that apply to either direction.
     */
    private JPanel countCardPane;
    /**
     * Read from WorkSheet.isContiguous in populate, written to WorkSheetAttr.setContiguous in
     * update, and checked by checkValid.
     */
    private JCheckBox contiguousCheckBox;


    /**
     * Picks the constructor by the owner's runtime type; a Window that is neither a Frame nor a
     * Dialog makes the cast throw ClassCastException, while null fails the instanceof test and
     * goes to the Dialog constructor.
     */
    public static ReportColumnsDialog showWindow(Window owner){
        if(owner instanceof Frame){
            return new ReportColumnsDialog((Frame)owner);
        }
        return new ReportColumnsDialog((Dialog)owner);
    }

    protected ReportColumnsDialog(Frame owner) {
        super(owner);
        // Field initializers such as dataActionListener run after super(owner) returns and before
        // this call, so the listener is non-null when the style radio buttons register it.
        initComponents();
    }

    protected ReportColumnsDialog(Dialog owner) {
        super(owner);
        initComponents();
    }

    /**
     * Requires at least 3 data rows per block when contiguous is ticked; the spinner's default of
     * -1 also fails then, since -1 <= 2 throws.
     */
    public void checkValid() throws Exception {
        if(contiguousCheckBox.isSelected() && ((Integer)dataRowCountPerReportSpinner.getValue()).intValue() <= 2){
            throw new Exception("定义了承前页和过次页的报表数据行数必须大于2行");
        }
    }

    protected void initComponents() {
        super.initComponents();

        // The cast requires the content pane to be a JPanel.
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

        //显示分页的复选框
        countCardPane = new JPanel();
        contentPane.add(countCardPane,BorderLayout.NORTH);
        // Four rows, one each for the two spinners and two check boxes added below, in that order.
        countCardPane.setLayout(new GridLayout(4, 1));
        countCardPane.setBorder(BorderFactory.createTitledBorder(""));

        //每块报表数据行数
        JPanel dataRowCountPane = new JPanel();
        dataRowCountPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel dataRowCountPerReport = new JLabel(Inter.getLocText("ReportColumns-Data_Row_Count_Per_Report") + ":");
        dataRowCountPane.add(dataRowCountPerReport);
        // Default and minimum -1 mark no per-block row count; update stores only values above 0,
        // so both -1 and 0 leave the attribute at its WorkSheetAttr default.
        dataRowCountPerReportSpinner = new JSpinner(new SpinnerNumberModel(-1, -1, Integer.MAX_VALUE, 1));
        dataRowCountPerReportSpinner.setPreferredSize(new Dimension(40, 22));
        dataRowCountPane.add(dataRowCountPerReportSpinner);
        countCardPane.add(dataRowCountPane);
        
        //每页显示的报表个数
        JPanel reportCountPane = new JPanel();
        reportCountPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel reportCountPerPage = new JLabel(Inter.getLocText("ReportColumns-Report_Count_Per_Page") + ":");
        reportCountPane.add(reportCountPerPage);
        // Lower bound 1 keeps at least one report block per page.
        reportCountPerPageSpinner = new JSpinner(new SpinnerNumberModel(1, 1, Integer.MAX_VALUE, 1));
        reportCountPerPageSpinner.setPreferredSize(new Dimension(40, 22));
        reportCountPane.add(reportCountPerPageSpinner);
        countCardPane.add(reportCountPane);

        //是否将列分页合并到行
        isMergeColumnPageToRowCheckBox = new JCheckBox(Inter.getLocText("ReportColumns-Is_Merge_Column_Page_To_Row"));
        countCardPane.add(isMergeColumnPageToRowCheckBox);
        
        //承前页和过次页
        contiguousCheckBox = new JCheckBox(Inter.getLocText("ReportColumns-Contiguous_Text"));
        contiguousCheckBox.setToolTipText(Inter.getLocText("ReportColumns-Contiguous_ToolTip"));
        countCardPane.add(contiguousCheckBox);

        //报表分栏块.
        JPanel reportColumnsPane = new JPanel();
        reportColumnsPane.setLayout(new BoxLayout(reportColumnsPane, BoxLayout.Y_AXIS));
        reportColumnsPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportColumns-Report_Columns")));
        contentPane.add(reportColumnsPane);
        JPanel reportColumnsBox = new JPanel();
        reportColumnsBox.setLayout(new BoxLayout(reportColumnsBox, BoxLayout.Y_AXIS));
        reportColumnsPane.add(reportColumnsBox);

        // 分行、分列按钮.             
        JPanel divideButtonPane = new JPanel(new GridLayout(1, 2));
        reportColumnsBox.add(divideButtonPane);

        // 分行.
        divideRowRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_horizontally"));
        // 分列.
        divideColumnRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_vertically"));

        ButtonGroup divideButtonGroup = new ButtonGroup();
        divideButtonGroup.add(divideRowRadioButton);
        divideButtonGroup.add(divideColumnRadioButton);
        // Horizontal is the default; the item listener is attached only later, so this selection
        // switches no card, and both CardLayouts start on their first-added card, which is the
        // horizontal one.
        divideRowRadioButton.setSelected(true);

        divideButtonPane.add(GUICoreUtils.createFlowPane(divideRowRadioButton, FlowLayout.CENTER));
        divideButtonPane.add(GUICoreUtils.createFlowPane(divideColumnRadioButton, FlowLayout.CENTER));

         //基于最大水平或垂直分栏数并列显示风格
        styleCardPane = new JPanel();
        reportColumnsBox.add(styleCardPane);
        styleCardPane.setLayout(new CardLayout());
        //并列水平分栏Pane
        JPanel rowStylePane = new JPanel();
        rowStylePane.setLayout(new GridLayout(1, 2));
        rowStylePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportColumns-Columns_Style_horizontally")));
        // The card key is the same localized string as divideRowRadioButton's text;
        // itemStateChanged relies on that match to pick the card.
        styleCardPane.add(rowStylePane, Inter.getLocText("ReportColumns-Columns_horizontally"));
        //最大水平分栏
        maxRowRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_after"));
        // Action listeners fire only on user clicks, so checkButton is also called explicitly
        // after programmatic selection.
        maxRowRadioButton.addActionListener(dataActionListener);
        // 0 is both the default and the lowest value; update treats 0 as unset.
        rowMaxNumberSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        GUICoreUtils.setColumnForSpinner(rowMaxNumberSpinner, 6);
        JPanel maxRowPane = GUICoreUtils.createFlowPane(new JComponent[]{maxRowRadioButton, rowMaxNumberSpinner,
                                                                         new JLabel(Inter.getLocText("Rows") + Inter.getLocText("ReportColumns-Columns"))}, FlowLayout.CENTER);
        rowStylePane.add(maxRowPane);
        //第几列进入第几行
        columnsToXRowsRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_to"));
        columnsToXRowsRadioButton.addActionListener(dataActionListener);
        columnsToXRowsSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        GUICoreUtils.setColumnForSpinner(columnsToXRowsSpinner, 6);
        JPanel columnsToRowsPane = GUICoreUtils.createFlowPane(new JComponent[]{columnsToXRowsRadioButton,
                                                                                columnsToXRowsSpinner, new JLabel(Inter.getLocText("Columns"))}, FlowLayout.CENTER);
        rowStylePane.add(columnsToRowsPane);
        ButtonGroup rowStyleButtonGroup = new ButtonGroup();
        rowStyleButtonGroup.add(maxRowRadioButton);
        rowStyleButtonGroup.add(columnsToXRowsRadioButton);
        maxRowRadioButton.setSelected(true);
        //并列垂直分栏Pane
        JPanel columnStylePane = new JPanel();
        columnStylePane.setLayout(new GridLayout(1, 2));
        columnStylePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportColumns-Columns_Style_vertically")));
        styleCardPane.add(columnStylePane, Inter.getLocText("ReportColumns-Columns_vertically"));
        //最大垂直分栏
        maxColumnRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_after"));
        maxColumnRadioButton.addActionListener(dataActionListener);
        columnMaxNumberSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        GUICoreUtils.setColumnForSpinner(columnMaxNumberSpinner, 6);
        JPanel maxColumnPane = GUICoreUtils.createFlowPane(new JComponent[]{maxColumnRadioButton, columnMaxNumberSpinner,
                                                                            new JLabel(Inter.getLocText("Columns") + Inter.getLocText("ReportColumns-Columns"))},
                                                           FlowLayout.CENTER);
        columnStylePane.add(maxColumnPane);
        //第几行进入第几列
        columnsToXColumnsRadioButton = new JRadioButton(Inter.getLocText("ReportColumns-Columns_to"));
        columnsToXColumnsRadioButton.addActionListener(dataActionListener);
        columnsToXColumnsSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        GUICoreUtils.setColumnForSpinner(columnsToXColumnsSpinner, 6);
        JPanel columnsToColumnsPane = GUICoreUtils.createFlowPane(new JComponent[]{columnsToXColumnsRadioButton,
                                                                                   columnsToXColumnsSpinner, new JLabel(Inter.getLocText("Rows"))},
                                                                  FlowLayout.CENTER);
        columnStylePane.add(columnsToColumnsPane);
        ButtonGroup columnStyleButtonGroup = new ButtonGroup();
        columnStyleButtonGroup.add(maxColumnRadioButton);
        columnStyleButtonGroup.add(columnsToXColumnsRadioButton);
        maxColumnRadioButton.setSelected(true);

        // 分栏设置.
        cardPane = new JPanel();
        reportColumnsBox.add(cardPane);
        cardPane.setLayout(new CardLayout());

        // Registered after the radio buttons get their initial selection, so that later selection
        // changes, including the programmatic ones in populate, flip the card panels.
        divideRowRadioButton.addItemListener(this);
        divideColumnRadioButton.addItemListener(this);

        // 分行设置Pane.
        JPanel rowDividePane = new JPanel();
        rowDividePane.setLayout(new GridLayout(2, 1));
        rowDividePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Rows")));
        // Same key as the horizontal style card, so both card panels flip together.
        cardPane.add(rowDividePane, Inter.getLocText("ReportColumns-Columns_horizontally"));

        // 从某一行至某一行.
        JPanel rowDivideRangePane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        rowDividePane.add(rowDivideRangePane);

        // 从第几行.    
        JPanel startRowPane = new JPanel(new GridLayout(1, 2));
        rowDivideRangePane.add(startRowPane);

        JLabel startRowLabel = new JLabel(Inter.getLocText("ReportColumns-Begin_at_Row") + ":", SwingConstants.RIGHT);
        startRowPane.add(startRowLabel);

        // A default of 0 means no start row: update subtracts 1 and stores the index only when the
        // result is 0 or more.
        startRowDivideNumberField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        startRowDivideNumberField.setPreferredSize(new Dimension(40, 22));
        startRowPane.add(startRowDivideNumberField);

        // 结束于第几行.          
        JPanel endRowPane = new JPanel(new GridLayout(1, 2));
        rowDivideRangePane.add(endRowPane);

        JLabel endRowLabel = new JLabel(Inter.getLocText("ReportColumns-End_at_Row") + ":", SwingConstants.RIGHT);
        endRowPane.add(endRowLabel);

        endRowDivideNumberField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        endRowDivideNumberField.setPreferredSize(new Dimension(40, 22));
        endRowPane.add(endRowDivideNumberField);

        // 重复第几行.  
        JPanel rowCopyPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        rowDividePane.add(rowCopyPane);

        // 重复第几行标签.
        JLabel rowCopyTextLabel = new JLabel(Inter.getLocText("ReportColumns-Repeat_Row") + ":", SwingConstants.RIGHT);
        rowCopyPane.add(rowCopyTextLabel);

        // 重复第几行文本框
        rowCopyTextField = new JTextField(17);
        rowCopyPane.add(rowCopyTextField);

        // 重复第几行示例.  
        JLabel rowCopyLabel = new JLabel(Inter.getLocText("Format") + ": 1,2-3,5,18");
        rowCopyPane.add(rowCopyLabel);


        // 分列设置Pane.
        JPanel columnDividePane = new JPanel();
        columnDividePane.setLayout(new GridLayout(2, 1));
        columnDividePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Columns")));
        // Same key as the vertical style card and divideColumnRadioButton's text.
        cardPane.add(columnDividePane, Inter.getLocText("ReportColumns-Columns_vertically"));

        // 从某一列至某一列.
        JPanel columnDivideRangePane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        columnDividePane.add(columnDivideRangePane);

        // 从第几列.   
        JPanel startColumnPane = new JPanel(new GridLayout(1, 2));
        columnDivideRangePane.add(startColumnPane);

        JLabel startColumnLabel = new JLabel(Inter.getLocText("ReportColumns-Begin_at_Column") + ":", SwingConstants.RIGHT);
        startColumnPane.add(startColumnLabel);

        startColumnDivideNumberField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        startColumnDivideNumberField.setPreferredSize(new Dimension(40, 22));
        startColumnPane.add(startColumnDivideNumberField);

        // 结束于第几列.    
        JPanel endColumnPane = new JPanel(new GridLayout(1, 2));
        columnDivideRangePane.add(endColumnPane);

        JLabel endColumnLabel = new JLabel(Inter.getLocText("ReportColumns-End_at_Column") + ":", SwingConstants.RIGHT);
        endColumnPane.add(endColumnLabel);

        endColumnDivideNumberField = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
        endColumnDivideNumberField.setPreferredSize(new Dimension(40, 22));
        endColumnPane.add(endColumnDivideNumberField);

        // 重复第几列. 
        JPanel columnCopyPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
        columnDividePane.add(columnCopyPane);

        // 重复第几列标签.
        JLabel columnCopyTextLabel = new JLabel(Inter.getLocText("ReportColumns-Repeat_Column") + ":", SwingConstants.RIGHT);
        columnCopyPane.add(columnCopyTextLabel);

        // 重复第几列文本框
        columnCopyTextField = new JTextField(17);
        columnCopyPane.add(columnCopyTextField);

        // 重复第几列示例.
        JLabel columnCopyLabel = new JLabel(Inter.getLocText("Format") + ": 1,2-3,5,18");
        columnCopyPane.add(columnCopyLabel);

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        // The setSelected calls above fire no ActionEvent, so the initial enabled state of the
        // four style spinners has to be set here.
        checkButton();

        setTitle(Inter.getLocText("WorkBook-WorkBook_Attributes"));
        setSize(420, 420);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    /**
     * Shared by all four style radio buttons; re-evaluates which spinners are enabled after each
     * click.
     */
    private ActionListener dataActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            checkButton();
        }
    };

    /**
     * 根据选中的分栏方式启用对应的数值框.
     */
    private void checkButton() {
        // All four are disabled first, then the spinner of the selected button in each of the two
        // groups is re-enabled, including the one on the hidden card.
        rowMaxNumberSpinner.setEnabled(false);
        columnMaxNumberSpinner.setEnabled(false);
        columnsToXRowsSpinner.setEnabled(false);
        columnsToXColumnsSpinner.setEnabled(false);
        if (maxRowRadioButton.isSelected()) { //最大水平分栏
            rowMaxNumberSpinner.setEnabled(true);
        }
        if (columnsToXRowsRadioButton.isSelected()) { //第几列到第几行
            columnsToXRowsSpinner.setEnabled(true);
        }
        if (maxColumnRadioButton.isSelected()) { //最大垂直分栏
            columnMaxNumberSpinner.setEnabled(true);
        }
        if (columnsToXColumnsRadioButton.isSelected()) { //第几行到第几列
            columnsToXColumnsSpinner.setEnabled(true);
        }
    }
    
    /**
     * populate.
     * @param report 读取分栏属性的表单
     */
    public void populate(final WorkSheet report) {
        // A null sheet leaves every control unchanged.
        if (report == null) {
            return;
        }

        WorkSheetAttr attr = report.getWorkSheetAttr();

        // A missing attribute object is replaced by a default one, so the controls show
        // WorkSheetAttr's defaults.
        if (attr == null) {
            attr = new WorkSheetAttr();
        }
        // The same count and maxCount values drive both this vertical block and the horizontal
        // block below, so both style panes show the same setting. count wins: with count 3 and
        // maxCount 5, both panes select the "to" style with 3. When both are -1 or
        // Integer.MAX_VALUE, the radio buttons and spinners keep their current state.
        if (attr.getCount() > -1 && attr.getCount() < Integer.MAX_VALUE) { //分栏行
            columnsToXColumnsRadioButton.setSelected(true);
            columnsToXColumnsSpinner.setValue(new Integer(attr.getCount()));
        } else if (attr.getMaxCount() > -1 && attr.getMaxCount() < Integer.MAX_VALUE) { //分栏数
            maxColumnRadioButton.setSelected(true);
            columnMaxNumberSpinner.setValue(new Integer(attr.getMaxCount()));
        }

        if (attr.getCount() > -1 && attr.getCount() < Integer.MAX_VALUE) { //分栏列
            columnsToXRowsRadioButton.setSelected(true);
            columnsToXRowsSpinner.setValue(new Integer(attr.getCount()));
        } else if (attr.getMaxCount() > -1 && attr.getMaxCount() < Integer.MAX_VALUE) { //分栏数
            maxRowRadioButton.setSelected(true);
            rowMaxNumberSpinner.setValue(new Integer(attr.getMaxCount()));
        }

        // A start column index of 0 or more marks a vertical split; otherwise the row settings are
        // loaded. Selecting the radio button fires itemStateChanged and switches both card panels.
        if (attr.getStartColumnIndex() >= 0) { //分栏列
            divideColumnRadioButton.setSelected(true);

            int col = attr.getStartColumnIndex();

            if (col > -1) {
                // Stored indices are 0-based and shown 1-based, e.g. index 0 appears as 1; update
                // reverses this.
                startColumnDivideNumberField.setValue(new Integer(col + 1));

                int endCol = attr.getEndColumnIndex();

                if (endCol > -1) {
                    endColumnDivideNumberField.setValue(new Integer(endCol + 1));
                }

                columnCopyTextField.setText(attr.getColumnsToCopy());
            }
            startColumnDivideNumberField.setEnabled(true);
            endColumnDivideNumberField.setEnabled(true);
            columnCopyTextField.setEnabled(true);
        } else { // 分栏行
            divideRowRadioButton.setSelected(true);

            int row = attr.getStartRowIndex();

            // A row of -1 means no range; the row spinners and text field then keep their current
            // contents.
            if (row > -1) {
                startRowDivideNumberField.setValue(new Integer(row + 1));

                int endRow = attr.getEndRowIndex();

                if (endRow > -1) {
                    endRowDivideNumberField.setValue(new Integer(endRow + 1));
                }

                rowCopyTextField.setText(attr.getRowsToCopy());
            }
        }
        // The page settings are loaded whichever direction is selected.
        reportCountPerPageSpinner.setValue(new Integer(attr.getReportCountPerPage()));
        dataRowCountPerReportSpinner.setValue(new Integer(attr.getDataRowCountPerReport()));
        isMergeColumnPageToRowCheckBox.setSelected(attr.isMergeColumnPageToRow());
        // contiguous is read from the sheet itself, while update writes it into the attribute
        // object.
        contiguousCheckBox.setSelected(report.isContiguous());
        // Radio buttons were set with setSelected, which fires no ActionEvent, so the spinner
        // enabled states are refreshed here.
        checkButton();
    }

    /**
     * update
     * @param report 用面板上的设置更新其分栏属性的表单
     *
     */
    public void update(final WorkSheet report) {
        if (report == null) {
            return;
        }

        // A fresh attribute replaces the old one. Every setting not written below keeps
        // WorkSheetAttr's default rather than its previous value, including the other direction's
        // fields and a count or maxCount of 0.
        WorkSheetAttr attr = new WorkSheetAttr();
        report.setWorkSheetAttr(attr);

        if (divideRowRadioButton.isSelected()) { //水平分栏处理所有情况
            if (maxRowRadioButton.isSelected()) {
                // The Integer is widened to double for the range test and cast back; a value of 0
                // is not stored.
                double maxCount = ((Integer) rowMaxNumberSpinner.getValue()).intValue();

                if (maxCount > 0 && maxCount < Integer.MAX_VALUE) {
                    attr.setMaxCount((int) (maxCount));
                }
            } else {
                double count = ((Integer) columnsToXRowsSpinner.getValue()).intValue();
                if (count > 0 && count < Integer.MAX_VALUE) {
                    attr.setCount((int) (count));
                }
            }

            // Spinners are 1-based; subtracting 1 gives the index. Start 2 and end 5 store indices
            // 1 and 4. Start 0 gives -1 and stores nothing. Start 3 and end 3 give 2 and 2, so
            // only the start is stored, because the end must lie strictly after it.
            int row = ((Integer) startRowDivideNumberField.getValue()).intValue() - 1;
            int endRow = ((Integer)endRowDivideNumberField.getValue()).intValue() - 1;
            if (row >= 0 && row < Integer.MAX_VALUE) {
                attr.setStartRowIndex(row);
                if (endRow > row && endRow < Integer.MAX_VALUE) {
                    attr.setEndRowIndex(endRow);
                }
            }

            // Stored verbatim, even when empty.
            attr.setRowsToCopy(rowCopyTextField.getText());
        } else { //垂直分栏处理所有情况
            if (maxColumnRadioButton.isSelected()) {
                double maxCount = ((Integer) columnMaxNumberSpinner.getValue()).intValue();

                if (maxCount > 0 && maxCount < Integer.MAX_VALUE) {
                    attr.setMaxCount((int) (maxCount));
                }
            } else {
                double count = ((Integer) columnsToXColumnsSpinner.getValue()).intValue();

                if (count > 0 && count < Integer.MAX_VALUE) {
                    attr.setCount((int) (count));
                }
            }

            // Same 1-based to 0-based conversion and same strictly-after rule for the end as the
            // row range.
            int col = ((Integer) startColumnDivideNumberField.getValue()).intValue() - 1;
            int endCol = ((Integer) endColumnDivideNumberField.getValue()).intValue() - 1;

            if (col >= 0 && col < Integer.MAX_VALUE) {
                attr.setStartColumnIndex(col);
                if (endCol > col && endCol < Integer.MAX_VALUE) {
                    attr.setEndColumnIndex(endCol);
                }
            }

            attr.setColumnsToCopy(columnCopyTextField.getText());
        }
        // Values of -1 and 0 from this spinner are skipped, leaving the default.
        double dataRowCount = ((Integer) dataRowCountPerReportSpinner.getValue()).intValue();
        if (dataRowCount > 0 && dataRowCount < Integer.MAX_VALUE) {
            attr.setDataRowCountPerReport((int) dataRowCount);
        }

        // The spinner's minimum of 1 passes the test; only Integer.MAX_VALUE is excluded.
        double reportCount = ((Integer) reportCountPerPageSpinner.getValue()).intValue();
        if (reportCount > 0 && reportCount < Integer.MAX_VALUE) {
            attr.setReportCountPerPage((int) reportCount);
        }

        // These two flags are written for either direction.
        attr.setMergeColumnPageToRow(isMergeColumnPageToRowCheckBox.isSelected());
        attr.setContiguous(contiguousCheckBox.isSelected());
        // Leaves the attribute untouched; it only refreshes the spinner enabled states.
        checkButton();
    }

    /**
     * Acts on every item event from the two direction buttons without checking the state change;
     * each event shows the card whose key equals that button's text. The card keys added in
     * initComponents must therefore stay equal to the radio button labels.
     */
    public void itemStateChanged(ItemEvent evt) {
        CardLayout cl = (CardLayout) cardPane.getLayout();

        cl.show(cardPane, ((JRadioButton) evt.getItem()).getText());

        // styleCardPane uses the same keys, so the style pane follows the range pane.
        CardLayout cls = (CardLayout) styleCardPane.getLayout();

        cls.show(styleCardPane, ((JRadioButton) evt.getItem()).getText());
    }
}
