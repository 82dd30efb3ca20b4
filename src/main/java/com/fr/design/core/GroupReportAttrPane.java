/*
 * A form for group-report paging options that copies values between its controls and a
 * GroupReport's GroupReportAttr. populate fills the controls and update writes each one back, and
 * both return early for a null report. update reads both spinners as Integer, so their models must
 * keep Integer values. The contiguous option is enabled only when the report has both page header
 * and page footer rows.
 */
package com.fr.design.core;

import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.report.GroupReport;
import com.fr.report.GroupReportAttr;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Group Report Attr Pane.
 */
public class GroupReportAttrPane extends JPanel {
    private JSpinner startRepeatRowSpinner;
    private JCheckBox makeUpBlankDetailAreaCheckBox;
    private JCheckBox pageFooterBottomCheckBox;
    private JCheckBox pageFooterUnderReportFooterCheckBox;
    private JCheckBox hideDetailCheckBox;
    private JCheckBox lastShowGrandCheckBox;
    private PageInforComboBox reportHeaderPageComboBox;
    private PageInforComboBox reportFooterPageComboBox;
    private JSpinner reportCountPerPageSpinner;

    private JCheckBox contiguousCheckBox;

    /**
     * C'tor.
     */
    public GroupReportAttrPane() {
        // Nine rows in one column, with a 4-pixel horizontal and 2-pixel vertical gap, matching
        // the nine rows added below; with the row count fixed, GridLayout would add columns if
        // more were added.
        this.setLayout(new GridLayout(9, 1, 4, 2));

        //1.
        JPanel pageBreakPane = new JPanel();

        this.add(pageBreakPane);
        pageBreakPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        pageBreakPane.add(new JLabel(Inter.getLocText("GroupReport-Page_Break_After_Detail_Repeat_Times") + ":"));

        // The default SpinnerNumberModel starts at Integer 0 with step 1 and no bounds, so
        // negative values can be entered.
        startRepeatRowSpinner = new JSpinner(new SpinnerNumberModel());
        pageBreakPane.add(startRepeatRowSpinner);
        JFormattedTextField ftf = ((JSpinner.DefaultEditor) startRepeatRowSpinner.getEditor()).getTextField();
        // Narrows the field to about two characters.
        ftf.setColumns(2);

        //2.
        makeUpBlankDetailAreaCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Make_Up_Blank_Detail_Area"));
        this.add(GUICoreUtils.createFlowPane(makeUpBlankDetailAreaCheckBox, FlowLayout.LEFT));

        //3.
        pageFooterBottomCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Set_Page_Footer_To_Page_Bottom"));
        this.add(GUICoreUtils.createFlowPane(pageFooterBottomCheckBox, FlowLayout.LEFT));

        //4.
        pageFooterUnderReportFooterCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Set_Page_Footer_Of_Last_Page_Under_Report_Footer"));
        this.add(GUICoreUtils.createFlowPane(pageFooterUnderReportFooterCheckBox, FlowLayout.LEFT));

        //hide detail when there's no data.
        hideDetailCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Hide_Detail_When_There's_No_Data"));
        this.add(GUICoreUtils.createFlowPane(hideDetailCheckBox, FlowLayout.LEFT));

        lastShowGrandCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Only_Display_Grand_Total_Function_At_Last_Page"));
        this.add(GUICoreUtils.createFlowPane(lastShowGrandCheckBox, FlowLayout.LEFT));

        //This page contiguous?
        contiguousCheckBox = new JCheckBox(Inter.getLocText("GroupReport-Page_Contiguous_Text"));
        this.add(GUICoreUtils.createFlowPane(contiguousCheckBox, FlowLayout.LEFT));
        contiguousCheckBox.setToolTipText(Inter.getLocText("GroupReport-Page_Contiguous_ToolTip"));

        //6.
        JPanel reportCountPerPagePanel = new JPanel();

        this.add(reportCountPerPagePanel);
        reportCountPerPagePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
        reportCountPerPagePanel.add(new JLabel(Inter.getLocText("GroupReport-Report_Count_Per_Page") + ":"));

        // Same unbounded Integer model; the field is one character wide.
        reportCountPerPageSpinner = new JSpinner(new SpinnerNumberModel());
        reportCountPerPagePanel.add(reportCountPerPageSpinner);
        ftf = ((JSpinner.DefaultEditor) reportCountPerPageSpinner.getEditor()).getTextField();
        ftf.setColumns(1);

        //7 - 8.
        JPanel reportHeaderFooterPagePanel = new JPanel();
        reportHeaderFooterPagePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

        reportHeaderFooterPagePanel.add(new JLabel(Inter.getLocText("GroupB-Report_Header_Page")));
        reportHeaderPageComboBox = new PageInforComboBox();
        reportHeaderFooterPagePanel.add(reportHeaderPageComboBox);

        // A blank label serves as a spacer between the header and footer boxes.
        reportHeaderFooterPagePanel.add(new JLabel("                "));

        reportHeaderFooterPagePanel.add(new JLabel(Inter.getLocText("GroupB-Report_Footer_Page")));
        reportFooterPageComboBox = new PageInforComboBox();
        reportHeaderFooterPagePanel.add(reportFooterPageComboBox);

        // The header/footer panel is wrapped again in a left-aligned flow pane to form the ninth
        // row.
        this.add(GUICoreUtils.createFlowPane(reportHeaderFooterPagePanel, FlowLayout.LEFT));
    }

