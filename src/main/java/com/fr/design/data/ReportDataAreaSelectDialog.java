/*
 * A modal, two-tab dialog for editing the chart data ranges held in a ReportDataDefinition. The
 * first tab holds the overall data area and whether series run in rows or columns. The second
 * holds the cell ranges for category names, series names and series values. populate copies a
 * definition into both panels and update writes the panels back into a definition, each going to
 * the range panel first and then the details panel. Text is trimmed in both directions. Fields
 * that populate finds null keep their current text.
 */
package com.fr.design.data;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.core.define.ReportDataDefinition;
import com.fr.design.gui2.core.DesignUtils;
import com.fr.dialog.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog holds no definition itself. Every value lives in the two panels until update copies
 * it out.
 */
public class ReportDataAreaSelectDialog extends BaseDialog {

    /**
     * Holds the two panels as tabs, with the range tab added first so it opens selected.
     */
    private JTabbedPane wizardTabbedPane;

    /**
     * Both panels are built once in initComponents and reused by every populate and update call.
     */
    private ReportDataRangeDefinePanel reportDataRangeDefinePanel;
    private ReportDataDetailsDefinePanel reportDataDetailsDefinePanel;

    /**
     * 对话框的显示.
     *
     * @param parent ,dialog的父亲窗口
     * @return return the dialog.
     */
    public static ReportDataAreaSelectDialog showWindow(Window parent) {
        if (parent instanceof Dialog) {
            return new ReportDataAreaSelectDialog((Dialog)parent);
        }
        return new ReportDataAreaSelectDialog((Frame) parent);
    }

    private ReportDataAreaSelectDialog(Frame parent) {
        super(parent);
        initComponents();
    }

    private ReportDataAreaSelectDialog(Dialog parent) {
        super(parent);
        initComponents();
    }

