/*
 * Modal dialog for a report's interaction settings: whether it is editable, whether it
 * recalculates automatically, and which way the cursor moves on Tab and on Enter. showWindow picks
 * the Frame or Dialog constructor, and each constructor builds the controls through
 * initComponents. populate reads the report's ReportGUIAttr and recalculation flag into the
 * controls, and update writes the controls back into the same objects. For a WorkBook the
 * recalculation flag is read from its selected sheet, while the other settings come from the
 * report passed in.
 */
package com.fr.design.dialog;

import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.ReportConstants;
import com.fr.report.ReportGUIAttr;
import com.fr.report.WorkBook;
import com.fr.report.WorkSheet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * 报表属性设置
 */

public class ReportGUIAttrDialog extends BaseDialog {

    /**
     * 生成对话框
     * @param  window 父对话框窗口
     * @return 返回生成对话框
     */
    public static ReportGUIAttrDialog showWindow(Window window) {
        //window 是Frame还是Dialog
        if(window instanceof Frame) return new ReportGUIAttrDialog((Frame)window);
        // Non-Frame owners are cast to Dialog, so any other Window subtype fails with
        // ClassCastException.
        return new ReportGUIAttrDialog((Dialog)window);        
    }
    
    /**
     * 生成对话框
     * @param frame 父Frame
     */
    protected ReportGUIAttrDialog(Frame frame){
        super(frame);
        initComponents();
    }
    
    /**
     * 生成对话框
     * @param dialog 父Dialog
     */
    protected ReportGUIAttrDialog(Dialog dialog){
        super(dialog);
        initComponents();
    }
    