    /**
     * populate.
     */
    public void populate(GroupReport groupReport) {
        if (groupReport == null) return;

        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
        // Spinner values are boxed as Integer so that update's Integer casts hold.
        startRepeatRowSpinner.setValue(new Integer(groupReportAttr.getPageBreakAfterDetailRepeatTimes()));
        makeUpBlankDetailAreaCheckBox.setSelected(groupReportAttr.isMakeUpBlankDetail());
        pageFooterBottomCheckBox.setSelected(groupReportAttr.isPageFooterAtBottom());
        pageFooterUnderReportFooterCheckBox.setSelected(groupReportAttr.isPageFooterAfterReportFooter());

        hideDetailCheckBox.setSelected(groupReportAttr.isHideDetail());
        lastShowGrandCheckBox.setSelected(groupReportAttr.isOnlyLastShowGrand());

        // The header and footer page settings reach the combo boxes as Integer.
        reportHeaderPageComboBox.setPageInfor(new Integer(groupReport.getGroupReportAttr().getReportHeaderPage()));
        reportFooterPageComboBox.setPageInfor(new Integer(groupReport.getGroupReportAttr().getReportFooterPage()));

        reportCountPerPageSpinner.setValue(new Integer(groupReportAttr.getReportCountPerPage()));

        // The stored flag is shown even when the box is disabled, and update writes it back either
        // way.
        contiguousCheckBox.setSelected(groupReportAttr.isContiguous());
        //只有头尾区域都存在时此项才有效 
        contiguousCheckBox.setEnabled(groupReport.getPageHeaderRowCount() > 0 && groupReport.getPageFooterRowCount() > 0);
    }

    /**
     * update.
     */
    public void update(GroupReport groupReport) {
        if (groupReport == null) return;

        GroupReportAttr groupReportAttr = groupReport.getGroupReportAttr();
        // The cast works because populate stores an Integer and the default model steps in
        // Integer.
        groupReportAttr.setPageBreakAfterDetailRepeatTimes(((Integer) startRepeatRowSpinner.getValue()).intValue());
        groupReportAttr.setMakeUpBlankDetail(makeUpBlankDetailAreaCheckBox.isSelected());
        groupReportAttr.setPageFooterAtBottom(pageFooterBottomCheckBox.isSelected());
        groupReportAttr.setPageFooterAfterReportFooter(pageFooterUnderReportFooterCheckBox.isSelected());

        groupReportAttr.setHideDetail(hideDetailCheckBox.isSelected());
        groupReportAttr.setOnlyLastShowGrand(lastShowGrandCheckBox.isSelected());

        // Whatever the combo boxes hold is written back unchanged.
        groupReport.getGroupReportAttr().setReportHeaderPage(reportHeaderPageComboBox.getPageInfor());
        groupReport.getGroupReportAttr().setReportFooterPage(reportFooterPageComboBox.getPageInfor());

        groupReportAttr.setReportCountPerPage(((Integer) reportCountPerPageSpinner.getValue()).intValue());

        // Written even when the box is disabled, so the earlier value is kept.
        groupReportAttr.setContiguous(contiguousCheckBox.isSelected());
    }
}
