/*
 * Modal dialog that edits the Excel frozen column and row counts kept in a report's export
 * attributes. showWindow builds it against a Frame or Dialog owner, and initComponents lays out
 * two number fields above the base control buttons. populate copies the stored counts into the
 * fields, and update writes them back, creating and attaching a new attribute object when the
 * report has none.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.cell.core.JNumberField;
import com.fr.dialog.BaseDialog;
import com.fr.report.AbstractReport;
import com.fr.report.Report;
import com.fr.report.ReportExportAttr;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/*
 * 导出属性设置
 */

public class ReportExportAttrDialog extends BaseDialog {

    /**
     * @param  window 父对话框窗口
     * @return 返回生成对话框
     */
    public static ReportExportAttrDialog showWindow(Window window) {
        //window 是Frame还是Dialog
        if(window instanceof Frame) return new ReportExportAttrDialog((Frame)window);
        // Any owner that is not a Frame is cast to Dialog, so another Window subtype throws
        // ClassCastException here.
        return new ReportExportAttrDialog((Dialog)window);
    }
    
    private ReportExportAttrDialog(Frame frame){
        super(frame);
        initComponents();
    }    
    
    private ReportExportAttrDialog(Dialog dialog){
        super(dialog);
        initComponents();
    }
    
    private JNumberField columnFrozenNumField;
    private JNumberField rowFrozenNumField;
    
    /**
     * The base setup runs first, then the two labelled fields go into a two-row grid at the north
     * and the control buttons at the south.
     */
    protected void initComponents(){
        super.initComponents();
        
        JPanel contentPane = (JPanel)getContentPane();
        
        JPanel frozenPanel = new JPanel();
        contentPane.add(frozenPanel, BorderLayout.NORTH);
        frozenPanel.setLayout(new GridLayout(2, 1, 4, 4));
        columnFrozenNumField = new JNumberField();
        columnFrozenNumField.setColumns(12);
        frozenPanel.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(Inter.getLocText("ExportAttr-Frozen_Column") + ":", SwingConstants.RIGHT), columnFrozenNumField}, FlowLayout.CENTER));
        // Marked as integer-only; update still truncates whatever value the field holds with an
        // int cast.
        columnFrozenNumField.setInteger(true);
        rowFrozenNumField = new JNumberField();
        rowFrozenNumField.setColumns(12);
        frozenPanel.add(GUICoreUtils.createFlowPane(new JComponent[]{new JLabel(Inter.getLocText("ExportAttr-Frozen_Row") + ":", SwingConstants.RIGHT), rowFrozenNumField}, FlowLayout.CENTER));
        rowFrozenNumField.setInteger(true);
        // Only the row field gets an initial 0; the column field keeps its default until populate
        // runs.
        rowFrozenNumField.setValue(0.0);
        
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(Inter.getLocText("ReportD-Report_Export_Attributes"));
        setModal(true);
        setSize(240, 150);
        GUIUtils.centerWindow(this);
    }

    /**
     * 根据报表填充控件
     * @param report 报表
     */
    public void populate(Report report){
        // With no export attributes both fields keep their initial values, and update later
        // creates the missing object.
        if(report.getReportExportAttr() == null) return;
        columnFrozenNumField.setValue(report.getReportExportAttr().getExcelFrozenColumn());
        rowFrozenNumField.setValue(report.getReportExportAttr().getExcelFrozenRow());
    }
    
    /**
     * 更新
     * @param report 报表
     */
    public void update(Report report){
        ReportExportAttr reportExportAttr = report.getReportExportAttr();
        if(reportExportAttr == null){
            // The setter is reached through an AbstractReport cast, so a Report of another type
            // throws ClassCastException here.
            reportExportAttr = new ReportExportAttr();
            ((AbstractReport)report).setReportExportAttr(reportExportAttr);
        }
        // The int cast truncates toward zero, so a field value of 2.7 is stored as 2.
        reportExportAttr.setExcelFrozenColumn((int)columnFrozenNumField.getValue());
        reportExportAttr.setExcelFrozenRow((int)rowFrozenNumField.getValue());
    }

}