    /**
     * 初始化组件
     */
    protected void initComponents() {
        // The base setup runs first; then the titled settings panel goes to the north and the base
        // control buttons to the south.
        super.initComponents();
        
        JPanel contentPane = (JPanel)getContentPane();
        
        contentPane.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ReportGUI-Report_GUI_Attributes")));
        contentPane.add(panel, BorderLayout.NORTH);
        // Zero rows with one column lets the grid add one row per flow panel, four rows here.
        panel.setLayout(new GridLayout(0, 1, 4, 2));

        JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(p);
        editableCheckBox = new JCheckBox(Inter.getLocText("ReportGUI-Is_editable"));
        p.add(editableCheckBox);
        p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(p);
        autoRecalcaculateCheckBox = new JCheckBox(Inter.getLocText("ReportGUI-Is_auto_recalculate"));
        p.add(autoRecalcaculateCheckBox);
        
        p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(p);
        // Items are Integer direction constants rather than text; the renderer turns each into a
        // localized label, and populate and update select and read these Integers directly.
        tabMoveDirectionComboBox = new JComboBox();
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_DEFAULT));
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_LEFT));
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_RIGHT));
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_UP));
        tabMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_DOWN));
        // Calling super first keeps the default colours and selection look and sets the text from
        // the value's toString; a value matching none of the five constants keeps that text.
        tabMoveDirectionComboBox.setRenderer(new DefaultListCellRenderer(){
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if(value instanceof Integer){
                    int moveDrection = ((Integer)value).intValue();
                    if(moveDrection == ReportConstants.MOVE_DIRECTION_DEFAULT){
                        setText(Inter.getLocText("Default"));
                    }else if(moveDrection == ReportConstants.MOVE_DIRECTION_LEFT){
                        setText(Inter.getLocText("Left"));
                    }else if(moveDrection == ReportConstants.MOVE_DIRECTION_RIGHT){
                        setText(Inter.getLocText("Right"));
                    }else if(moveDrection == ReportConstants.MOVE_DIRECTION_UP){
                        setText(Inter.getLocText("Up"));
                    }else if(moveDrection == ReportConstants.MOVE_DIRECTION_DOWN){
                        setText(Inter.getLocText("Down"));
                    }
                }
                return this;
            }
        });
        p.add(new JLabel(Inter.getLocText("ReprotGUI-Tab_move_direction") + ":"));
        p.add(tabMoveDirectionComboBox);
        
        p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(p);
        // Holds the same five constants as the Tab box but with up and down listed before left and
        // right; the renderer maps them to the same labels.
        enterMoveDirectionComboBox = new JComboBox();
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_DEFAULT));
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_UP));
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_DOWN));
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_LEFT));
        enterMoveDirectionComboBox.addItem(new Integer(ReportConstants.MOVE_DIRECTION_RIGHT));
        enterMoveDirectionComboBox.setRenderer(new DefaultListCellRenderer(){
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                if(value instanceof Integer){
                    int moveDrection = ((Integer)value).intValue();
                    if(moveDrection == ReportConstants.MOVE_DIRECTION_DEFAULT){
                        setText(Inter.getLocText("Default"));
                    }else if(moveDrection == ReportConstants.MOVE_DIRECTION_UP){
                        setText(Inter.getLocText("Up"));
                    }else if(moveDrection == ReportConstants.MOVE_DIRECTION_DOWN){
                        setText(Inter.getLocText("Down"));
                    }else if(moveDrection == ReportConstants.MOVE_DIRECTION_LEFT){
                        setText(Inter.getLocText("Left"));
                    }else if(moveDrection == ReportConstants.MOVE_DIRECTION_RIGHT){
                        setText(Inter.getLocText("Right"));
                    }
                }
                return this;
            }
        });
        p.add(new JLabel(Inter.getLocText("ReportGUI-Enter_move_direction") + ":"));
        p.add(enterMoveDirectionComboBox);
        
        contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
        
        setTitle(Inter.getLocText("ReportGUI-Report_GUI_Attributes"));
        
        setSize(480, 320);
        setModal(true);
        GUIUtils.centerWindow(this);
    }
    
    /**
     * 根据报表填充控件
     * @param report 报表
     */
    public void populate(Report report) {
        // A null report leaves every control unchanged.
        if(report == null) return;
        // attr is taken before any WorkBook substitution below, so the editable flag and both
        // directions come from the report passed in.
        ReportGUIAttr attr = report.getReportGUIAttr();
        editableCheckBox.setSelected(attr.isEditable());
        // For a WorkBook, report is replaced by its selected sheet, so only the recalculation
        // checkbox reflects that sheet.
        if(report instanceof WorkBook){
            WorkBook wb = (WorkBook)report;
            report = wb.getReport(wb.getSelectedIndex());
        }
        // Only a WorkSheet enables the recalculation checkbox; any other report type disables and
        // clears it.
        if(report instanceof WorkSheet){
            autoRecalcaculateCheckBox.setEnabled(true);
            autoRecalcaculateCheckBox.setSelected(report.isAutoRecalculate());
        }else{
            autoRecalcaculateCheckBox.setEnabled(false);
            autoRecalcaculateCheckBox.setSelected(false);
        }
        // setSelectedItem matches by equals, so a new Integer with the same value selects the
        // existing item; a value not in the list leaves the previous selection.
        tabMoveDirectionComboBox.setSelectedItem(new Integer(attr.getTabMoveDirection()));
        enterMoveDirectionComboBox.setSelectedItem(new Integer(attr.getEnterMoveDirection()));
    }

    /**
     * 更新
     * @param report 报表
     */
    public void update(Report report) {
        if(report == null) return;
        ReportGUIAttr attr = report.getReportGUIAttr();
        attr.setEditable(editableCheckBox.isSelected());
        // Unlike populate, this writes to the report passed in, not to a WorkBook's selected
        // sheet; a checkbox that populate disabled and cleared writes false.
        report.setAutoRecalculate(autoRecalcaculateCheckBox.isSelected());
        // The cast holds because every item added to both boxes is an Integer.
        attr.setTabMoveDirection(((Integer)tabMoveDirectionComboBox.getSelectedItem()).intValue());
        attr.setEnterMoveDirection(((Integer)enterMoveDirectionComboBox.getSelectedItem()).intValue());
    } 
    
    /**
     * Created in initComponents and shared by populate and update.
     */
    private JCheckBox editableCheckBox;
    private JCheckBox autoRecalcaculateCheckBox;
    private JComboBox tabMoveDirectionComboBox;
    private JComboBox enterMoveDirectionComboBox;

}