    protected void initComponents() {
        super.initComponents();
        JPanel contentPane = (JPanel)this.getContentPane();
        // The tabs fill the center and the control buttons from createControlButtonPane sit south,
        // 4 pixels below.
        contentPane.setLayout(new BorderLayout(0, 4));

        wizardTabbedPane = new JTabbedPane();
        contentPane.add(wizardTabbedPane, BorderLayout.CENTER);

        reportDataRangeDefinePanel = new ReportDataRangeDefinePanel();
        reportDataDetailsDefinePanel = new ReportDataDetailsDefinePanel();

        wizardTabbedPane.add(Inter.getLocText("ChartF-Data_Range"),
                             reportDataRangeDefinePanel);
        wizardTabbedPane.add(Inter.getLocText("ChartF-Series"),
                             reportDataDetailsDefinePanel);
        wizardTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {

                }
            }
        );

        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        this.setTitle(Inter.getLocText("ChartF-Data_Range"));
        this.setSize(500, 300);
        this.setModal(true);
        // Centers the dialog on its owner window rather than on the screen.
        GUICoreUtils.setWindowCenter(this.getOwner(), this);
    }

    /**
     * Both panels read the same definition. A panel overwrites only the fields whose source values
     * are non-null, except for the series radio buttons, which are always set.
     */
    public void populate(ReportDataDefinition reportDataDefinition) {
        reportDataRangeDefinePanel.populate(reportDataDefinition);
        reportDataDetailsDefinePanel.populate(reportDataDefinition);
    }

    /**
     * Writes every field of both panels into the given definition, replacing whatever it held.
     */
    public void update(ReportDataDefinition reportDataDefinition) {
        reportDataRangeDefinePanel.update(reportDataDefinition);
        reportDataDetailsDefinePanel.update(reportDataDefinition);
    }

    /**
     * 图表数据区域定义面板
     */
    private class ReportDataRangeDefinePanel extends JPanel {

        // 数据区域标签
        private JTextField dataRangeTextField;

        // 系列所在区域
        private JRadioButton seriesInRowRB;
        /**
         * The two buttons share a ButtonGroup, and one is selected at start, so exactly one is
         * ever selected.
         */
        private JRadioButton seriesInColumnRB;

        /**
         * Builds a two-row SpringLayout grid: a label and the data-area field, then a label and
         * the Rows/Columns buttons. The four components are added in row-major order to match that
         * grid.
         */
        private void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());

            JPanel rangeDefinePanel = new JPanel();
            this.add(rangeDefinePanel, BorderLayout.NORTH);

            rangeDefinePanel.setLayout(new SpringLayout());
            rangeDefinePanel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ChartF-Data_Range_SetUp")));

            //数据区域定义
            rangeDefinePanel.add(new JLabel(Inter.getLocText("ChartF-Data_Range") + ":"));

            dataRangeTextField = new JTextField(30);
            rangeDefinePanel.add(createLeftPane(dataRangeTextField));

            // 系列所在区域
            rangeDefinePanel.add(new  JLabel(Inter.getLocText("ChartF-Series_In") + ":"));

            JPanel seriesInPanel = new JPanel();
            seriesInPanel.setLayout(new FlowLayout());
            seriesInRowRB = new  JRadioButton(Inter.getLocText("Rows"));
            seriesInColumnRB = new  JRadioButton(Inter.getLocText("Columns"));
            seriesInPanel.add(seriesInRowRB);
            seriesInPanel.add(seriesInColumnRB);

            ButtonGroup seriesInButtonGroup = new ButtonGroup();
            seriesInButtonGroup.add(seriesInRowRB);
            seriesInButtonGroup.add(seriesInColumnRB);

            // Columns is the default, so a panel that never receives populate reports
            // SERIES_IN_COLUMN on update.
            seriesInColumnRB.setSelected(true);

            rangeDefinePanel.add(createLeftPane(seriesInPanel));

            // The 2 and 2 match the four components added above as two rows of label and control.
            // Adding or removing a component here means changing these counts.
            DesignUtils.makeCompactGrid(rangeDefinePanel, 2, 2, 6, 6, 2, 2);
        }

        /**
         * Single-component form of the helper below, passing null for the second slot.
         */
        private JPanel createLeftPane(JComponent com) {
            return createLeftPane(com, null);
        }

        /**
         * Wraps one or two components in a left-aligned FlowLayout with no gaps. The wrapped
         * control keeps its preferred width instead of stretching to the grid cell. A null second
         * component is skipped.
         */
        private JPanel createLeftPane(JComponent com1, JComponent com2) {
            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panel.add(com1);
            if (com2 != null) {
                panel.add(com2);
            }
            return panel;
        }

        /**
         * A null data area leaves the text field as it was. Any series position other than
         * SERIES_IN_COLUMN selects Rows, so an unknown value shows as Rows.
         */
        public void populate(ReportDataDefinition reportDataDefinition) {
            if(reportDataDefinition.getDataArea() != null) {
                dataRangeTextField.setText(reportDataDefinition.getDataArea().trim());
            }
            if(reportDataDefinition.getSeriesPos() == ReportDataDefinition.SERIES_IN_COLUMN) {
                seriesInColumnRB.setSelected(true);
            } else {
                seriesInRowRB.setSelected(true);
            }
        }

        /**
         * Stores the trimmed text, for example " A1:C3 " becomes "A1:C3", and an empty field
         * stores an empty string. The radio choice maps to SERIES_IN_COLUMN when Columns is
         * selected and SERIES_IN_ROW otherwise.
         */
        public void update(ReportDataDefinition reportDataDefinition) {
            if(dataRangeTextField.getText() != null) {
                reportDataDefinition.setDataArea(dataRangeTextField.getText().trim());
            }
            if(seriesInColumnRB.isSelected()) {
                reportDataDefinition.setSeriesPos(ReportDataDefinition.SERIES_IN_COLUMN);
            } else {
                reportDataDefinition.setSeriesPos(ReportDataDefinition.SERIES_IN_ROW);
            }
        }

        /**
         * Builds the whole UI at construction, so populate can be called right away.
         */
        public ReportDataRangeDefinePanel() {
            initComponents();
        }
    }

    /**
     * 图表数据系列定义面板
     */
    private class ReportDataDetailsDefinePanel extends JPanel {

        // 分类轴名称区域标签
        private JTextField categoryNameTextField;
        // 系列名称区域标签
        private JTextField seriesNameTextField;
        // 系列值区域标签
        private JTextField seriesValueTextField;


        /**
         * Builds a three-row, three-column SpringLayout grid. Each row holds a label, a text field
         * and a fixed example of the expected cell-range text.
         */
        private void initComponents() {
            this.setLayout(LayoutFactory.createBorderLayout());
            this.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ChartF-Data_Range_Detail_SetUp")));

            JPanel detailsPanel = new JPanel();
            this.add(detailsPanel, BorderLayout.NORTH);
            detailsPanel.setLayout(new SpringLayout());

            //分类轴名称区域定义
            detailsPanel.add(new JLabel(Inter.getLocText(Inter.getLocText("ChartF-Category_Axis_Range") + ":")));

            categoryNameTextField = new JTextField(30);
            detailsPanel.add(createLeftPane(categoryNameTextField));
            // This example label fills the third column of the row, without which the row would
            // have two cells instead of three.
            detailsPanel.add(new JLabel(Inter.getLocText("Example") + "：A2:A3"));

            //系列名称区域定义
            detailsPanel.add(new JLabel(Inter.getLocText("系列名称区域:")));

            seriesNameTextField = new JTextField(30);
            detailsPanel.add(createLeftPane(seriesNameTextField));
            detailsPanel.add(new JLabel(Inter.getLocText("Example") + "：B1:C1"));

            //系列值区域定义
            detailsPanel.add(new JLabel(Inter.getLocText("系列值区域:")));

            seriesValueTextField = new JTextField(30);
            detailsPanel.add(createLeftPane(seriesValueTextField));
            detailsPanel.add(new JLabel(Inter.getLocText("Example") + "：B2:C3"));

            // Nine components are added above, three per row, which matches the 3 by 3 counts
            // passed here.
            DesignUtils.makeCompactGrid(detailsPanel, 3, 3, 6, 6, 2, 2);
        }

        /**
         * Single-component form of the helper below, passing null for the second slot.
         */
        private JPanel createLeftPane(JComponent com) {
            return createLeftPane(com, null);
        }

        /**
         * Same left-aligned wrapper as in the range panel, kept as its own copy inside this inner
         * class.
         */
        private JPanel createLeftPane(JComponent com1, JComponent com2) {
            JPanel panel = new JPanel();
            panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
            panel.add(com1);
            if (com2 != null) {
                panel.add(com2);
            }
            return panel;
        }

        /**
         * Each of the three strings is trimmed and shown only when non-null. A null value keeps
         * the field's current text, which is empty on a fresh dialog.
         */
        public void populate(ReportDataDefinition reportDataDefinition) {
            if(reportDataDefinition.getCategoryNameString() != null) {
                categoryNameTextField.setText(reportDataDefinition.getCategoryNameString().trim());
            }
            if(reportDataDefinition.getSeriesNameString() != null) {
                seriesNameTextField.setText(reportDataDefinition.getSeriesNameString().trim());
            }
            if(reportDataDefinition.getSeriesValueString() != null) {
                seriesValueTextField.setText(reportDataDefinition.getSeriesValueString().trim());
            }
        }

        /**
         * Writes all three fields back trimmed. A blank field stores an empty string, so this
         * overwrites values that populate left untouched.
         */
        public void update(ReportDataDefinition reportDataDefinition) {
            if(categoryNameTextField.getText() != null) {
                reportDataDefinition.setCategoryNameString(categoryNameTextField.getText().trim());
            }
            if(seriesNameTextField.getText() != null) {
                reportDataDefinition.setSeriesNameString(seriesNameTextField.getText().trim());
            }
            if(seriesValueTextField.getText() != null) {
                reportDataDefinition.setSeriesValueString(seriesValueTextField.getText().trim());
            }
        }

        /**
         * Builds the UI at construction so the text fields exist before populate or update runs.
         */
        public ReportDataDetailsDefinePanel() {
            initComponents();
        }
    }
}
